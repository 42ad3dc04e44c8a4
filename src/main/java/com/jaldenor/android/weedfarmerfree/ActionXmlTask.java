/*
 * Runs one action request off the UI thread and turns the reply into a toast. onPreExecute and
 * onPostExecute call the parent's helper.showMessage with "green" and then "black" around the
 * work. doInBackground opens the URL and walks the XML with a pull parser, keeping the ReturnCode
 * text in resultCode. onPostExecute reads both the returned status string and resultCode, and on
 * success calls ControlRoomMain.onSupplyActivated. The outcome lives in the instance's fields, and
 * AsyncTask runs an instance only once, so each request needs a new task.
 */
package com.jaldenor.android.weedfarmerfree;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Sends an action request through the URL and reads the XML reply. Only a failed request and
 * ReturnCode change the outcome; ActionImageID and ReturnResult are only logged.
 */
final class ActionXmlTask extends AsyncTask
{
    private ControlRoomMain crm;
    private int parseState;
    /**
     * Written on the background thread and read in onPostExecute, which AsyncTask runs only after
     * doInBackground has returned.
     */
    private String resultCode;

    ActionXmlTask(ControlRoomMain prntActivity)
    { 
        this.parseState = 0;
        this.resultCode = "VOID";
        this.crm = prntActivity; 
    }
   
    protected final Object doInBackground(Object... params)
    {
        // params[0] must be a URL or the cast throws ClassCastException. The returned string
        // becomes onPostExecute's result.
        return parseXml((java.net.URL) params[0]);
    }
   
    protected final void onPostExecute(Object result)
    {
        crm.helper.showMessage("black");

        // A failed request or reply and the exact code NODATA count as not processed. Any other
        // code, including an empty one or the initial VOID, shows Processed and clears the
        // inventory item.
        if (result.equals("Finished with failure.") || "NODATA".equals(this.resultCode))
        {
          Toast.makeText(crm.getBaseContext(), "Not Processed", Toast.LENGTH_SHORT).show();   
        }
        else
        {  
          Toast.makeText(crm.getBaseContext(), "Processed", Toast.LENGTH_SHORT).show();         
          ControlRoomMain.onSupplyActivated(this.crm);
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
                        // Tags are matched by name at any depth in the reply, so the checks below
                        // need no knowledge of the document's structure.
                        String tagName = parser.getName();
                      
                        if (tagName.equals("ActionImageID"))
                        {
                            eventType = parser.next();
                            Log.e("XMLList",
                            "ActionImageID = " + parser.getText());
                            this.parseState = 1;
                        }
                        
                        if (tagName.equals("ReturnResult"))
                        {
                            eventType = parser.next();
                            Log.e("XMLList",
                            "ReturnResult = " + parser.getText());
                            this.parseState = 2;
                        }
                        
                        if (tagName.equals("ReturnCode"))
                        {
                            // next() moves onto the element's content. For
                            // <ReturnCode>OK</ReturnCode> that is the TEXT event, and getText()
                            // gives OK.
                            eventType = parser.next();
                            Log.e("XMLList",
                            "ReturnCode = " + parser.getText());
                            this.resultCode = parser.getText();
                            this.parseState = 2;
                        }
                    }
                    
                    break;
               }
               
               if (this.parseState == 2)
               {
                   this.parseState = 0;
               }
               
               // Moves past the event just handled. After a matched tag this skips the text the
               // branch already read, so each matched element costs two steps of the loop.
               eventType = parser.next();
            }
       }
       catch (Exception e)
       {
           // Any network or parse error stops the loop, and onPostExecute shows the action as not
           // processed.
           Log.e("Net", "Failed in parsing XML", e);
           return "Finished with failure.";
       }
       finally
       {
           // Closes the stream on both the normal path and the error path. A failure while closing
           // is dropped, so it cannot replace the status string.
           try { if (in != null) in.close(); } catch (IOException e) { }
       }
       
       // Reached only when the parser hits END_DOCUMENT without an exception.
       return "Done...";
   }
}
