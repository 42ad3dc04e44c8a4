/*
 * Fetches plot and plant counts for the control room off the UI thread, then either shows them or
 * resets the labels. doInBackground pulls XML from the given URL and stores the text of
 * TotalNumPlots, PlotsUnderControl, TotalAvailPlants, PlantsUnderControl and ReturnCode in fields.
 * onPostExecute, back on the UI thread, reads those fields together with the returned status
 * string. The parent's helper.showMessage gets "green" before the fetch and "black" after it. An
 * instance runs only once, since AsyncTask rejects a second execute.
 */
package com.jaldenor.android.weedfarmerfree;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

final class PlotXmlTask extends AsyncTask
{
    private ControlRoomMain crm;
    private int parseState;
    /**
     * The four count fields start as "0" and keep that value when their element is absent, so a
     * reply holding only a ReturnCode shows zeros.
     */
    private String totalPlots;
    private String plotsUnderControl;
    private String totalAvailPlants;
    private String plantsUnderControl;
    private String resultCode;

    PlotXmlTask(ControlRoomMain prntActivity)
    { 
        this.parseState = 0;
        this.totalPlots = "0";
        this.plotsUnderControl = "0";
        this.totalAvailPlants = "0";
        this.plantsUnderControl = "0";
        this.resultCode = "VOID";
        this.crm = prntActivity; 
    }
   
    protected final Object doInBackground(Object... params)
    {
        // params[0] must be a URL or the cast throws. The returned string becomes onPostExecute's
        // result.
        return parseXml((java.net.URL) params[0]);
    }
   
    protected final void onPostExecute(Object result)
    {
        crm.helper.showMessage("black"); 
        
        // A failed fetch and NODATA reset the labels. Any other code, including an empty one or
        // VOID, shows the counts read.
        if (result.equals("Finished with failure.") || "NODATA".equals(this.resultCode))
        {
            this.crm.resetLabels();
        }
        else
        {
            // The counts are passed on as the raw element text, without being parsed as numbers.
            ControlRoomMain.showControlValues(this.crm, this.totalPlots, this.plotsUnderControl,
                                                 this.totalAvailPlants, this.plantsUnderControl);
        }
    }
   
    protected final void onCancelled()
    {
        Log.e("Net", "Async task Cancelled");
    }
    
    protected final void onPreExecute()
    {
        this.crm.helper.showMessage("green");
    }
   
    private String parseXml(URL... params)
    {
        InputStream in = null;
        try 
        {
            URL url = params[0];
            XmlPullParserFactory parserFactoryBuilder = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserFactoryBuilder.newPullParser();
            in = url.openStream();
            parser.setInput(in, null);
            int eventType = parser.getEventType();
       
            publishProgress(new String[]{"Parsing..."});
            
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                    {
                        String tagName = parser.getName();
                      
                        // Tags are matched at any depth. If an element appears twice, the later
                        // text overwrites the earlier one.
                        if (tagName.equals("TotalNumPlots"))
                        {
                            // next() moves onto the element's content. For
                            // <TotalNumPlots>12</TotalNumPlots> that is a TEXT event, and
                            // getText() gives "12".
                            eventType = parser.next();
                            Log.e("XMLList",
                            "TotalNumPlots = " + parser.getText());
                            this.totalPlots = parser.getText();
                            this.parseState = 1;
                        }
                        
                        if (tagName.equals("PlotsUnderControl"))
                        {
                            eventType = parser.next();
                            Log.e("XMLList",
                            "PlotsUnderControl = " + parser.getText());
                            this.plotsUnderControl = parser.getText();
                            this.parseState = 2;
                        }
                        
                        if (tagName.equals("TotalAvailPlants"))
                        {
                            eventType = parser.next();
                            Log.e("XMLList",
                            "TotalAvailPlants = " + parser.getText());
                            this.totalAvailPlants = parser.getText();
                            this.parseState = 3;
                        }
                        
                        if (tagName.equals("PlantsUnderControl"))
                        {
                            eventType = parser.next();
                            Log.e("XMLList",
                            "PlantsUnderControl = " + parser.getText());
                            this.plantsUnderControl = parser.getText();
                            this.parseState = 4;
                        }
                        
                        if (tagName.equals("ReturnCode"))
                        {
                            eventType = parser.next();
                            Log.e("XMLList", "ReturnCode = " + parser.getText());
                            this.resultCode = parser.getText();
                            this.parseState = 4;
                        }
                    }
                    
                    break;
               }
               
               if (this.parseState == 4)
               {
                   this.parseState = 0;
               }
               
               // Moves past the event just handled, which after a matched tag is the text the
               // branch already read.
               eventType = parser.next();
            }
       }
       catch (Exception e)
       {
           // Network and parse errors both end up here, and onPostExecute resets the labels.
           Log.e("Net", "Failed in parsing XML", e);
           return "Finished with failure.";
       }
       finally
       {
           // Closes the stream on both the normal and error paths. An error while closing is
           // ignored, so the status string still reaches onPostExecute.
           try { if (in != null) in.close(); } catch (IOException e) { }
       }
       
       // Returned only after END_DOCUMENT is reached without an exception.
       return "Done...";
   }
}
