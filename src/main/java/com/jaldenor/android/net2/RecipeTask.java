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

public final class RecipeTask extends AsyncTask {
	

	private UserSession user;
	private ArrayList recipes;
	private HashMap current;
	private RecipeListListener listener;
	private int step;
	private ComponentStore filter;
	private String url;

	@Override
	protected Object doInBackground(Object... params) {
		return parseXml();
	}

	@Override
	protected void onPostExecute(Object result) {
		// a failed load hands no list, so the listener keeps the one it has
		if (result.equals("Done...")) {
			listener.onRecipeList(recipes);
		}
		listener.onTaskFinished(this);
	}

	public RecipeTask(RecipeListListener listener, UserSession user, ComponentStore filter) {
		recipes = new ArrayList();
		current = new HashMap();
		step=0;
		this.listener = listener;
		this.user = user;
		this.filter = filter;
		String nick = user.getNickname();
		String wfKey = user.getKey();
		url = "http://www.craft-backend.example/craftservices/WS_GetCraftingRecipesByNickname.aspx?";
		url=url+"wfkey="+wfKey;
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
			            
								if (tag.equals("RecipeID")) {
									localXmlPullParser.next();
									step=1;
									Log.e("XMLList","RecipeID = " + localXmlPullParser.getText());
									current.put("RecipeID", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("RecipeName")) {
									localXmlPullParser.next();
									step=2;
									Log.e("XMLList","RecipeName = " + localXmlPullParser.getText());
									current.put("RecipeName", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("RecipeTypeDescription")) {
									localXmlPullParser.next();
									step=3;
									Log.e("XMLList","RecipeTypeDescription = " + localXmlPullParser.getText());
									current.put("RecipeTypeDescription", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("ImageID")) {
									localXmlPullParser.next();
									step=4;
									Log.e("XMLList","ImageID = " + com.android.items.images.ItemImages.recipeImageId(localXmlPullParser.getText()));
									current.put("ImageID", com.android.items.images.ItemImages.recipeImageId(localXmlPullParser.getText()));
								}
			            
			            
								if (tag.equals("BuyPrice")) {
									localXmlPullParser.next();
									step=5;
									Log.e("XMLList","BuyPrice = " + localXmlPullParser.getText());
									current.put("BuyPrice", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("RecipeCount")) {
									localXmlPullParser.next();
									step=6;
									Log.e("XMLList","RecipeCount = " + localXmlPullParser.getText());
									current.put("RecipeCount", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("DifficultyLevel")) {
									localXmlPullParser.next();
									step=7;
									Log.e("XMLList","DifficultyLevel = " + localXmlPullParser.getText());
									current.put("DifficultyLevel", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("ResultTypeDescription")) {
									localXmlPullParser.next();
									step=8;
									Log.e("XMLList","ResultTypeDescription = " + localXmlPullParser.getText());
									current.put("ResultTypeDescription", localXmlPullParser.getText());
								}
			            
			            
			            
								if (tag.equals("ResultID")) {
									localXmlPullParser.next();
									step=9;
									Log.e("XMLList","ResultID = " + localXmlPullParser.getText());
									current.put("ResultID", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("ResultName")) {
									localXmlPullParser.next();
									step=10;
									Log.e("XMLList","ResultName = " + localXmlPullParser.getText());
									current.put("ResultName", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot1ComponentID")) {
									localXmlPullParser.next();
									step=11;
									Log.e("XMLList","Slot1ComponentID = " + localXmlPullParser.getText());
									current.put("Slot1ComponentID", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot1ImageID")) {
									localXmlPullParser.next();
									step=12;
									Log.e("XMLList","Slot1ImageID = " + com.android.items.images.ItemImages.compImageId(localXmlPullParser.getText()));
									current.put("Slot1ImageID", com.android.items.images.ItemImages.compImageId(localXmlPullParser.getText()));
								}
			            
			            
								if (tag.equals("Slot1ComponentName")) {
									localXmlPullParser.next();
									step=13;
									Log.e("XMLList","Slot1ComponentName = " + localXmlPullParser.getText());
									current.put("Slot1ComponentName", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot1Qty")) {
									localXmlPullParser.next();
									step=14;
									Log.e("XMLList","Slot1Qty = " + localXmlPullParser.getText());
									current.put("Slot1Qty", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot1ConsumeFlag")) {
									localXmlPullParser.next();
									step=15;
									Log.e("XMLList","Slot1ConsumeFlag = " + localXmlPullParser.getText());
									current.put("Slot1ConsumeFlag", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot1PlayerQty")) {
									localXmlPullParser.next();
									step=16;
									Log.e("XMLList","Slot1PlayerQty = " + localXmlPullParser.getText());
									current.put("Slot1PlayerQty", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot2ComponentID")) {
									localXmlPullParser.next();
									step=17;
									Log.e("XMLList","Slot2ComponentID = " + localXmlPullParser.getText());
									current.put("Slot2ComponentID", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot2ImageID")) {
									localXmlPullParser.next();
									step=18;
									Log.e("XMLList","Slot2ImageID = " + com.android.items.images.ItemImages.compImageId(localXmlPullParser.getText()));
									current.put("Slot2ImageID", com.android.items.images.ItemImages.compImageId(localXmlPullParser.getText()));
								}
			            
			            
								if (tag.equals("Slot2ComponentName")) {
									localXmlPullParser.next();
									step=19;
									Log.e("XMLList","Slot2ComponentName = " + localXmlPullParser.getText());
									current.put("Slot2ComponentName", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot2Qty")) {
									localXmlPullParser.next();
									step=20;
									Log.e("XMLList","Slot2Qty = " + localXmlPullParser.getText());
									current.put("Slot2Qty", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot2ConsumeFlag")) {
									localXmlPullParser.next();
									step=21;
									Log.e("XMLList","Slot2ConsumeFlag = " + localXmlPullParser.getText());
									current.put("Slot2ConsumeFlag", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot2PlayerQty")) {
									localXmlPullParser.next();
									step=22;
									Log.e("XMLList","Slot2PlayerQty = " + localXmlPullParser.getText());
									current.put("Slot2PlayerQty", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot3ComponentID")) {
									localXmlPullParser.next();
									step=23;
									Log.e("XMLList","Slot3ComponentID = " + localXmlPullParser.getText());
									current.put("Slot3ComponentID", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot3ImageID")) {
									localXmlPullParser.next();
									step=24;
									Log.e("XMLList","Slot3ImageID = " + com.android.items.images.ItemImages.compImageId(localXmlPullParser.getText()));
									current.put("Slot3ImageID", com.android.items.images.ItemImages.compImageId(localXmlPullParser.getText()));
								}
			            
			            
								if (tag.equals("Slot3ComponentName")) {
									localXmlPullParser.next();
									step=25;
									Log.e("XMLList","Slot3ComponentName = " + localXmlPullParser.getText());
									current.put("Slot3ComponentName", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot3Qty")) {
									localXmlPullParser.next();
									step=26;
									Log.e("XMLList","Slot3Qty = " + localXmlPullParser.getText());
									current.put("Slot3Qty", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot3ConsumeFlag")) {
									localXmlPullParser.next();
									step=27;
									Log.e("XMLList","Slot3ConsumeFlag = " + localXmlPullParser.getText());
									current.put("Slot3ConsumeFlag", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot3PlayerQty")) {
									localXmlPullParser.next();
									step=28;
									Log.e("XMLList","Slot3PlayerQty = " + localXmlPullParser.getText());
									current.put("Slot3PlayerQty", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot4ComponentID")) {
									localXmlPullParser.next();
									step=29;
									Log.e("XMLList","Slot4ComponentID = " + localXmlPullParser.getText());
									current.put("Slot4ComponentID", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot4ImageID")) {
									localXmlPullParser.next();
									step=30;
									Log.e("XMLList","Slot4ImageID = " + com.android.items.images.ItemImages.compImageId(localXmlPullParser.getText()));
									current.put("Slot4ImageID", com.android.items.images.ItemImages.compImageId(localXmlPullParser.getText()));
								}
			            
			            
								if (tag.equals("Slot4ComponentName")) {
									localXmlPullParser.next();
									step=31;
									Log.e("XMLList","Slot4ComponentName = " + localXmlPullParser.getText());
									current.put("Slot4ComponentName", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot4Qty")) {
									localXmlPullParser.next();
									step=32;
									Log.e("XMLList","Slot4Qty = " + localXmlPullParser.getText());
									current.put("Slot4Qty", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot4ConsumeFlag")) {
									localXmlPullParser.next();
									step=33;
									Log.e("XMLList","Slot4ConsumeFlag = " + localXmlPullParser.getText());
									current.put("Slot4ConsumeFlag", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot4PlayerQty")) {
									localXmlPullParser.next();
									step=34;
									Log.e("XMLList","Slot4PlayerQty = " + localXmlPullParser.getText());
									current.put("Slot4PlayerQty", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot5ComponentID")) {
									localXmlPullParser.next();
									step=35;
									Log.e("XMLList","Slot5ComponentID = " + localXmlPullParser.getText());
									current.put("Slot5ComponentID", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot5ImageID")) {
									localXmlPullParser.next();
									step=36;
									Log.e("XMLList","Slot5ImageID = " + com.android.items.images.ItemImages.compImageId(localXmlPullParser.getText()));
									current.put("Slot5ImageID", com.android.items.images.ItemImages.compImageId(localXmlPullParser.getText()));
								}
			            
			            
								if (tag.equals("Slot5ComponentName")) {
									localXmlPullParser.next();
									step=37;
									Log.e("XMLList","Slot5ComponentName = " + localXmlPullParser.getText());
									current.put("Slot5ComponentName", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot5Qty")) {
									localXmlPullParser.next();
									step=38;
									Log.e("XMLList","Slot5Qty = " + localXmlPullParser.getText());
									current.put("Slot5Qty", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot5ConsumeFlag")) {
									localXmlPullParser.next();
									step=39;
									Log.e("XMLList","Slot5ConsumeFlag = " + localXmlPullParser.getText());
									current.put("Slot5ConsumeFlag", localXmlPullParser.getText());
								}
			            
			            
								if (tag.equals("Slot5PlayerQty")) {
									localXmlPullParser.next();
									step=40;
									Log.e("XMLList","Slot5PlayerQty = " + localXmlPullParser.getText());
									current.put("Slot5PlayerQty", localXmlPullParser.getText());
								}
	
	
			            break;
			    }
			    // Slot5PlayerQty is the last field of a recipe, so the recipe is complete
			    if(step==40){
			    	recipes.add(current);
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
