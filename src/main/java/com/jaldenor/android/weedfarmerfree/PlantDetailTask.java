/*
 * Parses a flat reply on the background thread into values, keyed by the names in TAGS, and then
 * passes them to PlantDetail's display methods. onPreExecute first clears the crop, the background
 * and the warning icons, so a failed or empty reply leaves a blank plant view rather than the
 * previous plant.
 */
package com.jaldenor.android.weedfarmerfree;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Loads the selected cell's plant (WS_GetPlantDetailInfoV5) and shows it on PlantDetail: the
 * plant picture for its stage, the action button, the warning icons, the water, nutrient and
 * fertilizer percentages and the growing medium.
 */
final class PlantDetailTask extends AsyncTask {
	// the tags read from the reply; each value is kept by its tag name
	private static final String[] TAGS = { "StrainName", "Stage", "BaseImageID", "OverlayImageID",
			"ButtonState", "WaterPercent", "NutePercent", "FertilizerPercent", "Medium", "Warning1",
			"Warning2", "Warning3", "Warning4", "Warning5", "Warning6", "Warning7", "Warning8",
			"Warning9", "Warning10", "Warning11", "Warning12", "Warning13", "Warning14" };

	private PlantDetail detail;
	private HashMap<String, String> values = new HashMap<String, String>();

	PlantDetailTask(PlantDetail detail) {
		this.detail = detail;
	}

	protected final Object doInBackground(Object... params) {
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(((URL) params[0]).openStream(), null);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					// Every start tag is checked against all the names; a repeated tag overwrites
					// the earlier value, so the last one wins.
					for (String name : TAGS) {
						if (tag.equals(name)) {
							// Steps onto the text event so getText returns the element's content;
							// the outer next() then moves past it.
							parser.next();
							Log.e("XMLList", name + " = " + parser.getText());
							values.put(name, parser.getText());
						}
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e("Net", "Failed in parsing XML", e);
			// Values parsed before the error are kept, and onPostExecute still runs.
			return "Finished with failure.";
		}
		return "Done...";
	}

	protected final void onPreExecute() {
		this.detail.onTaskStarted();
		// These clears run before the request, while onPostExecute redraws the view only when
		// Stage came back.
		PlantDetail.clearCropDrawable(this.detail, null);
		PlantDetail.clearBackgroundDrawable(this.detail, null);
		PlantDetail.resetWarningIcons(this.detail);
	}

	protected final void onPostExecute(Object result) {
		this.detail.progressIndicator.showMessage("black");
		// a failed load leaves the cleared view
		if (values.get("Stage") == null) {
			return;
		}
		// Stage alone decides whether anything is drawn; once it is present, every other missing
		// field reads as "0" through value().
		PlantDetail.showPlantImage(this.detail, value("StrainName"), value("Stage"), value("BaseImageID"),
				value("OverlayImageID"), value("ButtonState"));
		PlantDetail.showWarningIcons(this.detail, value("Warning1"), value("Warning2"), value("Warning3"),
				value("Warning4"), value("Warning5"), value("Warning6"), value("Warning7"), value("Warning8"),
				value("Warning9"), value("Warning10"), value("Warning11"), value("Warning12"),
				value("Warning13"), value("Warning14"));
		this.detail.setPercentages(value("WaterPercent"), value("NutePercent"), value("FertilizerPercent"));
		this.detail.setSoilBackground(value("Medium"));
	}

	protected final void onCancelled() {
		Log.e("Net", "Async task Cancelled");
	}

	// a missing number reads as 0
	private String value(String name) {
		String value = values.get(name);
		// For example, a reply without Warning5 passes "0" for that icon to showWarningIcons.
		return value == null ? "0" : value;
	}
}
