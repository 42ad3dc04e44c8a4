/*
 * Shows the user's contact conversations in a list: onCreate sets the layout, starts a
 * ContactsLoader with the session, wires the tab buttons and scales the layout. Results come back
 * through setContactList, which only stores the list, and onContactsLoaded, which turns the status
 * light black and builds a MessageListAdapter from the stored list, so the two must arrive in that
 * order. showGreenStatus turns the light green, and every resume reloads the profile and clears
 * the chat room selection.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.jaldenor.android.common.AnalyticsTracker;
import com.jaldenor.android.common.BackgroundManager;
import com.jaldenor.android.common.ScreenScaler;
import com.jaldenor.android.ui.TitleBar;
import com.jaldenor.android.common.ViewSpec;
import com.jaldenor.android.account.ChatRoomStore;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.net.contacts.ContactsLoadListener;
import com.jaldenor.android.net.contacts.ContactsLoader;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConversionList extends Activity implements View.OnClickListener, 
	ContactsLoadListener {
	
	// temp vars  
	private int layoutId=0;
	
	// screen widgets
    private ListView listView=null;  
    private Activity activity=this;
	 
    private TitleBar titleBar;	     
	
	// adapters	
	MessageListAdapter contactAdapter;
    /**
     * Null until setContactList runs; onContactsLoaded passes it straight into the adapter.
     */
    private ArrayList contactList;
	
	private UserSession settings;

	// chat store
	private ChatRoomStore conversionStore;  
	
	private ProfileScreenController statusBar = new ProfileScreenController(this);
	private ScreenScaler screenScaler = new ScreenScaler(this);
    private  AnalyticsTracker tracker = new AnalyticsTracker(this, "ConversionList");	
	
    @Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState); 
	    titleBar = new TitleBar(this);
	    BackgroundManager backgroundManager = new BackgroundManager(this);
		  	    
		conversionStore = new ChatRoomStore(this);
		settings = new UserSession(this);
		
		layoutId = R.layout.conversion_list;
		
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(layoutId); 
		
		listView=(ListView)findViewById(R.id.contact_listview);
		
		// The loader gets an empty URL array and this activity as listener; the list fills in
		// later, when its callbacks run.
		new ContactsLoader(this, settings).execute(new URL[0]);
	  
		Button bBtn =(Button)findViewById(R.id.myfarm_button);
		bBtn.setOnClickListener(this);	 
		
		bBtn = (Button) findViewById(R.id.directory_button);
		bBtn.setOnClickListener(this);
		bBtn.setText(this
				.getString(R.string.directory_tab_label));
		
		bBtn = (Button) findViewById(R.id.add_button);
		bBtn.setOnClickListener(this);
		bBtn.setText(this
				.getString(R.string.add_tab_label));

	    statusBar.loadProfile();  
 
    	// create a list of views
    	List<ViewSpec> views = new ArrayList<ViewSpec>();	
    	// scaleViews receives the root msg_view id and this whole list; the activity does nothing
    	// else with it.
    	views.add( new ViewSpec(R.id.msg_view));
    	views.add( new ViewSpec(2131230747)); 
    	views.add( new ViewSpec(2131230831));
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
    	views.add( new ViewSpec(2131230771));
    	views.add( new ViewSpec(2131230832));
    	views.add( new ViewSpec(2131230793));
    	views.add( new ViewSpec(2131230794));
    	views.add( new ViewSpec(R.id.contact_listview));
    	views.add( new ViewSpec(2131230778));
    	views.add( new ViewSpec(2131230791));
    	views.add( new ViewSpec(2131231009));
    	views.add( new ViewSpec(R.id.myfarm_button));
    	views.add( new ViewSpec(2131231011));
    	views.add( new ViewSpec(R.id.directory_button));
    	views.add( new ViewSpec(2131231013));
    	views.add( new ViewSpec(R.id.add_button));
    	views.add( new ViewSpec(2131230835));
    	views.add( new ViewSpec(2131230759));
    	views.add( new ViewSpec(2131230760));
    	
    	screenScaler.scaleViews(R.id.msg_view,
				views); 		 
			    			    
		// show the view
		titleBar.show(); 			
		backgroundManager.applyBackground();		 
		
		tracker.trackPageView();
	}  
    
    @Override
    public void onPause(){
        super.onPause();        
    }

    @Override
    public void onResume(){
        // Every return to this screen, including back from the add dialog, reloads the profile and
        // resets the chat room selection to -1; the contact list itself is loaded only in
        // onCreate.
        super.onResume();
        
    	// reload the profile
		statusBar.loadProfile(); 	 
		
		// clear the current selection
		conversionStore.setSelection(-1);
    }   
    
	// ContactsLoadListener
	@Override
	public final void setContactList(ArrayList contactList) { 
		// Stores only; nothing is displayed until onContactsLoaded.
		this.contactList=contactList;
	}	
	
	// ContactsLoadListener
	@Override
	public final void showGreenStatus() {
		// set the status light to green
		statusBar.setStatusColor("green");
	}		
	
    @Override
	protected void onDestroy(){    	
    	super.onDestroy();
    	
    	// Ends the tracking begun by trackPageView in onCreate.
    	tracker.stopTracking();
    }
 
    @Override
    public void onClick(View v){   
    	// get the id
    	int iId=v.getId();
    	
    	// Ids without a case fall through the switch with no action.
    	switch (iId){		

			case R.id.myfarm_button:
				// Leaves for GrowClubHub and finishes this screen.
				startActivity(new Intent(activity, GrowClubHub.class));

				finish();

				break;
										
			case R.id.directory_button:  	    	
				
				// Starts a new copy of this activity and finishes the current one, which reruns
				// onCreate and so reloads the contacts.
				startActivity(new Intent(activity, ConversionList.class));
	    		
				finish();
				    			
				break; 
				
			case R.id.add_button:
				// The add dialog opens on top without finishing this screen, so closing it returns
				// here through onResume.
				startActivity(new Intent(activity, ContactsListAddDialog.class));

				break;					
		}  		    		
	} 	
	
	// ContactsLoadListener
	@Override
	public final void onContactsLoaded(Object obj){		
		// show the black status 
		statusBar.setStatusColor("black");	
		
		// setup the connection array
		String displayFields[] = new String[] { "ContactName","ChatRoomID" };

		// populate the contact list
		contactAdapter = new MessageListAdapter(activity, this, contactList,
				R.layout.contact_horizontal_bar,
				displayFields, new int[] { 2131230894 }); 
		
		// Unlike the merchant callback, this one builds the adapter whatever object it receives;
		// the list shown is the one last given to setContactList.
		listView.setAdapter(contactAdapter);
		
		// enable the list item click listener 
		listView.setOnItemClickListener(new ConversionItemClickListener(this));
	}		
}
