/*
 * Callback for ProfileLoadTask, which receives the player's profile as a map of tag to text.
 */
package com.jaldenor.android.net.profile;

import com.jaldenor.android.net.TaskCallback;

import java.util.HashMap;

public interface ProfileLoadListener extends TaskCallback {
	public void onProfileLoaded(HashMap profile);
}
