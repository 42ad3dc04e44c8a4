/*
 * On create, builds the session and starts two background loads side by side: the key for the
 * session's nickname and the list of seed types. Neither load waits for the other.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldenor.android.account.UserSession;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Loads the player's key into the session (WfKeyLoaderTask) and lists the seed types
 * (SeedLoaderTask); both tasks show their progress in statusText.
 */
public class TestTemp extends Activity
{
	TextView statusText;
	ListView listView;

	private UserSession settings;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		settings = new UserSession(this);

		setContentView(R.layout.testtemp);

		statusText = (TextView) findViewById(R.id.statusText);
		listView = (ListView) findViewById(R.id.seedListView);

		try
		{
			// Uri.encode escapes the nickname, so characters such as spaces or ampersands stay
			// inside the query value.
			new WfKeyLoaderTask(this).execute(new URL("http://www.service-host.example/profileservices/WS_GetWFKeyByNickname.aspx?nickname=" + Uri.encode(settings.getNickname())));
			new SeedLoaderTask(this).execute(new URL("http://www.service-host.example/infoservices/WS_GetSeedTypes.aspx"));
		}
		catch (MalformedURLException e)
		{
			// If the first address is malformed, the second task is never started; only this log
			// line remains.
			Log.e("Net", "Bad URL", e);
		}
	}

	// called by WfKeyLoaderTask with the key it read
	final void setUserKey(String key)
	{
		settings.setWfKey(key);
	}
}
