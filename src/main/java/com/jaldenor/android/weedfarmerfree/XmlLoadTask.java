/*
 * Parses one XML reply off the UI thread into a map from tag to text. Back on the UI thread, it
 * either closes PlantDetailDialog when the reply has a Result tag, or passes the 29 detail values
 * and the image key to showPlantDetails. Unlike readFields, this loop keeps every tag that has
 * text, so one loop serves both replies.
 */
package com.jaldenor.android.weedfarmerfree;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Runs PlantDetailDialog's requests: the plant's details (WS_GetPlantDetailInfoV5), which it
 * shows in the dialog, and trashing or harvesting the plant (WS_TrashPlantV2), whose reply holds
 * a Result and closes the dialog.
 */
final class XmlLoadTask extends AsyncTask {
	// the detail tags in the order of PlantDetailDialog.showPlantDetails
	private static final String[] DETAILS = { "PlantID", "StrainName", "StageName", "GrowthPercent",
			"Medium", "Health", "Quality", "Potency", "YieldGrams", "WeedName", "GrowDays", "Day",
			"HarvestValue", "ConsumablesUsed", "LastConsumable", "WarningCount", "FarmName", "TrayNum",
			"CellNum", "Stage", "BaseImageID", "OverlayImageID", "ButtonState", "Watered",
			"WaterPercent", "Fed", "NutePercent", "Fertilized", "FertilizerPercent" };

	private PlantDetailDialog dialog;
	private HashMap<String, String> values = new HashMap<String, String>();

	// the byte is the request kind; both requests read the same way
	XmlLoadTask(PlantDetailDialog dialog, byte kind) {
		this.dialog = dialog;
	}

	protected final Object doInBackground(Object... params) {
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(((URL) params[0]).openStream(), null);
			// Tracks the element whose text is being read. It is cleared on every end tag, so text
			// after a closing tag, such as whitespace before the next sibling, is not credited to
			// the element that just closed.
			String tag = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (eventType == XmlPullParser.TEXT && tag != null) {
					Log.e("XMLList", tag + " = " + parser.getText());
					// A tag that repeats keeps only its last text.
					values.put(tag, parser.getText());
				} else if (eventType == XmlPullParser.END_TAG) {
					tag = null;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e("Net", "Failed in parsing XML", e);
			return "Finished with failure.";
		}
		return "Done...";
	}

	protected final void onPostExecute(Object result) {
		// This is checked first, so any reply with a Result tag closes the dialog even if it also
		// holds details.
		if (values.get("Result") != null) {
			this.dialog.finishWithResult();
			return;
		}
		String[] d = new String[DETAILS.length];
		for (int i = 0; i < d.length; i++) {
			// Missing details become empty strings, so the dialog always gets all 29 values; for
			// example, a reply without Fed passes "" in that slot.
			d[i] = values.get(DETAILS[i]) == null ? "" : values.get(DETAILS[i]);
		}
		// ImageKey is not among DETAILS, and when absent it falls back to "0" rather than "".
		String imageKey = values.get("ImageKey") == null ? "0" : values.get("ImageKey");
		PlantDetailDialog.showPlantDetails(this.dialog, d[0], d[1], d[2], d[3], d[4], d[5], d[6], d[7],
				d[8], d[9], d[10], d[11], d[12], d[13], d[14], d[15], d[16], d[17], d[18], d[19], d[20],
				d[21], d[22], d[23], d[24], d[25], d[26], d[27], d[28], imageKey);
	}

	protected final void onCancelled() {
		Log.e("Net", "Async task Cancelled");
	}
}
