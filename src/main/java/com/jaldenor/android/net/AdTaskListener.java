/*
 * Extends TaskCallback with one call that carries the ad's values in an untyped map keyed by the
 * names above.
 */
package com.jaldenor.android.net;

import java.util.HashMap;

/**
 * Listener of AdLoadTask: gets the loaded ad's values (AdID, AdTitle, ImageURL, AdText, TAFlag,
 * TargetURL) before the task finishes.
 */
public interface AdTaskListener extends TaskCallback {
	public void onAdLoaded(HashMap adData);
}
