/*
 * Appends " - " and the session nickname to the activity's current window title.
 */
package com.jaldenor.android.ui;

import android.app.Activity;

import com.jaldenor.android.account.UserSession;

/**
 * The screen's title: the screen's name and the farmer's nickname, shown in the window title.
 */
public final class TitleBar {
	private Activity activity;

	public TitleBar(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Reads the current title, so every call adds one more suffix.
	 */
	public final void show() {
		String nickname = new UserSession(this.activity).getNickname();
		this.activity.setTitle(this.activity.getTitle() + " - " + nickname);
	}
}
