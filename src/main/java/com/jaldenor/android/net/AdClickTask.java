/*
 * Reports an ad click to a web service on a background thread and tells a ClickTaskListener when
 * the work starts and ends. The constructor builds the request URL once from the session's wfKey,
 * the ad id and the display value. The AsyncTask callbacks then run in order: onPreExecute,
 * doInBackground, which calls sendClick, and onPostExecute. The reply's LogFlag and ResultID
 * values are only logged, so all the listener learns is that the task ended.
 */
package com.jaldenor.android.net;

import android.os.AsyncTask;
import android.util.Log;

import com.jaldenor.android.account.UserSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class AdClickTask
	extends AsyncTask
{
    // a private link to the task creator and the click data
    private ClickTaskListener listener;
    private UserSession    session;
    private String adId, display;
    /**
     * Fixed at construction, so a later change to the session's key does not alter it, although
     * sendClick checks the key the session returns at run time.
     */
    private String clickUrl;
	
    /**
     * runs in the background;
     * logs the ad click
     */
    protected final Object doInBackground(Object... args)
    {
        // Returns a status string, "Done..." or "Finished with failure.", which onPostExecute
        // ignores.
        return sendClick();
    }

    /**
     * called when complete;
     * notifies the listener
     */
    protected final void onPostExecute(Object result)
    {
        // Runs on the UI thread after doInBackground, whether the request succeeded or failed;
        // after a cancel, AsyncTask calls onCancelled instead of this.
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
    
    public AdClickTask(ClickTaskListener activity, UserSession session, String adId, String display) {
    	this.listener = activity;
    	this.session = session;
    	this.adId = adId;
    	this.display = display;
    	
    	String wfKey = this.session.getWfKey();
    	this.clickUrl = "http://www.service-host.example/adservices/WS_LogAdClickByWFKey.aspx?";
    	this.clickUrl += "wfkey=" + wfKey +"&game=F";
    	// adId and display are appended exactly as given, with no encoding, unlike the nickname in
    	// the adventure tasks.
    	this.clickUrl += "&adid=" + this.adId + "&disp=" + this.display;
    }
    
    private String sendClick()
	{
    	String wfKey = this.session.getWfKey();
    	// An empty key skips the request and still returns "Done...", so the status cannot tell a
    	// skipped click from a sent one.
    	if (!wfKey.equals("")) {
    		InputStream in = null;
    		try
    		{
	            // URL of the XML web service
	            URL xmlPath = new URL(this.clickUrl);
	    
	            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
	            XmlPullParser parser = xmlFactoryObject.newPullParser();
	    
	            in = xmlPath.openStream();
	            // Opening the stream sends the GET request; a null encoding lets the parser work
	            // out the encoding from the reply.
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
		    
				            if (tag.equals("LogFlag"))
				            {
					            // Steps onto the element's text, which works only when the text
					            // comes directly after the start tag.
					            parser.next();
					            String rawdata = parser.getText();
					            Log.e("XML", "LogFlag = " + rawdata);
				            }
				            if (tag.equals("ResultID"))
				            {
					            parser.next();
					            String rawdata = parser.getText();
					            Log.e("XML", "ResultID = " + rawdata);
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
    	        return "Finished with failure.";
        	}
        	finally
        	{
        		// Closes the stream on every path, including after an exception; an error from
        		// close is ignored so it cannot replace the returned status.
        		try { if (in != null) in.close(); } catch (IOException e) { }
        	}
    	}
        return "Done...";
	}
}
