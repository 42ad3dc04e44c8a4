/*
 * Fetches from the merchant web service the list of items the session's player can sell for a
 * region and item category, and hands the parsed list to an ItemListListener. The work runs on a
 * background thread. The constructor fixes the request URL; parseXml, run from doInBackground,
 * walks the XML reply and fills the shared items list, currentItem map and step counter. An item
 * is stored each time its AmountAvailable field is read. The listener hears onTaskStarted first,
 * then onItemsLoaded only on success, then onTaskFinished.
 */
package com.jaldenor.android.webservice;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.jaldenor.android.common.ItemTypes;
import com.jaldenor.android.common.RegionType;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.weedfarmerfree.ImageLookup;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 *  Connects to the WeedFarmer Web service and retrieve
 *  a list of items a player can sell based on their account 
 *  and the filters passed in.
 */
public final class SellListTask extends AsyncTask {
	/**
	 * Item maps built by parseXml; they go to the listener only when parsing ended with "Done...".
	 */
	private ArrayList items;
	private HashMap currentItem;
	/**
	 * Last field number read, 1 to 8; reaching 8 closes the current item and resets this to 0.
	 */
	private int step;
	private String requestUrl;
	private ItemListListener listener;
	private UserSession credentials;
	/**
	 * Sent as st, and together with itemType it chooses the image lookup for ImageID.
	 */
	private int sellType;
	private int itemType;

	/**
	 * Constructs the async task with a listener and session to call the API.
	 * 
	 * @param listener
	 * @param session
	 */
	public SellListTask(ItemListListener listener, UserSession session,
			int sellType, int itemType) {
		items = new ArrayList();
		currentItem = new HashMap();
		step = 0;
		this.listener = listener;
		credentials = session;
		this.sellType = sellType;
		this.itemType = itemType;

		// Read at construction, so the session must be non-null here, and later changes to it do
		// not affect this request.
		String nick = credentials.getNickname();
		String passWord = credentials.getPassword();

		String serverUrl = "http://www.service-host.example/merchantservices/WS_GetPlayerSellListV2.aspx?";
		serverUrl += "wfkey=" + passWord;
		serverUrl += "&nickname=" + Uri.encode(nick);
		// Unlike the sell request, st and ic carry the raw int values: sellType 2 and itemType 3
		// give &st=2&ic=3.
		serverUrl += "&st=" + this.sellType;
		serverUrl += "&ic=" + this.itemType;
		requestUrl = serverUrl;
	}

	/**
	 * Executes the XML parsing background task; the listener is called when
	 * it completes.
	 */
	protected final Object doInBackground(Object params[]) {
		return parseXml();
	}

