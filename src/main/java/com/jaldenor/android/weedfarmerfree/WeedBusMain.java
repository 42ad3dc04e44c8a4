/*
 * Runs a tabbed store screen where the user picks an item category, sees the vendor's items for it
 * and buys them. onCreate starts a VendorListTask through loadList and also a ProfileLoadTask. The
 * tasks report back through the listener methods, which store their data in items, hasItems and
 * userInfo, and onTaskFinished reads those fields, choosing its branch by the finished task's
 * type, to bind the list or show the balance. The chosen item type is kept both in busType and in
 * the UserSession, so each tab change sends a fresh list request with both in step. A quantity
 * returned under request code 99001 becomes a BuyItemTask; when it finishes and the last item list
 * was non-empty, the profile and the list are loaded again.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.common.ActivityHelper;
import com.jaldenor.android.common.AnalyticsTracker;
import com.jaldenor.android.common.ItemTypes;
import com.jaldenor.android.common.RegionType;
import com.jaldenor.android.common.ScreenScaler;
import com.jaldenor.android.ui.TabBar;
import com.jaldenor.android.common.TabSelectionListener;
import com.jaldenor.android.common.ViewSpec;
import com.jaldenor.android.net.profile.ProfileLoadListener;
import com.jaldenor.android.net.profile.ProfileLoadTask;
import com.jaldenor.android.webservice.BuyItemTask;
import com.jaldenor.android.webservice.ItemListListener;
import com.jaldenor.android.webservice.ItemListUpdateListener;
import com.jaldenor.android.webservice.VendorListTask;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeedBusMain extends Activity implements View.OnClickListener,TabSelectionListener,ProfileLoadListener,ItemListListener,ItemListUpdateListener{
	
	/**
	 * Holds this same instance, so the objects built in the constructor and in onCreate get the
	 * activity as their context argument.
	 */
	private WeedBusMain activity;
	private ProfileScreenController indicator;
	private ScreenScaler screenScaler;
	private AnalyticsTracker tracker;
	/**
	 * Item type of the selected tab; onCreate and onTabSelected also write it to the session, and
	 * loadList sends it with each list request.
	 */
	private int busType;
	private TabBar tabBar;
	private ActivityHelper activityHelper;
	BusItemAdapter adapter;
	/**
	 * List the adapter is built from; it starts empty and is replaced by onItemsUpdated rather
	 * than filled.
	 */
	private ArrayList items = new ArrayList();
	private int layoutId = 0;
	private ListView listView = null;
	/**
	 * Whether the last onItemsLoaded call got a non-empty list; it decides which toast a finished
	 * purchase shows.
	 */
	private boolean hasItems;
	UserSession manager;
	/**
	 * Profile map last passed to onProfileLoaded; null until then, and read by onTaskFinished to
	 * show the balance.
	 */
	private HashMap userInfo;	
	
	/**
	 * Runs before onCreate, so these helpers receive the activity before any layout is set;
	 * hasItems starts false, so a purchase finishing before any list result shows the second
	 * toast.
	 */
	public WeedBusMain(){
		
		 activity = this;
		 indicator =  new ProfileScreenController(activity);
		 screenScaler = new ScreenScaler(activity);
		 tracker = new AnalyticsTracker(activity,"SmartMain");
		 hasItems =false;
	}


	 @Override
	 public void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);
			
			activityHelper = new ActivityHelper(activity);
			tabBar = new TabBar(activity,"ziproot/plaintabs/","tabplain_lefttab_pressed.png","tabplain_lefttab_depressed.png","tabplain_middletab_pressed.png","tabplain_middletab_depressed.png","tabplain_righttab_pressed.png","tabplain_righttab_depressed.png");
			manager = new UserSession(activity);
			// The first tab is selected at start, and the session gets the same type before the
			// first list request so both agree.
			busType = ItemTypes.TAB_ONE;
			manager.setItemType(busType);
			layoutId = 2130903137;
			setContentView(layoutId);

			listView = (ListView) findViewById(2131230917);
			// listView is assigned before the request, so it is already set when onTaskFinished
			// binds the adapter.
			loadList();

			Button btn_previous = (Button) findViewById(2131231012);
			Button btn_cancel = (Button) findViewById(2131231014);
			Button btn_wb = (Button) findViewById(2131231904);
			Button btn_up = (Button) findViewById(2131231905);
			btn_previous.setOnClickListener(this);
			btn_cancel.setOnClickListener(this);
			btn_wb.setOnClickListener(this);
			btn_up.setOnClickListener(this);


			indicator.loadProfile();
			


	        //Place views into an ArrayList to be scaled by ScreenScaler
	        List <ViewSpec> list = new ArrayList<ViewSpec>();
	        list.add(new ViewSpec(2131230911));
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
	        list.add(new ViewSpec(2131230912));
	        list.add(new ViewSpec(2131230913));
	        list.add(new ViewSpec(2131230914));
	        list.add(new ViewSpec(2131230922));
	        list.add(new ViewSpec(2131230923));
	        list.add(new ViewSpec(2131230924));
	        list.add(new ViewSpec(2131230925));
	        list.add(new ViewSpec(2131230848));
	        list.add(new ViewSpec(2131230771));
	        list.add(new ViewSpec(2131230736));
	        list.add(new ViewSpec(2131231857));
	        list.add(new ViewSpec(2131231858));
	        list.add(new ViewSpec(2131230732));
	        list.add(new ViewSpec(2131230778));
	        list.add(new ViewSpec(2131230792));
	        list.add(new ViewSpec(2131230793));
	        list.add(new ViewSpec(2131230917));
	        list.add(new ViewSpec(2131230794));
	        list.add(new ViewSpec(2131230791));
	        list.add(new ViewSpec(2131231897));
	        list.add(new ViewSpec(2131231898));
	        list.add(new ViewSpec(2131231899));
	        list.add(new ViewSpec(2131231900));
	        list.add(new ViewSpec(2131231901));
	        list.add(new ViewSpec(2131231902));
	        list.add(new ViewSpec(2131231903));
	        list.add(new ViewSpec(2131231905));
	        list.add(new ViewSpec(2131231210));
	        list.add(new ViewSpec(2131231904));
	        list.add(new ViewSpec(2131230795));
	        list.add(new ViewSpec(2131230796));
	        list.add(new ViewSpec(2131231009));
	        list.add(new ViewSpec(2131231012));
	        list.add(new ViewSpec(2131231011));
	        list.add(new ViewSpec(2131231014));
	        list.add(new ViewSpec(2131231013));
	        list.add(new ViewSpec(2131230835));
	        list.add(new ViewSpec(2131230759));
	        list.add(new ViewSpec(2131230760));
	        screenScaler.scaleViews(2131230911, list);

	        activityHelper.start();
	        tabBar.show();
	        tracker.trackPageView();
	        
	        TextView nameSalutation = (TextView) findViewById(2131230915);
	        nameSalutation.setText(2131034226);
			
			// The account's profile is loaded here. Its map reaches onProfileLoaded, and
			// onTaskFinished then shows the Weed Bucks balance from it.
			new ProfileLoadTask(activity,manager.getAccountId(),this).execute(new URL[]{});
			
	}

	 
	 
	 
		@Override
		public void onPause() {
	        super.onPause();
	}
	
	
	
	    @Override
	    public void onResume() {
	        super.onResume();
	        // Returning to this screen refreshes the profile display and sets the session's
	        // selected supply and amount to -1, so a selection from an earlier visit is not kept.
	        indicator.loadProfile();	   
			manager.setSelectedSupply(-1);
			manager.setSelectedAmount(-1);
		
	}	
	

	    
	@Override
	 protected void onDestroy(){
	     super.onDestroy();
	     // Ends the tracking whose page view onCreate recorded.
	     tracker.stopTracking();
	}
	
	
	@Override
	public  void onClick(View v) {    
        
        // Two buttons just close the screen; the purchase button closes it after opening
        // WeedBuckPurchase, while the upgrades button leaves this screen on the back stack so back
        // returns here.
        switch(v.getId()){
        case 2131231012:	
        	finish();
        	break;        
     	case 2131231014:
     		finish();
     		break;
        case 2131231904:
        	activity.startActivity(new Intent(activity,WeedBuckPurchase.class));	
        	finish();
     		break;
       case 2131231905:
    	   activity.startActivity(new Intent(activity,Upgrades.class));
    		break;
      }
     } 
	 
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {   
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    Bundle bundle=data.getExtras();
		String retVal,supplyID,price;
		int unitPrice,quantity,cost;
		
	    // Only request code 99001 is handled. Example: UnitPrice "25" and ReturnValue "3" give
	    // cost 75, sent as price "75" with quantity "3". Non-numeric strings throw
	    // NumberFormatException from parseInt.
	    switch(requestCode){
	    case 99001:
	       supplyID = bundle.getString("SupplyID");
	       retVal = bundle.getString("ReturnValue");
	       price  = bundle.getString("UnitPrice");
	       unitPrice = Integer.parseInt(price);
	       quantity = Integer.parseInt(retVal);	
	       cost = quantity * unitPrice;
	       price = String.valueOf(cost);
	       // A quantity of zero or less starts no purchase and skips the cleanUp call as well.
	       if(!(quantity<=0)){    	
	    		// The quantity string is sent unchanged, while price now holds the total cost rather
	    		// than the unit price.
	    		new BuyItemTask(activity,manager,RegionType.WEED_BUS,manager.getItemType(),supplyID,retVal,price).execute(new URL[]{});
	    		activityHelper.cleanUp();    		
	    	}
	    }
	}


	@Override
	public final void onTaskStarted() {
		// Green marks a task in progress, and black in onTaskFinished marks it done.
		indicator.setStatusColor("green");
	}

	
	
	
	@Override
	public final void onTaskFinished(Object obj)
	{
		// Every finished task resets the status color, whatever its type.
		indicator.setStatusColor("black");
		// The adapter is rebuilt from items as they stand now, so onItemsUpdated must already have
		// stored the new list; the five field names pair in order with the five view ids.
		if(obj instanceof VendorListTask){
			String[] displayFields = new String[]{"ImageID","ItemName","ItemType","Price","AmountAvailable"};
			manager.setVendor("MERCHANT");
			adapter = new BusItemAdapter(
	            activity,
	            this,
	            items,
	            2130903125, 
	            displayFields,
	            new int[]{2131230927,2131231798,2131231799,2131231708,2131231709}  
	        );
			listView.setAdapter(adapter); 
			listView.setOnItemClickListener(new BusItemClickListener(this));
		}
		else if(obj instanceof ProfileLoadTask){		
	        TextView nameSalutation = (TextView) findViewById(2131231901);
	        // userInfo is the map last passed to onProfileLoaded by the profile task.
	        nameSalutation.setText("Current Weed Bucks: " +(String)userInfo.get("WeedBucks"));
			indicator.loadProfile();
	        

		}
		else if(obj instanceof BuyItemTask){
			// hasItems holds the result of the last onItemsLoaded call; when true the balance is
			// reloaded through a new ProfileLoadTask and the list is requested again, otherwise
			// only the second message is shown.
			if(hasItems){
				new ProfileLoadTask(activity,manager.getAccountId(),this).execute(new URL[]{});
				Toast.makeText(getBaseContext(),	2131034228,Toast.LENGTH_SHORT).show();
				loadList();				
			}
			else
				Toast.makeText(getBaseContext(),	2131034229,Toast.LENGTH_SHORT).show();			
		}
	}

	
	@Override
	public final void onTabSelected(int type) {
		// Tab numbers 1 to 3 map to the three item types; any other number keeps the current
		// busType, but the session is still written and the list still reloaded.
		if(type==1)
    		busType = ItemTypes.TAB_ONE;
    	else if(type==2){
    		busType = ItemTypes.TAB_TWO;
    	}
    	else if(type==3)
    		busType = ItemTypes.TAB_THREE;
		manager.setItemType(busType);
		loadList();
	}
	
	
	/**
	 * Starts an asynchronous request for the session's region and the current busType; the
	 * finished task reaches onTaskFinished, whose VendorListTask branch binds items to the list
	 * view.
	 */
	private void loadList(){

    	new VendorListTask(activity,manager,manager.getRegionType(),busType).execute(new URL[]{});   
		
	}


	@Override
	public final void onItemsUpdated(ArrayList list) {
		// Keeps the given reference, and the adapter uses it only when the next VendorListTask
		// finishes.
		items = list;
	}
	
	@Override
	public final void onItemsLoaded(ArrayList data){
		hasItems = data.size()>0;
	}

	
	
	@Override
	public final void onProfileLoaded(HashMap userInfo){
		this.userInfo = userInfo;
	}
}
