/*
 * Loads the user's supply inventory as a list of maps, one per supply, and passes it to the
 * listener only when the whole reply parsed. The constructor builds the request from the session
 * nickname and key plus a lastId value. The background method reads tags into supplyEntry and
 * moves that map into supplies each time a CraftedBy tag closes an entry. onPostExecute then runs
 * on the UI thread with the finished list.
 */
package com.jaldenor.android.net2;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.weedfarmerfree.ImageLookup;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class SupplyLoadTask extends AsyncTask<Object, String, Object> 
{
	private String requestUrl;
	private InventoryListListener listener;
	private UserSession session;
	/**
	 * Sent unchanged as the lt query parameter, so 25 gives &lt=25.
	 */
	private int lastId;
	private HashMap supplyEntry = new HashMap();
	/**
	 * Each element is one supplyEntry map, kept in the order its CraftedBy tag appears in the
	 * reply.
	 */
	private ArrayList supplies = new ArrayList();

	// additional vars to aid parsing
	private int parseState = 0; 

	public SupplyLoadTask(InventoryListListener flistener,UserSession fsession, int flastId) 
	{
		this.listener = flistener;
		this.session = fsession;
		this.lastId = flastId;

		String nickName = this.session.getNickname();
		String wfKey = this.session.getWfKey();
		
		StringBuilder serviceUrl = new StringBuilder();
		serviceUrl.append("http://www.service-host.example/profileservices/WS_GetSupplyInventoryByNicknameV3.aspx?");
		serviceUrl.append("wfkey=" + wfKey);
		serviceUrl.append("&nickname=" + Uri.encode(nickName));
		serviceUrl.append("&lt=" + this.lastId);
		requestUrl = serviceUrl.toString();
	} 
	
	@Override
	protected Object doInBackground(Object... params) 
	{
		return fetchSupplies();
	}

	/**
	 * parses a supply list XML file
	 */
	private String fetchSupplies()
	{	
		String result = "Finished with failure.";
		InputStream in = null;
		
		try
		{
			// set up parser
			URL url = new URL(requestUrl);
			XmlPullParserFactory parserFactory;
			parserFactory = XmlPullParserFactory.newInstance();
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
					if (tagName.equals("SupplyID"))
					{
						parser.next();
						Log.e("XMLList", "SupplyID = " + parser.getText());
						supplyEntry.put("SupplyID", parser.getText());
						parseState = 1;
					}
					if (tagName.equals("SupplyName"))
					{
						parser.next();
						Log.e("XMLList", "SupplyName = " + parser.getText());
						supplyEntry.put("SupplyName", parser.getText());
						parseState = 2;
					}
					if (tagName.equals("Amount"))
					{
						parser.next();
						Log.e("XMLList", "Amount = " + parser.getText());
						supplyEntry.put("Amount", parser.getText());
						parseState = 3;
					}
					if (tagName.equals("SupplyTypeName"))
					{
						parser.next();
						Log.e("XMLList", "SupplyTypeName = " + parser.getText());
						supplyEntry.put("SupplyTypeName", parser.getText());
						parseState = 4;
					}
					if (tagName.equals("SupplyTypeCategory"))
					{
						parser.next();
						Log.e("XMLList", "SupplyTypeCategory = " + parser.getText());
						supplyEntry.put("SupplyTypeCategory", parser.getText());
						parseState = 5;
					}
					if (tagName.equals("BuyPrice"))
					{
						parser.next();
						Log.e("XMLList", "BuyPrice = " + parser.getText());
						supplyEntry.put("BuyPrice", parser.getText());
						parseState = 6;
					}
					if (tagName.equals("ImageID"))
					{
						parser.next();
						Log.e("XMLList", "ImageID = " + ImageLookup.itemImage(parser.getText()));
						// ImageID is stored as what ImageLookup.itemImage returns for the text,
						// not as the raw text.
						supplyEntry.put("ImageID", ImageLookup.itemImage(parser.getText()));
						parseState = 7;
					}
					if (tagName.equals("CraftedBy"))
					{
						parser.next();
						Log.e("XMLList", "CraftedBy = " + parser.getText());
						supplyEntry.put("CraftedBy", parser.getText());
						parseState = 8;
					}
					break;
				}

				// if CraftedBy is read, it marks the end of a block entry, add it to collection
				if (parseState == 8) 
				{
					supplies.add(supplyEntry);
					// A new map is needed because the list keeps a reference to the old one;
					// reusing it would make every element the same map.
					supplyEntry = new HashMap();
					parseState = 0;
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
		// a failed load hands no list, so the listener keeps the one it has
		if (result.equals("Done..."))
		{
			// Entries parsed before an exception are discarded along with the rest, since the list
			// is passed only here.
			listener.onInventoryList(supplies);
		}
		listener.onTaskFinished(this);
	}

	@Override
	protected void onPreExecute()
	{
		listener.onTaskStarted();
	}
}
