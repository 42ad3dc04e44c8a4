/*
 * Fetches the session player's profile XML in the background and turns the text of every element
 * into a map entry. The key and nickname are read from UserSession when the task is built, and
 * doInBackground fills the profile field. onPostExecute then hands the map to the listener and
 * reports the task finished, whether or not parsing failed.
 */
package com.jaldenor.android.net.profile;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.jaldenor.android.account.UserSession;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Loads the session player's profile (cash, grow skill, Weed Bucks, ...) into a map of tag to
 * text.
 */
public final class ProfileLoadTask
	extends AsyncTask
{
	private ProfileLoadListener listener;
	private HashMap profile = new HashMap();
	private String wfKey;
	private String nickname;

	/** The player is the session's; callers name it by its key or nickname, or by the account. */
	public ProfileLoadTask(Activity activity, String player, ProfileLoadListener listener) {
		this(activity, listener);
	}

	public ProfileLoadTask(Activity activity, int accountId, ProfileLoadListener listener) {
		this(activity, listener);
	}

	/**
	 * Both public constructors end here, so the request always uses the session's own key and
	 * nickname.
	 */
	private ProfileLoadTask(Activity activity, ProfileLoadListener listener) {
		UserSession session = new UserSession(activity);
		this.listener = listener;
		this.wfKey = session.getWfKey();
		this.nickname = session.getNickname();
	}

	protected final void onPreExecute()
	{
		listener.onTaskStarted();
	}

	protected final Object doInBackground(Object... args)
	{
		try
		{
			// Both values are URL-encoded as UTF-8, and String.valueOf turns a null value into the
			// text "null".
			URL url = new URL("http://www.service-host.example/profileservices/WS_GetProfileByNickname.aspx?wfkey="
				+ URLEncoder.encode(String.valueOf(wfKey), "UTF-8")
				+ "&nickname=" + URLEncoder.encode(String.valueOf(nickname), "UTF-8"));
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(url.openStream(), null);
			// Name of the element whose text is being read, or null between elements.
			String tag = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
			{
				// Text goes under the innermost open tag. For <Profile>, a newline, then
				// <Cash>5</Cash>, the map gets Profile mapped to the newline and Cash mapped to
				// "5". The end tag clears the name, so text after it is dropped, and a later
				// element with the same name overwrites the earlier one.
				if (event == XmlPullParser.START_TAG)
					tag = parser.getName();
				else if (event == XmlPullParser.TEXT && tag != null)
					profile.put(tag, parser.getText());
				else if (event == XmlPullParser.END_TAG)
					tag = null;
			}
		}
		catch (Exception e)
		{
			Log.e("Net", "Failed in parsing XML", e);
			return "Finished with failure.";
		}
		return "Done...";
	}

	/**
	 * Runs on the UI thread after doInBackground. After a failure the map may be partial or empty.
	 */
	protected final void onPostExecute(Object result)
	{
		listener.onProfileLoaded(profile);
		listener.onTaskFinished(this);
	}
}
