/*
 * Downloads the user's crafting recipes as XML on a background thread and turns each recipe into a
 * map of its fields, collected in recipes. The constructor builds the request URL from the session
 * key, the nickname and the filter's type. doInBackground runs parseXml, and onPostExecute passes
 * the list to the RecipeListListener only when parsing reached the end of the document. Each
 * recognised tag sets step to its place in the expected field order, and a recipe is stored once
 * step reaches 40, the last slot field.
 */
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
	/**
	 * Completed recipe maps, in the order their Slot5PlayerQty tags appear.
	 */
	private ArrayList recipes;
	/**
	 * Fields of the recipe being read, keyed by element name; it is replaced by a new map after
	 * each recipe is stored.
	 */
	private HashMap current;
	private RecipeListListener listener;
	/**
	 * Place of the last field read: 1 to 10 for the recipe's own fields, 11 to 40 for five slots
	 * of six fields each, and 0 between recipes. Only 40 has an effect.
	 */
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
			// The list is the same object the task built, not a copy.
			listener.onRecipeList(recipes);
		}
		listener.onTaskFinished(this);
	}

	/**
	 * Reads the nickname and key from the session once, so later session changes do not alter this
	 * task's request.
	 */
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
		// The key is appended as given, while the nickname goes through Uri.encode, so only the
		// nickname is escaped.
		url=url+"wfkey="+wfKey;
		url=url+"&snick="+Uri.encode(nick);
		// The filter's type is appended exactly as getType returns it.
		url=url+"&type="+filter.getType();
	}

	/**
	 * Fetches the URL and walks the pull-parser events to the end of the document, filling current
	 * and moving each finished recipe into recipes. Returns "Done..." on success. Any exception,
	 * including a network or XML error, is logged and gives "Finished with failure.", leaving
	 * recipes with whatever was completed before it.
	 */
	private String parseXml() {
		InputStream in = null;
		try {
			URL xmlPath = new URL(url);
			XmlPullParserFactory parserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserFactory
					.newPullParser();
			in = xmlPath.openStream();
			// A null encoding lets the parser work out the charset from the stream itself.
			parser
					.setInput(in, null /* charset */);
			publishProgress("Parsing...");
			
			// Process the parsed data
			int event = parser.getEventType();
			

			// Only START_TAG events are inspected; text, end tags and unknown elements fall
			// through to parser.next().
			while (event != XmlPullParser.END_DOCUMENT) {
			    switch (event){
			        case XmlPullParser.START_TAG:
			            String tag = parser.getName();
			            
								// Each matched tag does the same three things: it steps to the
								// text event, records the field's place in step, and stores the
								// text under the tag name. An empty element yields an end tag
								// whose getText is null, so null is stored.
								if (tag.equals("RecipeID")) {
									parser.next();
									step=1;
									Log.e("XMLList","RecipeID = " + parser.getText());
									current.put("RecipeID", parser.getText());
								}
			            
			            
								if (tag.equals("RecipeName")) {
									parser.next();
									step=2;
									Log.e("XMLList","RecipeName = " + parser.getText());
									current.put("RecipeName", parser.getText());
								}
			            
			            
								if (tag.equals("RecipeTypeDescription")) {
									parser.next();
									step=3;
									Log.e("XMLList","RecipeTypeDescription = " + parser.getText());
									current.put("RecipeTypeDescription", parser.getText());
								}
			            
			            
								// The recipe image uses recipeImageId, while the slot images below
								// use compImageId; in both cases the stored value is that call's
								// result, not the raw text.
								if (tag.equals("ImageID")) {
									parser.next();
									step=4;
									Log.e("XMLList","ImageID = " + com.android.items.images.ItemImages.recipeImageId(parser.getText()));
									current.put("ImageID", com.android.items.images.ItemImages.recipeImageId(parser.getText()));
								}
			            
			            
								if (tag.equals("BuyPrice")) {
									parser.next();
									step=5;
									Log.e("XMLList","BuyPrice = " + parser.getText());
									current.put("BuyPrice", parser.getText());
								}
			            
			            
								if (tag.equals("RecipeCount")) {
									parser.next();
									step=6;
									Log.e("XMLList","RecipeCount = " + parser.getText());
									current.put("RecipeCount", parser.getText());
								}
			            
			            
								if (tag.equals("DifficultyLevel")) {
									parser.next();
									step=7;
									Log.e("XMLList","DifficultyLevel = " + parser.getText());
									current.put("DifficultyLevel", parser.getText());
								}
			            
			            
								if (tag.equals("ResultTypeDescription")) {
									parser.next();
									step=8;
									Log.e("XMLList","ResultTypeDescription = " + parser.getText());
									current.put("ResultTypeDescription", parser.getText());
								}
			            
			            
			            
								if (tag.equals("ResultID")) {
									parser.next();
									step=9;
									Log.e("XMLList","ResultID = " + parser.getText());
									current.put("ResultID", parser.getText());
								}
			            
			            
								if (tag.equals("ResultName")) {
									parser.next();
									step=10;
									Log.e("XMLList","ResultName = " + parser.getText());
									current.put("ResultName", parser.getText());
								}
			            
			            
								// Slot n's six fields take steps 10 + 6(n-1) + 1 through 10 +
								// 6(n-1) + 6, in the order ComponentID, ImageID, ComponentName,
								// Qty, ConsumeFlag, PlayerQty. For example, Slot3Qty is 10 + 12 +
								// 4 = 26.
								if (tag.equals("Slot1ComponentID")) {
									parser.next();
									step=11;
									Log.e("XMLList","Slot1ComponentID = " + parser.getText());
									current.put("Slot1ComponentID", parser.getText());
								}
			            
			            
								if (tag.equals("Slot1ImageID")) {
									parser.next();
									step=12;
									Log.e("XMLList","Slot1ImageID = " + com.android.items.images.ItemImages.compImageId(parser.getText()));
									current.put("Slot1ImageID", com.android.items.images.ItemImages.compImageId(parser.getText()));
								}
			            
			            
								if (tag.equals("Slot1ComponentName")) {
									parser.next();
									step=13;
									Log.e("XMLList","Slot1ComponentName = " + parser.getText());
									current.put("Slot1ComponentName", parser.getText());
								}
			            
			            
								if (tag.equals("Slot1Qty")) {
									parser.next();
									step=14;
									Log.e("XMLList","Slot1Qty = " + parser.getText());
									current.put("Slot1Qty", parser.getText());
								}
			            
			            
								if (tag.equals("Slot1ConsumeFlag")) {
									parser.next();
									step=15;
									Log.e("XMLList","Slot1ConsumeFlag = " + parser.getText());
									current.put("Slot1ConsumeFlag", parser.getText());
								}
			            
			            
								if (tag.equals("Slot1PlayerQty")) {
									parser.next();
									step=16;
									Log.e("XMLList","Slot1PlayerQty = " + parser.getText());
									current.put("Slot1PlayerQty", parser.getText());
								}
			            
			            
								// Slot 2 starts at step 17, one past Slot1PlayerQty at 16.
								if (tag.equals("Slot2ComponentID")) {
									parser.next();
									step=17;
									Log.e("XMLList","Slot2ComponentID = " + parser.getText());
									current.put("Slot2ComponentID", parser.getText());
								}
			            
			            
								if (tag.equals("Slot2ImageID")) {
									parser.next();
									step=18;
									Log.e("XMLList","Slot2ImageID = " + com.android.items.images.ItemImages.compImageId(parser.getText()));
									current.put("Slot2ImageID", com.android.items.images.ItemImages.compImageId(parser.getText()));
								}
			            
			            
								if (tag.equals("Slot2ComponentName")) {
									parser.next();
									step=19;
									Log.e("XMLList","Slot2ComponentName = " + parser.getText());
									current.put("Slot2ComponentName", parser.getText());
								}
			            
			            
								if (tag.equals("Slot2Qty")) {
									parser.next();
									step=20;
									Log.e("XMLList","Slot2Qty = " + parser.getText());
									current.put("Slot2Qty", parser.getText());
								}
			            
			            
								if (tag.equals("Slot2ConsumeFlag")) {
									parser.next();
									step=21;
									Log.e("XMLList","Slot2ConsumeFlag = " + parser.getText());
									current.put("Slot2ConsumeFlag", parser.getText());
								}
			            
			            
								if (tag.equals("Slot2PlayerQty")) {
									parser.next();
									step=22;
									Log.e("XMLList","Slot2PlayerQty = " + parser.getText());
									current.put("Slot2PlayerQty", parser.getText());
								}
			            
			            
								if (tag.equals("Slot3ComponentID")) {
									parser.next();
									step=23;
									Log.e("XMLList","Slot3ComponentID = " + parser.getText());
									current.put("Slot3ComponentID", parser.getText());
								}
			            
			            
								if (tag.equals("Slot3ImageID")) {
									parser.next();
									step=24;
									Log.e("XMLList","Slot3ImageID = " + com.android.items.images.ItemImages.compImageId(parser.getText()));
									current.put("Slot3ImageID", com.android.items.images.ItemImages.compImageId(parser.getText()));
								}
			            
			            
								if (tag.equals("Slot3ComponentName")) {
									parser.next();
									step=25;
									Log.e("XMLList","Slot3ComponentName = " + parser.getText());
									current.put("Slot3ComponentName", parser.getText());
								}
			            
			            
								if (tag.equals("Slot3Qty")) {
									parser.next();
									step=26;
									Log.e("XMLList","Slot3Qty = " + parser.getText());
									current.put("Slot3Qty", parser.getText());
								}
			            
			            
								if (tag.equals("Slot3ConsumeFlag")) {
									parser.next();
									step=27;
									Log.e("XMLList","Slot3ConsumeFlag = " + parser.getText());
									current.put("Slot3ConsumeFlag", parser.getText());
								}
			            
			            
								if (tag.equals("Slot3PlayerQty")) {
									parser.next();
									step=28;
									Log.e("XMLList","Slot3PlayerQty = " + parser.getText());
									current.put("Slot3PlayerQty", parser.getText());
								}
			            
			            
								if (tag.equals("Slot4ComponentID")) {
									parser.next();
									step=29;
									Log.e("XMLList","Slot4ComponentID = " + parser.getText());
									current.put("Slot4ComponentID", parser.getText());
								}
			            
			            
								if (tag.equals("Slot4ImageID")) {
									parser.next();
									step=30;
									Log.e("XMLList","Slot4ImageID = " + com.android.items.images.ItemImages.compImageId(parser.getText()));
									current.put("Slot4ImageID", com.android.items.images.ItemImages.compImageId(parser.getText()));
								}
			            
			            
								if (tag.equals("Slot4ComponentName")) {
									parser.next();
									step=31;
									Log.e("XMLList","Slot4ComponentName = " + parser.getText());
									current.put("Slot4ComponentName", parser.getText());
								}
			            
			            
								if (tag.equals("Slot4Qty")) {
									parser.next();
									step=32;
									Log.e("XMLList","Slot4Qty = " + parser.getText());
									current.put("Slot4Qty", parser.getText());
								}
			            
			            
								if (tag.equals("Slot4ConsumeFlag")) {
									parser.next();
									step=33;
									Log.e("XMLList","Slot4ConsumeFlag = " + parser.getText());
									current.put("Slot4ConsumeFlag", parser.getText());
								}
			            
			            
								if (tag.equals("Slot4PlayerQty")) {
									parser.next();
									step=34;
									Log.e("XMLList","Slot4PlayerQty = " + parser.getText());
									current.put("Slot4PlayerQty", parser.getText());
								}
			            
			            
								// Slot 5 spans steps 35 to 40, so its last field, PlayerQty, is
								// what closes the recipe.
								if (tag.equals("Slot5ComponentID")) {
									parser.next();
									step=35;
									Log.e("XMLList","Slot5ComponentID = " + parser.getText());
									current.put("Slot5ComponentID", parser.getText());
								}
			            
			            
								if (tag.equals("Slot5ImageID")) {
									parser.next();
									step=36;
									Log.e("XMLList","Slot5ImageID = " + com.android.items.images.ItemImages.compImageId(parser.getText()));
									current.put("Slot5ImageID", com.android.items.images.ItemImages.compImageId(parser.getText()));
								}
			            
			            
								if (tag.equals("Slot5ComponentName")) {
									parser.next();
									step=37;
									Log.e("XMLList","Slot5ComponentName = " + parser.getText());
									current.put("Slot5ComponentName", parser.getText());
								}
			            
			            
								if (tag.equals("Slot5Qty")) {
									parser.next();
									step=38;
									Log.e("XMLList","Slot5Qty = " + parser.getText());
									current.put("Slot5Qty", parser.getText());
								}
			            
			            
								if (tag.equals("Slot5ConsumeFlag")) {
									parser.next();
									step=39;
									Log.e("XMLList","Slot5ConsumeFlag = " + parser.getText());
									current.put("Slot5ConsumeFlag", parser.getText());
								}
			            
			            
								// Setting step to 40 makes the recipe be stored right after this
								// switch, in the same loop pass.
								if (tag.equals("Slot5PlayerQty")) {
									parser.next();
									step=40;
									Log.e("XMLList","Slot5PlayerQty = " + parser.getText());
									current.put("Slot5PlayerQty", parser.getText());
								}
	
	
			            break;
			    }
			    // Slot5PlayerQty is the last field of a recipe, so the recipe is complete
			    if(step==40){
			    	// Only step 40 stores a recipe, so a recipe without Slot5PlayerQty is never
			    	// stored on its own: its fields stay in current and the next recipe's
			    	// same-named tags overwrite them. Example: all forty tags in order, from
			    	// RecipeID to Slot5PlayerQty, produce one map of 40 keys and reset step to 0.
			    	recipes.add(current);
			    	// A fresh map is needed because the stored one is kept by reference in
			    	// recipes.
			    	current = new HashMap();
			    	step=0;
			    }
			    // After a matched tag this moves on from its already-read text event.
			    event = parser.next();
			}


			return "Done...";
		} catch (Exception e) {
			Log.e("Net", "Failed in parsing XML", e);
		} finally {
			// Close errors are ignored so they cannot replace the return value.
			try { if (in != null) in.close(); } catch (IOException e) { }
		}
		return "Finished with failure.";
	}

	/**
	 * Runs on the UI thread before doInBackground, telling the listener the fetch has begun.
	 */
	protected void onPreExecute() {
		listener.onTaskStarted();
	}
	
	/**
	 * On cancellation only a log entry is written. onPostExecute, and with it onTaskFinished, is
	 * not called, so the listener is not told the task ended.
	 */
	protected void onCancelled() {
		Log.e("Net", "Async task Cancelled");		
	}
	
}
