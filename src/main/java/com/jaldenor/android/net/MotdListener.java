/*
 * Callbacks that set a source and a text, and then report the finished task.
 */
package com.jaldenor.android.net;

public interface MotdListener {
	public void setMotdSource(String source);

	public void setMotdText(String text);

	public void onTaskFinished(Object task);
}
