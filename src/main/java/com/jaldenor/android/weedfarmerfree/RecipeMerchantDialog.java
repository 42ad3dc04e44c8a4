/*
 * Lets the player choose how many of the selected supply to buy or sell, then hands the choice
 * back to the calling activity. onCreate reads the trade mode and the player's money from
 * UserSession and labels the screen. It then starts RecipeLoadTask, whose onDetailMap stores
 * recipeData before onTaskFinished sets unitPrice and draws the recipe. Six buttons move three
 * decimal digit counters. updateTotal combines them into totalQuantity and the shown price. OK
 * returns the quantity, unit price and supply id in the result Intent; cancel returns "0".
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import com.jaldenor.android.account.ComponentStore;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.net2.DetailMapListener;
import com.jaldenor.android.net2.RecipeLoadTask;

public class RecipeMerchantDialog extends Activity implements View.OnClickListener, DetailMapListener
{

	private UserSession gameData;
	/**
	 * Overwritten in onCreate with the mode stored in the session.
	 */
	private String transactionMode = "SELL";
	/**
	 * Each digit counter stays within 0..9 because of the bounds checks in onClick, so
	 * totalQuantity ranges from 0 to 999.
	 */
	private int onesQuantity = 0;
	private int tensQuantity = 0;
	private int hundredsQuantity = 0;
	/**
	 * Recomputed only by updateTotal; it is not changed directly when a digit changes.
	 */
	private int totalQuantity = 0;
	/**
	 * Stays 0 until onTaskFinished parses the price, so any total shown before then is $0.
	 */
	private int unitPrice = 0;
	/**
	 * A snapshot taken in onCreate. The buy check in onClick compares against this value, not a
	 * fresh read.
	 */
	private long playerMoney = 0;
	
	private HashMap recipeData;
	private ComponentStore recipeManager;
	
	public RecipeMerchantDialog(){
		recipeManager = new ComponentStore(this);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        gameData = new UserSession(this);

        setContentView(R.layout.recipe_price_dialog);

        Button b_craft = (Button) findViewById(R.id.ok_button);
		Button b_cancel = (Button) findViewById(R.id.cancel_button);
		b_craft.setOnClickListener(this);
		b_cancel.setOnClickListener(this);		

		ImageButton b_add_hundreds = (ImageButton) findViewById(R.id.add_hundreds_button); 
		ImageButton b_add_tens = (ImageButton) findViewById(R.id.add_tens_button);
		ImageButton b_add_ones = (ImageButton) findViewById(R.id.add_ones_button);
		ImageButton b_sub_hundreds = (ImageButton) findViewById(R.id.sub_hundreds_button);
		ImageButton b_sub_tens = (ImageButton) findViewById(R.id.sub_tens_button); 
		ImageButton b_sub_ones = (ImageButton) findViewById(R.id.sub_ones_button);
		
		b_add_hundreds.setOnClickListener(this);
		b_add_tens.setOnClickListener(this);
		b_add_ones.setOnClickListener(this);
		b_sub_hundreds.setOnClickListener(this);
		b_sub_tens.setOnClickListener(this);
		b_sub_ones.setOnClickListener(this);
		
		transactionMode = gameData.getTransactionMode();
		playerMoney = gameData.getMoney();

		// A mode other than "BUY" or "SELL" keeps the layout's button text and title. A null mode
		// would make compareTo throw.
		if (transactionMode.compareTo("BUY") ==0)
		{
			b_craft.setText("BUY");
			setTitle("BUY SUPPLIES");
		}else if (transactionMode.compareTo("SELL") ==0)
		{
			b_craft.setText("SELL");
			setTitle("SELL SUPPLIES");
		}

        int recipeID = recipeManager.getSelectedId();
 
		new RecipeLoadTask(this, recipeManager, recipeID).execute();


    }
	
	/**
	 * Used only by the cancel branch; the OK branch builds its own Intent.
	 */
	public void onClick(View selectedView){
	    Intent resultData = new Intent();
	    
	    switch (selectedView.getId()){
	    	case R.id.add_hundreds_button:
	    		// The upper limit of 9 keeps each counter a single digit; tapping at 9 changes
	    		// nothing.
	    		if (hundredsQuantity < 9){
	    			hundredsQuantity++;
	    			String strHundredsQuantity = String.valueOf(hundredsQuantity);

	    			TextView tv = (TextView) findViewById(R.id.hundredsnum_textview);
	    			tv.setText(strHundredsQuantity);
	    			// Called after every change, so the cost label always matches the counters.
	    			updateTotal();
	    		}
	    		break;
	    	case R.id.add_tens_button:
	    		if (tensQuantity < 9){
	    			tensQuantity++;
	    			String strTensQuantity = String.valueOf(tensQuantity);

	    			TextView tv = (TextView) findViewById(R.id.tensnum_textview);
	    			tv.setText(strTensQuantity);
	    			updateTotal();
	    		}
	    		break;
	    	case R.id.add_ones_button: 
	    		if (onesQuantity < 9) {
	    			onesQuantity++;
	    			String strOnesQuantity = String.valueOf(onesQuantity);

	    			TextView tv = (TextView) findViewById(R.id.onesnum_textview);
	    			tv.setText(strOnesQuantity);
	    			updateTotal();
	    		}
	    		break;
	    	case R.id.sub_hundreds_button: 
	    		// The lower limit of 0 keeps the quantity from going negative; tapping at 0
	    		// changes nothing.
	    		if (hundredsQuantity > 0 ) {
	    			hundredsQuantity--;
	    			String strHundredsQuantity = String.valueOf(hundredsQuantity);

	    			TextView tv = (TextView) findViewById(R.id.hundredsnum_textview);
	    			tv.setText(strHundredsQuantity);
	    			updateTotal();
	    		}
	    		break;
	    	case R.id.sub_tens_button: 
	    		if (tensQuantity > 0 ) {
	    			tensQuantity--;
	    			String strTensQuantity = String.valueOf(tensQuantity);

	    			TextView tv = (TextView) findViewById(R.id.tensnum_textview);
	    			tv.setText(strTensQuantity);
	    			updateTotal();
	    		}
	    		break;
	    	case R.id.sub_ones_button: 
	    		if (onesQuantity > 0){
	    			onesQuantity--;
	    			String strOnesQuantity = String.valueOf(onesQuantity);

	    			TextView tv = (TextView) findViewById(R.id.onesnum_textview);
	    			tv.setText(strOnesQuantity);
	    			updateTotal();
	    		}
	    		break;
	    	case R.id.cancel_button:
	    		// Cancel still reports RESULT_OK, but with ReturnValue "0".
	    		resultData.putExtra("ReturnValue", "0");
	    		setResult(RESULT_OK, resultData);
	    		finish();
	    		break;
	    	case R.id.ok_button: 
				String strSupplyID = "-1";
				int intSupplyID = -1;
				Intent data = new Intent();
				boolean bExecute = false;
				
				// The id goes through a String and back to the same int, which is then written
				// into both result paths.
				strSupplyID = String.valueOf(recipeManager.getSelectedId());
				intSupplyID = Integer.parseInt(strSupplyID);

				Button b = (Button) findViewById(R.id.ok_button);
				// The button stops responding before the result is set, so a second tap cannot
				// send another result.
				b.setClickable(false);
				b.setText("Processing");
				
				if (transactionMode.compareTo("BUY") == 0)
				{
					// The buy state is set to -1 whether or not the purchase goes ahead.
					gameData.setBuyState(-1);
					// The product is computed in int and then compared with the long money value.
					// For example, 25 units at 40 is 1000, so with 999 money bExecute is false.
					if (playerMoney >= (totalQuantity * unitPrice)){
						bExecute = true;
					}else{
						bExecute = false;
					}

				}else if (transactionMode.compareTo("SELL") == 0)
				{
					// Selling always proceeds here with the chosen quantity.
					gameData.setSellState(-1);
					bExecute = true;
				}
	       		// Recomputes totalQuantity from the three counters, so the value written below
	       		// matches what is shown.
	       		updateTotal();

	       		// If the mode was neither BUY nor SELL, bExecute stays false and the declined
	       		// branch runs.
	       		if (bExecute)
	    		{
	    			data.putExtra("ReturnValue", String.valueOf(totalQuantity));
	    			data.putExtra("UnitPrice", String.valueOf(unitPrice));
	    			data.putExtra("SupplyID", String.valueOf(intSupplyID));
	    			
	    			setResult(RESULT_OK, data);       			
	    			finish();
	    		}else{
	    			// A declined buy still returns RESULT_OK with the real unit price and supply
	    			// id. The caller must read ReturnValue "0" to see that nothing was bought.
	    			data.putExtra("ReturnValue", "0");
	    			data.putExtra("UnitPrice", String.valueOf(unitPrice));
	    			data.putExtra("SupplyID", String.valueOf(intSupplyID));
	    			
	    		
	    			setResult(RESULT_OK, data);
	    			finish();
	    		}
	    		break;

	
	    }
	}
	
	private void updateTotal()
	{
		totalQuantity = 0;
		// For example, counters 1, 2 and 3 give 100 + 20 + 3 = 123.
		totalQuantity = (hundredsQuantity*100) + (tensQuantity*10);
		int ones = onesQuantity;
		totalQuantity += ones;	
		// The local variable is reused for the price. With unitPrice 5 and 123 units, the label
		// shows "$615".
		ones = totalQuantity * unitPrice;
		String strTotalPrice = String.valueOf(ones);
		
		TextView tv = (TextView) findViewById(R.id.itemcosttxtv);
		tv.setText("$"+strTotalPrice);
	}
  
    /**
     * Unlike the bindSlot in RecipeInfoDialog, this version hides nothing. A slot with a component
     * id of 0 or less keeps its layout background, but its quantity text is still set.
     */
    private void bindSlot(int buttonID, int textID, String compIDTag, String imageIDTag, String qtyTag){
  
      	Button btn = (Button) findViewById(buttonID);
     	
       	// A missing or non-numeric component id makes parseInt throw.
       	int compID = Integer.parseInt((String) recipeData.get(compIDTag));
      		
    	if (compID > 0) {

        	int resourceID = Integer.parseInt((String)recipeData.get(imageIDTag));
        	
        	btn.setBackgroundResource(resourceID);
        }
      	
      	// The quantity is written for every slot, whether or not it has a component.
      	String qty = (String) recipeData.get(qtyTag);
    	
    	TextView tv = (TextView) findViewById(textID);
    	tv.setText(qty);
 	
    }
    
	@Override
	public final void onTaskStarted() {
		
		
	}

	@Override
	public final void onTaskFinished(Object obj) {
		// Display the map
		String strImageID = (String) recipeData.get(("ImageID"));

		ImageView img = (ImageView) findViewById(R.id.map);
		img.setBackgroundResource(Integer.parseInt(strImageID));
		
		// unitPrice always comes from "BuyPrice", in SELL mode as well. Setting it does not redraw
		// the cost label; the label changes on the next updateTotal call.
		unitPrice = Integer.parseInt((String) recipeData.get("BuyPrice"));

		bindSlot(R.id.oneofone, R.id.oneofonetxtv, "Slot1ComponentID", "Slot1ImageID", "Slot1Qty");
		bindSlot(R.id.liveseed, R.id.liveseedtxtv, "Slot2ComponentID", "Slot2ImageID", "Slot2Qty");
		bindSlot(R.id.dirt, R.id.dirttxtv, "Slot3ComponentID", "Slot3ImageID", "Slot3Qty");
		bindSlot(R.id.spraybottle, R.id.spraybottletxtv, "Slot4ComponentID", "Slot4ImageID", "Slot4Qty");
		bindSlot(R.id.transistorradio, R.id.transistorradiotxtv, "Slot5ComponentID", "Slot5ImageID", "Slot5Qty");

		String strRecipeName = (String) recipeData.get(("RecipeName"));
		String strRecipeDescription= (String) recipeData.get(("RecipeDescription"));
		String strRecipeType= (String) recipeData.get(("RecipeTypeDescription"));
		String strRecipeDifficulty= (String) recipeData.get(("DifficultyLevel"));
		String strCraftingType= (String) recipeData.get(("CraftingTypeDescription"));
		String strResultName= (String) recipeData.get(("ResultName"));
		String strResultType= (String) recipeData.get(("ResultTypeDescription"));
		
	
		TextView tv = (TextView) findViewById(R.id.recipenametxtv);
		tv.setText(strRecipeName);	
		
		tv = (TextView) findViewById(R.id.descriptiontxtv);
		tv.setText(strRecipeDescription);

		tv = (TextView) findViewById(R.id.recipetypetxtv);
		tv.setText(strRecipeType);
		
		tv = (TextView) findViewById(R.id.difficultytxtv);
		tv.setText(strRecipeDifficulty);
		
		tv = (TextView) findViewById(R.id.craftingtypetxtv);
		tv.setText(strCraftingType);
		
		tv = (TextView) findViewById(R.id.resulttxtv);
		tv.setText(strResultName);
		
		tv = (TextView) findViewById(R.id.resulttypetxtv);
		tv.setText(strResultType);
		
	}

	@Override
	public final void onDetailMap(HashMap details) {

		// This only stores the map; prices and views are filled in onTaskFinished.
		recipeData = details;
		
	}
	
}
