/*
 * Loads the message of the day from an XML web service in the background and passes its text and
 * source to a MotdListener. The constructor sets default values, parseMotd overwrites them from
 * the MOTDText and MOTDSource elements, and onPostExecute always hands both to the listener before
 * calling onTaskFinished. No start notice is sent, because onPreExecute is empty.
 */
package com.jaldenor.android.net;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class MotdTask
	extends AsyncTask
{
	private String motdUrl;
    private MotdListener listener;
    private String motdText;
    private String motdSource;
	
	public MotdTask(MotdListener activity) {
		this.motdUrl =
			"http://www.service-host.example/WS_getMOTDv2.aspx";
		// These defaults reach the listener unchanged if the reply lacks the elements or parsing
		// fails before reaching them.
		this.motdText = "No Message";
		this.motdSource = "";
		this.listener = activity;
	}
	
    /**
     * runs in the background;
     * loads and parses the message of the day
     */
    protected final Object doInBackground(Object... args)
    {
        return parseMotd();
    }

    /**
     * called when complete;
     * hands the message to the listener
     */
    protected final void onPostExecute(Object result)
    {
        // Runs on the UI thread; both values are set before onTaskFinished, so the listener
        // already has them when it is told the task is done.
        listener.setMotdSource(motdSource);
        listener.setMotdText(motdText);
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
     * nothing to prepare
     */
    protected final void onPreExecute()
    {
    }
    
    private String parseMotd()
	{
    	
    	try
    	{
	        // URL of the XML web service
    		URL xmlPath = new URL(this.motdUrl);
	
	        XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
	        XmlPullParser parser = xmlFactoryObject.newPullParser();
	
	        parser.setInput(xmlPath.openStream(), null);
	
	        // and variable for the type (start tag, end tag, value, document)
	        int parserEvent = parser.getEventType();
	
	        publishProgress("Parsing...");
	
	        // easy enough, go through the document till the end is found!
	        while (parserEvent!=XmlPullParser.END_DOCUMENT)
	        {
		        // a swich for what to do based on each type!
		        switch (parserEvent)
		        {
			        // start tag!  like <Results> it gets the tag name
			        case XmlPullParser.START_TAG:
				        // hide the tag name in a string for easy access!
				        String tag = parser.getName();
	
				        // MOTDID is only logged and never kept.
				        if (tag.equals("MOTDID"))
				        {
					        parser.next();
					        String rawdata = parser.getText();
					        Log.e("XML", "MOTDID = " + rawdata);
				        }
				        // compareTo(...)==0 matches exactly as equals does; after logging, the
				        // text is read again with getText and stored.
				        if (tag.compareTo("MOTDText")==0)
				        {
					        parser.next();
					        String rawdata = parser.getText();
					        Log.e("XML", "MOTDText = " + rawdata);
					        motdText = parser.getText();
				        }
				        if (tag.compareTo("MOTDSource")==0)
				        {
					        parser.next();
					        String rawdata = parser.getText();
					        Log.e("XML", "MOTDSource = " + rawdata);
					        motdSource = parser.getText();
				        }
				        break;
		        }   // switch between type
		        parserEvent = parser.next();
	        } // while...
    	}
    	catch (Exception e)
    	{
        	// send an error out if I goof up!
	        Log.e("Net", "Failed in parsing XML", e);
	        // Returning early keeps any values parsed before the error, and onPostExecute still
	        // delivers them; values not yet parsed keep their defaults.
	        return "Finished with failure.";
    	}
        return "Done...";
	}

}
