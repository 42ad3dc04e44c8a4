package com.jaldenor.android.net.contacts;

import android.app.Activity;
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
 * Loads the player's contacts: each Contact element becomes a map with ContactName and ChatRoomID
 * (the conversation with that contact). The activity is the listener.
 */
public final class ContactsLoader extends AsyncTask<URL, String, Object> {
	private ContactsLoadListener listener;
	private String requestUrl;
	private ArrayList contacts = new ArrayList();

	public ContactsLoader(Activity activity, UserSession session) {
		this.listener = (ContactsLoadListener) activity;
		try {
			this.requestUrl = "http://www.service-host.example/clubservices/WS_GetContactsByNickname.aspx"
				+ "?wfkey=" + URLEncoder.encode(session.getWfKey(), "UTF-8")
				+ "&nickname=" + URLEncoder.encode(session.getNickname(), "UTF-8");
		} catch (Exception e) {
			Log.e("Net", "Bad request", e);
		}
	}

	@Override
	protected final void onPreExecute() {
		listener.showGreenStatus();
	}

	@Override
	protected final Object doInBackground(URL... urls) {
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new URL(requestUrl).openStream(), null);
			HashMap contact = null;
			String tag = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
					if (tag.equals("Contact")) contact = new HashMap();
				} else if (event == XmlPullParser.TEXT && tag != null && contact != null) {
					contact.put(tag, parser.getText());
				} else if (event == XmlPullParser.END_TAG) {
					if (parser.getName().equals("Contact")) contacts.add(contact);
					tag = null;
				}
			}
		} catch (Exception e) {
			Log.e("Net", "Failed in parsing XML", e);
			return "Finished with failure.";
		}
		return "Done...";
	}

	@Override
	protected final void onPostExecute(Object result) {
		listener.setContactList(contacts);
		listener.onContactsLoaded(this);
	}
}
