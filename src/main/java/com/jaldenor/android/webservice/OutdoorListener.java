/*
 * Receives the outdoor upgrade map from the get and buy tasks.
 */
package com.jaldenor.android.webservice;

import com.jaldenor.android.net.TaskCallback;

import java.util.HashMap;

public interface OutdoorListener extends TaskCallback {
	public void onOutdoorLoaded(HashMap outdoor) ;
}
