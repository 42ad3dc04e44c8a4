/*
 * Drives the street hub screen: onCreate inflates the layout, hands a list of view IDs to
 * ScreenScaler, makes this activity the click listener of nine shop, club and manual buttons, then
 * starts the ActivityHelper. Each onResume builds a request from the session's wfkey and nickname
 * and runs it in a StreetXmlTask. updateFarmButtons and storeTrayCount both take a tray count as
 * text; the first switches on one of four farm buttons, the second saves the number through
 * FarmerPrefs. onClick dispatches on view ID, writing region and item types into UserSession
 * before some launches, and onDestroy stops the helper that onCreate started.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jaldenor.android.account.FarmerPrefs;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.common.ActivityHelper;
import com.jaldenor.android.common.ItemTypes;
import com.jaldenor.android.common.PopupLauncher;
import com.jaldenor.android.common.RegionType;
import com.jaldenor.android.common.ScreenScaler;
import com.jaldenor.android.common.ViewSpec;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
* Street screen linking the farm, the shops and the clubs.
*/
public class StreetMain extends Activity implements View.OnClickListener {
	//engine
	ActivityHelper resourceManager;
	/**
	 * Built in onCreate and used later by onResume, which reads nickname and wfkey, and by
	 * onClick, which writes region and item types; both depend on onCreate having run first.
	 */
	private UserSession session;
	/**
	 * Used only by storeTrayCount, which saves the parsed tray count through it.
	 */
	FarmerPrefs statusHandler;
	private int layoutResId = 0;
	
	/**
	 * Created at field initialisation with this activity, before onCreate runs; scaleViews is
	 * called on it only after setContentView, once the views exist.
	 */
	private ScreenScaler screenScaler = new ScreenScaler(this);
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Created here and started only at the end of onCreate, after all buttons are wired;
		// onResume calls cleanUp on it and onDestroy stops it, so each instance pairs one start
		// with one stop.
		resourceManager = new ActivityHelper(this);
		// create a session object
		session = new UserSession(StreetMain.this);
		//create a stats handling object
		statusHandler = new FarmerPrefs(this);
		layoutResId = 2130903122;
        // Every findViewById below depends on this call coming first; before it, lookups find no
        // views from this layout.
        setContentView(layoutResId);
			
        //UI scaler
		List<ViewSpec> resourceViewSpecs = new ArrayList<ViewSpec>();
		
