/*
 * Background task that reads upgrade levels from XML at the first URL. seedClass and
 * realestateClass are shared between the parse in doInBackground and the call in onPostExecute.
 * They start as "0", become "1" once the stream is open and the parser is set up, and then take
 * the text of each SeedClass or RealestateClass element met, so the last such element wins.
 */
package com.jaldenor.android.weedfarmerfree;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads SeedClass and RealestateClass from XML and passes both to Upgrades.showUpgradeLevels.
 */
final class UpgradesLoaderTask extends AsyncTask<URL, String, String>
{
	private Upgrades upgrades;
    /**
     * "0" survives only when the failure comes before the parser reads the stream, such as an
     * empty URL array or a failed openStream.
     */
    private String seedClass = "0";
    private String realestateClass = "0";
	
    @Override
    protected String doInBackground(URL... urls)
    {
        return getOutputFromUrl(urls);
    }

    @Override
    protected void onPreExecute() {}

    @Override
    protected void onPostExecute(String result)
    {
        // Runs whatever the result, so showUpgradeLevels may get "0", "1" or the values read.
        Upgrades.showUpgradeLevels(upgrades, seedClass, realestateClass);
    }

    UpgradesLoaderTask(Upgrades upgrades)
    {
    	this.upgrades = upgrades;
    }

    private String getOutputFromUrl(URL... urls)
    {
        String output = null;
        InputStream in = null;
        try
        {
            // only the first URL is read
            URL url = urls[0];
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            in = url.openStream();
            xpp.setInput(in, null);
            publishProgress("Parsing...");
            // Example: a reply with a SeedClass of 3 and no RealestateClass gives "3" and "1". An
            // error halfway through keeps whatever was read before it.
            seedClass = "1";
            realestateClass = "1";
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.TEXT:
                    	break;
                    case XmlPullParser.START_TAG:
                        String tagName = xpp.getName();
                        if (tagName.equals("SeedClass"))
                        {
                        	xpp.next();
							Log.e("XML", "SeedClass = " + xpp.getText());
							// The raw text is stored untrimmed.
							seedClass = xpp.getText();
                        }
                        if (tagName.equals("RealestateClass"))
                        {
                        	xpp.next();
							Log.e("XML", "RealestateClass = " + xpp.getText());
							realestateClass = xpp.getText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                    	break;
                    case XmlPullParser.END_DOCUMENT:
                    	break;
                    default:
                    	break;
                }
                eventType = xpp.next();
            }
            output = "Done...";
        }
        catch (Exception e)
        {
            Log.e("Net", "Failed in parsing XML", e);
            // onPostExecute does not read this status, so only the two fields decide what is
            // shown.
            output = "Finished with failure.";
        }
        finally
        {
            // A failed close is ignored so the parse result stands.
            try { if (in != null) in.close(); } catch (IOException e) { }
        }
        return output;
    }

    /**
     * @see android.os.AsyncTask#onCancelled()
     */
    @Override
    protected void onCancelled()
    {
        Log.e("Net", "Async task Cancelled");
    }
}
