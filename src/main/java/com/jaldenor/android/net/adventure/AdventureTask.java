/*
 * Loads one adventure by id for the session and hands its fields to an AdventureMapListener. The
 * constructor builds the query from the session's wfKey, the URL-encoded nickname and the numeric
 * id. parseAdventure then reads the XML reply into results under twelve element names.
 * onPostExecute delivers that map when parsing returned "Done..." and null otherwise, then always
 * calls onTaskFinished, so the listener sees the data before the end signal.
 */
package com.jaldenor.android.net.adventure;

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

public final class AdventureTask
    extends AsyncTask
{
    // prepare the HashMap of results
    private HashMap results = new HashMap();
    private AdventureMapListener listener;
    private UserSession          session;
    private String url;
    /**
     * Used only to build the URL; as an int it needs no encoding, so 42, for example, becomes
     * "&advid=42".
     */
    private int    adventureId;

    public AdventureTask(AdventureMapListener listener, UserSession session, int adventureId) {
    	this.listener    = listener;
    	this.adventureId = adventureId;
    	this.session     = session;
    	
    	// Build up the URL to call to get the adventure details
    	String nickName = this.session.getNickName();
    	// The key and the nickname are read once; later changes to the session do not reach this
    	// task's URL.
    	String wfKey = this.session.getWfKey();

    	this.url = "http://www.service-host.example/adventureservices/WS_GetAdventureByAdventureID.aspx";
    	// Only the nickname is encoded; wfKey goes in exactly as the session returns it.
    	this.url += "?wfkey=" + wfKey + "&nickname=" + Uri.encode(nickName);
    	this.url += "&advid=" + this.adventureId;
    }
    
    /**
     * runs in the background;
     * loads and parses the adventure
     */
    protected final Object doInBackground(Object... args)
    {
        return parseAdventure();
    }

    /**
     * called when complete;
     * hands the adventure, or null when it failed to load, to the listener
     */
    protected final void onPostExecute(Object result)
    {
        // A partly filled map is never handed over on failure; null is the failure signal, so the
        // listener must check for it.
        listener.handleAdventureMap(result.equals("Done...") ? results : null);
        listener.onTaskFinished(this);
    }

    /**
     * called if the action gets cancelled;
     * logs the cancellation
     */
    protected final void onCancelled()
    {
        Log.e("Net", "Async task Cancelled");
    }

    /**
     * called right before starts;
     * notifies the listener
     */
    protected final void onPreExecute()
    {
    	listener.onTaskStarted();
    }
    
    /**
     * Returns "Done..." once the whole reply has been read, or "Finished with failure." on any
     * exception; in either case results holds whatever was parsed so far.
     */
    private String parseAdventure()
	{
    	InputStream in = null;
    	try
    	{
	        URL xmlPath = new URL(this.url);
	
	        XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
	        XmlPullParser parser = xmlFactoryObject.newPullParser();
	
	        in = xmlPath.openStream();
	        // A null encoding lets the parser determine the encoding itself.
	        parser.setInput(in, null);
	
	        // and variable for the type (start tag, end tag, value, document)
	        int parserEvent = parser.getEventType();
	
	        publishProgress("Parsing...");
	
	        // easy enough, go through the document till the end is found!
	        while (parserEvent!=XmlPullParser.END_DOCUMENT)
	        {
		        // a swich for what to do based on each type!
		        switch (parserEvent)
		        {
			        // start tag!
			        case XmlPullParser.START_TAG:
				        // hide the tag name in a string for easy access!
				        String tag = parser.getName();
	
				        // Each of the twelve tags is checked in turn; the names are distinct, so
				        // at most one branch matches a start tag, and unknown elements, including
				        // any wrapper, are passed over.
				        if (tag.equals("AdventureID"))
				        {
					        // Steps onto the element's text, which reads correctly only when the
					        // text comes directly after the start tag.
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "AdventureID = " + value);
					        results.put("AdventureID", parser.getText());
				        }
	
				        // the second data value
				        if (tag.equals("AdventureTitle"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "AdventureTitle = " + value);
					        results.put("AdventureTitle",parser.getText());
				        }
				        if (tag.equals("AdventureDescription"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "AdventureDescription = " + value);
					        results.put("AdventureDescription",parser.getText());
				        }
				        if (tag.equals("AdventureImageID"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "AdventureImageID = " + value);
					        results.put("AdventureImageID",parser.getText());
				        }
				        if (tag.equals("AdventureTypeID"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "AdventureTypeID = " + value);
					        results.put("AdventureTypeID",parser.getText());
				        }
				        if (tag.equals("CostCash"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "CostCash = " + value);
					        results.put("CostCash",parser.getText());
				        }
				        if (tag.equals("CostWB"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "CostWB = " + value);
					        results.put("CostWB",parser.getText());
				        }
				        if (tag.equals("AdventureLevel"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "AdventureLevel = " + value);
					        results.put("AdventureLevel",parser.getText());
				        }
				        if (tag.equals("AdventureText"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "AdventureText = " + value);
					        results.put("AdventureText",parser.getText());
				        }
				        // The three choice texts are stored separately; if the reply lacks one,
				        // that key is simply absent from results.
				        if (tag.equals("ChoiceAText"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "ChoiceAText = " + value);
					        results.put("ChoiceAText",parser.getText());
				        }
				        if (tag.equals("ChoiceBText"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "ChoiceBText = " + value);
					        results.put("ChoiceBText",parser.getText());
				        }
				        if (tag.equals("ChoiceCText"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "ChoiceCText = " + value);
					        results.put("ChoiceCText",parser.getText());
				        }
				        break;
		        }   // switch between type
		        // Moves past the text event consumed above, or past any other event, toward
		        // END_DOCUMENT.
		        parserEvent = parser.next();
	        } // while...
    	}
    	catch (Exception e)
    	{
        	// send an error out if I goof up!
	        Log.e("Net", "Failed in parsing XML", e);
	        // Bad URL, network and parse errors all end here, so the listener receives null.
	        return "Finished with failure.";
    	}
    	finally
    	{
    		// Closes the stream whether parsing finished or failed; an IOException from close is
    		// dropped.
    		try { if (in != null) in.close(); } catch (IOException e) { }
    	}
        return "Done...";
	}
}
