package com.jaldenor.android.net.adventure;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class AdventureResultTask
    extends AsyncTask
{
    /**
     * runs in the background;
     * loads and parses the adventure result
     */
    protected final Object doInBackground(Object... args)
    {
        return parseResult();
    }

    /**
     * called when complete;
     * notifies the listener
     */
    protected final void onPostExecute(Object result)
    {
        ((AdventureDetailsListener) null).handleAdventureDetails(null);
        ((AdventureDetailsListener) null).onTaskFinished(this);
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
    	((AdventureDetailsListener) null).onTaskStarted();
    }
    
    private String parseResult()
	{
    	try
    	{
	        URL xmlPath = new URL(null);
	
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
	
				        if (tag.equals("AdventureID"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "AdventureID = " + value);
					        ((HashMap) null).put("AdventureID", parser.getText());
				        }
	
				        // the second data value
				        if (tag.equals("AdventureTitle"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "AdventureTitle = " + value);
					        ((HashMap) null).put("AdventureTitle",parser.getText());
				        }
				        if (tag.equals("ResultText"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "ResultText = " + value);
					        ((HashMap) null).put("ResultText",parser.getText());
				        }
				        if (tag.equals("ResultType"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "ResultType = " + value);
					        ((HashMap) null).put("ResultType",parser.getText());
				        }
				        if (tag.equals("ResultName"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "ResultName = " + value);
					        ((HashMap) null).put("ResultName",parser.getText());
				        }
				        if (tag.equals("ResultItemID"))
				        {
					        parser.next();
					        String value = parser.getText();
					        Log.e("XMLList", "ResultItemID = " + value);
					        ((HashMap) null).put("ResultItemID",parser.getText());
				        }
				        break;
		        }  //switch
		        parserEvent = parser.next();
	        } // while...
    	}
    	catch (Exception e)
    	{
        	// send an error out if I goof up!
	        Log.e("Net", "Failed in parsing XML", e);
	        return "Finished with failure.";
    	}
        return "Done...";
	}
}
