/*
 * Downloads one recipe by id and flattens the XML reply into a single map of tag name to text,
 * which is handed to the listener on the UI thread. The constructor only builds the request URL.
 * doInBackground fetches and parses it, filling recipeData, and onPostExecute passes that map on
 * and then reports the task finished. Image id tags are stored through an ItemImages lookup rather
 * than as raw text; every other recognised tag is stored exactly as read.
 */
package com.jaldenor.android.net2;

import android.os.AsyncTask;
import android.util.Log;

import com.jaldenor.android.account.ComponentStore;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

// Recipe data is kept in a HashMap keyed by the tag names below.

/* Possible Values:
 * "RecipeID"
 * "RecipeName"
 * "RecipeDescription"
 * "RecipeTypeDescription"
 * "CraftingTypeDescription"
 * "ImageID"
 * "DifficultyLevel"
 * "BuyPrice"
 * "ResultTypeDescription"
 * "ResultID"
 * "ResultName"
 * "ForSale"
 * "TradableFlag"
 * "Slot1ComponentID"
 * "Slot1ImageID"
 * "Slot1ComponentName"
 * "Slot1Qty"
 * "Slot1ConsumeFlag"
 * "Slot2ComponentID"
 * "Slot2ImageID"
 * "Slot2ComponentName"
 * "Slot2Qty"
 * "Slot2ConsumeFlag"
 * "Slot3ComponentID"
 * "Slot3ImageID"
 * "Slot3ComponentName"
 * "Slot3Qty"
 * "Slot3ConsumeFlag"
 * "Slot4ComponentID"
 * "Slot4ImageID"
 * "Slot4ComponentName"
 * "Slot4Qty"
 * "Slot4ConsumeFlag"
 * "Slot5ComponentID"
 * "Slot5ImageID"
 * "Slot5ComponentName"
 * "Slot5Qty"
 * "Slot5ConsumeFlag"
 */
public final class RecipeLoadTask extends AsyncTask<Object, String, Object> 
{
	private String recipeUrl;
	private DetailMapListener listener;
	/**
	 * Filled only from the background thread and read in onPostExecute after it ends. Keys are tag
	 * names; values are the element text or the ItemImages result.
	 */
	private HashMap recipeData = new HashMap();

	public RecipeLoadTask(DetailMapListener listener, ComponentStore componentStore, int recipeId) 
	{
		this.listener = listener;

		StringBuilder serviceUrl = new StringBuilder();
		serviceUrl.append("http://www.service-host.example/craftservices/WS_GetRecipeByRecipeID.aspx?");
		// The id is the only query parameter and is written as a decimal int, so 12 gives rid=12.
		serviceUrl.append("rid=" + recipeId);
		
		recipeUrl = serviceUrl.toString();
	}
	
	@Override
	protected Object doInBackground(Object... params) 
	{
		return fetchRecipe();
	}

