/*
 * The tasks here call onTaskStarted from onPreExecute and onTaskFinished from onPostExecute, both
 * on the UI thread.
 */
package com.jaldenor.android.net;

/**
 * Base of the listeners that the web service tasks report to: the task calls onTaskStarted before
 * it loads and onTaskFinished with itself when it is done.
 */
public interface TaskCallback {
	public void onTaskStarted();

	public void onTaskFinished(Object task);
}
