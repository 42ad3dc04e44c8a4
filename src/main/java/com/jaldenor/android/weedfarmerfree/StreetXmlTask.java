package com.jaldenor.android.weedfarmerfree;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads the player's plant tray count (NumPlantTrays) and hands it to the street screen, which
 * stores it and enables the matching farm button.
 */
final class StreetXmlTask extends AsyncTask<URL, String, String>
{
	private StreetMain street;
	// "0" remains when the reply cannot be read; it enables no farm button
	private String trayCount = "0";

	StreetXmlTask(StreetMain street, byte unused)
	{
		this.street = street;
	}

	@Override
	protected String doInBackground(URL... urls)
	{
		try
		{
			// only the first URL is read
			XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
			xpp.setInput(urls[0].openStream(), null);
			publishProgress("Parsing...");
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("NumPlantTrays"))
				{
					xpp.next();
					Log.e("XML", "NumPlantTrays = " + xpp.getText());
					trayCount = xpp.getText();
				}
				eventType = xpp.next();
			}
			return "Done...";
		}
		catch (Exception e)
		{
			Log.e("Net", "Failed in parsing XML", e);
			return "Finished with failure.";
		}
	}

	@Override
	protected void onPostExecute(String result)
	{
		street.storeTrayCount(trayCount);
		street.updateFarmButtons(trayCount);
	}

	@Override
	protected void onCancelled()
	{
		Log.e("Net", "Async task Cancelled");
	}
}