	/**
	 * parses a recipe XML file
	 */
	private String fetchRecipe()
	{
		// This becomes "Done..." only if parsing reaches END_DOCUMENT. onPostExecute here ignores
		// it and hands over recipeData either way, so after an exception the map holds whatever
		// tags were read before it, possibly none.
		String result = "Finished with failure.";
		InputStream in = null;
		
		try
		{
			// set up parser
			URL url = new URL(recipeUrl);
			XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = parserFactory.newPullParser();
			in = url.openStream();
			parser.setInput(in, null);

			// Parsing starts at START_DOCUMENT. The loop advances one event per pass and acts only
			// on START_TAG, so text, end tags and unknown elements fall through to the next() at
			// the bottom.
			int eventType = parser.getEventType();

			publishProgress("Parsing...");

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
				case XmlPullParser.START_TAG:

					String tagName = parser.getName();

					// Every branch below uses the same step: next() moves from the start tag onto
					// its text, and getText() returns the body. For an empty element such as
					// <RecipeName/>, the next event is END_TAG, where getText() returns null, and
					// null is stored. The checks are separate ifs, but since the names all differ,
					// at most one matches a given tag.
					if (tagName.equals("RecipeID"))
					{
						parser.next();
						Log.e("XMLList", "RecipeID = " + parser.getText());
						// put replaces any earlier value, so if the reply repeats RecipeID, the
						// last one wins.
						recipeData.put("RecipeID", parser.getText());
					}
					
					if (tagName.equals("RecipeName"))
					{
						parser.next();
						Log.e("XMLList", "RecipeName = " + parser.getText());
						recipeData.put("RecipeName", parser.getText());
					}
					
					if (tagName.equals("RecipeDescription"))
					{
						parser.next();
						Log.e("XMLList", "RecipeDescription = " + parser.getText());
						recipeData.put("RecipeDescription", parser.getText());
					}
					
					if (tagName.equals("RecipeTypeDescription"))
					{
						parser.next();
						Log.e("XMLList", "RecipeTypeDescription = " + parser.getText());
						recipeData.put("RecipeTypeDescription", parser.getText());
					}
					
					if (tagName.equals("CraftingTypeDescription"))
					{
						parser.next();
						Log.e("XMLList", "CraftingTypeDescription = " + parser.getText());
						recipeData.put("CraftingTypeDescription", parser.getText());
					}
					
					// The stored value is whatever ItemImages.recipeImageId returns for the text,
					// not the text itself, so readers of ImageID get that result.
					if (tagName.equals("ImageID"))
					{
						parser.next();
						Log.e("XMLList", "ImageID = " + com.android.items.images.ItemImages.recipeImageId(parser.getText()));
						recipeData.put("ImageID", com.android.items.images.ItemImages.recipeImageId(parser.getText()));
					}
					
					if (tagName.equals("DifficultyLevel"))
					{
						parser.next();
						Log.e("XMLList", "DifficultyLevel = " + parser.getText());
						recipeData.put("DifficultyLevel", parser.getText());
					}
					
					if (tagName.equals("BuyPrice"))
					{
						parser.next();
						Log.e("XMLList", "BuyPrice = " + parser.getText());
						recipeData.put("BuyPrice", parser.getText());
					}
					
					if (tagName.equals("ResultTypeDescription"))
					{
						parser.next();
						Log.e("XMLList", "ResultTypeDescription = " + parser.getText());
						recipeData.put("ResultTypeDescription", parser.getText());
					}
					
					if (tagName.equals("ResultID"))
					{
						parser.next();
						Log.e("XMLList", "ResultID = " + parser.getText());
						recipeData.put("ResultID", parser.getText());
					}
					
					if (tagName.equals("ResultName"))
					{
						parser.next();
						Log.e("XMLList", "ResultName = " + parser.getText());
						recipeData.put("ResultName", parser.getText());
					}
					
					if (tagName.equals("ForSale"))
					{
						parser.next();
						Log.e("XMLList", "ForSale = " + parser.getText());
						recipeData.put("ForSale", parser.getText());
					}
					
					if (tagName.equals("TradableFlag"))
					{
						parser.next();
						Log.e("XMLList", "TradableFlag = " + parser.getText());
						recipeData.put("TradableFlag", parser.getText());
					}
					
					// Slot fields come as five keys per slot, for slots 1 to 5: ComponentID,
					// ImageID, ComponentName, Qty and ConsumeFlag. CraftSubmitTask reads the
					// ComponentID and Qty keys under these same names.
					if (tagName.equals("Slot1ComponentID"))
					{
						parser.next();
						Log.e("XMLList", "Slot1ComponentID = " + parser.getText());
						recipeData.put("Slot1ComponentID", parser.getText());
					}
					
					// Slot image ids go through ItemImages.compImageId, a different lookup from
					// the recipeImageId used for the recipe's own image.
					if (tagName.equals("Slot1ImageID"))
					{
						parser.next();
						Log.e("XMLList", "Slot1ImageID = " + com.android.items.images.ItemImages.compImageId(parser.getText()));
						recipeData.put("Slot1ImageID", com.android.items.images.ItemImages.compImageId(parser.getText()));
					}
					
					if (tagName.equals("Slot1ComponentName"))
					{
						parser.next();
						Log.e("XMLList", "Slot1ComponentName = " + parser.getText());
						recipeData.put("Slot1ComponentName", parser.getText());
					}
					
					if (tagName.equals("Slot1Qty"))
					{
						parser.next();
						Log.e("XMLList", "Slot1Qty = " + parser.getText());
						recipeData.put("Slot1Qty", parser.getText());
					}
					
					if (tagName.equals("Slot1ConsumeFlag"))
					{
						parser.next();
						Log.e("XMLList", "Slot1ConsumeFlag = " + parser.getText());
						recipeData.put("Slot1ConsumeFlag", parser.getText());
					}
					
					// Slot 2 repeats the slot 1 pattern with only the prefix changed; a slot
					// missing from the reply simply leaves its keys absent from the map.
					if (tagName.equals("Slot2ComponentID"))
					{
						parser.next();
						Log.e("XMLList", "Slot2ComponentID = " + parser.getText());
						recipeData.put("Slot2ComponentID", parser.getText());
					}
					
					if (tagName.equals("Slot2ImageID"))
					{
						parser.next();
						Log.e("XMLList", "Slot2ImageID = " + com.android.items.images.ItemImages.compImageId(parser.getText()));
						recipeData.put("Slot2ImageID", com.android.items.images.ItemImages.compImageId(parser.getText()));
					}
					
					if (tagName.equals("Slot2ComponentName"))
					{
						parser.next();
						Log.e("XMLList", "Slot2ComponentName = " + parser.getText());
						recipeData.put("Slot2ComponentName", parser.getText());
					}
					
					if (tagName.equals("Slot2Qty"))
					{
						parser.next();
						Log.e("XMLList", "Slot2Qty = " + parser.getText());
						recipeData.put("Slot2Qty", parser.getText());
					}
					
					if (tagName.equals("Slot2ConsumeFlag"))
					{
						parser.next();
						Log.e("XMLList", "Slot2ConsumeFlag = " + parser.getText());
						recipeData.put("Slot2ConsumeFlag", parser.getText());
					}
					
					// Slot 3 follows the same pattern; supporting a new tag means adding one more
					// branch here and the name to the list of possible values above.
					if (tagName.equals("Slot3ComponentID"))
					{
						parser.next();
						Log.e("XMLList", "Slot3ComponentID = " + parser.getText());
						recipeData.put("Slot3ComponentID", parser.getText());
					}
					
					if (tagName.equals("Slot3ImageID"))
					{
						parser.next();
						Log.e("XMLList", "Slot3ImageID = " + com.android.items.images.ItemImages.compImageId(parser.getText()));
						recipeData.put("Slot3ImageID", com.android.items.images.ItemImages.compImageId(parser.getText()));
					}
					
					if (tagName.equals("Slot3ComponentName"))
					{
						parser.next();
						Log.e("XMLList", "Slot3ComponentName = " + parser.getText());
						recipeData.put("Slot3ComponentName", parser.getText());
					}
					
					if (tagName.equals("Slot3Qty"))
					{
						parser.next();
						Log.e("XMLList", "Slot3Qty = " + parser.getText());
						recipeData.put("Slot3Qty", parser.getText());
					}
					
					if (tagName.equals("Slot3ConsumeFlag"))
					{
						parser.next();
						Log.e("XMLList", "Slot3ConsumeFlag = " + parser.getText());
						recipeData.put("Slot3ConsumeFlag", parser.getText());
					}
					
					if (tagName.equals("Slot4ComponentID"))
					{
						parser.next();
						Log.e("XMLList", "Slot4ComponentID = " + parser.getText());
						recipeData.put("Slot4ComponentID", parser.getText());
					}
					
					if (tagName.equals("Slot4ImageID"))
					{
						parser.next();
						Log.e("XMLList", "Slot4ImageID = " + com.android.items.images.ItemImages.compImageId(parser.getText()));
						recipeData.put("Slot4ImageID", com.android.items.images.ItemImages.compImageId(parser.getText()));
					}
					
					if (tagName.equals("Slot4ComponentName"))
					{
						parser.next();
						Log.e("XMLList", "Slot4ComponentName = " + parser.getText());
						recipeData.put("Slot4ComponentName", parser.getText());
					}
					
					if (tagName.equals("Slot4Qty"))
					{
						parser.next();
						Log.e("XMLList", "Slot4Qty = " + parser.getText());
						recipeData.put("Slot4Qty", parser.getText());
					}
					
					if (tagName.equals("Slot4ConsumeFlag"))
					{
						parser.next();
						Log.e("XMLList", "Slot4ConsumeFlag = " + parser.getText());
						recipeData.put("Slot4ConsumeFlag", parser.getText());
					}
					
					// Slot 5 is the last slot read; tags for any further slot in the reply match
					// no branch and are skipped.
					if (tagName.equals("Slot5ComponentID"))
					{
						parser.next();
						Log.e("XMLList", "Slot5ComponentID = " + parser.getText());
						recipeData.put("Slot5ComponentID", parser.getText());
					}
					
					if (tagName.equals("Slot5ImageID"))
					{
						parser.next();
						Log.e("XMLList", "Slot5ImageID = " + com.android.items.images.ItemImages.compImageId(parser.getText()));
						recipeData.put("Slot5ImageID", com.android.items.images.ItemImages.compImageId(parser.getText()));
					}

					if (tagName.equals("Slot5ComponentName"))
					{
						parser.next();
						Log.e("XMLList", "Slot5ComponentName = " + parser.getText());
						recipeData.put("Slot5ComponentName", parser.getText());
					}

					if (tagName.equals("Slot5Qty"))
					{
						parser.next();
						Log.e("XMLList", "Slot5Qty = " + parser.getText());
						recipeData.put("Slot5Qty", parser.getText());
					}
					
					if (tagName.equals("Slot5ConsumeFlag"))
					{
						parser.next();
						Log.e("XMLList", "Slot5ConsumeFlag = " + parser.getText());
						recipeData.put("Slot5ConsumeFlag", parser.getText());
					}
					break;
				}

				// Advancing here after a branch's own next() moves from the text to the end tag,
				// which no case handles.
				eventType = parser.next();
			}

			result = "Done...";
		}
		catch (Exception e)
		{
			Log.e("Net", "Failed in parsing XML", e);
		}
		finally
		{
			// Closing in finally releases the connection stream whether parsing ended normally or
			// by exception; a failure to close is ignored.
			try { if (in != null) in.close(); } catch (IOException e) { }
		}
		
		return result;
	}

	@Override
	protected void onCancelled()
	{
		// When the task is cancelled, AsyncTask calls this instead of onPostExecute, so the
		// listener gets neither onDetailMap nor onTaskFinished.
		Log.e("Net", "Async task Cancelled");
	}

	@Override
	protected void onPostExecute(Object result)
	{
		// This is called even when fetchRecipe failed, and the listener receives the same map
		// instance the parser filled.
		listener.onDetailMap(recipeData);
		listener.onTaskFinished(this);
	}

	@Override
	protected void onPreExecute()
	{
		// Runs on the UI thread before doInBackground starts.
		listener.onTaskStarted();
	}
}
