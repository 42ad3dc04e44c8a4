/*
 * Runs on the main looper, so the download thread can post reports from the background while the
 * views are touched only on the UI thread. arg1 carries the position and arg2 the size. PROGRESS
 * moves the bar and the count; DONE and FAILED also save the position and change the status label
 * and the pause button.
 */
package com.jaldenor.android.weedfarmerfree;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaldenor.android.common.DownloadThread;

/**
 * Shows the download thread's reports on the dialog: the progress bar and count move with the
 * position, which the dialog keeps so that a pause can store it.
 */
final class DownloadMessageHandler extends Handler
{
	private FileDownloadDialog dialog;

	DownloadMessageHandler(FileDownloadDialog dialog)
	{
		super(Looper.getMainLooper());
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message message)
	{
		int position = message.arg1;
		int size = message.arg2;
		switch (message.what)
		{
			case DownloadThread.PROGRESS:
			{
				dialog.downloadPosition = position;
				// The stored maximum is written only when the size changes, not on every progress
				// report.
				if (dialog.settings.getDownloadMax() != size)
				{
					dialog.settings.setDownloadMax(size);
				}
				dialog.progressBar.setMax(size);
				dialog.progressBar.setProgress(position);
				dialog.progressText.setText(String.valueOf(position) + "/" + String.valueOf(size));
			}
			break;

			case DownloadThread.DONE:
			{
				dialog.downloadPosition = position;
				// The position is written to the settings only when the download ends or fails,
				// never on a progress report.
				dialog.settings.setDownloadPosition(position);
				((TextView) dialog.findViewById(R.id.downloadStatusLabel)).setText(R.string.download_complete);
				dialog.findViewById(R.id.downloadPauseButton).setVisibility(View.GONE);
				dialog.onDownloadDone();
			}
			break;

			case DownloadThread.FAILED:
			{
				dialog.downloadPosition = position;
				dialog.settings.setDownloadPosition(position);
				((TextView) dialog.findViewById(R.id.downloadStatusLabel)).setText(R.string.download_failed);
				((Button) dialog.findViewById(R.id.downloadPauseButton)).setText("Resume");
			}
			break;
		}
	}
}
