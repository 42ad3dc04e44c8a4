/*
 * Parses the eligibility XML from the first given URL on a background thread into five string
 * fields. On the UI thread it then calls AdventureList's static showZeroStats or showStats for the
 * list it was built with.
 */
package com.jaldenor.android.weedfarmerfree;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Loads the player's adventure eligibility and stats from WS_GetAdventureEligible and hands them to
 * AdventureList: the stats and the eligible flag, or zeros when none came back.
 */
final class AdventureEligibilityTask extends AsyncTask<URL, String, String>
{
	private AdventureList list;
	private String eligible;
	private String adventuresToday;
	private String adventuresPlayed;
	private String dailyLimit;
	private String growSkill;

	// the byte only tells this constructor apart; it is not read
	AdventureEligibilityTask(AdventureList list, byte unused)
	{
		this.list = list;
	}

	protected final String doInBackground(URL... urls)
	{
		try
		{
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			// Only urls[0] is read, so the caller must pass at least one URL.
			parser.setInput(urls[0].openStream(), null);
			int parserEvent = parser.getEventType();
			while (parserEvent != XmlPullParser.END_DOCUMENT)
			{
				if (parserEvent == XmlPullParser.START_TAG)
				{
					String tag = parser.getName();
					// For each known tag, the next event is taken as its text, and later
					// duplicates overwrite earlier ones.
					if (tag.equals("Eligible"))
					{
						parser.next();
						eligible = parser.getText();
					}
					if (tag.equals("AdventuresToday"))
					{
						parser.next();
						adventuresToday = parser.getText();
					}
					if (tag.equals("AdventuresPlayed"))
					{
						parser.next();
						adventuresPlayed = parser.getText();
					}
					if (tag.equals("DailyLimit"))
					{
						parser.next();
						dailyLimit = parser.getText();
					}
					if (tag.equals("GrowSkill"))
					{
						parser.next();
						growSkill = parser.getText();
					}
				}
				parserEvent = parser.next();
			}
		}
		catch (Exception e)
		{
			Log.e("Net", "Failed in parsing XML", e);
			// Fields read before the failure are kept, and onPostExecute still runs and uses them.
			return "Finished with failure.";
		}
		return "Done...";
	}

	/**
	 * The choice rests only on Eligible. If Eligible was read but GrowSkill was not, showStats
	 * gets a null growSkill.
	 */
	protected final void onPostExecute(String result)
	{
		// without the flag there are no stats to show
		if (eligible == null)
			AdventureList.showZeroStats(list);
		else
			AdventureList.showStats(list, eligible, adventuresToday, adventuresPlayed, dailyLimit, growSkill);
	}
}
