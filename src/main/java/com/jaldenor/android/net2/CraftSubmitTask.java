/*
 * Submits a crafting request for one recipe and reports the id the server returns. The constructor
 * builds the whole GET query from the session's nickname and key, plus the recipe id and five slot
 * component ids and quantities taken from the map. doInBackground fetches that URL off the UI
 * thread and pull-parses the XML reply, storing ReturnID in a field that onPostExecute later reads
 * on the UI thread. The listener sees onTaskStarted first, then onCount and onTaskFinished, in
 * that order.
 */
package com.jaldenor.android.net2;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.jaldenor.android.account.UserSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class CraftSubmitTask extends AsyncTask<Object, String, Object> 
{
	private String requestUrl;
	private CountListener listener;
	private HashMap params = new HashMap();
	private UserSession session;
	/**
	 * Written during parsing on the background thread and read in onPostExecute; it keeps its
	 * default of 0 when the reply has no ReturnID element, so a successful reply without that
	 * element reports 0.
	 */
	private int returnId;

	public CraftSubmitTask(CountListener flistener,UserSession fsession, HashMap postParams) 
	{
		this.listener = flistener;
		this.params = postParams;
		this.session = fsession;
		
		String nickName = this.session.getNickname();
		String wfKey = this.session.getWfKey();
				
		StringBuilder serviceUrl = new StringBuilder();
		serviceUrl.append("http://www.service-host.example/craftservices/WS_SubmitRecipeForCrafting.aspx?");
		serviceUrl.append("wfkey=" + wfKey);
		serviceUrl.append("&nick=" + Uri.encode(nickName));
		// The keys match the ones RecipeLoadTask fills. An absent key returns null, which string
		// concatenation writes into the query as the text null.
		serviceUrl.append("&rid=" + this.params.get("RecipeID"));
		
		serviceUrl.append("&s1cid=" + this.params.get("Slot1ComponentID"));
		serviceUrl.append("&s1qty=" + this.params.get("Slot1Qty"));
		serviceUrl.append("&s2cid=" + this.params.get("Slot2ComponentID"));
		serviceUrl.append("&s2qty=" + this.params.get("Slot2Qty"));
		serviceUrl.append("&s3cid=" + this.params.get("Slot3ComponentID"));
		serviceUrl.append("&s3qty=" + this.params.get("Slot3Qty"));
		serviceUrl.append("&s4cid=" + this.params.get("Slot4ComponentID"));
		serviceUrl.append("&s4qty=" + this.params.get("Slot4Qty"));
		serviceUrl.append("&s5cid=" + this.params.get("Slot5ComponentID"));
		serviceUrl.append("&s5qty=" + this.params.get("Slot5Qty"));

		requestUrl = serviceUrl.toString();
	} 
	
	@Override
	protected Object doInBackground(Object... params) 
	{
		return submitCraft();
	}

	/**
	 * submits the recipe and its slot components for crafting and reads the returned id
	 */
	private String submitCraft()
	{
		// This sentinel stays unless the loop reaches END_DOCUMENT. onPostExecute compares against
		// the exact string "Done...", so the two literals must change together.
		String result = "Finished with failure.";
		InputStream in = null;
		
		try
		{
			// set up parser
			URL url = new URL(requestUrl);
			XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = parserFactory.newPullParser();
			in = url.openStream();
			parser.setInput(in, null);

			int eventType = parser.getEventType();
			publishProgress("Parsing...");

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
				case XmlPullParser.START_TAG:

					String tagName = parser.getName();

					if (tagName.equals("CraftOK"))
					{
						// next() moves from the start tag onto its text event so that getText()
						// returns the element body; the loop's own next() at the bottom then steps
						// on to the end tag.
						parser.next();
						Log.e("XMLList", "RecipeID = " + parser.getText());
					}
					if (tagName.equals("ReturnID"))
					{
						parser.next();
						Log.e("XMLList", "ReturnID = " + parser.getText());
						// A non-numeric body throws NumberFormatException, which the catch below
						// handles, leaving result at the failure text so the listener gets -1; a
						// body of 57 gives onCount(57).
						returnId = Integer.parseInt(parser.getText());
					}
					break;
				}

				eventType = parser.next();
			}

			result = "Done...";
		}
		catch (Exception e)
		{
			Log.e("Net", "Failed in parsing XML", e);
		}
		finally
		{
			try { if (in != null) in.close(); } catch (IOException e) { }
		}
		
		return result;
	}

	@Override
	protected void onCancelled()
	{
		Log.e("Net", "Async task Cancelled");
	}

	@Override
	protected void onPostExecute(Object result)
	{
		// a failed request counts as a general failure
		listener.onCount(result.equals("Done...") ? returnId : -1);
		// This runs only after a normal finish; a cancelled task goes to onCancelled instead, so
		// the listener then gets neither onCount nor onTaskFinished.
		listener.onTaskFinished(this);
	}

	@Override
	protected void onPreExecute()
	{
		listener.onTaskStarted();
	}
}
