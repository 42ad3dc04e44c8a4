/*
 * Builds the request address in the constructor, then fetches and parses the merchant's item list
 * on a background thread. On the UI thread it hands the collected maps to the listener. Each Item
 * element starts a new map, and every child element's text is stored under its tag. At the item's
 * end, the ImageID text is replaced by the id that ImageLookup.itemImage returns. A parse failure
 * keeps the items finished before it, and they are still reported.
 */
package com.jaldenor.android.net;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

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
 * Loads the merchant's supplies for one control of the farm (LIQ, SOL or TEN) and hands them to
 * the listener, one map per Item element, with ImageID turned into a drawable id.
 */
public final class MerchantLoader extends AsyncTask<Object, String, Object> {

	private MerchantListener listener ;
	private String url;
	private ArrayList items = new ArrayList() ;

	public MerchantLoader(MerchantListener listener, UserSession session, String farm, String control) {
		this.listener = listener ;
		// craft the URL for this web service call
		String baseUrl = "http://www.farm-services.example/controlservices/WS_GetControlMerchantItems.aspx?wfkey=" ;
		baseUrl = baseUrl + session.getWfKey() ;
		// Only the nickname is encoded; the key, farm and control are appended as given.
		this.url = baseUrl + "&nickname=" + Uri.encode(session.getNickname()) + "&farm=" + farm + "&control=" + control ;
	}

	@Override
	protected final void onPreExecute() {
		listener.showGreenStatus() ;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// onPostExecute ignores this status text and reports whatever items were collected.
		return parseResponse() ;
	}

	@Override
	protected final void onPostExecute(Object result) {
		listener.setItems(this.items) ;
		listener.onMerchantLoaded(this) ;
	}

	private String parseResponse(){

        String finishedParsing = "Done...";
        InputStream in = null;

        try{
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            in = new URL(url).openStream();
            parser.setInput(in, null);

            HashMap<String, String> item = null;
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT){
                // getName is null for text events, so tagName is compared only after the event is
                // known to be a START_TAG or an END_TAG.
                String tagName = parser.getName();

                if (eventType == XmlPullParser.START_TAG){
                    if (tagName.equals("Item")){
                        item = new HashMap<String, String>();
                    } else if (item != null){
                        // every field of an item is one text element
                        parser.next();
                        item.put(tagName, parser.getText());
                    }
                } else if (eventType == XmlPullParser.END_TAG && tagName.equals("Item")){
                    // the adapter shows the image from a drawable resource id
                    item.put("ImageID", ImageLookup.itemImage(item.get("ImageID")));
                    items.add(item);
                    // Clearing item makes the item != null test skip fields that lie outside any
                    // Item.
                    item = null;
                }

                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.e("Net", "Failed in parsing XML", e);
            finishedParsing = "Finished with failure.";
        } finally {
            // Closing in finally releases the stream on both success and failure; a close error is
            // ignored because the result is already decided.
            try { if (in != null) in.close(); } catch (IOException e) { }
        }
        return finishedParsing;
    }

	@Override
	protected final void onCancelled() {
		// After a cancel onPostExecute does not run, so the listener is not told anything.
		Log.e("Net","Async task Cancelled");
	}
}
