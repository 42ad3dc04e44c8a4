package com.jaldenor.android.net.trade;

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
 * Loads one of the player's trade lists: each Trade element becomes a map of its fields
 * (TradeID, SubmitterNickname, RecieverNickname, ItemName, ItemCount, AcceptCash).
 */
public abstract class TradeListTask extends AsyncTask<Object, String, Object> {
	private String requestUrl;
	private com.jaldenor.android.net.TaskCallback listener;
	protected ArrayList trades = new ArrayList();

	TradeListTask(com.jaldenor.android.net.TaskCallback listener, UserSession session, String service) {
		this.listener = listener;
		try {
			this.requestUrl = "http://www.service-host.example/tradeservices/" + service
				+ "?wfkey=" + URLEncoder.encode(session.getWfKey(), "UTF-8")
				+ "&nickname=" + URLEncoder.encode(session.getNickname(), "UTF-8");
		} catch (Exception e) {
			Log.e("Net", "Bad request", e);
		}
	}

	@Override
	protected final void onPreExecute() {
		listener.onTaskStarted();
	}

	@Override
	protected final Object doInBackground(Object... args) {
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new URL(requestUrl).openStream(), null);
			HashMap trade = null;
			String tag = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
					if (tag.equals("Trade")) trade = new HashMap();
				} else if (event == XmlPullParser.TEXT && tag != null && trade != null) {
					trade.put(tag, parser.getText());
				} else if (event == XmlPullParser.END_TAG) {
					// the end of a Trade element completes the trade
					if (parser.getName().equals("Trade")) trades.add(trade);
					tag = null;
				}
			}
		} catch (Exception e) {
			Log.e("Net", "Failed in parsing XML", e);
			return "Finished with failure.";
		}
		return "Done...";
	}

	/** Hands the trades to the listener's loaded callback. */
	abstract void deliver();

	@Override
	protected final void onPostExecute(Object result) {
		deliver();
		listener.onTaskFinished(this);
	}
}
