/*
 * Touch listener for CraftingMain's component tab. A press selects the tab through an instance
 * method, and a release clears it through a static helper and then reloads recipes.
 */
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
    // Returning true keeps the gesture, so the UP event is delivered.
    if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
    {
      this.craftingMain.selectComponentTab();
    }
    else if (motionevent.getAction() == MotionEvent.ACTION_UP)
    {
      CraftingMain.releaseComponentTab(this.craftingMain);
      // Runs once per release, so moves during the touch reload nothing.
      this.craftingMain.reloadRecipes();
    }
    return true;
  }
}
