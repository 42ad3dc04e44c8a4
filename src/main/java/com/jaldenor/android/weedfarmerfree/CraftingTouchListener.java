/*
 * Touch handler for a crafting screen view. Pressing down selects the recipe tab through
 * CraftingMain's static helper, and lifting resets the tabs and starts a RecipeTask with that
 * screen's session and component store.
 */
package com.jaldenor.android.weedfarmerfree;

import android.view.MotionEvent;
import android.view.View;

import com.jaldenor.android.net2.RecipeTask;

import java.net.URL;

final class CraftingTouchListener
implements android.view.View.OnTouchListener
{

	CraftingTouchListener(CraftingMain main)
	{
		craftingMain = main;
	}

	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
		{
			CraftingMain.selectRecipeTab(craftingMain);
		} else
		if(motionevent.getAction() == MotionEvent.ACTION_UP)
		{
			craftingMain.resetTabs();
			(new RecipeTask(craftingMain, craftingMain.session, craftingMain.componentStore)).execute(new URL[0]);
		}
		// Consuming ACTION_DOWN is what makes the later ACTION_UP reach this listener.
		return true;
	}

	private CraftingMain craftingMain;
}
