package com.jaldenor.android.net2;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.jaldenor.android.account.ComponentStore;
import com.jaldenor.android.account.UserSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class InventoryTask extends AsyncTask {
	

	private UserSession user;
	private HashMap current;
	private ArrayList items;
	private ComponentListListener listener;
	private String url;
	private int step;
	private ComponentStore filter;

	@Override
	protected Object doInBackground(Object... params) {
		return parseXml();
	}

	@Override
	protected void onPostExecute(Object result) {
		// a failed load hands no list, so the listener keeps the one it has
		if (result.equals("Done...")) {
			listener.onListResult(items);
		}
		listener.onTaskFinished(this);
	}

	public InventoryTask(ComponentListListener listener, UserSession user, ComponentStore filter) {
		items = new ArrayList();
		current = new HashMap();
		step=0;
		this.listener = listener;
		this.user = user;
		this.filter = filter;
		String nick = user.getNickname();
		String wfKey = user.getKey();

		url = "http://www.craft-backend.example/craftservices/WS_GetComponentInventoryByNickname.aspx?";
		url=url+"wfkey="+Uri.encode(wfKey);
		url=url+"&snick="+Uri.encode(nick);
		url=url+"&type="+filter.getType();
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
									step =1;
									Log.e("XMLList","ComponentID = " + localXmlPullParser.getText());
									current.put("ComponentID", localXmlPullParser.getText());
								}

			            
			            
								if (tag.equals("ComponentName")) {
									localXmlPullParser.next();
									step =2;
									Log.e("XMLList","ComponentName = " + localXmlPullParser.getText());
									current.put("ComponentName", localXmlPullParser.getText());
								}
			            
								if (tag.equals("ComponentDescription")) {
									localXmlPullParser.next();
									step =3;
									Log.e("XMLList","ComponentDescription = " + localXmlPullParser.getText());
									current.put("ComponentDescription", localXmlPullParser.getText());
								}
			            
								if (tag.equals("ComponentCount")) {
									localXmlPullParser.next();
									step =4;
									Log.e("XMLList","ComponentCount = " + localXmlPullParser.getText());
									current.put("ComponentCount", localXmlPullParser.getText());
								}
			            
								if (tag.equals("ImageID")) {
									localXmlPullParser.next();
									step =5;
									Log.e("XMLList","ImageID = " + com.android.items.images.ItemImages.compImageId(localXmlPullParser.getText()));
									current.put("ImageID", com.android.items.images.ItemImages.compImageId(localXmlPullParser.getText()));
								}
			            
	
			            break;
			    }
			    // ImageID is the last field of an item, so the item is complete
			    if(step==5){
			    	items.add(current);
			    	current = new HashMap();
			    	step=0;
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
