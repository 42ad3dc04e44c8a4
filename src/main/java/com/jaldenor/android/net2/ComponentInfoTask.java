package com.jaldenor.android.net2;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.jaldenor.android.account.ComponentStore;
import com.jaldenor.android.account.UserSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ComponentInfoTask extends AsyncTask {

	private MapResultListener listener;
	private UserSession user;
	private HashMap componentInfo;
	private String url;
	private int componentId;
	private String mode;

	@Override
	protected Object doInBackground(Object... params) {
		return parseXml();
	}

	@Override
	protected void onPostExecute(Object result) {
		listener.onMapResult(componentInfo);
		listener.onTaskFinished(this);
	}

	public ComponentInfoTask(MapResultListener listener, String mode, UserSession user,
			ComponentStore componentStore, int componentId) {
		componentInfo = new HashMap();
		this.listener = listener;
		this.user = user;
		this.componentId = componentId;
		this.mode = mode;
		
		if(!mode.equals("vender")) {
		url = "http://www.craft-backend.example/infoservices/WS_GetComponentInfoByNickname.aspx?";
		String nick = user.getNickname();
		url=url + "nickname=" + Uri.encode(nick);
		url = url + "&componentid=" + componentId;
		}
		else{
			url = "http://www.craft-backend.example/infoservices/WS_GetComponentInfoByComponent.aspx?";
			url = url + "componentid=" + componentId;
		}
		
		
	}

	private String parseXml() {
		InputStream in = null;
		try {
			URL xmlPath = new URL(url);
			XmlPullParserFactory parserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser localXmlPullParser = parserFactory
					.newPullParser();
			in = xmlPath.openStream();
			localXmlPullParser
					.setInput(in, null /* charset */);
			publishProgress("Parsing...");
			
			// Process the parsed data
			int event = localXmlPullParser.getEventType();
			
			while (event != XmlPullParser.END_DOCUMENT) {
			    switch (event){
			        case XmlPullParser.START_TAG:
			            String tag = localXmlPullParser.getName();
			            
								if (tag.equals("ComponentID")) {
									localXmlPullParser.next();
									Log.e("XMLList","ComponentID = " + localXmlPullParser.getText());
									componentInfo.put("ComponentID", localXmlPullParser.getText());
								}
			            
								if (tag.equals("ComponentName")) {
									localXmlPullParser.next();
									Log.e("XMLList","ComponentName = " + localXmlPullParser.getText());
									componentInfo.put("ComponentName", localXmlPullParser.getText());
								}
			            
								if (tag.equals("ComponentDesc")) {
									localXmlPullParser.next();
									Log.e("XMLList","ComponentDesc = " + localXmlPullParser.getText());
									componentInfo.put("ComponentDesc", localXmlPullParser.getText());
								}
			            
								if (tag.equals("TradeableFlag")) {
									localXmlPullParser.next();
									Log.e("XMLList","TradeableFlag = " + localXmlPullParser.getText());
									componentInfo.put("TradeableFlag", localXmlPullParser.getText());
								}
			            
								if (tag.equals("CraftingType")) {
									localXmlPullParser.next();
									Log.e("XMLList","CraftingType = " + localXmlPullParser.getText());
									componentInfo.put("CraftingType", localXmlPullParser.getText());
								}
			            
								if (tag.equals("QualityLevel")) {
									localXmlPullParser.next();
									Log.e("XMLList","QualityLevel = " + localXmlPullParser.getText());
									componentInfo.put("QualityLevel", localXmlPullParser.getText());
								}
			            
								if (tag.equals("ImageID")) {
									localXmlPullParser.next();
									Log.e("XMLList","ImageID = " + com.android.items.images.ItemImages.compImageId(localXmlPullParser.getText()));
									componentInfo.put("ImageID", com.android.items.images.ItemImages.compImageId(localXmlPullParser.getText()));
								}
			            
								if (tag.equals("BuyPrice")) {
									localXmlPullParser.next();
									Log.e("XMLList","BuyPrice = " + localXmlPullParser.getText());
									componentInfo.put("BuyPrice", localXmlPullParser.getText());
								}
			            
								if (tag.equals("Amount")) {
									localXmlPullParser.next();
									Log.e("XMLList","Amount = " + localXmlPullParser.getText());
									componentInfo.put("Amount", localXmlPullParser.getText());
								}
	
			            break;
			    }
			    event = localXmlPullParser.next();
			}
			return "Done...";
		} catch (Exception e) {
			Log.e("Net", "Failed in parsing XML", e);
		} finally {
			try { if (in != null) in.close(); } catch (IOException e) { }
		}
		return "Finished with failure.";
	}

	protected void onPreExecute() {
		listener.onTaskStarted();
	}
	
	protected void onCancelled() {
		Log.e("Net", "Async task Cancelled");		
	}
	
}
