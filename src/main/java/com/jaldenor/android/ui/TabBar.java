/*
 * Drives a three-tab bar. show wires the first three children of the tabBar view to this listener
 * and picks tab 1. Each click repaints every tab through select and then tells the activity the
 * tab number. Images come from an ExpansionFileHelper built from the app asset name, and the tab
 * views are kept in the tabs array, which only show fills.
 */
package com.jaldenor.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.jaldenor.android.common.ExpansionFileHelper;
import com.jaldenor.android.common.TabSelectionListener;
import com.jaldenor.android.weedfarmerfree.R;

/**
 * Three tabs (left, middle, right): the first three children of the screen's tabBar view. The
 * picked tab shows its pressed image, the others their depressed image, read from the expansion
 * file under the given path. A screen that is a TabSelectionListener (or the control room, a
 * ControlRoomListener) is told which tab was picked.
 */
public final class TabBar implements View.OnClickListener {
	private Activity activity;
	private ExpansionFileHelper images;
	private String path;
	// pressed and depressed image of each tab, left to right
	private String[][] tabImages;
	/**
	 * Indexes run from 0 to 2, and the tab numbers used elsewhere are these plus one.
	 */
	private View[] tabs = new View[3];

	public TabBar(Activity activity, String path, String leftPressed, String leftDepressed,
			String middlePressed, String middleDepressed, String rightPressed, String rightDepressed) {
		this.activity = activity;
		this.path = path;
		this.tabImages = new String[][] { { leftPressed, leftDepressed },
				{ middlePressed, middleDepressed }, { rightPressed, rightDepressed } };
		this.images = new ExpansionFileHelper(activity, activity.getString(R.string.app_asset_resource_name));
	}

	// finds the tabs in the content view and shows the first one picked
	public final void show() {
		// Without this view nothing is wired and the tabs stay null. The bar needs at least three
		// children.
		ViewGroup bar = (ViewGroup) this.activity.findViewById(R.id.tabBar);
		if (bar == null) return;
		for (int i = 0; i < 3; i++) {
			this.tabs[i] = bar.getChildAt(i);
			this.tabs[i].setOnClickListener(this);
		}
		select(1);
	}

	@Override
	public final void onClick(View v) {
		// Finds the clicked view by identity, so a view that is not one of the tabs does nothing.
		for (int i = 0; i < 3; i++) {
			if (this.tabs[i] == v) {
				select(i + 1);
				// Both checks run, so an activity that implements both interfaces is told through
				// each of them.
				if (this.activity instanceof TabSelectionListener) {
					((TabSelectionListener) this.activity).onTabSelected(i + 1);
				}
				if (this.activity instanceof ControlRoomListener) {
					((ControlRoomListener) this.activity).selectFarm(i + 1);
				}
			}
		}
	}

	// shows tab number (1 to 3) pressed and the others depressed
	private void select(int number) {
		for (int i = 0; i < 3; i++) {
			boolean picked = (i + 1 == number);
			// Column 0 holds the pressed image and column 1 the depressed one. With number 2, tab
			// index 1 loads path plus middlePressed, and the other two tabs load path plus their
			// depressed names.
			Bitmap image = this.images.loadBitmap(this.path + this.tabImages[i][picked ? 0 : 1]);
			// If the image fails to load, the old background stays, but the selected state is
			// still updated.
			if (image != null) {
				this.tabs[i].setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), image));
			}
			this.tabs[i].setSelected(picked);
		}
	}
}
