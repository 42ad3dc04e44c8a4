/*
 * Builds the request address once in the constructor and fetches and parses the XML answer on a
 * background thread. Results are then reported on the UI thread in the order onTaskStarted,
 * deliver, onTaskFinished. rows and result are filled only in doInBackground and read in
 * onPostExecute, which AsyncTask runs afterwards, so no locking is needed. A failed fetch or parse
 * keeps whatever was read before the failure and still delivers it.
 */
package com.jaldenor.android.net;

import android.os.AsyncTask;
import android.util.Log;

import com.jaldenor.android.account.UserSession;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Calls one grow club web service (contacts, messages, chat rooms, trades) for the session's
 * player. Each rowTag element of the answer becomes a row (child tag to text); the answer's other
 * values (such as Result and Message) go into one result map. The listener is a ClubXmlListener;
 * a subclass with its own callback hands the rows or the result over in deliver().
 */
public class ClubXmlTask extends AsyncTask<Object, String, Object> {
	protected TaskCallback listener;
	private String requestUrl;
	private String rowTag;
	protected ArrayList rows = new ArrayList();
	protected HashMap result = new HashMap();

	/** params: name, value pairs added to the request after the player's key and nickname. */
	public ClubXmlTask(TaskCallback listener, UserSession session, String service, String rowTag,
			String... params) {
		this.listener = listener;
		this.rowTag = rowTag;
		StringBuilder url = new StringBuilder("http://www.service-host.example/clubservices/");
		url.append(service);
		url.append("?wfkey=" + encode(session.getWfKey()));
		url.append("&nickname=" + encode(session.getNickname()));
		// Pairs are read two at a time, and a last name without a value is dropped. Example:
		// ("room", "5", "x") adds "&room=5" only. Names are appended as given; only the values are
		// encoded.
		for (int i = 0; i + 1 < params.length; i += 2) {
			url.append("&" + params[i] + "=" + encode(params[i + 1]));
		}
		this.requestUrl = url.toString();
	}

	private static String encode(String value) {
		try {
			// String.valueOf turns a null into the text "null" before it is encoded.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	protected void onPreExecute() {
		listener.onTaskStarted();
	}

	@Override
	protected final Object doInBackground(Object... args) {
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new URL(requestUrl).openStream(), null);
			HashMap row = null;
			String tag = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
					// A row start clears tag, so any text between the row tag and its first child
					// is not stored.
					if (tag.equals(rowTag)) {
						row = new HashMap();
						tag = null;
					}
				} else if (event == XmlPullParser.TEXT && tag != null) {
					// Text inside a row goes to that row, and text outside any row, such as
					// Result, goes into result. A tag seen twice keeps its last text.
					if (row != null) row.put(tag, parser.getText());
					else result.put(tag, parser.getText());
				} else if (event == XmlPullParser.END_TAG) {
					if (parser.getName().equals(rowTag) && row != null) {
						rows.add(row);
						row = null;
					}
					// Clearing tag at every end keeps the whitespace between elements from being
					// stored under the name of the element just closed.
					tag = null;
				}
			}
		} catch (Exception e) {
			Log.e("Net", "Failed in parsing XML", e);
			// onPostExecute ignores this value, so a failure shows only as missing rows or values.
			return "Finished with failure.";
		}
		return "Done...";
	}

	/** Hands the rows and the result to the listener. */
	protected void deliver() {
		((ClubXmlListener) listener).onClubXmlLoaded(rows, result);
	}

	@Override
	protected void onPostExecute(Object res) {
		// deliver runs before onTaskFinished, so the listener already has the data when it is told
		// the task is done.
		deliver();
		listener.onTaskFinished(this);
	}
}
