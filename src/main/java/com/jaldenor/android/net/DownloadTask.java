/*
 * Asks one fixed web service for the expansion file's address on a background thread and keeps the
 * text of the last FileURL element it finds. Back on the UI thread, onPostExecute passes that
 * address on if one came. It then always calls onDownloadReady with the status text, "Done..." or
 * "Finished with failure.". The listener therefore decides whether to start with the address it
 * already has.
 */
package com.jaldenor.android.net;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

// This class asks the web service where the expansion file is served and
// tells the listener that the download can start.
public final class DownloadTask
    extends AsyncTask
{
    // a private link to the task creator and the file's address
    private DownloadListener listener;
    private String url;
    /**
     * Stays null when the answer holds no FileURL or the fetch fails before one is read; it is
     * written on the background thread and read in onPostExecute.
     */
    private String fileUrl;

    /**
     * runs in the background;
     * looks up the expansion file's address
     */
    protected final Object doInBackground(Object... args)
    {
        // The returned status text is what onPostExecute passes to onDownloadReady.
        return parseFileInfo();
    }

    /**
     * called when complete;
     * hands the address to the listener (which keeps its own when none came) and starts the download
     */
    protected final void onPostExecute(Object result)
    {
        if (fileUrl != null)
        {
            listener.setDownloadUrl(fileUrl);
        }
        listener.onDownloadReady(result);
    }

    /**
     * called if the action gets cancelled;
     * logs the cancellation
     */
    protected final void onCancelled()
    {
        Log.e("Net", "Async task Cancelled");
    }

    public DownloadTask(DownloadListener activity) {
    	this.listener = activity;

    	this.url = "http://www.farm-services.example/infoservices/WS_GetExpansionFileURL.aspx";
    	// The query is fixed, so this task only ever looks up this one file.
    	this.url += "?file=studio_wffree_expansion_01";
    }

    private String parseFileInfo()
	{
    	try
    	{
	        // URL of the XML web service
	        URL xmlPath = new URL(this.url);

	        XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
	        XmlPullParser parser = xmlFactoryObject.newPullParser();

	        parser.setInput(xmlPath.openStream(), null);

	        int parserEvent = parser.getEventType();
	        while (parserEvent != XmlPullParser.END_DOCUMENT)
	        {
		        if (parserEvent == XmlPullParser.START_TAG && parser.getName().equals("FileURL"))
		        {
			        // Moves to the element's text; an empty FileURL element leaves the parser on
			        // its END_TAG, where getText is null.
			        parser.next();
			        fileUrl = parser.getText();
			        Log.e("XML", "FileURL = " + fileUrl);
		        }
		        // Scanning goes on after a match, so a later FileURL replaces an earlier one.
		        parserEvent = parser.next();
	        }
    	}
    	catch (Exception e)
    	{
	        Log.e("Net", "Failed in parsing XML", e);
	        return "Finished with failure.";
    	}
        return "Done...";
    }
}
