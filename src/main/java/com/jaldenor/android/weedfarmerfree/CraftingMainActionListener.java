/*
 * Touch listener for CraftingMain's crafted tab. A press marks the tab selected, and a release
 * clears the mark and starts a supply load. Returning true for every event keeps the gesture, so
 * the release that follows a press is delivered.
 */
package com.jaldenor.android.weedfarmerfree;

import android.view.MotionEvent;
import android.view.View;

import com.jaldenor.android.net2.SupplyLoadTask;

import java.net.URL;

final class CraftingMainActionListener
  implements View.OnTouchListener
{
  private CraftingMain craftingMain;

  CraftingMainActionListener(CraftingMain mainactivity)
  {
    this.craftingMain = mainactivity;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent motionevent)
  {
    // On release, a SupplyLoadTask runs with the activity's session and 2.
    if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
    {
      CraftingMain.selectCraftedTab(this.craftingMain);
    }
    else if (motionevent.getAction() == MotionEvent.ACTION_UP)
    {
      CraftingMain.releaseCraftedTab(this.craftingMain);
      // The task receives the activity itself, which receives its callbacks.
      new SupplyLoadTask(this.craftingMain, craftingMain.session, 2).execute(new URL[0]);
    }
    
    return true;
  }
}
