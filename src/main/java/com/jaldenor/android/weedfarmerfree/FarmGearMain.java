/*
 * Shows the four farm gear slots of the player's farm and lets the player change what sits in each
 * one. onCreate builds the screen, scales it and sends taps on the four slot images and the close
 * button to onClick. onResume clears the slot images and then requests the farm info and the gear
 * inventory for the player's nickname through background tasks. Tapping a slot saves its number (1
 * to 4) in UserSession before FarmGearSelectorDialog opens. onActivityResult reads that same saved
 * number back to send the chosen supply ID for that position, so the slot must be saved before the
 * dialog starts.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.jaldenor.android.common.ActivityHelper;
import com.jaldenor.android.common.ScreenScaler;
import com.jaldenor.android.common.ViewSpec;
import com.jaldenor.android.account.UserSession;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * This activity is to select and place farm gear on each of the four
 * farm gear slots on your farm.
 */
public class FarmGearMain extends Activity implements OnClickListener
{
	ActivityHelper resourceHelper;
	UserSession settings;
	private int layoutId = 0;
    ListView listView = null;
    /**
     * Holds this instance so that openSelector can start the dialog through it.
     */
    Activity activity;
    /**
     * Created in the constructor, before onCreate runs; onCreate uses it to rescale the layout.
     */
    private ScreenScaler screenScaler;

    public FarmGearMain()
    {
        this.activity = this;
        screenScaler = new ScreenScaler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        resourceHelper = new ActivityHelper(this);
        settings = new UserSession(this);

        layoutId = R.layout.farm_gear_layout;
        setContentView(layoutId);

        // Collects the views handed to scaleViews together with the root layout ID; each ViewSpec
        // wraps one ID, taken as it stands.
        List<ViewSpec> views = new ArrayList<ViewSpec>();
		views.add(new ViewSpec(R.id.farm_gear_main_layout));
		views.add(new ViewSpec(2131230747));
		views.add(new ViewSpec(2131230748));
		views.add(new ViewSpec(2131230768));
		views.add(new ViewSpec(2131230935));
		views.add(new ViewSpec(2131231222));
		views.add(new ViewSpec(2131231807));
		views.add(new ViewSpec(2131231808));
		views.add(new ViewSpec(2131231809));
		views.add(new ViewSpec(2131231810));
		views.add(new ViewSpec(2131231811));
		views.add(new ViewSpec(2131231812));
		views.add(new ViewSpec(2131231813));
		views.add(new ViewSpec(2131231814));
		views.add(new ViewSpec(2131231815));
		views.add(new ViewSpec(2131231224));
		views.add(new ViewSpec(2131231223));
		views.add(new ViewSpec(2131231816));
		views.add(new ViewSpec(2131230770));
		views.add(new ViewSpec(2131231015));
		views.add(new ViewSpec(2131231016));
		views.add(new ViewSpec(2131230936));
		views.add(new ViewSpec(2131230770));
		views.add(new ViewSpec(2131231015));
		views.add(new ViewSpec(2131231016));
		views.add(new ViewSpec(2131231017));
		views.add(new ViewSpec(R.id.farmSlotOneButton));
		views.add(new ViewSpec(2131231019));
		views.add(new ViewSpec(R.id.farmSlotTwoButton));
		views.add(new ViewSpec(2131231021));
		views.add(new ViewSpec(R.id.farmSlotThreeButton));
		views.add(new ViewSpec(2131231023));
		views.add(new ViewSpec(R.id.farmSlotFourButton));
		views.add(new ViewSpec(2131230943));
		views.add(new ViewSpec(2131231025));
		views.add(new ViewSpec(2131231026));
		views.add(new ViewSpec(R.id.gizmoViewLabel02));
		views.add(new ViewSpec(2131231028));
		views.add(new ViewSpec(2131230951));
		views.add(new ViewSpec(2131230959));
		views.add(new ViewSpec(2131230960));
		views.add(new ViewSpec(2131231009));
		views.add(new ViewSpec(R.id.btnCloseFarmGear));
		views.add(new ViewSpec(2131231011));
		views.add(new ViewSpec(2131230961));

		// Runs after setContentView, because the views must already exist in the inflated layout.
		screenScaler.scaleViews(R.id.farm_gear_main_layout,views);

        listView = (ListView) findViewById(R.id.gizmoViewLabel02);

        Button btnClose = (Button) findViewById(R.id.btnCloseFarmGear);
        btnClose.setOnClickListener(this);

        // Gives the close button its label from the string resources.
        btnClose = (Button) findViewById(R.id.btnCloseFarmGear);
        btnClose.setText(getString(R.string.close_farm_gear_selector));
        btnClose.setOnClickListener(this);

        // All four slot images go to the one onClick, which tells them apart by view ID.
        ImageView imgBtnFarmSlotOne = (ImageView) findViewById(R.id.farmSlotOneButton);
        imgBtnFarmSlotOne.setOnClickListener(this);

        ImageView imgBtnFarmSlotTwo = (ImageView) findViewById(R.id.farmSlotTwoButton);
        imgBtnFarmSlotTwo.setOnClickListener(this);

        ImageView imgBtnFarmSlotThree = (ImageView) findViewById(R.id.farmSlotThreeButton);
        imgBtnFarmSlotThree.setOnClickListener(this);

        ImageView imgBtnFarmSlotFour = (ImageView) findViewById(R.id.farmSlotFourButton);
        imgBtnFarmSlotFour.setOnClickListener(this);

		// start here is paired with cleanUp in onResume and stop in onDestroy.
		resourceHelper.start();
    }

    @Override
    public void onPause()
    {
    	super.onPause();
    }

