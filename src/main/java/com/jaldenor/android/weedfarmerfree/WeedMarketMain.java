/*
 * Runs a market screen listing items the user can sell, as seeds or weed depending on the
 * session's region type, and starts the sale tasks. onCreate requests the list with a
 * SellListTask; onItemsLoaded stores it in items and onTaskFinished binds it with the adapter that
 * matches the region. A quantity returned from a dialog goes through processReturn and
 * startPurchase to a SellItemTask, or to a SellWithDropTask for drop items in the weed market. The
 * drop task's result map, kept in details, may open ItemDropDialog, and closing that dialog under
 * request 99099 reloads the list.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.jaldenor.android.account.DropDetails;
import com.jaldenor.android.account.SeedTradePrefs;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.account.WeedTradePrefs;
import com.jaldenor.android.common.ActivityHelper;
import com.jaldenor.android.common.ItemTypes;
import com.jaldenor.android.common.RegionType;
import com.jaldenor.android.common.ScreenScaler;
import com.jaldenor.android.common.ViewSpec;
import com.jaldenor.android.net.adventure.ResultMapListener;
import com.jaldenor.android.net.drop.SellWithDropTask;
import com.jaldenor.android.webservice.ItemListListener;
import com.jaldenor.android.webservice.SellItemTask;
import com.jaldenor.android.webservice.SellListTask;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeedMarketMain extends Activity implements View.OnClickListener,ResultMapListener,ItemListListener{
	
	 private WeedMarketMain activity;
	 private ScreenScaler screenScaler;
	 /**
	  * Latest list from onItemsLoaded; it starts empty, and each adapter built in onTaskFinished
	  * uses it.
	  */
	 private ArrayList items = new ArrayList();	
	 WeedListAdapter weedAdapter;	 
	 
	 SeedListAdapter seedAdapter;
	 private ActivityHelper activityHelper;
	 private int layoutId = 0;	
	 private ListView listView = null;	 
	 /**
	  * Seed-side trade settings; its trade type decides whether a seed result starts a sale.
	  */
	 SeedTradePrefs merchant;
	 /**
	  * Weed-side trade settings, used the same way for weed results and for 99001's trade action.
	  */
	 WeedTradePrefs prefs;
	 UserSession session;
	 /**
	  * Map last passed to handleResultMap; null until then, and checked before the drop branch
	  * reads it.
	  */
	 private HashMap details;
	 
	 public WeedMarketMain(){
		
		activity = this;
		// Built before onCreate, with this instance as its argument.
		screenScaler = new ScreenScaler(activity);
	}
	 
    @Override
    public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		activityHelper = new ActivityHelper(activity);		
		merchant = new SeedTradePrefs(activity);
		prefs = new WeedTradePrefs(activity);
		session = new UserSession(activity);
		layoutId = 2130903142;
		setContentView(layoutId);
		// listView is assigned before the request, so it is already set when onTaskFinished binds
		// an adapter.
		listView = (ListView) findViewById(2131231703);
		loadList();
		Button btn_previous = (Button) findViewById(2131231012);
		Button btn_cancel = (Button) findViewById(2131231014);
		btn_previous.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		
        //Place views into an ArrayList to be scaled by ScreenScaler
        List <ViewSpec> list = new ArrayList<ViewSpec>();
        list.add(new ViewSpec(2131231699));
        list.add(new ViewSpec(2131230747));
        list.add(new ViewSpec(2131230767));
        list.add(new ViewSpec(2131230749));
        list.add(new ViewSpec(2131230750));
        list.add(new ViewSpec(2131230768));
        list.add(new ViewSpec(2131230769));
        list.add(new ViewSpec(2131231222));
        list.add(new ViewSpec(2131231807));
        list.add(new ViewSpec(2131231808));
        list.add(new ViewSpec(2131231809));
        list.add(new ViewSpec(2131231810));
        list.add(new ViewSpec(2131231811));
        list.add(new ViewSpec(2131231812));
        list.add(new ViewSpec(2131231813));
        list.add(new ViewSpec(2131231814));
        list.add(new ViewSpec(2131231815));
        list.add(new ViewSpec(2131231224));
        list.add(new ViewSpec(2131231223));
        list.add(new ViewSpec(2131231816));
        list.add(new ViewSpec(2131230770));
        list.add(new ViewSpec(2131231015));
        list.add(new ViewSpec(2131231016));
        list.add(new ViewSpec(2131230771));
        list.add(new ViewSpec(2131231099));
        list.add(new ViewSpec(2131231100));
        list.add(new ViewSpec(2131231101));
        list.add(new ViewSpec(2131230795));
        list.add(new ViewSpec(2131231702));
        list.add(new ViewSpec(2131230842));
        list.add(new ViewSpec(2131231703));
        list.add(new ViewSpec(2131230844));
        list.add(new ViewSpec(2131230796));
        list.add(new ViewSpec(2131231009));
        list.add(new ViewSpec(2131231012));
        list.add(new ViewSpec(2131231011));
        list.add(new ViewSpec(2131231014));
        list.add(new ViewSpec(2131231013));
        list.add(new ViewSpec(2131230835));
        list.add(new ViewSpec(2131230759));
        list.add(new ViewSpec(2131230760));
        screenScaler.scaleViews(2131231699, list);
        activityHelper.start();	
	}
    
	@Override
	public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();        
        // A resume reloads the profile bar and clears the previously selected seed and amount.
        activityHelper.cleanUp();
    	merchant.setSelectedSeed(-1);
    	merchant.setSelectedAmount(-1);
	}	
    
	@Override
 	protected void onDestroy(){
     super.onDestroy();
     // Stops the helper started at the end of onCreate.
     activityHelper.stop();
	}		    
    
    
	private void loadList(){        
    	// Item type 0 is sent here every time, while the region comes from the session.
    	new SellListTask(activity,session,session.getRegionType(),0).execute(new URL[]{});      	
	}
	
	
	@Override
	public void onClick(View v) {
        
        switch(v.getId()){        
        case 2131231012:		        	
        	finish();
        	break;        
     	case 2131231014:     		
     		finish();
     		break;   
      }
    } 
	
	
	@Override
	public final void onTaskStarted()
	{	
		activityHelper.showMessage("green");		 		
	}
	
	
	@Override
	public final void onTaskFinished(Object obj)
	{
		String[] displayFields = new String[]{"ImageID","ItemName","ItemType","Price","Amount"};		
		// The two view arrays differ only in their first id; the seed adapter gets the first
		// array, the weed adapter the second.
		int[] displayViews = new int[]{2131231696,2131231704,2131231705,2131231708,2131231709,2131231706};
		int[] displayViews2 = new int[]{2131231499,2131231704,2131231705,2131231708,2131231709,2131231706};
		
		// A finished sale also rebuilds the adapter here from the current items; for a region
		// other than the two markets no adapter is set.
		if((obj instanceof SellListTask)||(obj instanceof SellItemTask)){			
			if(session.getRegionType()==RegionType.SEED_MARKET){
				merchant.setPartner("MERCHANT");
				seedAdapter = new SeedListAdapter(activity,this,items,2130903125,displayFields,displayViews);
				listView.setAdapter(seedAdapter); 
				listView.setOnItemClickListener(new SeedItemClickListener(this));
			}
			else if(session.getRegionType()==RegionType.WEED_MARKET){
				prefs.setPartner("MERCHANT");
				weedAdapter = new WeedListAdapter(activity,this,items,2130903125, displayFields,displayViews2);
				listView.setAdapter(weedAdapter); 
				listView.setOnItemClickListener(new WeedItemClickListener(this)); 
			}
		}

		
		// details is checked first because handleResultMap may not have run; a DropTitle equal to
		// "NONE" only reloads the list, and any other title copies the drop fields into
		// DropDetails before ItemDropDialog opens.
		if(obj instanceof SellWithDropTask && details != null){				
			if(((String)details.get("DropTitle")).equals("NONE")){
				loadList();				
			}
			else{
				DropDetails dropbox = new DropDetails(activity);
				dropbox.setDropTitle((String)details.get("DropTitle"));
				dropbox.setDropDescription((String)details.get("DropDescription"));
				dropbox.setCashAward((String)details.get("CashAward"));
				dropbox.setWeedBucksAward((String)details.get("WeedBucksAward"));				
				dropbox.setActionText((String)details.get("ActionText"));
				dropbox.setOrganicImageId((String)details.get("OrganicImageID"));
				dropbox.setOrganicTitle((String)details.get("OrganicTitle"));
				dropbox.setOrganicAmount((String)details.get("OrganicAmount"));
				dropbox.setUncommonImageId((String)details.get("UncommonImageID"));
				dropbox.setUncommonTitle((String)details.get("UncommonTitle"));
				dropbox.setUncommonAmount((String)details.get("UncommonAmount"));
				dropbox.setRareImageId((String)details.get("RareImageID"));
				dropbox.setRareTitle((String)details.get("RareTitle"));
				dropbox.setRareAmount((String)details.get("RareAmount"));
				// Request code 99099 makes onActivityResult reload the list when the dialog
				// closes.
				activity.startActivityForResult(new Intent(activity,ItemDropDialog.class),99099);
				
			}
			
		}
		// After a plain sale a fresh SellListTask is started, and its own finish rebuilds the
		// adapter with the new items.
		if(obj instanceof SellItemTask){
			new SellListTask(activity,session,session.getRegionType(),0).execute(new URL[]{});
		}
		// Runs for every finished task, including ones no branch matched.
		activityHelper.cleanUp();
	}	

	
	@Override
	public final void onItemsLoaded(ArrayList list) {
		items = list;
	}	
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {   
	    super.onActivityResult(requestCode, resultCode, data);	    
	    // a dialog closed with the back key returns no data; 99099 still reloads the list
	    Bundle bundle=(data==null)?null:data.getExtras();
	    switch(requestCode){
	    case (99000):
	    	processReturn(bundle,"seed");
	    	break;
	    case (99001):
	    	// 99001 records BUY as the weed trade action before processing; 99000 and 99090
	    	// process without changing it.
	    	prefs.setTradeAction("BUY");
	    	processReturn(bundle,"weed");
	    	break;
	    	
	    case (99090):
	    	processReturn(bundle,"weed");
	    	break;
	    	
	    case (99099):
	    	loadList();
	    	break;
	    }
	}
	    /**
	     * The total is quantity times unit price, for example 4 × 10 = 40, held in int.
	     * Non-numeric extras throw NumberFormatException; a missing unit price counts as 0. A
	     * non-positive quantity does nothing.
	     */
	    private void processReturn(Bundle bundle,String type){
	    	// A null bundle returns before any parsing, so no sale starts.
	    	if(bundle==null)
	    		return;
	    	String id = bundle.getString("SupplyID");
	    	String retVal = bundle.getString("ReturnValue");
	    	String price = bundle.getString("UnitPrice","0");
	    	int unitPrice = Integer.parseInt(price);
	    	int quantity = Integer.parseInt(retVal);	
	    	int cost = quantity * unitPrice;	    	
	    	price = String.valueOf(cost);	    	
	    	if(!(quantity<=0)){	    	
	    		// A sale starts only when the matching prefs' trade type is exactly "SELL"; any
	    		// other type string, or a type argument other than "seed" or "weed", skips it.
	    		if(type.equals("seed")){
	    			if(merchant.getTradeType().compareTo("SELL")==0)
	    				startPurchase(id,retVal,price);
	    		}
	    		else if(type.equals("weed")&&(prefs.getTradeType().compareTo("SELL")==0))
    				startPurchase(id,retVal,price);
		    		    
	    		// cleanUp runs for every positive quantity, whether or not a sale was started.
	    		activityHelper.cleanUp();    		
	    	}
	    }
	    
	    private void startPurchase(String id,String retVal, String price){
	    	// Drop items in the weed market use SellWithDropTask, which takes no region or item
	    	// type; every other case passes both from the session to SellItemTask.
	    	if((session.getRegionType()==RegionType.WEED_MARKET)&&(session.getItemType()==ItemTypes.DROP_ITEMS)){
	    		new SellWithDropTask(activity,session,id,retVal,price).execute(new URL[]{});
	    	}
	    	else{
	    		new SellItemTask(activity,session,session.getRegionType(),session.getItemType(),id,retVal,price).execute(new URL[]{});
	    	}
	    }

		@Override
		public final void handleResultMap(HashMap info) {
			// Stored by reference and read when a SellWithDropTask finishes.
			details = info;
		}

}