        // The list only collects IDs; nothing is scaled until scaleViews receives the finished
        // list after the last add.
        resourceViewSpecs.add(new ViewSpec(2131230934));
        resourceViewSpecs.add(new ViewSpec(2131230768));
        resourceViewSpecs.add(new ViewSpec(2131230934));
        resourceViewSpecs.add(new ViewSpec(2131230747));
        resourceViewSpecs.add(new ViewSpec(2131230748));
        resourceViewSpecs.add(new ViewSpec(2131230768));
        resourceViewSpecs.add(new ViewSpec(2131231745));
        resourceViewSpecs.add(new ViewSpec(2131231222));
        resourceViewSpecs.add(new ViewSpec(2131231807));
        resourceViewSpecs.add(new ViewSpec(2131231808));
        resourceViewSpecs.add(new ViewSpec(2131231809));
        resourceViewSpecs.add(new ViewSpec(2131231810));
        resourceViewSpecs.add(new ViewSpec(2131231811));
        resourceViewSpecs.add(new ViewSpec(2131231812));
        resourceViewSpecs.add(new ViewSpec(2131231813));
        resourceViewSpecs.add(new ViewSpec(2131231814));
        resourceViewSpecs.add(new ViewSpec(2131231815));
        resourceViewSpecs.add(new ViewSpec(2131231224));
        resourceViewSpecs.add(new ViewSpec(2131231223));
        resourceViewSpecs.add(new ViewSpec(2131231816));
        resourceViewSpecs.add(new ViewSpec(2131231746));
        resourceViewSpecs.add(new ViewSpec(2131230770));
        resourceViewSpecs.add(new ViewSpec(2131231015));
        resourceViewSpecs.add(new ViewSpec(2131231016));
        resourceViewSpecs.add(new ViewSpec(2131231747));
        resourceViewSpecs.add(new ViewSpec(2131231748));
        resourceViewSpecs.add(new ViewSpec(2131231749));
        resourceViewSpecs.add(new ViewSpec(2131231750));
        resourceViewSpecs.add(new ViewSpec(2131231751));
        resourceViewSpecs.add(new ViewSpec(2131231752));
        resourceViewSpecs.add(new ViewSpec(2131231758));
        resourceViewSpecs.add(new ViewSpec(2131231753));
        resourceViewSpecs.add(new ViewSpec(2131231754));
        resourceViewSpecs.add(new ViewSpec(2131231755));
        resourceViewSpecs.add(new ViewSpec(2131231756));
        resourceViewSpecs.add(new ViewSpec(2131231757));
        resourceViewSpecs.add(new ViewSpec(2131231759));
        resourceViewSpecs.add(new ViewSpec(2131231761));
        resourceViewSpecs.add(new ViewSpec(2131231762));
        resourceViewSpecs.add(new ViewSpec(2131231760));
        resourceViewSpecs.add(new ViewSpec(2131231763));
        resourceViewSpecs.add(new ViewSpec(2131231764));
        resourceViewSpecs.add(new ViewSpec(2131231767));
        resourceViewSpecs.add(new ViewSpec(2131231765));
        resourceViewSpecs.add(new ViewSpec(2131231766));
        resourceViewSpecs.add(new ViewSpec(2131231768));
        resourceViewSpecs.add(new ViewSpec(2131231769));
        resourceViewSpecs.add(new ViewSpec(2131231772));
        resourceViewSpecs.add(new ViewSpec(2131231771));
        resourceViewSpecs.add(new ViewSpec(2131231773));
        resourceViewSpecs.add(new ViewSpec(2131231774));
        resourceViewSpecs.add(new ViewSpec(2131231775));
        resourceViewSpecs.add(new ViewSpec(2131231776));
        resourceViewSpecs.add(new ViewSpec(2131231777));
        resourceViewSpecs.add(new ViewSpec(2131231778));
        resourceViewSpecs.add(new ViewSpec(2131231779));
        resourceViewSpecs.add(new ViewSpec(2131231770));
        resourceViewSpecs.add(new ViewSpec(2131231780));
        resourceViewSpecs.add(new ViewSpec(2131231781));
        
		// Runs once, after the layout is set and all specs are collected; its first argument is
		// the same ID as the first list entry.
		screenScaler.scaleViews(2131230934, resourceViewSpecs);
        