    @Override
    public void onResume()
    {
    	super.onResume();

		resourceHelper.cleanUp();

    	// A background resource of 0 clears each slot's image, so old gear is not shown until the
    	// slots are set again.
    	updateSlots(0, 0, 0, 0);

    	String nickname = settings.getNickname();
    	// The nickname is URL-encoded as a query value, so characters such as spaces or '&' cannot
    	// split the query.
    	String url = "http://www.farm-services.example/profileservices/WS_GetFarmInfoByNickname.aspx?" + "nickname=" + Uri.encode(nickname);

    	try
		{
	        // The only failure caught here is MalformedURLException from building the URL, which
	        // shows a short toast instead of starting the task.
	        new FarmInfoTask(this).execute(new URL(url));
		}
		catch (MalformedURLException e)
		{
			Toast.makeText(getBaseContext(), "Failed to Load XML", Toast.LENGTH_SHORT).show();
		}

		// Called on every resume, so coming back from the selector also reloads the inventory.
		loadInventory();
    }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		resourceHelper.stop();
	}

	/**
	 * Looks up the slot view by its ID and sets its background to the given drawable resource; an
	 * id of 0 removes the background.
	 */
	private void setSlotBackground(int res, int id)
    {
    	ImageView imgBtn = (ImageView) findViewById(res);
    	imgBtn.setBackgroundResource(id);
    }

    /**
     * The arguments are drawable resource IDs for slots one to four, in that order; 0 leaves a
     * slot blank.
     */
    final void updateSlots(int one, int two, int three, int four)
    {
       	setSlotBackground(R.id.farmSlotOneButton, one);
       	setSlotBackground(R.id.farmSlotTwoButton, two);
    	setSlotBackground(R.id.farmSlotThreeButton, three);
    	setSlotBackground(R.id.farmSlotFourButton, four);
    }

    public void onClick(View view)
    {
        // Each slot image opens the selector for its own slot and the close button ends the
        // activity; any other view ID is ignored.
        switch (view.getId())
        {
	        case R.id.farmSlotOneButton:
	        	openSelector(R.id.farmSlotOneButton);
	        	break;

	        case R.id.farmSlotTwoButton:
	        	openSelector(R.id.farmSlotTwoButton);
	        	break;

	        case R.id.farmSlotThreeButton:
	        	openSelector(R.id.farmSlotThreeButton);
	        	break;

	        case R.id.farmSlotFourButton:
	        	openSelector(R.id.farmSlotFourButton);
	        	break;

	        case R.id.btnCloseFarmGear:
	        	finish();
	        	break;
        }
    }

    private void openSelector(int id)
    {
		// Maps the tapped view ID to slot number 1 to 4; an ID that is not a slot leaves 0.
		int farmSlot = 0;

    	switch (id)
    	{
	        case R.id.farmSlotOneButton: farmSlot = 1; break;
	        case R.id.farmSlotTwoButton: farmSlot = 2; break;
	        case R.id.farmSlotThreeButton: farmSlot = 3; break;
	        case R.id.farmSlotFourButton: farmSlot = 4; break;
    	}

    	// The slot is kept in UserSession rather than in the intent, because both
    	// FarmGearSelectorDialog and onActivityResult read it from there.
    	settings.setFarmSlot(farmSlot);

        Intent intent = new Intent(activity, FarmGearSelectorDialog.class);
        // 99066 is the request code that onActivityResult matches to handle the choice.
        activity.startActivityForResult(intent, 99066);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // a dialog closed without a result delivers no data
        if (data == null)
        {
        	return;
        }

        // Results with any other request code pass through the switch and are ignored.
        Bundle extras = data.getExtras();

    	switch (requestCode)
    	{
	    	case 99066:
	    		{
	    			// SupplyID comes back as a string; the dialog's close button returns "0".
	    			String supplyId = extras.getString("SupplyID");

	    			// The position is the slot number that openSelector saved before the dialog
	    			// opened; for example, tapping slot three sends position=3.
	    			String position = String.valueOf(settings.getFarmSlot());
	    			String nickname = settings.getNickname();
	    			String wfkey = settings.getWfKey();

	    	    	// Builds the update request from the key, the encoded nickname, the position
	    	    	// and the supply ID; for example, slot 2 with supply "0" ends in
	    	    	// &position=2&supplyid=0.
	    	    	String url = "http://www.farm-services.example/profileservices/WS_SetFarmGearSlotByNickname.aspx?" + "wfkey=" + wfkey;
	    	    			url += "&nickname=" + Uri.encode(nickname);
	    	    			url += "&position=" + position;
	    	    			url += "&supplyid=" + supplyId;

	    	    	try
	    			{
	    	    		new FarmInfoTask(this).execute(new URL(url));
	    			}
	    			catch (MalformedURLException e)
	    			{
	    				Toast.makeText(getBaseContext(), "Failed to Load XML", Toast.LENGTH_SHORT).show();
	    			}
	    		}

		    	break;

    	}
    }

    /**
     * Requests the player's gear inventory by nickname through GearInventoryTask, using the same
     * toast on a malformed URL as the other requests.
     */
    final void loadInventory()
    {
        String nickname = settings.getNickname();

    	String url = "http://www.farm-services.example/profileservices/WS_GetFarmGearInventoryByNickname.aspx?nickname=" + Uri.encode(nickname);

    	try
		{
    		new GearInventoryTask(this).execute(new URL(url));
		}
		catch (MalformedURLException e)
		{
			Toast.makeText(getBaseContext(), "Failed to Load XML", Toast.LENGTH_SHORT).show();
		}
    }

}
