/*
 * Sleeps off the UI thread for params[0] seconds, then calls PlantDetail.applyIdleTint on the UI
 * thread for the detail's current tray.
 */
package com.jaldenor.android.weedfarmerfree;

import android.os.AsyncTask;

/**
 * Ends the red, yellow or green flash that a tap on the plant gives: after the given number of
 * seconds the stage row and the plant go back to their idle tint.
 */
final class UpdateTask extends AsyncTask {
	private PlantDetail detail;

	UpdateTask(PlantDetail detail) {
		this.detail = detail;
	}

	protected final Object doInBackground(Object... params) {
		try {
			// The delay must be an Integer; for example, 3 gives a 3000 ms sleep.
			Thread.sleep(((Integer) params[0]).intValue() * 1000L);
		} catch (InterruptedException e) {
			// tint back right away
		}
		return null;
	}

	protected final void onPostExecute(Object result) {
		PlantDetail.applyIdleTint(this.detail, this.detail.currentTray, "NONE");
	}
}
