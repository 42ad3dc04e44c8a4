/*
 * Sells an amount of weed at a price through one web service call and collects the drop that the
 * sale brings back. The constructor builds the request, and fetchResults reads the XML on a
 * background thread into dropResults. onPostExecute then hands the map to the ResultMapListener on
 * the UI thread, or null when the fetch or parse failed, and reports the task finished. Each known
 * tag's text is stored under the same name. The three ImageID values are first turned into
 * drawable ids, using the matching Type read earlier.
 */
package com.jaldenor.android.net.drop;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.android.items.images.ItemImages;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.net.adventure.ResultMapListener;
import com.jaldenor.android.weedfarmerfree.ImageLookup;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class SellWithDropTask extends AsyncTask {
	// Receives the request callbacks.
	private ResultMapListener listener;
	// The user session instance.
	private UserSession session;
	// The URL to query
    private String requestUrl;
    // The parsed drop results.
    private HashMap dropResults = new HashMap();
    /**
     * Kept as fields, but after the constructor only the request address carries them.
     */
    private String itemId;
    private String amount;
    private String price;

    /**
	 * Constructor.
	 * @param listener the receiver of the request callbacks
	 * @param uSession the global session instance. 
	 * @param item the item id
	 * @param amt the amount to sell
	 * @param price the price
	 */
	public SellWithDropTask(final ResultMapListener listener, 
							   final UserSession uSession,
							   final String item,
							   final String amt,
							   final String price) {
		this.listener = listener;
		session = uSession;
		itemId = item;
		amount = amt;
		this.price = price;
		
		// Read once here, so the request carries the nickname and key as they were at
		// construction.
		String nickName = session.getNickname();
		String wfKey = session.getWfKey();
		// build the URL to perform request to the web service.
		requestUrl =
			"http://www.farm-services.example/merchantservices/WS_SellItemByNicknameV3.aspx" +
			"?wfkey=" + Uri.encode(wfKey);
		// The key and nickname are encoded; itemid, amount and price are appended as given.
		requestUrl += "&nickname=" + Uri.encode(nickName);
		// Both the sale type and the item type are fixed to WEED, so this task sells only weed.
		requestUrl += "&stype=WEED";
        requestUrl += "&itemtype=WEED";
        requestUrl += "&itemid=" + itemId;
        requestUrl += "&amount=" + amount;
        requestUrl += "&price=" + price;
	}

	/**
	 * This function reads the XML returned from the URL that describes
	 * the result of the sale.
	 */
	private String fetchResults() {
		// Declared outside the try so that finally can close it however the parse ends.
		InputStream in = null;
		try {
			// Setup connection to URL.
			URL url = new URL(requestUrl);
			// Setup pullparser to read XML stream.
			XmlPullParserFactory pullParserFactory;
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			// Open stream to URL.
			in = url.openStream();
			parser.setInput(in, null);
			
			publishProgress("Parsing...");
			
			int parserEvent = parser.getEventType();
			// Every event of the answer is walked, but only START_TAG events are tested, so other
			// tags and their nesting are passed over.
			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
					case XmlPullParser.START_TAG:
						String tag = parser.getName();
						// Each matching tag moves the parser to the element's text with next and
						// then reads it; an empty element leaves the parser on its END_TAG, whose
						// text is null.
						if (tag.equals("DropTitle")) {
							parser.next();
							Log.e("XMLList", "DropTitle = " +
									parser.getText());
							dropResults.put("DropTitle", parser.getText());
						}
						if (tag.equals("DropDescription")) {
							parser.next();
							Log.e("XMLList", "DropDescription = " +
									parser.getText());
							dropResults.put("DropDescription", parser.getText());
						}
						if (tag.equals("CashAward")) {
							parser.next();
							Log.e("XMLList", "CashAward = " +
									parser.getText());
							// Award values are stored as the text received, not as numbers.
							dropResults.put("CashAward", parser.getText());
						}
						if (tag.equals("WeedBucksAward")) {
							parser.next();
							Log.e("XMLList", "WeedBucksAward" +
									parser.getText());
							dropResults.put("WeedBucksAward", parser.getText());
						}
						if (tag.equals("ActionText")) {
							parser.next();
							Log.e("XMLList", "ActionText" +
									parser.getText());
							dropResults.put("ActionText", parser.getText());
						}
						if (tag.equals("OrganicType")) {
							parser.next();
							Log.e("XMLList", "OrganicType" +
									parser.getText());
							dropResults.put("OrganicType", parser.getText());
						}
						if (tag.equals("OrganicImageID")) {
							parser.next();
							Log.e("XMLList", "OrganicImageID" +
									parser.getText());
							// The lookup depends on OrganicType coming before OrganicImageID in
							// the answer; the type read earlier picks which table is used.
							String type = (String) dropResults.get("OrganicType");
							String imageId = parser.getText();
							// Example: type SEED sends the id to ImageLookup.seedImage; a type
							// outside the five known codes gives an empty text.
							String realId = this.lookupImageId(type, imageId);
							
							// The drawable id replaces the server's image id under the same key.
							dropResults.put("OrganicImageID", realId);
						}
						if (tag.equals("OrganicTitle")) {
							parser.next();
							Log.e("XMLList", "OrganicTitle" +
									parser.getText());
							dropResults.put("OrganicTitle", parser.getText());
						}
						if (tag.equals("OrganicAmount")) {
							parser.next();
							Log.e("XMLList", "OrganicAmount" +
									parser.getText());
							
							dropResults.put("OrganicAmount", parser.getText());
						}
						if (tag.equals("UncommonType")) {
							parser.next();
							Log.e("XMLList", "UncommonType" +
									parser.getText());
							
							dropResults.put("UncommonType", parser.getText());
						}
						if (tag.equals("UncommonImageID")) {
							parser.next();
							Log.e("XMLList", "UncommonImageID" +
									parser.getText());

							// As with the organic drop, UncommonType must already have been read
							// when this tag arrives.
							String type = (String) dropResults.get("UncommonType");
							String imageId = parser.getText();
							String realId = this.lookupImageId(type, imageId);
							
							dropResults.put("UncommonImageID", realId);
						}
						if (tag.equals("UncommonTitle")) {
							parser.next();
							Log.e("XMLList", "UncommonTitle" +
									parser.getText());
							
							dropResults.put("UncommonTitle", parser.getText());
						}
						if (tag.equals("UncommonAmount")) {
							parser.next();
							Log.e("XMLList", "UncommonAmount" +
									parser.getText());
							
							dropResults.put("UncommonAmount", parser.getText());
						}
						if (tag.equals("RareType")) {
							parser.next();
							Log.e("XMLList", "RareType" +
									parser.getText());
							
							dropResults.put("RareType", parser.getText());
						}

						if (tag.equals("RareImageID")) {
							parser.next();
							Log.e("XMLList", "RareImageID" +
									parser.getText());
							
							// RareType must come before RareImageID for the lookup to see it.
							String type = (String) dropResults.get("RareType");
							String imageId = parser.getText();
							String realId = this.lookupImageId(type, imageId);
							
							dropResults.put("RareImageID", realId);
						}
						if (tag.equals("RareTitle")) {
							parser.next();
							Log.e("XMLList", "RareTitle" +
									parser.getText());
							
							dropResults.put("RareTitle", parser.getText());
						}
						if (tag.equals("RareAmount")) {
							parser.next();
							Log.e("XMLList", "RareAmount" +
									parser.getText());
							
							dropResults.put("RareAmount", parser.getText());
						}
				}
				// After a match this step moves from the element's text to its END_TAG, so no text
				// is read twice.
				parserEvent = parser.next();
			}
		} catch (Exception e) {
			Log.e("Net",
					"Failed in parsing XML", e);
			return "Finished with failure.";
		} finally {
			// Closed on both paths; a close error is ignored because the result is already
			// decided.
			try { if (in != null) in.close(); } catch (IOException e) { }
		}
			
		return "Done...";
	}

	/**
	 * The async task function that really performs the URL
	 * request.
	 */
	protected final Object doInBackground(Object... args) {
		return fetchResults();
	}
	
	/**
	 * Post execution function that is used to trigger call to the receiving object
	 * when the HTTP request is finished.
	 */
	protected final void onPostExecute(final Object result) {
		// The status text tells success from failure: any failure sends null, so a partly filled
		// map is never handed over.
		listener.handleResultMap(result.equals("Done...") ? dropResults : null);
		// Sent after the result, so the listener already holds the map, or null, when told the
		// task is done.
		listener.onTaskFinished(this);
	}
	/**
	 * Pre execution function used to inform receiving object that request has started.
	 */
	protected final void onPreExecute() {
		listener.onTaskStarted();
	}
	/**
	 * Cancel function used to inform receiving object that request was cancelled.
	 */
	protected final void onCancelled() {
		// A cancelled task reaches neither handleResultMap nor onTaskFinished; only this log shows
		// the cancel.
		Log.e("Net", "Async task Cancelled");
	}

	private String lookupImageId(String type,
			String id) {
		// Stays empty for a type that matches none of the five codes below.
		String realId = "";
		
		// Each type code picks its lookup: COMP and RECP go to ItemImages, while SEED, SUPP and
		// WEED go to ImageLookup.
		if (type.equals("COMP")) {
			realId = ItemImages.compImageId(id);
		} else if (type.equals("SEED")) {
			realId = ImageLookup.seedImage(id);
		} else if (type.equals("SUPP")) {
			realId = ImageLookup.itemImage(id);
		} else if (type.equals("RECP")) {
			realId = ItemImages.recipeImageId(id);
		} else if (type.equals("WEED")) {
			realId = ImageLookup.weedImage(id);
		}
		
		return realId;
	}

}
