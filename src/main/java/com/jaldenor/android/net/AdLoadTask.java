/*
 * Fetches the current ad for the session's wfKey from an XML web service in the background and
 * passes its fields to an AdTaskListener as a HashMap. The constructor fixes the URL.
 * doInBackground runs parseAd, which copies the text of six known elements into results, and
 * onPostExecute hands that map over before it signals the end. Other elements are skipped, and a
 * repeated element overwrites the earlier value, so when a reply holds several ads only the last
 * values survive.
 */
package com.jaldenor.android.net;

import android.os.AsyncTask;
import android.util.Log;

import com.jaldenor.android.account.UserSession;

import java.net.URL;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

// This class loads up an XML ad through an XMLPullParser and
// fills a HashMap with Ad data.
public final class AdLoadTask
    extends AsyncTask
{
    // prepare the HashMap and a private link to the task creator
    private HashMap results = new HashMap();
    private AdTaskListener listener;
    private UserSession    session;
    private String url;

    /**
     * runs in the background;
     * loads and parses the ad
     */
    protected final Object doInBackground(Object... args)
    {
        // The status string returned here is never examined; onPostExecute delivers results in
        // either case.
        return parseAd();
    }

    /**
     * called when complete;
     * hands the ad data to the listener
     */
    protected final void onPostExecute(Object result)
    {
        // results is handed over whether parseAd succeeded or failed, so the listener may receive
        // an empty or partly filled map.
        listener.onAdLoaded(results);
        // Called after onAdLoaded, so the listener already holds the ad data when it learns that
        // the task is done.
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
    
    public AdLoadTask(AdTaskListener activity, UserSession session) {
    	this.listener = activity;
    	this.session = session;
    	
    	String wfKey = this.session.getWfKey();

    	this.url = "http://www.service-host.example/adservices/WS_GetCurrentAdByWFKey.aspx";
    	// wfKey is read once here; the URL is not rebuilt if the session changes before the task
    	// runs.
    	this.url += "?wfkey=" + wfKey + "&game=F";
    }
    
    private String parseAd()
	{
    	try
    	{
	        // URL of the XML web service
	        URL xmlPath = new URL(this.url);
	
	        XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
	        XmlPullParser adparser = xmlFactoryObject.newPullParser();
	
	        // The stream goes straight to the parser; a null encoding lets the parser find the
	        // encoding in the document.
	        adparser.setInput(xmlPath.openStream(), null);
	
	        // and variable for the type (start tag, end tag, value, document)
	        int parserEvent = adparser.getEventType();
	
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
				        String adelementtag = adparser.getName();
	
				        // Each known tag is tested in turn; the names differ, so at most one
				        // branch matches a given start tag.
				        if (adelementtag.equals("AdID"))
				        {
					        // Steps onto the element's text; the loop's own next() below then
					        // moves past it to the end tag.
					        adparser.next();
					        String adtext = adparser.getText();
					        Log.e("XMLList", "AdID = " + adtext);
					        // Values are stored as raw strings under the element's own name; a
					        // second AdID in the reply replaces the first.
					        results.put("AdID",adtext);
				        }
	
				        // the second data value
				        if (adelementtag.equals("AdTitle"))
				        {
					        adparser.next();
					        String adtitle = adparser.getText();
					        Log.e("XMLList", "AdTitle = " + adtitle);
					        results.put("AdTitle",adtitle );
				        }
				        if (adelementtag.equals("ImageURL"))
				        {
					        adparser.next();
					        String value = adparser.getText();
					        Log.e("XMLList", "ImageURL = " + value);
					        results.put("ImageURL",value);
				        }
	
				        if (adelementtag.equals("AdText"))
				        {
					        adparser.next();
					        String value = adparser.getText();
					        Log.e("XMLList", "AdText = " + value);
					        results.put("AdText",value);
				        }
				        if (adelementtag.equals("TAFlag"))
				        {
					        adparser.next();
					        String value = adparser.getText();
					        Log.e("XMLList", "TAFlag = " + value);
					        results.put("TAFlag",value);
				        }
				        if (adelementtag.equals("TargetURL"))
				        {
					        adparser.next();
					        String value = adparser.getText();
					        Log.e("XMLList", "TargetURL = " + value);
					        results.put("TargetURL",value);
				        }
				        break;
		        }  //switch
		        parserEvent = adparser.next();
	        } // while...
    	}
    	catch (Exception e)
    	{
        	// send an error out if I goof up!
	        Log.e("Net", "Failed in parsing XML", e);
	        // Any failure, from a bad URL to a network or parse error, ends parsing here, and
	        // results keeps whatever fields were already stored.
	        return "Finished with failure.";
    	}
        return "Done...";
    }

}
