/*
 * Task callback that receives a single integer count when done.
 */
package com.jaldenor.android.net2;

import com.jaldenor.android.net.TaskCallback;

public interface CountListener extends TaskCallback {
	public void onCount(int count);
}
