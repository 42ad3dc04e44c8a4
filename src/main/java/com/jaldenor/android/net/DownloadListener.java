/*
 * DownloadTask calls setDownloadUrl only when the answer held an address, then always calls
 * onDownloadReady.
 */
package com.jaldenor.android.net;

/**
 * Listener of DownloadTask: gets the expansion file's address and is told when the download can
 * start; onDownloadDone is called once the file is complete.
 */
public interface DownloadListener {
	public void setDownloadUrl(String downloadUrl);

	public void onDownloadReady(Object result);

	public void onDownloadDone();
}
