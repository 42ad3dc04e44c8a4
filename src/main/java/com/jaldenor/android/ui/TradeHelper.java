/*
 * Makes one ProfileScreenController for the activity and sets it as the click listener of the
 * status info view and of the grow level view.
 */
package com.jaldenor.android.ui;

import android.app.Activity;
import android.view.View;

import com.jaldenor.android.weedfarmerfree.ProfileScreenController;
import com.jaldenor.android.weedfarmerfree.R;

/**
 * Sets up the trade screen's profile bar: its info button and grow level open the profile info.
 */
public final class TradeHelper {
	private Activity activity;

	public TradeHelper(Activity activity) {
		this.activity = activity;
	}

	/** Call after the content view is set. */
	public final void setUp() {
		// One controller serves both views, so tapping either one goes to the same handler.
		ProfileScreenController profileBar = new ProfileScreenController(this.activity);
		this.activity.findViewById(R.id.statusInfo).setOnClickListener(profileBar);
		this.activity.findViewById(R.id.profileGrowlevel).setOnClickListener(profileBar);
	}
}
