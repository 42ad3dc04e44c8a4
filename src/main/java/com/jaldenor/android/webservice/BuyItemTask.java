/*
 * Sends a buy request for one item to the merchant web service in the background and turns the XML
 * reply into a list of item maps for an ItemListListener. The constructor builds the whole request
 * URL from the UserSession and the purchase arguments, so a caller only needs execute().
 * onPreExecute signals the start, doInBackground fetches and parses, and onPostExecute hands over
 * the list and signals the end. Parsing fills one shared item map tag by tag and moves it into
 * items each time an AmountAvailable tag is read. As an AsyncTask, each instance can run only
 * once.
 */
package com.jaldenor.android.webservice;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.jaldenor.android.common.ItemTypes;
import com.jaldenor.android.common.RegionType;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.weedfarmerfree.ImageLookup;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class BuyItemTask extends AsyncTask<Object, Object, Object> {
	
	private ItemListListener listener ;
	private UserSession merchant ;
	private String url ;
	private int regionType ;
	private int itemType ;
	/**
	 * Completed items. The list is built on the background thread and read in onPostExecute, which
	 * AsyncTask runs after doInBackground has finished.
	 */
	private ArrayList items = new ArrayList() ;
	/**
	 * The item currently being filled. Its keys are the tag names, plus QualityLevelImage.
	 */
	private HashMap item = new HashMap() ;
	/**
	 * Number of the last field tag handled for the current item. Only the value 8, set by
	 * AmountAvailable, has an effect: it ends the item.
	 */
	private int parseState = 0 ;
	
	@Override
	protected final Object doInBackground(Object... params) {
		return parseResponse() ;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		// a failed purchase hands no items, which the screens show as a failure
		listener.onItemsLoaded("Done...".equals(result) ? items : new ArrayList()) ;
		listener.onTaskFinished(this);
	}
	
	@Override
	protected final void onPreExecute() {
		listener.onTaskStarted() ;
	}
	
	public BuyItemTask(ItemListListener cb, UserSession merchant, int regionType,
			int itemType, String itemId, String amount, String price) {
		this.listener = cb ;
		this.merchant = merchant ;
		this.regionType = regionType ;
		this.itemType = itemType ;
		String nickname = this.merchant.getNickname() ;
		String wfKey = this.merchant.getWfKey() ;
		String phoneId = this.merchant.getPhoneId() ;
		// craft the URL for this web service call
		String baseUrl = "http://www.service-host.example/merchantservices/WS_BuyItemByNicknameV4.aspx?" ;
		// Stays empty for a region type outside the six listed, so no stype parameter is sent at
		// all.
		String regionParam = "" ;
		if (this.regionType == RegionType.SEED) {
			regionParam = "&stype=SEED" ;
		} else if (this.regionType == RegionType.WEED) {
			regionParam = "&stype=WEED" ;
		} else if (this.regionType == RegionType.COOP) {
			regionParam = "&stype=COOP" ;
		} else if (this.regionType == RegionType.SMART) {
			regionParam = "&stype=SMART" ;
		} else if (this.regionType == RegionType.SUPPLY) {
			regionParam = "&stype=SUPPLY" ;
		} else if (this.regionType == RegionType.BUS) {
			regionParam = "&stype=BUS" ;
		}
		// Example: ItemTypes.COMPONENT becomes COMP here, and then &itemtype=COMP after the length
		// check below.
		String itemTypeParam = "" ;
		if (this.itemType == ItemTypes.SUPPLY) {
			itemTypeParam = "SUPPLY" ;
		} else if (this.itemType == ItemTypes.COMPONENT) {
			itemTypeParam = "COMP" ;
		} else if (this.itemType == ItemTypes.RECIPE) {
			itemTypeParam = "RECIPE" ;
		} else if (this.itemType == ItemTypes.WEED) {
			itemTypeParam = "WEED" ;
		} else if (this.itemType == ItemTypes.SEED) {
			itemTypeParam = "SEED" ;
		}
		// the item type parameter is only sent for a known type
		if (itemTypeParam.length() > 0) {
			itemTypeParam = "&itemtype=" + itemTypeParam ;
		}
		// The query order is wfkey, phoneid, nickname, stype, itemtype, itemid, amount, price.
		// Only the nickname goes through Uri.encode; the other values are appended as the caller
		// passed them.
		baseUrl = baseUrl + "wfkey=" + wfKey ;
		baseUrl = baseUrl + "&phoneid=" + phoneId ;
		baseUrl = baseUrl + "&nickname=" + Uri.encode(nickname) ;
		baseUrl = baseUrl + regionParam ;
		baseUrl = baseUrl + itemTypeParam ;
		baseUrl = baseUrl + "&itemid=" + itemId ;
		baseUrl = baseUrl + "&amount=" + amount ;
		this.url = baseUrl + "&price=" + price ;
	}
	
	/**
	 * Returns "Done..." when the whole reply was read. Returns "Finished with failure." when
	 * anything threw, from opening the URL to parsing. onPostExecute compares the result against
	 * the first string to decide whether items is passed on.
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
                        
                        // Each field tag is read by stepping once with next() onto its text and
                        // taking getText(). An empty element lands on its end tag instead, where
                        // getText() returns null, so null is stored.
                        String tagName = parser.getName();
                        
                        if(tagName.equals("ItemID")){
                            parser.next();
                            Log.e("XMLList", "ItemID = " + parser.getText());
                            this.item.put("ItemID", parser.getText()) ;
                            parseState = 1 ;
                        }
                        
                        if(tagName.equals("ImageID")){
                        	parser.next();
                            Log.e("XMLList", "ImageID = " + parser.getText());
                            String image ;
                            // The stored ImageID is the lookup result, not the raw text. Seed and
                            // weed regions use their own lookups; every other region uses
                            // itemImage.
                            if (this.regionType == RegionType.SEED) {       
                            	image = ImageLookup.seedImage(parser.getText()) ;
                            } else if (this.regionType == RegionType.WEED) {
                            	image = ImageLookup.weedImage(parser.getText()) ;
                            } else {
                            	image = ImageLookup.itemImage(parser.getText()) ;
                            }
                            this.item.put("ImageID", image) ;
                            parseState = 2 ;
                        }
                                    
                        if(tagName.equals("ItemName")){
                        	parser.next();
                            Log.e("XMLList", "ItemName = " + parser.getText());
                            this.item.put("ItemName", parser.getText()) ;
                            parseState = 3 ;
                        }
                        
                        if(tagName.equals("ItemType")){
                        	parser.next();
                            Log.e("XMLList", "ItemType = " + parser.getText());
                            this.item.put("ItemType", parser.getText()) ;
                            parseState = 4 ;
                        }
                        
                        if(tagName.equals("DifficultyLevel")){
                        	parser.next();
                            Log.e("XMLList", "DifficultyLevel = " + parser.getText());
                            this.item.put("DifficultyLevel", parser.getText()) ;
                            parseState = 5 ;
                            
                        }

                        if(tagName.equals("QualityLevel")){
                        	parser.next();
                            Log.e("XMLList", "QualityLevel = " + parser.getText());
                            this.item.put("QualityLevel", parser.getText()) ;
                            // Both the raw level and its image are kept under separate keys.
                            this.item.put("QualityLevelImage", ImageLookup.qualityLevelImage(parser.getText())) ;
                            parseState = 6 ;
                        }
                        
                        if(tagName.equals("Price")){
                        	parser.next();
                            Log.e("XMLList", "Price = " + parser.getText());
                            this.item.put("Price", parser.getText()) ;
                            parseState = 7 ;
                        }
                        
                        if(tagName.equals("AmountAvailable")){
                        	parser.next();
                            Log.e("XMLList", "AmountAvailable = " + parser.getText());
                            this.item.put("AmountAvailable", parser.getText()) ;
                            parseState = 8 ;
                        }
                        
                        break;
                        
                    default:
                        break;
                }
                // AmountAvailable closes an item: the filled map goes into items and a fresh map
                // starts. Tags after it therefore belong to the next item, and fields after the
                // last AmountAvailable are never added. Example: ItemID, ItemName, Price,
                // AmountAvailable, ItemID yields one item with four keys and a pending map holding
                // only ItemID.
                if (parseState == 8) {
                	// this is the last item in the xml node for an item node
                	items.add(this.item) ;
                	this.item = new HashMap() ;
                	parseState = 0 ;
                }
                
                //Get the next event
                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.e("Net", "Failed in parsing XML", e);
            finishedParsing = "Finished with failure.";
        } finally {
            // Closes the stream on success and failure alike. A close error is ignored, so the
            // status already set stands.
            try { if (in != null) in.close(); } catch (IOException e) { }
        }
        return finishedParsing;
    }
	
	@Override
	protected final void onCancelled() {
		// When the task is cancelled, AsyncTask calls this instead of onPostExecute, so the
		// listener gets neither items nor onTaskFinished.
		Log.e("Net","Async task Cancelled");
	}

}
