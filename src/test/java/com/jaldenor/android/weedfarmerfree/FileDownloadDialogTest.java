/*
 * Drives the expansion download screen against the GameServer, always opening it from MainMenu's
 * download button. Wifi state and free storage are set through Robolectric shadows before the
 * screen is built. Each test waits for the completion text on the status label, then compares the
 * .obb file on external storage byte for byte with the zip fetched from ZIP_URL. Saved progress
 * lives in UserSession, so a test that sets a max and a position before opening the screen gets
 * the resume path instead of a fresh start.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.common.DownloadThread;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

public class FileDownloadDialogTest extends GameTest {
	/**
	 * Fetched again by servedZip, so the expected bytes always match what the server hands the
	 * dialog.
	 */
	private static final String ZIP_URL = "http://www.farm-services.example/dl/studio_wffree_expansion_01.zip";

	@Before
	public void newPlayer() {
		// MainMenu is built inside every test, so a nickname has to be in the session before any
		// of them opens it.
		new UserSession(RuntimeEnvironment.getApplication()).setNickname("downloader");
	}

	/** A phone on wifi with room for the file. */
	private static void wifiAndSpace(boolean wifi, long freeMegabytes) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The wifi flag picks CONNECTED or DISCONNECTED for both the detailed and the plain state
		// of the TYPE_WIFI network, so the dialog sees no wifi when the flag is false.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
			wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
			ConnectivityManager.TYPE_WIFI, 0, true, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		// Megabytes become blocks in long arithmetic before the int cast: 500 MB is 500 × 1048576
		// = 524288000 bytes, divided by the shadow's block size. The same count is registered as
		// total, free and available blocks.
		int blocks = (int) (freeMegabytes * 1048576 / ShadowStatFs.BLOCK_SIZE);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
	}

	private static File obb() {
		return new File(Environment.getExternalStorageDirectory(), "weedfarmerfree/studio_wffree_expansion_01.obb");
	}

	private static byte[] servedZip() throws Exception {
		InputStream in = new URL(ZIP_URL).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		return out.toByteArray();
	}

	/**
	 * Fails unless the click starts FileDownloadDialog, then builds the dialog from that very
	 * intent so any extras the menu put on it reach the screen.
	 */
	private static FileDownloadDialog openFromMenu() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.downloadButton).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(FileDownloadDialog.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(FileDownloadDialog.class, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void waitForDone(FileDownloadDialog dialog) {
		String done = dialog.getString(R.string.download_complete);
		waitFor(() -> text(dialog, R.id.downloadStatusLabel).equals(done));
	}

	/**
	 * Builds a fresh MainMenu on each call, so the bitmap reflects whatever is on disk now; the
	 * cast throws if the background is not a BitmapDrawable.
	 */
	private static Object menuBackground() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		BitmapDrawable background = (BitmapDrawable) menu.findViewById(R.id.backgroundTableLayout).getBackground();
		return background.getBitmap();
	}

	@Test
	public void downloadsTheExpansionFileAndTheBackgroundShows() throws Exception {
		wifiAndSpace(true, 500);
		assertNull(menuBackground());

		FileDownloadDialog dialog = openFromMenu();
		waitForDone(dialog);

		byte[] zip = servedZip();
		assertArrayEquals(zip, Files.readAllBytes(obb().toPath()));
		// The progress text reads done/total in bytes, so a 2048-byte zip ends as 2048/2048, and
		// the bar's progress equals the length.
		assertEquals(zip.length + "/" + zip.length, text(dialog, R.id.downloadProgressText));
		assertEquals(zip.length, dialog.progressBar.getProgress());

		// the launcher's background now comes out of the downloaded file
		assertNotNull(menuBackground());

		dialog.findViewById(R.id.downloadCancelButton).performClick();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void withoutWifiOrSpaceItWarnsBeforeDownloading() {
		wifiAndSpace(false, 500);
		FileDownloadDialog dialog = openFromMenu();
		// With no wifi the status shows the wifi warning and cancel is hidden; continue moves to a
		// second warning, and only OK starts writing the file.
		assertEquals(dialog.getString(R.string.download_wifi_not_connected), text(dialog, R.id.downloadStatusLabel));
		assertEquals(View.GONE, dialog.findViewById(R.id.downloadCancelButton).getVisibility());
		dialog.findViewById(R.id.downloadContinueButton).performClick();
		assertEquals(dialog.getString(R.string.download_dialog_warning_01), text(dialog, R.id.downloadStatusLabel));
		assertFalse(obb().exists());
		dialog.findViewById(R.id.downloadOkButton).performClick();
		waitForDone(dialog);
		assertTrue(obb().exists());

		obb().delete();
		// 100 MB free counts as too little where 500 MB was enough. Wifi is on here, so only the
		// space warning shows, with cancel and continue offered and pause kept invisible.
		wifiAndSpace(true, 100);
		dialog = openFromMenu();
		assertEquals(dialog.getString(R.string.download_not_enough_memony), text(dialog, R.id.downloadStatusLabel));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.downloadCancelButton).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.downloadContinueButton).getVisibility());
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.downloadPauseButton).getVisibility());
	}

	@Test
	public void aPausedDownloadResumesFromItsPosition() throws Exception {
		wifiAndSpace(true, 500);
		byte[] zip = servedZip();
		// a download paused at 1000 bytes; the part on disk is marked so that a fresh start would show
		int position = 1000;
		obb().getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(obb());
		out.write(new byte[position]);
		out.close();
		UserSession session = new UserSession(RuntimeEnvironment.getApplication());
		// The max and position in the session are what make the screen offer Resume and show
		// 1000/length before any byte is fetched.
		session.setDownloadMax(zip.length);
		session.setDownloadPosition(position);

		FileDownloadDialog dialog = openFromMenu();
		Button pause = (Button) dialog.findViewById(R.id.downloadPauseButton);
		assertEquals("Resume", pause.getText().toString());
		assertEquals(position + "/" + zip.length, text(dialog, R.id.downloadProgressText));
		pause.performClick();
		waitForDone(dialog);

		byte[] file = Files.readAllBytes(obb().toPath());
		assertEquals(zip.length, file.length);
		// The first 1000 bytes still being zeros proves the rest was appended at the saved
		// position rather than fetched from the start.
		assertArrayEquals(new byte[position], Arrays.copyOfRange(file, 0, position));
		assertArrayEquals(Arrays.copyOfRange(zip, position, zip.length), Arrays.copyOfRange(file, position, file.length));

		// restart throws the partial file away and downloads it whole
		dialog.findViewById(R.id.downloadRestartButton).performClick();
		// A read can fail or see a short file while the restart is still writing, so both count as
		// not done yet.
		waitFor(() -> {
			try {
				return Arrays.equals(zip, Files.readAllBytes(obb().toPath()));
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void aDoubleTapOnResumeDownloadsTheRestOnce() throws Exception {
		wifiAndSpace(true, 500);
		byte[] zip = servedZip();
		obb().getParentFile().mkdirs();
		// Here the partial file holds the zip's real first 1000 bytes and the session gets no
		// position, so the only correct end is the exact zip; a second appended copy of the rest
		// would make the file longer.
		Files.write(obb().toPath(), Arrays.copyOf(zip, 1000));
		FileDownloadDialog dialog = openFromMenu();
		Button resume = (Button) dialog.findViewById(R.id.downloadPauseButton);
		resume.performClick();
		resume.performClick();
		// both taps have their file address before the screen hears of either
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Polls the AsyncTask pool for up to 500 × 10 ms = 5 s, until no task is running or
		// queued.
		for (int i = 0; i < 500 && (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()); i++) Thread.sleep(10);
		waitForDone(dialog);
		// Joins every DownloadThread still alive, so the file is read only after the writers for
		// both taps have stopped.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof DownloadThread) thread.join();
		}
		assertArrayEquals(zip, Files.readAllBytes(obb().toPath()));
	}
}
