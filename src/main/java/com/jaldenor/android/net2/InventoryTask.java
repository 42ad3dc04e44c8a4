/*
 * Downloads the user's component inventory as XML on a background thread and turns it into a list
 * of maps, one per item. The constructor builds the request from the session key, the nickname and
 * the filter's type. doInBackground runs parseXml, which fills items, and onPostExecute passes the
 * list to the ComponentListListener only when parseXml returned "Done...". The step field records
 * the last field read, so an item is closed off once its ImageID arrives.
 */
package com.jaldenor.android.net2;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.jaldenor.android.account.ComponentStore;
import com.jaldenor.android.account.UserSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class InventoryTask extends AsyncTask {
	

	private UserSession user;
	private HashMap current;
	private ArrayList items;
	private ComponentListListener listener;
	private String url;
	/**
	 * Last field read for the current item, 1 to 5 in tag order, and 0 between items.
	 */
	private int step;
	private ComponentStore filter;

	@Override
	protected Object doInBackground(Object... params) {
		return parseXml();
	}

	@Override
	protected void onPostExecute(Object result) {
		// a failed load hands no list, so the listener keeps the one it has
		if (result.equals("Done...")) {
			listener.onListResult(items);
		}
		listener.onTaskFinished(this);
	}

	public InventoryTask(ComponentListListener listener, UserSession user, ComponentStore filter) {
		items = new ArrayList();
		current = new HashMap();
		step=0;
		this.listener = listener;
		this.user = user;
		this.filter = filter;
		String nick = user.getNickname();
		String wfKey = user.getKey();

		url = "http://www.craft-backend.example/craftservices/WS_GetComponentInventoryByNickname.aspx?";
		// The key and the nickname are Uri-encoded; the type is appended exactly as getType
		// returns it.
		url=url+"wfkey="+Uri.encode(wfKey);
		url=url+"&snick="+Uri.encode(nick);
		url=url+"&type="+filter.getType();
	}

	/**
	 * Uses the same fetch-and-pull-parse loop as the component info task, but fields collect into
	 * current until step reaches 5.
	 */
	private String parseXml() {
		InputStream in = null;
		try {
			URL xmlPath = new URL(url);
			XmlPullParserFactory parserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserFactory
					.newPullParser();
			in = xmlPath.openStream();
			parser
					.setInput(in, null /* charset */);
			publishProgress("Parsing...");
			
			// Process the parsed data
			int event = parser.getEventType();
			
			while (event != XmlPullParser.END_DOCUMENT) {
			    switch (event){
			        case XmlPullParser.START_TAG:
			            String tag = parser.getName();

			            
								if (tag.equals("ComponentID")) {
									parser.next();
									step =1;
									Log.e("XMLList","ComponentID = " + parser.getText());
									current.put("ComponentID", parser.getText());
								}

			            
			            
								if (tag.equals("ComponentName")) {
									parser.next();
									step =2;
									Log.e("XMLList","ComponentName = " + parser.getText());
									current.put("ComponentName", parser.getText());
								}
			            
								if (tag.equals("ComponentDescription")) {
									parser.next();
									step =3;
									Log.e("XMLList","ComponentDescription = " + parser.getText());
									current.put("ComponentDescription", parser.getText());
								}
			            
								if (tag.equals("ComponentCount")) {
									parser.next();
									step =4;
									Log.e("XMLList","ComponentCount = " + parser.getText());
									current.put("ComponentCount", parser.getText());
								}
			            
								// ImageID is stored as the compImageId result and sets step to 5,
								// which ends the item.
								if (tag.equals("ImageID")) {
									parser.next();
									step =5;
									Log.e("XMLList","ImageID = " + com.android.items.images.ItemImages.compImageId(parser.getText()));
									current.put("ImageID", com.android.items.images.ItemImages.compImageId(parser.getText()));
								}
			            
	
			            break;
			    }
			    // ImageID is the last field of an item, so the item is complete
			    if(step==5){
			    	// A new map replaces current so the stored item is not touched by the next
			    	// one. Example: ComponentID, ComponentName, ComponentDescription,
			    	// ComponentCount and ImageID give one five-key map, and step returns to 0. An
			    	// item without ImageID runs into the next one, whose values overwrite the
			    	// same-named keys.
			    	items.add(current);
			    	current = new HashMap();
			    	step=0;
			    }
			    event = parser.next();
			}

			return "Done...";
		} catch (Exception e) {
			Log.e("Net", "Failed in parsing XML", e);
		} finally {
			try { if (in != null) in.close(); } catch (IOException e) { }
		}
		return "Finished with failure.";
	}

	protected void onPreExecute() {
		listener.onTaskStarted();
	}
	
	protected void onCancelled() {
		Log.e("Net", "Async task Cancelled");		
	}
	
}
