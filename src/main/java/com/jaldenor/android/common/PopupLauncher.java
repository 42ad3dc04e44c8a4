/*
 * Reads a raw resource fully into memory as UTF-8 text and shows it in an AlertDialog whose OK
 * button only dismisses it. The text is read on the calling thread before the dialog is built. If
 * the read fails, the popup shows an empty message and nothing is thrown.
 */
package com.jaldenor.android.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Shows a plain text raw resource, such as a manual, in a popup with a title.
 */
public final class PopupLauncher {

	public final void show(Activity activity, String title, int rawResId) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(readText(activity, rawResId))
				.setPositiveButton("OK", null)
				.show();
	}

	// the raw resource's text, or an empty text when it cannot be read
	private static String readText(Activity activity, int rawResId) {
		try {
			InputStream in = activity.getResources().openRawResource(rawResId);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.e("Popup", "Failed to read the text", e);
			return "";
		}
	}
}
