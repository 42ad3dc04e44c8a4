/*
 * Downloads the game's expansion file to a folder on external storage and lets the player pause,
 * resume, restart or give up the download. onCreate checks for a Wi-Fi connection and for at least
 * 160 MB of free space. If either check fails it shows a warning with Continue; otherwise it shows
 * the download controls right away. Each start runs a DownloadTask with this activity as its
 * DownloadListener. onDownloadReady then stops any DownloadThread that is running and starts a new
 * one, and the startPending flag set just before tells it whether this is a fresh start or a
 * resume. The progress position is kept in UserSession so that a later opening can show how far
 * the download got.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldenor.android.common.DownloadThread;
import com.jaldenor.android.common.ScreenScaler;
import com.jaldenor.android.common.ViewSpec;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.net.DownloadListener;
import com.jaldenor.android.net.DownloadTask;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FileDownloadDialog extends Activity implements OnClickListener, DownloadListener
{
	private Button pauseButton;
	private Button closeButton;
	private Button continueButton;
	private Button okButton;
	private Button restartButton;
	private TextView statusText;

	/**
	 * The folder and file name of the expansion file on external storage; obbExists, the restart
	 * handler and every DownloadThread build the same path from them.
	 */
	private static String storageFolder = "weedfarmerfree";
	private static String obbFileName = "studio_wffree_expansion_01.obb";

	int retryCount;
	/**
	 * Declared volatile so that a write from another thread is seen by the pause handler, which
	 * saves the value as the resume point.
	 */
	volatile int downloadPosition;

	/**
	 * The default source; setDownloadUrl can replace it before the next thread is created.
	 */
	private String downloadUrl = "http://www.farm-services.example/dl/studio_wffree_expansion_01.zip";
	ProgressBar progressBar;
	TextView progressText;

	UserSession settings;

	DownloadThread downloadThread;

	public Handler progressHandler = new DownloadMessageHandler(this);
	private ScreenScaler screenScaler = new ScreenScaler(this);

	/**
	 * The same object as this; it is passed as the owner of each new DownloadThread.
	 */
	FileDownloadDialog self;
	/**
	 * True when the next onDownloadReady should start a fresh download and false when it should
	 * resume; every start sets it just before running a DownloadTask.
	 */
	private boolean startPending = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		settings = new UserSession(this);

		self = this;

		downloadThread = null;

		progressBar = null;

		boolean networkOk = true;
		boolean memoryOk = true;

		setContentView(R.layout.download_dialog_layout);

		// Collects the views handed to scaleViews together with the root layout ID; the IDs are
		// taken as they stand.
		List<ViewSpec> views = new ArrayList<ViewSpec>();

		views.add(new ViewSpec(R.id.farm_gear_main_layout));
		views.add(new ViewSpec(2131230816));
		views.add(new ViewSpec(2131231029));
		views.add(new ViewSpec(R.id.downloadStatusLabel));
		views.add(new ViewSpec(2131231031));
		views.add(new ViewSpec(2131230819));
		views.add(new ViewSpec(2131231032));
		views.add(new ViewSpec(R.id.downloadProgressBar));
		views.add(new ViewSpec(2131231034));
		views.add(new ViewSpec(2131230822));
		views.add(new ViewSpec(2131231035));
		views.add(new ViewSpec(R.id.downloadProgressText));
		views.add(new ViewSpec(2131231037));
		views.add(new ViewSpec(2131230825));
		views.add(new ViewSpec(2131231039));
		views.add(new ViewSpec(2131231040));
		views.add(new ViewSpec(2131231042));
		views.add(new ViewSpec(2131231043));
		views.add(new ViewSpec(R.id.downloadPauseButton));
		views.add(new ViewSpec(R.id.downloadCancelButton));
		views.add(new ViewSpec(R.id.downloadContinueButton));
		views.add(new ViewSpec(R.id.downloadRestartButton));
		views.add(new ViewSpec(R.id.downloadOkButton));
		views.add(new ViewSpec(2131231045));

		screenScaler.scaleViews(R.id.farm_gear_main_layout, views);

		statusText = (TextView) findViewById(R.id.downloadStatusLabel);

		// Every control starts hidden except Continue; the checks below decide which ones to show.
		pauseButton = (Button) findViewById(R.id.downloadPauseButton);
		pauseButton.setOnClickListener(this);
		pauseButton.setVisibility(View.GONE);

		closeButton = (Button) findViewById(R.id.downloadCancelButton);
		closeButton.setOnClickListener(this);
		closeButton.setVisibility(View.GONE);

		continueButton = (Button) findViewById(R.id.downloadContinueButton);
		continueButton.setOnClickListener(this);

		okButton = (Button) findViewById(R.id.downloadOkButton);
		okButton.setOnClickListener(this);
		okButton.setVisibility(View.GONE);

		restartButton = (Button) findViewById(R.id.downloadRestartButton);
		restartButton.setOnClickListener(this);
		restartButton.setVisibility(View.GONE);

		progressBar = (ProgressBar) findViewById(R.id.downloadProgressBar);
		progressBar.setVisibility(View.GONE);

		progressText = (TextView) findViewById(R.id.downloadProgressText);
		progressText.setVisibility(View.GONE);

		ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Only Wi-Fi counts here, so a mobile data connection alone still fails the network check.
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (!mWifi.isConnected())
		{
			networkOk = false;

			String statusString = getString(R.string.download_wifi_not_connected);
			statusText.setText(statusString);
		}
		else
		{
			statusText.setText("");
			networkOk = true;
		}

		File extStorage = Environment.getExternalStorageDirectory();
		StatFs extFs = new StatFs(extStorage.getPath());
		long size = extFs.getBlockSize();
		long availBlocks = extFs.getAvailableBlocks();
		long availSpace = size * availBlocks;
		// Free space in MB is block size times available blocks divided by 1048576; for example,
		// 4096-byte blocks times 51200 free blocks gives 200 MB, which passes the 160 MB minimum.
		float availableSpace = (float) availSpace / 1048576;
		float minSpace = (float) 160;

		// The low-space message replaces the Wi-Fi message, and the status is only emptied when
		// Wi-Fi was fine, so the text shows the last check that failed.
		if (availableSpace < minSpace)
		{
			memoryOk = false;

			String statusString = getString(R.string.download_not_enough_memony);
			statusText.setText(statusString);
		}
		else
		{
			if (networkOk)
			{
				statusText.setText("");
			}
		}

		// With too little space both Close and Continue show; with enough space but no Wi-Fi only
		// Continue shows; when both checks pass the download starts at once.
		if (!networkOk || !memoryOk)
		{
			if (!memoryOk)
			{
				hideProgress();
				closeButton.setVisibility(View.VISIBLE);
				closeButton.setText("Close");

				continueButton.setVisibility(View.VISIBLE);
				continueButton.setText("Continue");
			}
			else
			{
				hideProgress();
				closeButton.setVisibility(View.GONE);
				continueButton.setVisibility(View.VISIBLE);
				continueButton.setText("Continue");
			}
		}
		else
		{
			showDownloading();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * Checks whether the expansion file exists at the fixed folder and name on external storage.
	 */
	private static boolean obbExists()
	{
		String filePath = Environment.getExternalStorageDirectory() + "/" + storageFolder + "/" + obbFileName;
		File file = new File(filePath);
		return file.exists();
	}

	private void showDownloading()
	{
		// Switches the screen to the download controls before deciding whether a new download is
		// needed.
		pauseButton.setVisibility(View.VISIBLE);
		pauseButton.setText("Pause");

		closeButton.setVisibility(View.VISIBLE);
		closeButton.setText("Close");

		progressBar.setVisibility(View.VISIBLE);
		progressText.setVisibility(View.VISIBLE);

		continueButton.setVisibility(View.GONE);
		restartButton.setVisibility(View.VISIBLE);
		restartButton.setText("Restart");

		String statusString = getString(R.string.downloading_file);
		statusText.setText(statusString);

		int maxCount = settings.getDownloadMax();
		int position = settings.getDownloadPosition();
		// A saved position above 0 that is not the maximum is shown as partial progress; for
		// example, 40 of 100 shows 40/100. A position of 0 or equal to the maximum leaves the bar
		// as it is.
		if ((position > 0) && (position != maxCount))
		{
			progressBar.setMax(maxCount);
			progressBar.setProgress(position);
			progressText.setText(String.valueOf(position) + "/" + String.valueOf(maxCount));
			pauseButton.setText("Pause");
		}

		// A missing file starts a fresh download with startPending true; an existing file is
		// treated as paused, so the button offers Resume.
		if (!obbExists())
		{
			pauseButton.setText("Pause");
			startPending = true;
			DownloadTask downloadTask = new DownloadTask(this);
			downloadTask.execute(new URL[] {});
		}
		else
		{
			pauseButton.setText("Resume");
		}
	}

	/**
	 * INVISIBLE keeps the space of the pause button and the progress text in the layout, unlike
	 * GONE.
	 */
	private void hideProgress()
	{
		pauseButton.setVisibility(View.INVISIBLE);
		progressText.setVisibility(View.INVISIBLE);
		statusText.setVisibility(View.VISIBLE);
	}

	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.downloadPauseButton:
			{
				// Pausing sets the running thread's stopped flag and saves the current position;
				// otherwise a resume starts, because startPending is false.
				if ((downloadThread != null) && (!downloadThread.stopped))
				{
					downloadThread.stopped = true;
					pauseButton.setText("Resume");
					settings.setDownloadPosition(downloadPosition);
				}
				else
				{
					pauseButton.setText("Pause");
					startPending = false;
					DownloadTask downloadTask = new DownloadTask(this);
					downloadTask.execute(new URL[] {});
				}

			}
			break;

			case R.id.downloadCancelButton:
			{
				if (downloadThread != null)
				{
					downloadThread.stopped = true;
				}

				// Stores download status -1 before the activity closes.
				settings.setDownloadStatus(-1);

				finish();
			}
			break;

			case R.id.downloadRestartButton:
			{
				// Restart deletes any existing file and then runs a DownloadTask in either branch;
				// a thread that is still running is also interrupted.
				if (obbExists())
				{
					String filePath = Environment.getExternalStorageDirectory() + "/" + storageFolder + "/" + obbFileName;
					File file = new File(filePath);
					file.delete();
				}

				if ((downloadThread != null) && (!downloadThread.stopped))
				{
					downloadThread.interrupt();

					pauseButton.setText("Pause");
					startPending = false;
					DownloadTask downloadTask = new DownloadTask(this);
					downloadTask.execute(new URL[] {});
				}
				else
				{
					pauseButton.setText("Pause");
					startPending = false;
					DownloadTask downloadTask = new DownloadTask(this);
					downloadTask.execute(new URL[] {});
				}
			}
			break;

			case R.id.downloadContinueButton:
			{
				// Continue shows the warning text and waits for the player to confirm with OK or
				// leave with Close.
				String statusString = getString(R.string.download_dialog_warning_01);
				statusText.setText(statusString);

				continueButton.setVisibility(View.GONE);

				closeButton.setVisibility(View.VISIBLE);
				closeButton.setText("Close");

				okButton.setVisibility(View.VISIBLE);
				okButton.setText("OK");
			}
			break;

			case R.id.downloadOkButton:
			{
				// OK starts the download even when the Wi-Fi check or the space check failed.
				okButton.setVisibility(View.GONE);

				showDownloading();
			}
			break;
		}
	}

	public static void onDownloadPaused()
	{

	}

	public static void onDownloadStopped()
	{

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// The thread is asked to stop through its flag when the activity is destroyed; it is not
		// interrupted.
		if (downloadThread != null)
		{
			downloadThread.stopped = true;
		}
	}

	@Override
	public final void setDownloadUrl(String downloadUrl)
	{
		this.downloadUrl = downloadUrl;
	}

	@Override
	public final void onDownloadDone()
	{

	}

	@Override
	public final void onDownloadReady(Object result)
	{
		// the thread that this one replaces stops, so that one download writes the file
		if (downloadThread != null)
		{
			downloadThread.stopped = true;
		}

		// A fresh start keeps the new thread's defaults; a resume marks it as resuming and not
		// stopped before it starts.
		if (startPending)
		{
			downloadThread = new DownloadThread(self, downloadUrl, storageFolder, obbFileName);
			downloadThread.start();
		}
		else
		{
			downloadThread = new DownloadThread(self, downloadUrl, storageFolder, obbFileName);
			downloadThread.resuming = true;
			downloadThread.stopped = false;
			downloadThread.start();
		}
	}
}
