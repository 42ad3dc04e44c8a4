/*
 * Fetches one weed's details as XML on a background thread and gives them to an InfoLoadListener.
 * The constructor builds the request from the session key, the URL-encoded nickname and the
 * selected variety. doInBackground fills the info map. onPreExecute and onPostExecute run on the
 * UI thread and call the listener in the order started, map, completed.
 */
package com.jaldenor.android.net.info;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.account.WeedTradePrefs;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Loads the info of the weed selected in WeedTradePrefs for the session's player and hands the
 * fields to the listener as one map.
 */
public final class WeedInfoListTask extends AsyncTask {
	private InfoLoadListener listener;
	private String requestUrl;
	/**
	 * Filled by doInBackground and handed over as it stands in onPostExecute, so a failed parse
	 * still delivers the fields read before the failure.
	 */
	private HashMap info = new HashMap();

	public WeedInfoListTask(InfoLoadListener listener, UserSession session, WeedTradePrefs prefs) {
		this.listener = listener;
		requestUrl = "http://www.farm-services.example/infoservices/WS_GetWeedInfoByNicknameVarietyV2.aspx";
		requestUrl += "?wfkey=" + session.getWfKey();
		requestUrl += "&nickname=" + Uri.encode(session.getNickname());
		requestUrl += "&varietyid=" + prefs.getSelectedWeed();
	}

	/**
	 * Walks the events once. For each of the seven known tags it steps to the next event and
	 * stores that text under the tag name, and a repeated tag overwrites the earlier value.
	 */
	protected final Object doInBackground(Object... args) {
		InputStream in = null;
		try {
			URL url = new URL(requestUrl);
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			in = url.openStream();
			parser.setInput(in, null);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					// every field of the weed sits directly inside its own element
					if (tag.equals("BaseBudType") || tag.equals("VarietyName") || tag.equals("QuantityOz")
							|| tag.equals("DifficultyLevel") || tag.equals("PotencyLevel")
							|| tag.equals("PlantGroupName") || tag.equals("WeedSellPrice")) {
						// Assumes the element's text follows its start tag directly.
						parser.next();
						Log.e("XMLList", tag + " = " + parser.getText());
						info.put(tag, parser.getText());
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e("Net", "Failed in parsing XML", e);
			// onPostExecute does not read this string and delivers the map either way.
			return "Finished with failure.";
		} finally {
			// Closes the stream on every path, and an error while closing is ignored.
			try { if (in != null) in.close(); } catch (IOException e) { }
		}
		return "Done...";
	}

	protected final void onPreExecute() {
		listener.onTaskStarted();
	}

	protected final void onPostExecute(Object result) {
		listener.handleResultMap(info);
		listener.onTaskCompleted(this);
	}
}
