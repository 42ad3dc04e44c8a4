/*
 * Runs the control room screen: on creation it builds its bars and helpers, forces the liquid
 * control type, then starts two background loads, one for the merchant item list and one for the
 * control header values. Results come back through listener methods: setItems stores the item list
 * and onMerchantLoaded wraps it in an InventoryAdapter, while showControlValues and
 * onSupplyActivated are static entry points that take the activity as an argument. selectFarm
 * switches the control type and repeats both loads. Applying an item goes through
 * activateSupplyControl, which locks the apply button until onSupplyActivated unlocks it again
 * through enableApplyButton.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldenor.android.common.AnalyticsTracker;
import com.jaldenor.android.common.ActivityHelper;
import com.jaldenor.android.common.BackgroundManager;
import com.jaldenor.android.ui.ControlRoomListener;
import com.jaldenor.android.common.ScreenScaler;
import com.jaldenor.android.ui.TabBar;
import com.jaldenor.android.ui.TitleBar;
import com.jaldenor.android.common.ViewSpec;
import com.jaldenor.android.account.FarmInfo;
import com.jaldenor.android.account.ItemPrefs;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.net.MerchantListener;
import com.jaldenor.android.net.MerchantLoader;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ControlRoomMain extends Activity implements View.OnClickListener, 
	ControlRoomListener, MerchantListener {
	
	/**
	 * Replaced wholesale by setItems; the adapter is built from whatever list this field holds
	 * when onMerchantLoaded runs, so setItems must arrive before it for new items to show.
	 */
	ArrayList merchantItems=new ArrayList();
	InventoryAdapter merchantAdapter;
	/**
	 * Source of the item id appended to the activation request in activateSupplyControl.
	 */
	ItemPrefs itemStore;   
	
	// temp vars 
	private int layoutId=0;
	
	// screen widgets
    ListView listView=null; 
	
    /**
     * Alias of this, passed as the context argument when the adapter is built inside the merchant
     * callback.
     */
    private Activity activity=this;    
	  
	UserSession settings;	
	private FarmInfo farmInfo;
	private TitleBar titleBar;	 
	private TabBar tabBar;
	ActivityHelper helper;
	
	/**
	 * Built with the activity before onCreate runs; its profile is loaded in onCreate and on every
	 * resume, and its status colour turns green in showGreenStatus and black when merchant results
	 * arrive.
	 */
	ProfileScreenController statusBar = new ProfileScreenController(this);  
	private ScreenScaler screenScaler = new ScreenScaler(this);
    private AnalyticsTracker tracker = new AnalyticsTracker(this, "ControlMain");    
    /**
     * Gate for the apply action: false at start and after each activation, true only after
     * enableApplyButton, so apply clicks in between are ignored.
     */
    private boolean applyEnabled=false;
    
    @Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);	 
		
		titleBar = new TitleBar(this); 
	    BackgroundManager backgroundManager = new BackgroundManager(this);			
		   
		// create the tab bar
		tabBar = new TabBar(this, 
				"ziproot/plaintabs/", 
				"tabplain_lefttab_pressed.png",
				"tabplain_lefttab_depressed.png", 
				"tabplain_middletab_pressed.png", 
				"tabplain_middletab_depressed.png",
				"tabplain_righttab_pressed.png",
				"tabplain_righttab_depressed.png"); 
	      			
		// selected item store
		itemStore = new ItemPrefs(this);	
		
		// setup components of this class
		settings = new UserSession(this);	
		farmInfo = new FarmInfo(this);
		helper = new ActivityHelper(this);	
		
		// set the default liquid control
		settings.setControlType("LIQ");
		// The control type was forced to LIQ just above, before either load request reads
		// settings.getControlId(), so every new instance of this screen starts on the liquid
		// control.
		layoutId = R.layout.control_room_main;		
		
		// The layout must be set before any findViewById call below, or those lookups return null.
		setContentView(layoutId);
		
		listView=(ListView)findViewById(R.id.ListView);
		
		// load the merchant items
		this.loadMerchantItems();
		  
		// Only the my-farm and add buttons get this activity as click listener here; the apply
		// button is wired later, in enableApplyButton.
		Button bBtn =(Button)findViewById(R.id.myfarm_button);
		bBtn.setOnClickListener(this);		  
	    bBtn =(Button)findViewById(R.id.add_button);
		bBtn.setOnClickListener(this);	
				
		// The three control buttons only get their labels here; this class sets no click listener
		// on them.
		bBtn =(Button)findViewById(R.id.ControlRoomButton_Liq);
		bBtn.setText(R.string.liquid_control); 
		bBtn =(Button)findViewById(R.id.ControlRoomButton_Sol);
		bBtn.setText(R.string.solid_control);
		bBtn =(Button)findViewById(R.id.ControlRoomButton_Ten);
		bBtn.setText(R.string.tent_control); 
					
	    statusBar.loadProfile(); 
	    		
		// create a list of views
    	List<ViewSpec> views = new ArrayList<ViewSpec>();	
    	// scaleViews receives the root table id and this whole list; the activity does nothing
    	// else with the list.
    	views.add( new ViewSpec(R.id.controlroom_main_table));
    	views.add( new ViewSpec(2131230747));
    	views.add( new ViewSpec(2131230767)); 
    	views.add( new ViewSpec(2131230749)); 
    	views.add( new ViewSpec(2131230750)); 
    	views.add( new ViewSpec(2131230768));
    	views.add( new ViewSpec(2131230769));
    	views.add( new ViewSpec(2131231222));
      	views.add( new ViewSpec(2131231807));
       	views.add( new ViewSpec(2131231808));
       	views.add( new ViewSpec(2131231809));
       	views.add( new ViewSpec(2131231810));
       	views.add( new ViewSpec(2131231811));
       	views.add( new ViewSpec(2131231812));
       	views.add( new ViewSpec(2131231813));
       	views.add( new ViewSpec(2131231814)); 
    	views.add( new ViewSpec(2131231815));  
       	views.add( new ViewSpec(2131231224)); 
      	views.add( new ViewSpec(2131231223));  
       	views.add( new ViewSpec(2131231816));
       	views.add( new ViewSpec(2131230770));
       	views.add( new ViewSpec(2131231015));
       	views.add( new ViewSpec(2131231016)); 
       	views.add( new ViewSpec(2131230770));
       	views.add( new ViewSpec(2131231015));
       	views.add( new ViewSpec(2131231016)); 
       	views.add( new ViewSpec(2131230912));
       	views.add( new ViewSpec(2131230913));
       	views.add( new ViewSpec(2131230914));
       	views.add( new ViewSpec(2131230916));
       	views.add( new ViewSpec(2131230922));
       	views.add( new ViewSpec(R.id.ControlRoomButton_Liq));
       	views.add( new ViewSpec(R.id.ControlRoomButton_Sol));
       	views.add( new ViewSpec(R.id.ControlRoomButton_Ten));
       	views.add( new ViewSpec(2131230848));
       	views.add( new ViewSpec(2131230771));
       	views.add( new ViewSpec(2131230774));
       	views.add( new ViewSpec(2131230773));
       	views.add( new ViewSpec(2131230772));
       	views.add( new ViewSpec(2131230777));
       	views.add( new ViewSpec(2131230778));
       	views.add( new ViewSpec(2131230779));
       	views.add( new ViewSpec(2131230780));
       	views.add( new ViewSpec(2131230781));
       	views.add( new ViewSpec(2131230782));
       	views.add( new ViewSpec(R.id.value_temp));
       	views.add( new ViewSpec(2131230784));
       	views.add( new ViewSpec(R.id.value_ph));
       	views.add( new ViewSpec(2131230786));
       	views.add( new ViewSpec(R.id.value_water));
       	views.add( new ViewSpec(2131230788));
       	views.add( new ViewSpec(R.id.value_ec));
       	views.add( new ViewSpec(2131230790));
       	views.add( new ViewSpec(2131230792));
       	views.add( new ViewSpec(2131230793));
       	views.add( new ViewSpec(R.id.ListView));	       	
       	views.add( new ViewSpec(2131230794));
       	views.add( new ViewSpec(2131230791));
       	views.add( new ViewSpec(2131230795));
       	views.add( new ViewSpec(2131230918));
       	views.add( new ViewSpec(2131230919));
       	views.add( new ViewSpec(R.id.control_apply)); 
       	views.add( new ViewSpec(2131230921));
       	views.add( new ViewSpec(2131230796));
       	views.add( new ViewSpec(2131231009));
       	views.add( new ViewSpec(R.id.myfarm_button));
       	views.add( new ViewSpec(2131231011));
       	views.add( new ViewSpec(R.id.add_button));
       	views.add( new ViewSpec(2131231013));
       	views.add( new ViewSpec(2131230835));
       	views.add( new ViewSpec(2131230759));
       	views.add( new ViewSpec(2131230760));
       	
   		screenScaler.scaleViews(R.id.controlroom_main_table,
				views);     
		
		// Started here and stopped in onDestroy.
		helper.start();
    			    			    
		// show the view
		titleBar.show(); 	  		
		backgroundManager.applyBackground();
		tabBar.show();	 
		
		tracker.trackPageView();
		
		TextView tv = (TextView)findViewById(R.id.unit_label);		
		
		// A farm code of "IN" shows the add_units label; any other code shows cubic_feet.
		if (farmInfo.getFarmCode().equals("IN")==true) 		
			tv.setText(R.string.add_units);		
		else		
			tv.setText(R.string.cubic_feet);		
		
		// The four readouts are zeroed before the header request starts, so each reads its label
		// plus " 0" until showControlValues overwrites it.
		resetLabels();
		
		loadControlHeader();				 
	}  
    
    @Override
    public void onPause(){
        super.onPause();        
    }

    @Override
    public void onResume(){
        super.onResume(); 
        
    	// reload the profile
		statusBar.loadProfile(); 	 
		
		// clear the current selection
		settings.setPlotSelection(-1);
		// Plot and plant selections go back to -1 on every resume, the same reset that
		// onSupplyActivated performs.
		settings.setPlantSelection(-1);
    }   
 
    @Override
	protected void onDestroy(){    	
    	super.onDestroy();   
    	
    	// Ends the tracking begun by trackPageView in onCreate.
    	tracker.stopTracking();
    	
    	// stop the activity helper
    	helper.stop();    	     
    } 	
 
    @Override
    public void onClick(View v){   
    	// get the id
    	int iId=v.getId();
    	
    	// Ids not matched by a case fall to default and do nothing.
    	switch (iId){	
    		// Reached only after enableApplyButton has registered this listener on the apply
    		// button; the flag check still drops clicks while an activation is in flight.
    		case R.id.control_apply:    
    			
	    		// send the item in the cotnrol
    			if (applyEnabled==true)
    				activateSupplyControl();
    			
    			break; 
    			
    		case R.id.add_button:  
    	    	
    			// Finishing without starting anything returns to the screen beneath in the back
    			// stack.
    			this.finish();
    			    
    			break;   		
    		    
    		case R.id.myfarm_button:  
    	    			
    			// The farm screen is started before this one finishes, so it takes the control
    			// room's place.
    			startActivity(new Intent(this, MyFarmMain.class));
    			
    			this.finish();
    			    
    			break;   		
    		    
    		default: 
    	    	
    			break;  	
    	} 
    }  	
    
	@Override
	protected void onActivityResult(final int iReqId, int iResId, Intent intent) {
		super.onActivityResult(iReqId, iResId, intent);
		
		// the dialog closed with the back key returns no data
		if (intent == null || intent.getExtras() == null) {
			return;
		}
		
		// get back any data
		Bundle bundle = intent.getExtras();	 
	
		// determine the action of the confirmation dialog
		switch (iReqId){
			// Request code of the confirmation dialog; its "ReturnValue" extra of "0" only shows a
			// toast, "1" starts activation, and any other string does nothing.
			case 999001: 	
				
				final String strReturn = bundle.getString("ReturnValue");
			
				// see which button we got
				if (strReturn.compareTo("0")==0){
					Toast.makeText(getBaseContext(), "Cancelled", Toast.LENGTH_SHORT).show();				
				}
				
				if (strReturn.compareTo("1")==0){
					Toast.makeText(getBaseContext(), "Activating . . .", Toast.LENGTH_SHORT).show();
					
					// This path calls activateSupplyControl without the applyEnabled check that
					// onClick uses.
					activateSupplyControl();
				}
								
				break; 
				
			default: 
			
				break; 
		}				    
	 
    } 
	
	@Override
	public final void showGreenStatus() {
		// set the status light to green
		statusBar.setStatusColor("green");
	}	
	
	//////////////////////////////////////
	//	MerchantListener
	//////////////////////////////////////
	@Override
	public final void onMerchantLoaded(Object obj){ 
		// show the black status 
		
		statusBar.setStatusColor("black");	
			
    	// Callbacks from any other source are ignored, though the status light has already turned
    	// black above.
    	if(obj instanceof MerchantLoader){
    		// setup the connection array
			String displayFields[] = new String[] { "ImageID","ItemName","Item_Type","AmountAvail","ItemID" };
			
			settings.setScreenType("MERCHANT");			 
		
			// populate the merchant item info block
			merchantAdapter = new InventoryAdapter(activity, this, merchantItems,
					R.layout.controlroom_merchant_bar,
					displayFields, new int[] { R.id.msg_img, R.id.msg_title,R.id.msg_value,R.id.price });   
			
			// A new adapter replaces the old one on each load, so the list shows the items held in
			// merchantItems at this moment.
			listView.setAdapter(merchantAdapter);		

			// enable the list item click listener 
			listView.setOnItemClickListener(new ControlRoomItemClickListener(this));
    	} 
	}		  
	
	//////////////////////////////////////
	//	ControlRoomListener
	//////////////////////////////////////	
	@Override
	public final void selectFarm(int farm) { 
				
		// make a selection
		if (farm==1)
			settings.setControlType("LIQ");
		else if (farm==2)
			settings.setControlType("SOL");
		else if (farm==3)
			settings.setControlType("TEN"); 
		
		// set all the labels to default state
		resetLabels();			
		
		// reset the control display
		loadControlHeader();
		
		// reload the merchant list
		loadMerchantItems();		
	}		  
	
	/**
	 * Reads the current farm code and control id on every call, so after selectFarm the new
	 * control is requested; the loader gets an empty URL array, these values through its
	 * constructor, and this activity as its listener.
	 */
	final void loadMerchantItems(){ 
		// get the selected farm, plus it control
		String farm=farmInfo.getFarmCode();
		String control=settings.getControlId();
		
		// create the xml task
		MerchantLoader merchantLoader = new MerchantLoader(this, 
				settings, farm, control);
								
		merchantLoader.execute( new URL[0] );	 
	}	
	
	@Override
	public final void setItems(ArrayList items){
		// Only swaps the reference; the list on screen changes when onMerchantLoaded builds the
		// next adapter.
		merchantItems=items;		
	}	
	
	/**
	 * Sets each of the four readouts to its label plus " 0"; runs on create and on every control
	 * switch.
	 */
	final void resetLabels(){
		TextView tv;
		
		// reset the labels 
		tv=(TextView)findViewById(R.id.value_temp);
		tv.setText(getString(R.string.temp_val)+" 0");
		
		tv=(TextView)findViewById(R.id.value_ph);
		tv.setText(getString(R.string.value_ph)+" 0");
		
		tv=(TextView)findViewById(R.id.value_water);
		tv.setText(getString(R.string.water_val)+" 0");
		
		tv=(TextView)findViewById(R.id.value_ec);
		tv.setText(getString(R.string.ec_val)+" 0");		
	}
	
	/**
	 * Static, taking the activity explicitly; each readout becomes label, space, value, so temp
	 * "72" shows the temp_val text followed by " 72". Values are shown exactly as passed.
	 */
	static void showControlValues(ControlRoomMain main, String temp, String ph, String water, String ec){
		TextView tv;
		
		// show the loaded control values
		tv=(TextView)main.findViewById(R.id.value_temp);
		tv.setText(main.getString(R.string.temp_val)+" "+temp);
		
		tv=(TextView)main.findViewById(R.id.value_ph);
		tv.setText(main.getString(R.string.value_ph)+" "+ph);
		
		tv=(TextView)main.findViewById(R.id.value_water);
		tv.setText(main.getString(R.string.water_val)+" "+water);
		
		tv=(TextView)main.findViewById(R.id.value_ec);
		tv.setText(main.getString(R.string.ec_val)+" "+ec);		
	}
	
	/**
	 * Builds the header query from key, nickname, farm code and control id; only the nickname is
	 * URL-encoded, and the request runs in a PlotXmlTask bound to this activity.
	 */
	private void loadControlHeader() {
		
		String nick = settings.getNickname();
		String wkey = settings.getWfKey();
		String url_str="http://www.farm-services.example/controlservices/WS_GetControlHeaderByType.aspx?wfkey="+wkey;

		url_str+="&nickname="+Uri.encode(nick);		
		url_str+="&farm="+farmInfo.getFarmCode();
		url_str+="&control="+settings.getControlId();
				
		try {
			final URL url = new URL(url_str);
			
			PlotXmlTask headerTask = new PlotXmlTask(this);
			headerTask.execute( url ); 	 			
			
		} catch	(MalformedURLException ex) { 
			// If the URL cannot be built, the readouts keep their reset zeros.
			Toast.makeText(getBaseContext(), "Failed to Load XML", Toast.LENGTH_SHORT).show();
		}
	}	
	
	/**
	 * Locks the flag and button first so a second click cannot send another request; the query
	 * matches the header request plus the item id from itemStore, sent through an ActionXmlTask.
	 */
	private void activateSupplyControl() {
		
		// disable the button to prevent duplicate clicks
		applyEnabled=false;
		
		// add text to button
		Button bBtn =(Button)findViewById(R.id.control_apply);		
		bBtn.setEnabled(false);
		bBtn.setText("Wait");
		bBtn.setClickable(false);			
		
		String nick = settings.getNickname();
		String wkey = settings.getWfKey();
		String url_str="http://www.farm-services.example/controlservices/WS_ActivateSupplyControl.aspx?wfkey="+wkey;

		url_str+="&nickname="+Uri.encode(nick);		
		url_str+="&farm="+farmInfo.getFarmCode();
		url_str+="&control="+settings.getControlId();
		url_str+="&itemid="+itemStore.getItemId();

		try {
			final URL url = new URL(url_str);
			
			ActionXmlTask activateTask = new ActionXmlTask(this);
			activateTask.execute( url ); 	 			
			
		} catch	(MalformedURLException ex) { 
			// The button then keeps its Wait state; only enableApplyButton restores it.
			Toast.makeText(getBaseContext(), "Failed to Load XML", Toast.LENGTH_SHORT).show();
		}
	
	}	

	/**
	 * Sets the flag, restores the Apply text and registers this activity as click listener;
	 * onCreate never attaches one to the apply button, so apply clicks reach onClick only after
	 * this runs.
	 */
	final void enableApplyButton(){
		applyEnabled=true;
		
		// enable the button to apply item
		Button bBtn =(Button)findViewById(R.id.control_apply);		
		bBtn.setText("Apply");
		bBtn.setEnabled(true);
		bBtn.setClickable(true);
		bBtn.setOnClickListener(this);			
	}
	
	/**
	 * Static callback taking the activity: clears plot and plant selections, reloads the profile
	 * and the merchant list for the current control, then unlocks the apply button; the header
	 * readouts are not reloaded here.
	 */
	static void onSupplyActivated(ControlRoomMain main){
		// clear the current selection
		main.settings.setPlotSelection(-1);
		main.settings.setPlantSelection(-1);
		
		// reload the profile and the merchant list
		main.statusBar.loadProfile();
		main.loadMerchantItems();
		
		main.enableApplyButton();
	}
}
