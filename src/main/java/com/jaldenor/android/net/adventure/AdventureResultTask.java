/*
 * Fetches an adventure outcome from a URL supplied by the caller and hands its fields to an
 * AdventureDetailsListener. parseResult reads the XML reply into results under six element names.
 * onPostExecute passes that map to handleAdventureDetails when parsing returned "Done..." and null
 * otherwise, then calls onTaskFinished. The URL is used as given, so the caller must build the
 * full query.
 */
package com.jaldenor.android.net.adventure;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class AdventureResultTask
    extends AsyncTask
{
    // prepare the HashMap of results
    private HashMap results = new HashMap();
    private AdventureDetailsListener listener;
    /**
     * Must be a complete URL; a malformed one makes parseResult fail, and the listener then
     * receives null.
     */
    private String url;

    public AdventureResultTask(AdventureDetailsListener listener, String url) {
    	this.listener = listener;
    	this.url      = url;
    }

    /**
     * runs in the background;
     * loads and parses the adventure result
     */
    protected final Object doInBackground(Object... args)
    {
        // Returns the status string that onPostExecute checks to choose between the map and null.
        return parseResult();
    }

    /**
     * called when complete;
     * notifies the listener
     */
    protected final void onPostExecute(Object result)
    {
        // null tells the listener that the load failed; a failed run never passes on the partly
        // filled map.
        listener.handleAdventureDetails(result.equals("Done...") ? results : null);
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
    
    private String parseResult()
	{
    	InputStream in = null;
    	try
    	{
	        // A MalformedURLException from a bad url is caught below and becomes the failure
	        // status.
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
		        // a swich for what to do based on each type!
		        switch (parserEvent)
		        {
			        // start tag!  like <Results> it gets the tag name
			        case XmlPullParser.START_TAG:
				        // hide the tag name in a string for easy access!
				        String tag = parser.getName();
	
				        // Each field is stored under its element name as raw text; a repeated
				        // element keeps only its last value.
				        if (tag.equals("AdventureID"))
				        {
					        // Steps onto the element's text; the loop's next() then moves past it
					        // to the end tag.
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
				        if (tag.equals("ResultText"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "ResultText = " + value);
					        results.put("ResultText",parser.getText());
				        }
				        if (tag.equals("ResultType"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "ResultType = " + value);
					        results.put("ResultType",parser.getText());
				        }
				        if (tag.equals("ResultName"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "ResultName = " + value);
					        results.put("ResultName",parser.getText());
				        }
				        if (tag.equals("ResultItemID"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "ResultItemID = " + value);
					        results.put("ResultItemID",parser.getText());
				        }
				        break;
		        }  //switch
		        // Moves past the text event consumed above, or past any other event, toward
		        // END_DOCUMENT.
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
    		// Runs after both the success and the failure return, so the stream is closed either
    		// way; errors from close are dropped.
    		try { if (in != null) in.close(); } catch (IOException e) { }
    	}
        return "Done...";
	}
}
