/*
 * Fetches details of the next outdoor upgrade for the session's nickname from the merchant web
 * service and hands them to an OutdoorListener as a map of tag names to text. The constructor
 * builds the URL, doInBackground fetches and parses the XML reply, and onPostExecute delivers the
 * map and signals the end. It reads the same eight tags as BuyOutdoorUpgradeTask, so both tasks
 * fill the same map keys for the same listener type.
 */
package com.jaldenor.android.webservice;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.jaldenor.android.account.UserSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class GetOutdoorUpgradeTask extends AsyncTask<Object, String, Object> {
	
	private OutdoorListener listener ;
	private UserSession merchant ;
	private String url;
	/**
	 * Values stay strings; for example, NumPlots is stored as its text. A repeated tag overwrites
	 * the earlier value.
	 */
	private HashMap result = new HashMap() ;
	
	@Override
	protected final Object doInBackground(Object... params) {
		return parseResponse() ;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		// Unlike the buy task, this ignores the parse outcome. After a failure the listener gets
		// whatever was stored before the error, or an empty map if nothing was.
		listener.onOutdoorLoaded(this.result) ;
		listener.onTaskFinished(this);
	}
	
	@Override
	protected final void onPreExecute() {
		listener.onTaskStarted() ;
	}
	
 	public GetOutdoorUpgradeTask(OutdoorListener listener, UserSession merchant) {
		this.listener = listener ;
		this.merchant = merchant ;
		String nickname = this.merchant.getNickname() ;
		String wfKey = this.merchant.getWfKey() ;
		// craft the URL for this web service call
		String baseUrl = "http://www.service-host.example/merchantservices/WS_GetNextOutdoorUpgradeInfo.aspx?wfkey=" ;
		baseUrl = baseUrl + wfKey ;
		// Only the wfkey and the Uri-encoded nickname go into the query.
		this.url = baseUrl + "&nickname=" + Uri.encode(nickname) ;
	}
	
	/**
	 * The status string returned here is not used by onPostExecute. A failure shows only in the
	 * log and in keys missing from result.
	 */
	private String parseResponse(){
        
        String finishedParsing = "Done...";
        InputStream in = null;
        
        try{
            URL xmlUrl = new URL(url);
            
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            in = xmlUrl.openStream();
            parser.setInput(in, null);

            publishProgress("Parsing...");
            
            // determine the current event type
            int eventType = parser.getEventType();
            
            // Loops through the xml doc until it reaches the end

            while (eventType != XmlPullParser.END_DOCUMENT){

                switch (eventType){

                    case XmlPullParser.START_TAG:
                        
                        // Each matched tag steps once onto its text. An empty element yields null
                        // from getText() at its end tag.
                        String tagName = parser.getName();
                        
                        if(tagName.equals("OutdoorID")){
                            parser.next();
                            Log.e("XMLList", "OutdoorID = " + parser.getText());
                            result.put("OutdoorID", parser.getText()) ;
                        }

                        if(tagName.equals("OutdoorName")){
                        	parser.next();
                            Log.e("XMLList", "OutdoorName = " + parser.getText());
                            result.put("OutdoorName", parser.getText()) ;
                        }
                        
                        if(tagName.equals("OutdoorDescription")){
                        	parser.next();
                            Log.e("XMLList", "OutdoorDescription = " + parser.getText());
                            result.put("OutdoorDescription", parser.getText()) ;
                        }

                        if(tagName.equals("UsageNote")){
                        	parser.next();
                            Log.e("XMLList", "UsageNote = " + parser.getText());
                            result.put("UsageNote", parser.getText()) ;
                        }
                        
                        if(tagName.equals("NumPlots")){
                        	parser.next();
                            Log.e("XMLList", "NumPlots = " + parser.getText());
                            result.put("NumPlots", parser.getText()) ;
                        }

                        if(tagName.equals("MaxPlants")){
                        	parser.next();
                            Log.e("XMLList", "MaxPlants = " + parser.getText());
                            result.put("MaxPlants", parser.getText()) ;
                        }
                        
                        if(tagName.equals("MaxTrays")){
                        	parser.next();
                            Log.e("XMLList", "MaxTrays = " + parser.getText());
                            result.put("MaxTrays", parser.getText()) ;
                        }

                        if(tagName.equals("PurchasePrice")){
                        	parser.next();
                            Log.e("XMLList", "PurchasePrice = " + parser.getText());
                            result.put("PurchasePrice", parser.getText()) ;
                        }

                        break;
                        
                    default:
                        break;
                }
                
                //Get the next event
                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.e("Net", "Failed in parsing XML", e);
            finishedParsing = "Finished with failure.";
        } finally {
            // Closes the stream on both paths; a close error is ignored.
            try { if (in != null) in.close(); } catch (IOException e) { }
        }
        return finishedParsing;
    }
	
	@Override
	protected final void onCancelled() {
		// When the task is cancelled, this runs instead of onPostExecute, so the listener is never
		// called back.
		Log.e("Net","Async task Cancelled");
	}

}
