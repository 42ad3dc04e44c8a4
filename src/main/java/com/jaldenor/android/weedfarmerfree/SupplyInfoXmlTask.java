/*
 * Parses an XML reply for ten supply tags off the UI thread, then fills a Display with the image
 * key first and nine labels after it. readFields is the pull-parser loop shared with the other
 * tasks. It records the text that follows any start tag whose name is in the given list, and it
 * returns a status string that no caller here inspects.
 */
package com.jaldenor.android.weedfarmerfree;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads one supply's details and shows them in the info, buy or sell dialog: its picture, then its labels.
 * Nothing is shown when the reply lacks the supply.
 */
final class SupplyInfoXmlTask extends AsyncTask<URL, String, String>
{
	/**
	 * onPostExecute shows the supply only when all ten keys were read, so any tag added here must
	 * also be carried by the reply.
	 */
	private static final String[] FIELDS = { "SupplyName", "SupplyTypeCategory", "Amount", "Size",
			"SupplyTypeName", "StatOne", "StatTwo", "StatThree", "BuyPrice", "ImageID" };
	private Display dialog;
	private HashMap<String, String> supply = new HashMap<String, String>();

	// the dialog that shows the supply
	interface Display
	{
		void showSupplyImage(String imageKey);

		void showSupplyInfo(String name, String category, String quantity, String size, String type,
				String firstStat, String secondStat, String thirdStat, String price);
	}

	SupplyInfoXmlTask(Display dialog, byte unused)
	{
		this.dialog = dialog;
	}

	@Override
	protected String doInBackground(URL... urls)
	{
		// only the first URL is read
		return readFields(urls[0], FIELDS, supply);
	}

	/**
	 * Reads the text of each of the given tags in the reply at url into the map. The supply,
	 * property and tray count tasks share it.
	 */
	static String readFields(URL url, String[] fields, HashMap<String, String> into)
	{
		try
		{
			XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
			// With a null encoding, the parser works out the encoding from the stream itself.
			xpp.setInput(url.openStream(), null);
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_TAG)
				{
					String tagName = xpp.getName();
					for (String field : fields)
					{
						if (tagName.equals(field))
						{
							// This steps onto the content after the start tag and stores the text
							// read there for that field. A later tag with the same name overwrites
							// the value, and the outer next() continues from this point.
							xpp.next();
							Log.e("XMLList", field + " = " + xpp.getText());
							into.put(field, xpp.getText());
						}
					}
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
		// A duplicate tag overwrites its entry rather than adding one, so the size reaches ten
		// only when every field has appeared at least once. After a failed or partial read, the
		// dialog is left untouched.
		if (supply.size() < FIELDS.length)
			return;
		dialog.showSupplyImage(supply.get("ImageID"));
		dialog.showSupplyInfo(supply.get("SupplyName"), supply.get("SupplyTypeCategory"), supply.get("Amount"),
				supply.get("Size"), supply.get("SupplyTypeName"), supply.get("StatOne"), supply.get("StatTwo"),
				supply.get("StatThree"), supply.get("BuyPrice"));
	}

	@Override
	protected void onCancelled()
	{
		Log.e("Net", "Async task Cancelled");
	}
}
