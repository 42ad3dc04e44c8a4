/*
 * Sends the given sku, signature, payload, oid and token to the ProcessInfoByNickname service,
 * together with the wfkey, the nickname and a phone id, and returns the reply's fields as a map to
 * a NicknameListener. The constructor reads the phone id from a new UserSession built on the
 * Activity and assembles the URL. doInBackground fetches and parses the XML, and onPostExecute
 * passes the map on and signals the end. The map holds NicknameID, WFKey, SKU, Result and
 * WeedBucks when the reply contains them.
 */
package com.jaldenor.android.webservice;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.jaldenor.android.account.UserSession;

import java.net.URL;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ProcessInfoTask extends AsyncTask<Object, String, Object> {
	
	private NicknameListener listener ;
	private UserSession merchant;
	private String url;
	private String wfKey;
	private String nickname;
	private String phoneId;
	private String sku;
	private String signature;
	private String payload ;
	private String outdoorId ;
	private String token ;
	private Activity activity;
	/**
	 * Keys are the tag names; only tags present in the reply appear.
	 */
	private HashMap result = new HashMap() ;
	
	@Override
	protected final Object doInBackground(Object... params) {
		return parseResponse() ;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		// The map is passed on whatever the parse outcome. After a failure it holds only the
		// fields read before the error.
		listener.onNicknameLoaded((HashMap)this.result) ;
		listener.onTaskFinished(this);
	}
	
	@Override
	protected final void onPreExecute() {
		listener.onTaskStarted() ;
	}
	
 	public ProcessInfoTask(NicknameListener listener, String key, String nickname,
 			String sku, String payload, String oid, String token, String signature, Activity activity) {
 		this.activity = activity ;
 		// The Activity must be assigned first, because the UserSession is built from it and
 		// supplies the phone id used below.
 		this.merchant = new UserSession(this.activity) ;
		this.listener = listener ;
		this.wfKey = key ;
		this.nickname = nickname ;
		this.phoneId = merchant.getPhoneId() ;
		this.sku = sku ;
		this.payload = payload ;
		this.outdoorId = oid ;
		this.token = token ;
		this.signature = signature ;
		// craft the URL for this web service call
		String baseUrl = "http://www.service-host.example/merchantservices/WS_ProcessInfoByNickname.aspx?" ;
		baseUrl = baseUrl + "wfkey=" + this.wfKey ;
		baseUrl = baseUrl + "&nickname=" +this. nickname ; 
		baseUrl = baseUrl + "&phoneid=" + this.phoneId ;
		baseUrl = baseUrl + "&sku=" + this.sku ;
		baseUrl = baseUrl + "&sig=" + this.signature ;
		baseUrl = baseUrl + "&pload=" + this.payload ;
		baseUrl = baseUrl + "&oid=" + this.outdoorId ;
		this.url = baseUrl + "&token=" + this.token ;
	}

	/**
	 * Returns "Done..." or "Finished with failure." onPostExecute ignores this value, so a failure
	 * shows only in the log and in missing keys.
	 */
	private String parseResponse(){
        
        String finishedParsing = "Done...";
        
        try{
            URL xmlUrl = new URL(url);
            
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(xmlUrl.openStream(), null);

            publishProgress("Parsing...");
            
            // determine the current event type
            int eventType = parser.getEventType();
            
            // Loops through the xml doc until it reaches the end

            while (eventType != XmlPullParser.END_DOCUMENT){

                switch (eventType){

                    case XmlPullParser.START_TAG:
                        
                        String tagName = parser.getName();
                        
                        if(tagName.equals("NicknameID")){
                            parser.next();
                            Log.e("XMLList", "NicknameID = " + parser.getText());
                            result.put("NicknameID", parser.getText()) ;
                        }

                        if(tagName.equals("WFKey")){
                        	parser.next();
                            // The key value is stored but, unlike the other fields, not written to
                            // the log.
                            Log.e("XMLList", "WFKey received");
                            result.put("WFKey", parser.getText()) ;
                        }
                        
                        if(tagName.equals("SKU")){
                        	parser.next();
                            Log.e("XMLList", "SKU = " + parser.getText());
                            result.put("SKU", parser.getText()) ;
                        }

                        if(tagName.equals("Result")){
                        	parser.next();
                            Log.e("XMLList", "Result = " + parser.getText());
                            result.put("Result", parser.getText()) ;
                        }
                        
                        if(tagName.equals("WeedBucks")){
                        	parser.next();
                            Log.e("XMLList", "WeedBucks = " + parser.getText());
                            result.put("WeedBucks", parser.getText()) ;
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
        }
        return finishedParsing;
    }
	
	@Override
	protected final void onCancelled() {
		// When the task is cancelled, this runs in place of onPostExecute, so no callback reaches
		// the listener.
		Log.e("Net","Async task Cancelled");
	}

}
