/*
 * Callback contract for WeedInfoListTask, called in the order: started, the map of the weed's
 * fields, then completed.
 */
package com.jaldenor.android.net.info;

import java.util.HashMap;

/**
 * Receives WeedInfoListTask's callbacks: started, the weed's info map, then completed.
 */
public interface InfoLoadListener {
	public void onTaskStarted();

	public void handleResultMap(HashMap info);

	public void onTaskCompleted(Object task);
}
