/*
 * Task callback that receives one result as a HashMap of details.
 */
package com.jaldenor.android.net2;

import com.jaldenor.android.net.TaskCallback;

import java.util.HashMap;

public interface DetailMapListener extends TaskCallback {
	public void onDetailMap(HashMap result);
}
