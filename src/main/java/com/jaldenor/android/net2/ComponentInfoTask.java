/*
 * Fetches one component's details as XML over HTTP on a background thread and delivers them as a
 * map keyed by element name. The constructor picks one of two service URLs from mode.
 * doInBackground runs parseXml, which fills componentInfo, and onPostExecute then hands that map
 * to the MapResultListener. onPreExecute and onPostExecute bracket the work with onTaskStarted and
 * onTaskFinished, both on the UI thread. The map is delivered whatever parseXml returns, so after
 * a failure it holds only the fields read before the error, possibly none.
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
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ComponentInfoTask extends AsyncTask {

	private MapResultListener listener;
	private UserSession user;
	/**
	 * Written by parseXml on the worker thread and read in onPostExecute afterwards; the values
	 * are element text, except ImageID.
	 */
	private HashMap componentInfo;
	private String url;
	private int componentId;
	private String mode;

	@Override
	protected Object doInBackground(Object... params) {
		return parseXml();
	}

	@Override
	protected void onPostExecute(Object result) {
		listener.onMapResult(componentInfo);
		listener.onTaskFinished(this);
	}

	public ComponentInfoTask(MapResultListener listener, String mode, UserSession user,
			ComponentStore componentStore, int componentId) {
		componentInfo = new HashMap();
		this.listener = listener;
		this.user = user;
		this.componentId = componentId;
		this.mode = mode;
		
		// Any mode other than "vender" queries by the session nickname plus the component id,
		// while "vender" queries by component id alone. For example, id 42 in "vender" mode gives
		// WS_GetComponentInfoByComponent.aspx?componentid=42. A null mode throws here.
		if(!mode.equals("vender")) {
		url = "http://www.craft-backend.example/infoservices/WS_GetComponentInfoByNickname.aspx?";
		String nick = user.getNickname();
		// The nickname goes through Uri.encode so characters such as spaces or & cannot split the
		// query; the int id needs no encoding.
		url=url + "nickname=" + Uri.encode(nick);
		url = url + "&componentid=" + componentId;
		}
		else{
			url = "http://www.craft-backend.example/infoservices/WS_GetComponentInfoByComponent.aspx?";
			url = url + "componentid=" + componentId;
		}
		
		
	}

	/**
	 * Opens the URL and pull-parses the reply. For each recognised start tag it steps to the
	 * following event and stores that event's text; unknown tags are passed over. Returns
	 * "Done..." on reaching the end of the document, or logs the exception and returns "Finished
	 * with failure.".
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
									// Moves from the start tag to its text event; for an empty
									// element the next event is the end tag, whose getText is
									// null, so null is stored.
									parser.next();
									Log.e("XMLList","ComponentID = " + parser.getText());
									componentInfo.put("ComponentID", parser.getText());
								}
			            
								if (tag.equals("ComponentName")) {
									parser.next();
									Log.e("XMLList","ComponentName = " + parser.getText());
									componentInfo.put("ComponentName", parser.getText());
								}
			            
								if (tag.equals("ComponentDesc")) {
									parser.next();
									Log.e("XMLList","ComponentDesc = " + parser.getText());
									componentInfo.put("ComponentDesc", parser.getText());
								}
			            
								if (tag.equals("TradeableFlag")) {
									parser.next();
									Log.e("XMLList","TradeableFlag = " + parser.getText());
									componentInfo.put("TradeableFlag", parser.getText());
								}
			            
								if (tag.equals("CraftingType")) {
									parser.next();
									Log.e("XMLList","CraftingType = " + parser.getText());
									componentInfo.put("CraftingType", parser.getText());
								}
			            
								if (tag.equals("QualityLevel")) {
									parser.next();
									Log.e("XMLList","QualityLevel = " + parser.getText());
									componentInfo.put("QualityLevel", parser.getText());
								}
			            
								// The stored value is what ItemImages.compImageId returns for the
								// text, not the raw text.
								if (tag.equals("ImageID")) {
									parser.next();
									Log.e("XMLList","ImageID = " + com.android.items.images.ItemImages.compImageId(parser.getText()));
									componentInfo.put("ImageID", com.android.items.images.ItemImages.compImageId(parser.getText()));
								}
			            
								if (tag.equals("BuyPrice")) {
									parser.next();
									Log.e("XMLList","BuyPrice = " + parser.getText());
									componentInfo.put("BuyPrice", parser.getText());
								}
			            
								if (tag.equals("Amount")) {
									parser.next();
									Log.e("XMLList","Amount = " + parser.getText());
									componentInfo.put("Amount", parser.getText());
								}
	
			            break;
			    }
			    // Advances past the event just handled; after a matched tag its text was already
			    // read, so this moves on from that text event.
			    event = parser.next();
			}
			return "Done...";
		} catch (Exception e) {
			Log.e("Net", "Failed in parsing XML", e);
		} finally {
			// A failed close is ignored so it cannot replace the method's return value.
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