	/**
	 * Parses the XML document into the list of items.
	 */
	private String parseXml() {
		InputStream in = null;
		try {
			// Create a URL we want to load some xml-data from.
			URL url = new URL(requestUrl);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();

			// We will get the XML from an input stream
			in = url.openStream();
			// With a null encoding argument, the parser works out the encoding from the stream
			// itself.
			xpp.setInput(in, null);

			int eventType = xpp.getEventType();
			publishProgress(new String[] { "Parsing..." });
			boolean parserLooping = true;
			while (parserLooping) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT	:
					break;
				case XmlPullParser.START_TAG		:
					String nodeName = xpp.getName();
					
					if (nodeName.equals("ItemID")) {
						// Steps from the start tag to its text. An empty element gives END_TAG
						// instead, whose getText is null, and that null is stored.
						eventType = xpp.next();
						Log.e("XMLList", "ItemID = " + xpp.getText());
						currentItem.put("ItemID", xpp.getText());
						step = 1;
					}
					if (nodeName.equals("ImageID")) {
						eventType = xpp.next();
						Log.e("XMLList", "ImageID = " + xpp.getText());
						String imageName = "";
						if(sellType == RegionType.SEED){
							imageName = ImageLookup.seedImage(xpp.getText());
						}else if(sellType == RegionType.WEED){
							imageName = ImageLookup.weedImage(xpp.getText());
						}else if(sellType == RegionType.SUPPLY ||
								sellType == RegionType.COOP || sellType == RegionType.SMART){
							// For supply, coop and smart regions, components and recipes take
							// their names from ItemImages, and other item types use
							// ImageLookup.itemImage.
							if(itemType == ItemTypes.COMPONENT){
								imageName = com.android.items.images.ItemImages.compImageId(xpp.getText());
							}else if(itemType == ItemTypes.RECIPE){
								imageName = com.android.items.images.ItemImages.recipeImageId(xpp.getText());
							}else{
								imageName = ImageLookup.itemImage(xpp.getText());
							}
						}else {
							// Any region not listed above also uses ImageLookup.itemImage.
							imageName = ImageLookup.itemImage(xpp.getText());
						}
						// The key ImageID holds the looked-up image name, not the id text from the
						// XML.
						currentItem.put("ImageID", imageName);
						step = 2;
					}
					if (nodeName.equals("ItemName")) {
						eventType = xpp.next();
						Log.e("XMLList", "ItemName = " + xpp.getText());
						currentItem.put("ItemName", xpp.getText());
						step = 3;
					}
					if (nodeName.equals("ItemType")) {
						eventType = xpp.next();
						Log.e("XMLList", "ItemType = " + xpp.getText());
						currentItem.put("ItemType", xpp.getText());
						step = 4;
					}
					if (nodeName.equals("DifficultyLevel")) {
						eventType = xpp.next();
						Log.e("XMLList", "DifficultyLevel = " + xpp.getText());
						currentItem.put("DifficultyLevel", xpp.getText());
						step = 5;
					}
					if (nodeName.equals("QualityLevel")) {
						eventType = xpp.next();
						Log.e("XMLList", "QualityLevel = " + xpp.getText());
						currentItem.put("QualityLevel", xpp.getText());
						currentItem.put("QualityLevelImage",
								ImageLookup.qualityLevelImage(xpp.getText()));
						step = 6;
					}
					if (nodeName.equals("Price")) {
						eventType = xpp.next();
						Log.e("XMLList", "Price = " + xpp.getText());
						currentItem.put("Price", xpp.getText());
						step = 7;
					}
					// AmountAvailable is the only field that completes an item; any field read
					// after it starts the next item's map.
					if (nodeName.equals("AmountAvailable")) {
						eventType = xpp.next();
						Log.e("XMLList", "AmountAvailable = " + xpp.getText());
						currentItem.put("AmountAvailable", xpp.getText());
						step = 8;
					}

					break;
				case XmlPullParser.END_TAG			:
					break;
				}
				// The last field of an item has been read; store it and start a new one.
				if(step == 8){
					items.add(currentItem);
					currentItem = new HashMap();
					step = 0;
				}
				if(parserLooping){
					// Advances past a field's text to its END_TAG, or to the next event otherwise;
					// an END_DOCUMENT result ends the loop below.
					eventType = xpp.next();
				}
				if (eventType == XmlPullParser.END_DOCUMENT) {
					parserLooping = false;
				}
			}

			// This exact string is what onPostExecute checks.
			return "Done...";
		} catch (Exception e) {
			// On any exception, the partly built list stays in the field but is not delivered,
			// since the failure string is returned.
			Log.e("Net", "Failed in parsing XML", e);
		} finally {
			// Runs on success and failure alike; an error while closing is ignored.
			try { if (in != null) in.close(); } catch (IOException e) { }
		}

		return "Finished with failure.";
	}

	/**
	 * Called when the async task is canceled.
	 */
	protected final void onCancelled() {
		// After a cancel, AsyncTask calls this in place of onPostExecute, so neither onItemsLoaded
		// nor onTaskFinished is called.
		Log.e("Net", "Async task Cancelled");
	}

	/**
	 * Called when the async task completes and sets the list of items upon
	 * request. If the UI is to be changed it will be dependent upon the context
	 * of the listener.
	 */
	protected final void onPostExecute(Object res) {
		// a failed load hands no list, so the listener keeps the one it has
		if (res.equals("Done...")) {
			// Passes the items field itself, the same list this task filled.
			listener.onItemsLoaded(items);
		}
		// Called after every completed run, following any onItemsLoaded.
		listener.onTaskFinished(this);
	}

	/**
	 * Called when the async task starts and lets the listeners know we have
	 * begun.
	 */
	protected final void onPreExecute() {
		// Runs on the UI thread before the request is made.
		listener.onTaskStarted();
	}
}
