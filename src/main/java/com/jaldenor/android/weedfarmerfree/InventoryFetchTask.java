/*
 * Parses a supply list from the URL passed to execute. Each Supply element becomes one map holding
 * its SupplyID, SupplyName, Amount and BorderColor texts, plus a SupplyImage that
 * ImageLookup.itemImage derives from its ImageID. On the UI thread the maps are bound to
 * PlantDetail's plantList through a SupplyListAdapter, and only then does loadPlantDetails start,
 * so the two requests run one after the other.
 */
package com.jaldenor.android.weedfarmerfree;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Loads the consumables that the player owns (WS_GetConsumableSupplyInventoryByNicknameV5), each
 * with the border color the server gives it for the selected plant (GREEN usable, RED not, YELLOW
 * of no use now), into PlantDetail's list; then loads the plant itself.
 */
final class InventoryFetchTask extends AsyncTask {
	private PlantDetail detail;
	/**
	 * Filled by doInBackground and handed to the adapter as it is; after a parse error it still
	 * holds the supplies read so far, because onPostExecute ignores the result string.
	 */
	private ArrayList<HashMap<String, String>> supplies = new ArrayList<HashMap<String, String>>();

	InventoryFetchTask(PlantDetail detail) {
		this.detail = detail;
	}

	protected final Object doInBackground(Object... params) {
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(((URL) params[0]).openStream(), null);
			// Stays null until the first Supply tag, so value tags before it are dropped; each
			// later value lands in the most recently opened Supply.
			HashMap<String, String> supply = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					if (tag.equals("Supply")) {
						supply = new HashMap<String, String>();
						supplies.add(supply);
					} else if (supply != null && (tag.equals("SupplyID") || tag.equals("SupplyName")
							|| tag.equals("Amount") || tag.equals("BorderColor"))) {
						// Steps onto the element's text event so getText returns its content; the
						// loop's own next() then moves past that text.
						parser.next();
						Log.e("XMLList", tag + " = " + parser.getText());
						supply.put(tag, parser.getText());
					} else if (supply != null && tag.equals("ImageID")) {
						parser.next();
						// Stored under SupplyImage, the only key the adapter maps to
						// R.id.ItemImage.
						supply.put("SupplyImage", ImageLookup.itemImage(parser.getText()));
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e("Net", "Failed in parsing XML", e);
			return "Finished with failure.";
		}
		return "Done...";
	}

	protected final void onPreExecute() {
		this.detail.onTaskStarted();
	}

	protected final void onPostExecute(Object result) {
		// Runs whether parsing succeeded or failed; an empty list simply gives an empty adapter.
		this.detail.progressIndicator.showMessage("black");
		final SupplyListAdapter adapter = new SupplyListAdapter(this.detail, this.detail, supplies,
				R.layout.supply_item, new String[] { "SupplyImage" }, new int[] { R.id.ItemImage });
		this.detail.plantList.setAdapter(adapter);
		// a tapped row is remembered, and the adapter stores its supply for the next tap on the plant
		this.detail.plantList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				detail.gameSettings.setSelectedIndex(position);
				adapter.setSelectedPosition(position);
			}
		});
		this.detail.loadPlantDetails();
	}

	protected final void onCancelled() {
		Log.e("Net", "Async task Cancelled");
	}
}
