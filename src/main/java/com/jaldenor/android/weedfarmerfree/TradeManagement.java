/*
 * Lists the player's trades and switches between two views of them: incoming trades, requested
 * with IncomingTradesTask while the mode in TradeSelectionState is 2, and submitted trades,
 * requested with SubmittedTradesTask while it is 1. Each task reports back through the callbacks
 * here. The status colour turns green when a task starts, and a list callback parks the rows in
 * items. onTaskFinished then wraps those rows in a TradeAcceptAdapter for the list view. The sync
 * button and the lifecycle both go through syncTrades, so the stored mode decides which list each
 * refresh fetches.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.jaldenor.android.common.BackgroundManager;
import com.jaldenor.android.common.ScreenScaler;
import com.jaldenor.android.ui.TradeHelper;
import com.jaldenor.android.common.ViewSpec;
import com.jaldenor.android.account.TradeSelectionState;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.net.trade.IncomingTradesTask;
import com.jaldenor.android.net.trade.SubmittedTradesTask;
import com.jaldenor.android.net.trade.TradeItemListCallback;
import com.jaldenor.android.net.trade.TradeListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the player's trades and switches between 
 * the submitted and the incoming trade list.
 */
public class TradeManagement extends Activity implements
		View.OnClickListener, TradeListCallback, TradeItemListCallback {
    
    private int layoutId = 0;
    /**
     * Loads the profile header and shows task activity as a status colour.
     */
    private ProfileScreenController status;
    private UserSession account;
	private TradeHelper tradeHelper;
	/**
	 * Holds the trade mode that syncTrades, loadTrades and onPause read and write: 2 once incoming
	 * trades have been requested, 1 once submitted trades have been requested.
	 */
	private TradeSelectionState settings;
	private ScreenScaler screenScaler;
	/**
	 * Last list handed over by onTradesLoaded or onTradeItemsLoaded; onTaskFinished builds the
	 * adapter from whatever it holds at that moment.
	 */
	private ArrayList items;
	/**
	 * Replaced by a new adapter when a finished task is of either known type, and left as it was
	 * otherwise.
	 */
	TradeAcceptAdapter adapter;
	private ListView tradeList = null;
	/**
	 * Same object as this, passed where the adapter and intents take an Activity.
	 */
	private Activity context = this;
    
    /**
     * The helpers are made here, before onCreate, and each keeps a reference to this activity.
     */
    public TradeManagement() {
    	this.status = new ProfileScreenController(this);
    	this.account = new UserSession(this);
    	this.settings = new TradeSelectionState(this);
    	this.screenScaler = new ScreenScaler(this);
    }
    
    
    /**
     * Sets up the screen and loads the trades.
     */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		tradeHelper = new TradeHelper(this);
		BackgroundManager bg = new BackgroundManager(this);
		layoutId = R.layout.vendor_trade_management;
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(layoutId);
		status.loadProfile();
		tradeList = (ListView) findViewById(R.id.tradelistview);
		
		/**
		 * Handles screen interaction events.
		 */
		findViewById(R.id.syncbutton).setOnClickListener(this);
		findViewById(R.id.mainbutton).setOnClickListener(this);
		// The farm button is relabelled as an exit button; onClick only finishes the activity for
		// it.
		Button cancel = (Button) findViewById(R.id.farmbutton);
		cancel.setOnClickListener(this);		
		cancel.setText(getString(R.string.strExit));
		
		/**
		 * Scales the screen layout to the screen size.
		 */
		List<ViewSpec> viewList = new ArrayList<ViewSpec>();

		// The list is handed to scaleViews with tradelistlayout as root; the literal numbers go in
		// exactly like the R.id constants mixed among them.
		viewList.add(new ViewSpec(R.id.tradelistlayout));
		viewList.add(new ViewSpec(2131230747));
		viewList.add(new ViewSpec(2131230767));
		viewList.add(new ViewSpec(2131230749));
		viewList.add(new ViewSpec(2131230750));
		viewList.add(new ViewSpec(2131230768));
		viewList.add(new ViewSpec(2131230769));
		viewList.add(new ViewSpec(2131231222));
		viewList.add(new ViewSpec(2131231807));
		viewList.add(new ViewSpec(2131231808));
		viewList.add(new ViewSpec(2131231809));
		viewList.add(new ViewSpec(2131231810));
		viewList.add(new ViewSpec(2131231811));
		viewList.add(new ViewSpec(2131231812));
		viewList.add(new ViewSpec(2131231813));
		viewList.add(new ViewSpec(2131231814));
		viewList.add(new ViewSpec(2131231815));
		viewList.add(new ViewSpec(2131231224));
		viewList.add(new ViewSpec(2131231223));
		viewList.add(new ViewSpec(2131231816));
		viewList.add(new ViewSpec(2131230770));
		viewList.add(new ViewSpec(2131231015));
		viewList.add(new ViewSpec(2131231016));
		viewList.add(new ViewSpec(2131230771));
		viewList.add(new ViewSpec(2131230778));
		viewList.add(new ViewSpec(2131230841));
		viewList.add(new ViewSpec(2131230842));
		viewList.add(new ViewSpec(R.id.tradelistview));
		viewList.add(new ViewSpec(2131230844));
		viewList.add(new ViewSpec(2131230791));
		viewList.add(new ViewSpec(2131230891));
		viewList.add(new ViewSpec(R.id.syncbutton));
		viewList.add(new ViewSpec(2131230893));
		viewList.add(new ViewSpec(2131230795));
		viewList.add(new ViewSpec(2131230796));
		viewList.add(new ViewSpec(2131231009));
		viewList.add(new ViewSpec(R.id.mainbutton));
		viewList.add(new ViewSpec(2131231011));
		viewList.add(new ViewSpec(R.id.farmbutton));
		viewList.add(new ViewSpec(2131231013));
		viewList.add(new ViewSpec(2131230835));
		viewList.add(new ViewSpec(2131230759));
		viewList.add(new ViewSpec(2131230760));

		screenScaler.scaleViews(R.id.tradelistlayout, viewList);
		
		tradeHelper.setUp();
		bg.applyBackground();		
		
		// Mode 1 is replaced at once by 2 inside loadTrades, which starts the incoming-trades
		// request.
		settings.setTradeMode(1);
		
		/**
		 * Trade data loads to screen model.
		 */
		loadTrades();
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// steps the mode back, so that the resume's syncTrades reloads the list shown
		settings.setTradeMode(settings.getTradeMode() == 1 ? 2 : 1);
	}
	
	/**
	 * Refreshes the trade list and the profile. 
	 */
	@Override
	public void onResume() {
		// This also runs right after onCreate, so a first visit requests incoming trades there and
		// then submitted trades here, ending in mode 1. After a pause it reloads the list shown.
		super.onResume();
		syncTrades();
		status.loadProfile();
	}
	
	/**
	 * Toggles between the incoming and the submitted trade list.
	 */
	private void syncTrades() {
		
		// Mode 1 means submitted trades were requested last, so the incoming list is fetched next;
		// otherwise the submitted list is. Example: a tap in mode 2 sets the label to strSupply,
		// stores mode 1 and starts SubmittedTradesTask. The next tap, in mode 1, sets strMaintain,
		// and loadTrades stores mode 2.
		if (settings.getTradeMode() == 1) {
			((Button) findViewById(R.id.syncbutton)) .setText(R.string.strMaintain);
			loadTrades();
		}
		else
		{
			((Button)findViewById(R.id.syncbutton)).setText(R.string.strSupply);
			// The mode is stored before the task starts, so a tap during the request already
			// toggles to the other list.
			settings.setTradeMode(1);
			new SubmittedTradesTask(this, this.account).execute();
		}
	}
		
	
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
	}
    
	/**
	 * Switches to trade mode 2 and loads the incoming trades.
	 */
	private void loadTrades()
	{
		// Mode 2 marks the incoming list as the last requested, which sends the next syncTrades to
		// the submitted list.
		this.settings.setTradeMode(2);
		new IncomingTradesTask(this,this.account).execute();
	}
	
    /**
     * Handles user button interaction.
     */
	public void onClick(View v) {		
		Intent intent;
		// Only the three buttons wired in onCreate reach this switch; other ids do nothing.
		switch(v.getId())
		{
		case R.id.syncbutton:
		{
			
			syncTrades();
			
			break;
		}
		case R.id.mainbutton:
		{				
				// The hub is started and this screen finished, so going back does not return here.
				intent = new Intent(context, GrowClubHub.class);
				startActivity(intent);
				finish();
			break;
		}
		case R.id.farmbutton:
		{
			finish();
			break;
		}
		}
	}
	
	/**
	 * Sets the status light to green.
	 */
	@Override
	public final void onTaskStarted() {
    	status.setStatusColor("green");
	}


	/**
	 * Populates view with data.
	 */
	@Override
	public final void onTaskFinished(Object task) {
		// Both branches use the same layout and view ids. They differ only in the first column,
		// the other party's nickname: RecieverNickname for submitted trades, SubmitterNickname for
		// incoming ones.
		String[] columnNames = null;
    	// Black marks the end of the request that onTaskStarted marked green.
    	status.setStatusColor("black");
    	
    	if(task instanceof SubmittedTradesTask)
    	{
			columnNames = new String[5];
	        columnNames[0] = "RecieverNickname";
	        columnNames[1] = "ItemName";
	        columnNames[2] = "ItemCount";
	        columnNames[3] = "AcceptCash";
	        columnNames[4] = "TradeID";
	        
			this.adapter = new TradeAcceptAdapter(this.context, this, items, R.layout.trade_vendor_backing,
	                columnNames,new int[]{R.id.ProductName,R.id.ProductQuantity,R.id.ProductPrice,R.id.PurchaseButton});
			
    	}
    	else if(task instanceof IncomingTradesTask)
    	{
			columnNames = new String[5];
	        columnNames[0] = "SubmitterNickname";
	        columnNames[1] = "ItemName";
	        columnNames[2] = "ItemCount";
	        columnNames[3] = "AcceptCash";
	        columnNames[4] = "TradeID";
	        
			this.adapter = new TradeAcceptAdapter(this.context, this, items, R.layout.trade_vendor_backing,
	                columnNames,new int[]{R.id.ProductName,R.id.ProductQuantity,R.id.ProductPrice,R.id.PurchaseButton});
    	}
    	
		// The adapter and a fresh click listener are set on every finished task, even when neither
		// branch above replaced the adapter.
		tradeList.setAdapter(this.adapter);
		tradeList.setOnItemClickListener(new TradeManagementClickListener(this));
	}

	/**
	 * Stores item information in buffer.
	 */
	@Override
	public final void onTradeItemsLoaded(ArrayList items) {
		// Both list callbacks write the same field, so whichever ran last decides the rows shown.
		this.items = items;
	}

	/** 
	 * Stores item information in buffer
	 */
	@Override
	public final void onTradesLoaded(ArrayList items) {
		this.items = items;
	}

}
