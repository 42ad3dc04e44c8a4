/*
 * Fetches one XML reply in the background and keeps only its NumPlantTrays text. Back on the UI
 * thread, it passes that count to StreetMain, first to be stored and then to update the farm
 * buttons.
 */
package com.jaldenor.android.weedfarmerfree;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;
import java.util.HashMap;

/**
 * Reads the player's plant tray count (NumPlantTrays) and hands it to the street screen, which
 * stores it and enables the matching farm button.
 */
final class StreetXmlTask extends AsyncTask<URL, String, String>
{
	private StreetMain street;
	// "0" remains when the reply cannot be read; it enables no farm button
	private String trayCount = "0";
	private HashMap<String, String> reply = new HashMap<String, String>();

	StreetXmlTask(StreetMain street, byte unused)
	{
		this.street = street;
	}

	@Override
	protected String doInBackground(URL... urls)
	{
		// only the first URL is read
		String result = SupplyInfoXmlTask.readFields(urls[0], new String[] { "NumPlantTrays" }, reply);
		// readFields leaves the key absent when the tag was never reached, for example when the
		// parse fails early, so the default stays.
		if (reply.get("NumPlantTrays") != null)
			trayCount = reply.get("NumPlantTrays");
		return result;
	}

	@Override
	protected void onPostExecute(String result)
	{
		street.storeTrayCount(trayCount);
		street.updateFarmButtons(trayCount);
	}

	@Override
	protected void onCancelled()
	{
		Log.e("Net", "Async task Cancelled");
	}
}
