package com.jaldenor.android.weedfarmerfree;

import android.view.MotionEvent;
import android.view.View;

final class CraftingMainPressListener
  implements View.OnTouchListener
{
  private CraftingMain craftingMain;

  CraftingMainPressListener(CraftingMain craftingmain)
  {
    this.craftingMain = craftingmain;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionevent)
  {
    // 0 is ACTION_DOWN and 1 is ACTION_UP. Returning true keeps the gesture, so the UP event is
    // delivered.
    if (motionevent.getAction() == 0)
    {
      this.craftingMain.selectComponentTab();
    }
    else if (motionevent.getAction() == 1)
    {
      CraftingMain.releaseComponentTab(this.craftingMain);
      this.craftingMain.reloadRecipes();
    }
    return true;
  }
}
