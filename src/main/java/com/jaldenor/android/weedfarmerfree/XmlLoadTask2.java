/*
 * Fetches one XML reply off the UI thread with the shared readFields loop, then acts on the UI
 * thread on whichever parts the reply holds.
 */
package com.jaldenor.android.weedfarmerfree;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.net.URL;
import java.util.HashMap;


/**
 * Loads a property for the real estate dialog, or the answer to buying it. A property reply fills
 * the dialog; a purchase reply is shown as a message, and a bought property closes the dialog.
 */
final class XmlLoadTask2 extends AsyncTask<URL, String, String>
{
	/**
	 * PropertyType marks a property reply and ReturnCode marks a purchase reply. The two checks
	 * below are independent, so a reply holding both tags does both.
	 */
	private static final String[] FIELDS = { "PropertyType", "PropertyName", "PropertyDescription",
			"PropertyDetail1", "PropertyDetail2", "PropertyDetail3", "PropertyExtra", "PropertyPrice",
			"ReturnCode", "ReturnResult" };
	private RealEstateDialog dialog;
	private HashMap<String, String> reply = new HashMap<String, String>();

	XmlLoadTask2(RealEstateDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	protected String doInBackground(URL... urls)
	{
		// only the first URL is read
		return SupplyInfoXmlTask.readFields(urls[0], FIELDS, reply);
	}

	@Override
	protected void onPostExecute(String result)
	{
		if (reply.containsKey("PropertyType"))
		{
			// The property type also selects the image.
			RealEstateDialog.showPropertyImage(dialog, reply.get("PropertyType"));
			RealEstateDialog.showPropertyInfo(dialog, reply.get("PropertyName"), reply.get("PropertyDescription"),
					reply.get("PropertyDetail1"), reply.get("PropertyDetail2"), reply.get("PropertyDetail3"),
					reply.get("PropertyExtra"), reply.get("PropertyPrice"));
		}
		if (reply.containsKey("ReturnCode"))
		{
			Toast.makeText(dialog.getBaseContext(), reply.get("ReturnResult"), Toast.LENGTH_SHORT).show();
			// Only the exact code SUCCESS closes the dialog; any other code leaves it open after
			// the message is shown.
			if ("SUCCESS".equals(reply.get("ReturnCode")))
				dialog.closeWithResult();
		}
	}

	@Override
	protected void onCancelled()
	{
		Log.e("Net", "Async task Cancelled");
	}
}