		// Only the nine shop, club and manual buttons get the listener here; the four farm buttons
		// receive it later from updateFarmButtons, depending on the tray count.
		final Button butWeedMarket = (Button) findViewById(2131231760);
		butWeedMarket.setOnClickListener(this);
		final Button butNutrients = (Button) findViewById(2131231765);
		butNutrients.setOnClickListener(this);
		final Button butSeedExchange = (Button) findViewById(2131231772);
		butSeedExchange.setOnClickListener(this);
		final Button butGrowClub = (Button) findViewById(2131231775);
		butGrowClub.setOnClickListener(this);
		final Button butRealEstate = (Button) findViewById(2131231777);
		butRealEstate.setOnClickListener(this);
		final Button butManual = (Button) findViewById(2131231762);
		butManual.setOnClickListener(this);
		final Button butGrowSupplies = (Button) findViewById(2131231779);
		butGrowSupplies.setOnClickListener(this);
		final Button butGrowStore = (Button) findViewById(2131231770);
		butGrowStore.setOnClickListener(this);
		final Button butWeedBus = (Button) findViewById(2131231767);
		butWeedBus.setOnClickListener(this);
		
	
		//start the game resources
		resourceManager.start();
    }
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, including the first one straight after onCreate has called start.
		resourceManager.cleanUp();
		
		//read the persisted session attributes
		String nickname = session.getNickname();
		// Both values pass through encodeParam before entering the query, so spaces or ampersands
		// in them cannot split the query string.
		String wfKey = session.getWfKey();

		// build XML request
		String xmlURL = "http://www.farm-services.example/profileservices/WS_GetNumPlantTraysByNicknameV2.aspx?wfkey=" + encodeParam(wfKey);
		// Example: a nickname of "Green Leaf" is appended as "&nickname=Green+Leaf", since
		// URLEncoder writes a space as a plus sign.
		xmlURL = xmlURL + "&nickname=" + encodeParam(nickname);
	
		// The request is rebuilt and sent on every resume, so coming back from any shop sends it
		// again; only a malformed URL is caught here, reported as a short toast.
		try {
        	// Create the AsyncTask
        	 new StreetXmlTask(this, (byte) 0).execute(new URL(xmlURL));
	      
		} catch (MalformedURLException e) {
			Toast.makeText(getBaseContext(), "Failed to Load XML", Toast.LENGTH_SHORT).show();
		}
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The superclass call runs first; after this the helper is not used again by this
		// instance.
		resourceManager.stop();
	}

	// encode a value for use as a URL query parameter
	private static String encodeParam(String value) {
		try {
			// String.valueOf turns a null value into the text "null" instead of throwing, so a
			// missing session value still yields a parameter. Java always supports UTF-8, so the
			// fallback below, which returns the value unencoded, is not reached in practice.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	// enable the farm button that matches the tray count, disable the others
	void updateFarmButtons(String trayCount) {
		// The text must parse as an int; storeTrayCount is the variant that keeps 0 for
		// non-numbers. Only 1, 2, 4 and 8 match a case: that count's button gets background
		// 2130838101 and this activity as listener, while the other three get 2130838343 and are
		// made non-clickable. Any other value, such as 0 or 3, falls to default and leaves all
		// four buttons as they were. Nothing in this class calls this method.
		switch (Integer.parseInt(trayCount)) {
		case 1: {
			Button butFarm1 = (Button) findViewById(2131231748);
			butFarm1.setBackgroundResource(2130838101);
			// setOnClickListener also marks the button clickable, which undoes a
			// setClickable(false) left by an earlier call with another count.
			butFarm1.setOnClickListener(this);
			Button butFarm2 = (Button) findViewById(2131231754);
			butFarm2.setBackgroundResource(2130838343);
			butFarm2.setClickable(false);
			Button butFarm4 = (Button) findViewById(2131231756);
			butFarm4.setBackgroundResource(2130838343);
			butFarm4.setClickable(false);
			Button butFarm8 = (Button) findViewById(2131231750);
			butFarm8.setBackgroundResource(2130838343);
			butFarm8.setClickable(false);
			break;
		}
		case 2: {
			Button butFarm1 = (Button) findViewById(2131231748);
			butFarm1.setBackgroundResource(2130838343);
			butFarm1.setClickable(false);
			Button butFarm2 = (Button) findViewById(2131231754);
			butFarm2.setBackgroundResource(2130838101);
			butFarm2.setOnClickListener(this);
			Button butFarm4 = (Button) findViewById(2131231756);
			butFarm4.setBackgroundResource(2130838343);
			butFarm4.setClickable(false);
			Button butFarm8 = (Button) findViewById(2131231750);
			butFarm8.setBackgroundResource(2130838343);
			butFarm8.setClickable(false);
			break;
		}
		case 4: {
			Button butFarm1 = (Button) findViewById(2131231748);
			butFarm1.setBackgroundResource(2130838343);
			butFarm1.setClickable(false);
			Button butFarm2 = (Button) findViewById(2131231754);
			butFarm2.setBackgroundResource(2130838343);
			butFarm2.setClickable(false);
			Button butFarm4 = (Button) findViewById(2131231756);
			butFarm4.setBackgroundResource(2130838101);
			butFarm4.setOnClickListener(this);
			Button butFarm8 = (Button) findViewById(2131231750);
			butFarm8.setBackgroundResource(2130838343);
			butFarm8.setClickable(false);
			break;
		}
		case 8: {
			Button butFarm1 = (Button) findViewById(2131231748);
			butFarm1.setBackgroundResource(2130838343);
			butFarm1.setClickable(false);
			Button butFarm2 = (Button) findViewById(2131231754);
			butFarm2.setBackgroundResource(2130838343);
			butFarm2.setClickable(false);
			Button butFarm4 = (Button) findViewById(2131231756);
			butFarm4.setBackgroundResource(2130838343);
			butFarm4.setClickable(false);
			Button butFarm8 = (Button) findViewById(2131231750);
			butFarm8.setBackgroundResource(2130838101);
			butFarm8.setOnClickListener(this);
			break;
		}
		default:
			break;
		}
	}

	// store the tray count, keeping 0 when the text is not a number
	void storeTrayCount(String trayCount) {
		// A null or non-numeric text, such as "4 trays", makes parseInt throw, and count stays 0,
		// so FarmerPrefs always receives a number.
		int count = 0;
		try {
			count = Integer.parseInt(trayCount);
		} catch (Exception e) {
			// keep 0
		}
		statusHandler.setTrayCount(count);
	}
	
	// process clicks
	@Override
	public void onClick(View src) {		        	
		Intent i = null;
		// A new PopupLauncher is created on every click, though only the manual case uses it.
		PopupLauncher popupLauncher = new PopupLauncher();
		
		switch (src.getId()) {
		// These four IDs are the farm buttons that updateFarmButtons wires; all four open the same
		// MyFarmMain screen and only receive clicks after that method has set this activity as
		// their listener.
		case 2131231748: // weed farm
			i = new Intent(this, MyFarmMain.class);
			startActivity(i);
			break;
		case 2131231750: // weed farm
			i = new Intent(this, MyFarmMain.class);
			startActivity(i);
			break;
		case 2131231754: // weed farm
			i = new Intent(this, MyFarmMain.class);
			startActivity(i);
			break;
		case 2131231756: // weed farm
			i = new Intent(this, MyFarmMain.class);
			startActivity(i);
			break;
		// weed market
		case 2131231760:
			// Region and item type are written before startActivity, so they are already in the
			// session when the new activity starts.
			session.setRegionType(RegionType.WEED_MARKET);
			session.setItemType(ItemTypes.WEED);
			i = new Intent(this, WeedMarketMain.class);
			startActivity(i);
			break;
		case 2131231762: // Manual
			// The manual opens a popup with a fixed title and layout rather than a new activity.
			popupLauncher.show(this, "Outdoor Grow", 2130968588);
			break;
		// Nutrients, grow store and grow supplies all open GrowStoreMain; the region type written
		// into the session just before launch is the only thing that differs between the three
		// cases.
		case 2131231765: // nutrients
			session.setRegionType(RegionType.NUTRIENTS);
			i = new Intent(this, GrowStoreMain.class);
			startActivity(i);
			break;
		case 2131231767: // weed business
			session.setRegionType(RegionType.WEED_BUSINESS);
			i = new Intent(this, WeedBusMain.class);
			startActivity(i);			
			break;
		case 2131231770: // grow store
			session.setRegionType(RegionType.GROW_STORE);
			i = new Intent(this, GrowStoreMain.class);
			startActivity(i);
			break;
		// plant seeds
		case 2131231772:
			session.setRegionType(RegionType.SEED_EXCHANGE);
			session.setItemType(ItemTypes.SEEDS);
			i = new Intent(this, SeedExchangeMain.class);
			startActivity(i);
			break;
		// Grow club and real estate launch without writing anything to the session.
		case 2131231775: // grow club
			i = new Intent(this, GrowClubHub.class);
			startActivity(i);
			break;
		case 2131231777: // real estate
			i = new Intent(this, RealestateMain.class);
			startActivity(i);
			break;
		case 2131231779: // grow supplies
			session.setRegionType(RegionType.GROW_SUPPLIES);
			i = new Intent(this, GrowStoreMain.class);
			startActivity(i);
			break;
		case 2131231808: // profile
			i = new Intent(this, ProfileInfoDialog.class);
			startActivity(i);
			break;
		default:
			break;
		} //end switch
	 }

}
