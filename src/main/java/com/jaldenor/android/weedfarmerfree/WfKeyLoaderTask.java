/*
 * Background task that fetches an XML reply from the first URL and hands the text of each WFKey
 * element to screen.setUserKey, while the screen's statusText shows progress. The text moves from
 * "About to load URL" before the task, to "Parsing..." once the stream is open, to "Done..." or
 * "Finished with failure." at the end. InviteCode text only goes to the log.
 */
package com.jaldenor.android.weedfarmerfree;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

final class WfKeyLoaderTask extends AsyncTask<URL, String, String>
{
    /**
     * The TestTemp whose statusText and setUserKey the task uses. The constructor must receive a
     * non-null screen before execute, since onPreExecute uses it at once.
     */
    private TestTemp screen;

    /**
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected String doInBackground(URL... wfPlayUrl)
    {
        // Runs off the UI thread, so the setUserKey calls made while parsing happen on that
        // background thread too.
        return getOutputFromUrl(wfPlayUrl);
    }

    /**
     * Use this method to do preinitializations: show a progress bar, or a
     * dialog, etc.
     *
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute()
    {
        screen.statusText.setText("About to load URL");
    }

    /**
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(String output)
    {
        screen.statusText.setText(output);
    }

    /**
     * @see android.os.AsyncTask#onProgressUpdate(Progress[])
     */
    @Override
    protected void onProgressUpdate(String... progress)
    {
        // Only the first value of a publishProgress call is shown; in this class it is always the
        // single "Parsing...".
        screen.statusText.setText(progress[0]);

        super.onProgressUpdate(progress);
    }

    WfKeyLoaderTask(TestTemp screen)
    {
        this.screen = screen;
    }

    private String getOutputFromUrl(URL... urls)
    {
        String output = null;
        InputStream in = null;
        // Any exception in this block, including an empty URL array at urls[0], a failed download
        // or bad XML, ends the parse with the failure message.
        try
        {
            // only the first URL is read
            URL url = urls[0];
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();

            // web request
            in = url.openStream();
            xpp.setInput(in, null); // Set this to the input
                                                  // stream you with to parse
            publishProgress("Parsing...");

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.TEXT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = xpp.getName();
                        
                        if (tagName.equals("WFKey"))
                        {
                            xpp.next();
                            Log.e("XML", "WFKey = " + xpp.getText());
                            // Called once for each WFKey element, in document order.
                            screen.setUserKey(xpp.getText());
                        }
                        // InviteCode is only logged; its value is kept nowhere.
                        if (tagName.compareTo("InviteCode") == 0)
                        {
                            xpp.next();
                            Log.e("XML", "InviteCode = " + xpp.getText());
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
