package com.jaldenor.android.net.trade;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.weedfarmerfree.AppBootstrap;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Loads one supply that the player owns (SupplyName, Amount, SupplyTypeName, SupplyTypeCategory,
 * ImageID as a drawable id); the activity is the callback.
 */
public final class SupplyDetailsTask extends AsyncTask<Object, String, Object> {
	private SupplyDetailsCallback callback;
	private String requestUrl;
	private HashMap supply = new HashMap();

	public SupplyDetailsTask(Activity activity, UserSession session, int supplyId) {
		new AppBootstrap();
		this.callback = (SupplyDetailsCallback) activity;
		try {
			this.requestUrl = "http://www.service-host.example/tradeservices/WS_GetSupplyDetailsByNickname.aspx"
				+ "?wfkey=" + URLEncoder.encode(session.getWfKey(), "UTF-8")
				+ "&nickname=" + URLEncoder.encode(session.getNickname(), "UTF-8")
				+ "&supplyid=" + supplyId;
		} catch (Exception e) {
			Log.e("Net", "Bad request", e);
		}
	}

	@Override
	protected final void onPreExecute() {
		callback.onTaskStarted();
	}

	@Override
	protected final Object doInBackground(Object... args) {
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new URL(requestUrl).openStream(), null);
			String tag = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (event == XmlPullParser.TEXT && tag != null) {
					if (tag.equals("ImageID")) supply.put(tag, AppBootstrap.itemImage(parser.getText()));
					else supply.put(tag, parser.getText());
				} else if (event == XmlPullParser.END_TAG) {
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
		callback.onSupplyLoaded(supply);
		callback.onTaskFinished(this);
	}
}
