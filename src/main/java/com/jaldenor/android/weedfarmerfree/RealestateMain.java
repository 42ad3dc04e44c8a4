/*
 * Shows the real-estate screen and sends the player into RealEstateDialog for a chosen location.
 * onCreate inflates the layout and gathers the ids of many of its views into ViewSpec objects. It
 * passes them to ScreenScaler.scaleViews under the root rd_screen. Four buttons each store a
 * different location id in UserSession and then start RealEstateDialog, which reads that id in its
 * own onCreate. Other ids just finish the screen. ActivityHelper is started at the end of
 * onCreate, cleaned up on every resume and stopped in onDestroy.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import com.jaldenor.android.common.ActivityHelper;
import com.jaldenor.android.common.ScreenScaler;
import com.jaldenor.android.common.ViewSpec;
import com.jaldenor.android.account.UserSession;

public class RealestateMain extends Activity implements View.OnClickListener 
{

	private int layoutID = 0;

	private ActivityHelper activityHelper;
	/**
	 * gameData and screenScaler are built as field initializers when the activity object is
	 * constructed. activityHelper is built later, in onCreate.
	 */
	private UserSession gameData = new UserSession(this);
    private ScreenScaler screenScaler = new ScreenScaler(this);
	
	
	public void onCreate(Bundle savedInstanceState) 
	{				 
		super.onCreate(savedInstanceState);

 		activityHelper = new ActivityHelper(this);
	
		layoutID = R.layout.realestate_main;
      	setContentView(layoutID);
      	
      	// The list mixes R.id constants with literal ids. Only views named here are handed to
      	// scaleViews, so a new view that should scale must be added to this list.
      	List<ViewSpec> viewSpecs = new ArrayList<ViewSpec>();
      	
      	// rd_screen is listed and is also the root id given to scaleViews below.
      	viewSpecs.add(new ViewSpec(R.id.rd_screen));
      	
      	viewSpecs.add(new ViewSpec(R.id.ShowServices));
      	viewSpecs.add(new ViewSpec(2131230748));
      	viewSpecs.add(new ViewSpec(2131230768));
      	viewSpecs.add(new ViewSpec(2131230935));
      	
      	viewSpecs.add(new ViewSpec(R.id.ResourceName1));
      	viewSpecs.add(new ViewSpec(R.id.BuyPrice1));
      	viewSpecs.add(new ViewSpec(R.id.SellPrice1));
      	viewSpecs.add(new ViewSpec(R.id.CurrentInventory1));
      	viewSpecs.add(new ViewSpec(R.id.ResourceName2));
      	viewSpecs.add(new ViewSpec(R.id.BuyPrice2));
      	viewSpecs.add(new ViewSpec(R.id.SellPrice2));
      	viewSpecs.add(new ViewSpec(R.id.CurrentInventory2));
      	viewSpecs.add(new ViewSpec(R.id.ResourceName3));
      	viewSpecs.add(new ViewSpec(R.id.BuyPrice3));
      	viewSpecs.add(new ViewSpec(R.id.SellPrice3));
      	viewSpecs.add(new ViewSpec(R.id.CurrentInventory3));
      	viewSpecs.add(new ViewSpec(2131231816));
      	viewSpecs.add(new ViewSpec(2131230770));
      	viewSpecs.add(new ViewSpec(2131231015));
      	viewSpecs.add(new ViewSpec(2131231016));    	
      	
      	viewSpecs.add(new ViewSpec(R.id.ViewRealEstate));
      	viewSpecs.add(new ViewSpec(2131230770));
      	viewSpecs.add(new ViewSpec(2131231015));
      	viewSpecs.add(new ViewSpec(2131231016));
      	viewSpecs.add(new ViewSpec(2131231662));
      	viewSpecs.add(new ViewSpec(2131231663));
      	viewSpecs.add(new ViewSpec(2131231664));
      	
      	
      	viewSpecs.add(new ViewSpec(2131231665));
      	viewSpecs.add(new ViewSpec(R.id.SXName2));
      	viewSpecs.add(new ViewSpec(R.id.SXName3));
      	viewSpecs.add(new ViewSpec(R.id.SXName4));
      	viewSpecs.add(new ViewSpec(2131231668));
      	
      	
      	viewSpecs.add(new ViewSpec(R.id.SXCapacity2));
      	viewSpecs.add(new ViewSpec(2131231670));
      	viewSpecs.add(new ViewSpec(R.id.SXCapacity4));
      	viewSpecs.add(new ViewSpec(R.id.SXCapacity5));
      	viewSpecs.add(new ViewSpec(R.id.SXCapacity6));

      	
      	viewSpecs.add(new ViewSpec(2131231673));
      	viewSpecs.add(new ViewSpec(2131231674));
      	viewSpecs.add(new ViewSpec(2131231299));
      	viewSpecs.add(new ViewSpec(2131231300));
      	viewSpecs.add(new ViewSpec(R.id.SXButton5));

      	viewSpecs.add(new ViewSpec(R.id.PackageName));
      	viewSpecs.add(new ViewSpec(R.id.PackageName1));
      	viewSpecs.add(new ViewSpec(R.id.PackageName2));
      	viewSpecs.add(new ViewSpec(R.id.PackageName3));
      	viewSpecs.add(new ViewSpec(R.id.ActiveIcon1));
      	viewSpecs.add(new ViewSpec(R.id.ActiveIcon2));
      	viewSpecs.add(new ViewSpec(R.id.ActiveIcon3));
      	viewSpecs.add(new ViewSpec(R.id.ActiveIcon4));
      	
      	viewSpecs.add(new ViewSpec(R.id.StatusIcon4));
      	viewSpecs.add(new ViewSpec(2131231010));
      	viewSpecs.add(new ViewSpec(R.id.Status6));
      	viewSpecs.add(new ViewSpec(R.id.Status7));

      	// Runs after setContentView, so every listed id refers to a view in the layout just
      	// inflated.
      	screenScaler.scaleViews(R.id.rd_screen, viewSpecs);
      	
      	
      	// Add listeners for buttons
      	Button btn = (Button) findViewById(2131231663);
      	// All five buttons share this activity as their listener, and onClick tells them apart by
      	// view id. Each cast needs the view to really be a Button, or a ClassCastException is
      	// thrown.
      	btn.setOnClickListener(this);
      	
      	btn = (Button) findViewById(2131231665);
      	btn.setOnClickListener(this);
      	
      	btn = (Button) findViewById(2131231668);
      	btn.setOnClickListener(this);
      	
      	btn = (Button) findViewById(2131231670); 
      	btn.setOnClickListener(this);
      	
      	btn = (Button) findViewById(2131231010);
      	btn.setOnClickListener(this);
      	       	
		// Runs last, after the views are scaled and the listeners are attached.
		activityHelper.start();
		          
	}

	/**
	 * Only delegates to the superclass; no state is saved here.
	 */
	public void onPause(){
		// Call super

		super.onPause();
	}
	public void onResume(){
		super.onResume();
		// Android calls onResume after onCreate as well, so cleanUp also runs right after the
		// first start.
		activityHelper.cleanUp();
	}
	protected void onDestroy(){
		super.onDestroy();	
        // Pairs with activityHelper.start() in onCreate and runs after the superclass teardown.
        activityHelper.stop();
	}


	public void onClick(View clickedView) {
	    // The button ids do not map to location numbers in order: 2131231663 gives 1, 2131231665
	    // gives 4, 2131231668 gives 2 and 2131231670 gives 3. For example, tapping 2131231665
	    // makes RealEstateDialog request locationid=4.
	    switch (clickedView.getId()){
	    // This id and R.id.home both just close the screen with no result.
	    case 2131231010:  
	    	finish();
	    	break;
		case 2131231663:
			// setLocationId must come before startActivity, because the dialog reads the id when
			// it is created.
			gameData.setLocationId(1);
			startActivity(new Intent(this, RealEstateDialog.class)); 
			break;
		case 2131231665:
			gameData.setLocationId(4);
			startActivity(new Intent(this, RealEstateDialog.class));
			break;
		case 2131231668:
			gameData.setLocationId(2);
			startActivity(new Intent(this, RealEstateDialog.class));
			break;
		case 2131231670:
			gameData.setLocationId(3); 
			startActivity(new Intent(this, RealEstateDialog.class));
			break;
		case R.id.home: 
			this.finish(); 
			break;
		}

				
	}
	
	
}
