/*
 * Receives the field map that ComponentInfoTask builds for one component.
 */
package com.jaldenor.android.net2;

import com.jaldenor.android.net.TaskCallback;

import java.util.HashMap;

public interface MapResultListener extends TaskCallback {
	void onMapResult(HashMap result);
}
