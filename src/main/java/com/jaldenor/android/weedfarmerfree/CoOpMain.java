/*
 * Sets the coop_main layout, then starts an ActivityHelper, which onDestroy stops again.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.os.Bundle;

import com.jaldenor.android.common.ActivityHelper;

/** The co-op screen that AdventureList opens: the profile bar on its background. */
public class CoOpMain extends Activity {
	private ActivityHelper helper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coop_main);
		helper = new ActivityHelper(this);
		helper.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the start call in onCreate.
		helper.stop();
	}
}
