/*
 * Loads the adventures of a given type for the session's nickname from an XML web service and
 * hands them to an AdventureListListener as a list of maps. parseAdventures walks the reply and
 * stores each known field's text in the current map. Once an AdventureLevel value is read, it
 * appends that map to adventures and starts a fresh one. onPostExecute passes the list on only
 * when parsing returned "Done...", then always calls onTaskFinished.
 */
package com.jaldenor.android.net.adventure;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.jaldenor.android.account.UserSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class AdventureListTask
    extends AsyncTask
{
    // Array of adventures to fill from XML
    private ArrayList adventures  = new ArrayList();
    /**
     * Holds the entry being built; it is replaced by a new map after each AdventureLevel, so maps
     * already added to adventures are not touched again.
     */
    private HashMap   current     = new HashMap();
    /**
     * Records which field was read last, from 1 to 6; only 6, set by AdventureLevel, is acted on,
     * and that closes the current entry.
     */
    private int       fieldIndex  = 0;
    private String    adType;
    private UserSession session;

    // prepare the URL and a private link to the async task
    private AdventureListListener listener;
    private String url;

    public AdventureListTask(AdventureListListener activity, UserSession session, String adventureType) {
    	this.listener = activity;
    	this.session = session;
    	this.adType = adventureType;

    	String nickName = this.session.getNickName();
    	this.url = "http://www.service-host.example/adventureservices/WS_GetAdventuresByNickname.aspx?";
    	// The nickname is URL-encoded so that characters such as spaces or & cannot break the
    	// query string; adType is appended as given.
    	this.url += "&nickname=" + Uri.encode(nickName);
    	this.url += "&adtype=" + this.adType;
    }
    
    /**
     * runs in the background;
     * loads and parses the adventure list
     */
    protected final Object doInBackground(Object... args)
    {
        return parseAdventures();
    }

    /**
     * called when complete; a failed load hands no list
     */
    protected final void onPostExecute(Object result)
    {
        // On failure no list is delivered, even though adventures may already hold entries parsed
        // before the error; the listener then gets only onTaskFinished.
        if (result.equals("Done..."))
        {
            listener.handleAdventureList(adventures);
        }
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
    
    private String parseAdventures()
	{
    	InputStream in = null;
    	try
    	{
	        // Get the URL from the XML service to the adventure list
	        URL xmlPath = new URL(this.url);
	
	        XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
	        XmlPullParser parser = xmlFactoryObject.newPullParser();
	
	        in = xmlPath.openStream();
	        parser.setInput(in, null);
	
	        // and variable for the type (start tag, end tag, value, document)
	        int parserEvent = parser.getEventType();
	
	        publishProgress("Parsing...");
	
	        // easy enough, go through the document till the end is found!
	        while (parserEvent!=XmlPullParser.END_DOCUMENT)
	        {
		        // a switch for what to do based on each type!
		        switch (parserEvent)
		        {
			        // start tag!  like <Results> it gets the tag name
			        case XmlPullParser.START_TAG:
				        // hide the tag name in a string for easy access!
				        String tag = parser.getName();
	
				        if (tag.equals("AdventureID"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "AdventureID = " + value);
					        // Fields are keyed by element name with their raw text; the fields of
					        // an entry may come in any order, and only AdventureLevel ends the
					        // entry.
					        this.current.put("AdventureID", parser.getText());
					        fieldIndex = 1;
				        }
	
				        // the second data value
				        if (tag.equals("AdventureTitle"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "AdventureTitle = " + value);
					        this.current.put("AdventureTitle",parser.getText());
					        fieldIndex = 2;
				        }
				        if (tag.equals("AdventureDescription"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "AdventureDescription = " + value);
					        this.current.put("AdventureDescription",parser.getText());
					        fieldIndex = 3;
				        }
				        if (tag.equals("CostCash"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "CostCash = " + value);
					        this.current.put("CostCash",parser.getText());
					        fieldIndex = 4;
				        }
				        if (tag.equals("CostWB"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "CostWB = " + value);
					        this.current.put("CostWB",parser.getText());
					        fieldIndex = 5;
				        }
				        if (tag.equals("AdventureLevel"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "AdventureLevel = " + value);
					        this.current.put("AdventureLevel",parser.getText());
					        fieldIndex = 6;
				        }
				        break;
		        }
		        // AdventureLevel is the last field of an entry: store it and start a new one
		        if (fieldIndex==6) {
		        	// Example: a reply that gives AdventureID, AdventureTitle,
		        	// AdventureDescription, CostCash, CostWB and AdventureLevel twice yields two
		        	// maps of six keys each. If an entry lacks AdventureLevel, its fields stay in
		        	// current and merge into the next entry, with later values replacing earlier
		        	// ones. Fields after the last AdventureLevel are never added to the list.
		        	this.adventures.add(current);
		        	current = new HashMap();
		        	fieldIndex = 0;
		        }
		        parserEvent = parser.next();
	        } // while...
    	}
    	catch (Exception e)
    	{
        	// send an error out if I goof up!
	        Log.e("Net", "Failed in parsing XML", e);
	        return "Finished with failure.";
    	}
    	finally
    	{
    		// Closes the stream on every path; an error from close is ignored so it cannot change
    		// the returned status.
    		try { if (in != null) in.close(); } catch (IOException e) { }
    	}
        return "Done...";
	}
}
