/*
 * Lets the player choose a quantity of one supply item to buy or sell and hands it back to the
 * calling activity. onCreate reads mode, funds, nickname and supply ID from UserSession, picks a
 * request URL for the mode and starts a SupplyInfoXmlTask, whose callback showSupplyInfo sets
 * unitPrice and maxQuantity. Six arrow buttons step three decimal digits within 0 to 9, and
 * updateTotal rebuilds quantity and the shown total after each change. Confirm checks funds and
 * the limit and returns ReturnValue, UnitPrice and SupplyID as text extras; close and Back return
 * a quantity of "0".
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldenor.android.account.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class SupplyMerchantDialog extends Activity implements View.OnClickListener, SupplyInfoXmlTask.Display {
	/**
	 * Replaced in onCreate by the session's merchant mode; only the exact texts "BUY" and "SELL"
	 * are acted on anywhere in this class.
	 */
	String mode = "SELL";
	/**
	 * The three digits, each held within 0 to 9 by onClick, form the quantity, so it ranges from 0
	 * to 999.
	 */
	int unitsDigit = 0;
	private int tensDigit = 0;
	private int hundredsDigit = 0;
	/**
	 * Derived state: updateTotal recomputes it from the digits, and the user never sets it
	 * directly.
	 */
	private int quantity = 0;
	/**
	 * Both stay 0 until showSupplyInfo runs with the loaded data; until then any quantity above 0
	 * fails the limit check on confirm.
	 */
	int unitPrice = 0;
	int maxQuantity = 0;
	/**
	 * Read once in onCreate; as a long it is compared against the int total in the buy check.
	 */
	private long funds = 0;

	
	private UserSession session;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		session = new UserSession(this);
		setContentView(2130903124);
		
		Button butEdit = (Button)findViewById(2131230824);
		butEdit.setOnClickListener(this);
		Button butClose = (Button)findViewById(2131230862);
		butClose.setOnClickListener(this);
		ImageButton butIncreaseHundreds = (ImageButton)findViewById(2131230868);
		butIncreaseHundreds.setOnClickListener(this);
		ImageButton butIncreaseTens = (ImageButton)findViewById(2131230869);
		butIncreaseTens.setOnClickListener(this);
		ImageButton butIncreaseUnits = (ImageButton)findViewById(2131230870);
		butIncreaseUnits.setOnClickListener(this);
		ImageButton butDecreaseHundreds = (ImageButton)findViewById(2131230874);
		butDecreaseHundreds.setOnClickListener(this);
		ImageButton butDecreaseTens = (ImageButton)findViewById(2131230875);
		butDecreaseTens.setOnClickListener(this);
		ImageButton butDecreaseUnits = (ImageButton)findViewById(2131230876);
		butDecreaseUnits.setOnClickListener(this);

	
		//read the persisted session attributes
		mode = session.getMerchantMode();		
		// Funds are read only here, so later changes to the session's funds are not seen by this
		// dialog.
		funds = session.getFunds();
		
		//update the graphics and labels based on mode
		if (mode.compareTo("BUY") == 0){
			butEdit.setText("BUY");
			setTitle("BUY SUPPLIES");
		} else if (mode.compareTo("SELL") == 0){
			butEdit.setText("SELL");
			setTitle("SELL SUPPLIES");
		}

		// build XML request
		String xmlURL = "";
		String nickname = session.getNickname();
		int supplyID = session.getSupplyId();
		
		//only read supply by nickname if selling by player
		if (mode.compareTo("SELL") == 0){
			xmlURL = "http://www.farm-services.example/infoservices/WS_GetSupplyInfoByNicknameSupplyV2.aspx?nickname=" + encodeParam(nickname);
			xmlURL = xmlURL + "&supplyid=" + String.valueOf(supplyID);		
		}	
		
		//buying reads the supply without a nickname
		if (mode.compareTo("BUY") == 0){
			// Buying asks by supply ID only; a mode other than BUY or SELL leaves xmlURL empty.
			xmlURL = "http://www.farm-services.example/infoservices/WS_GetSupplyInfoBySupplyV2.aspx?" + "&supplyid=" + String.valueOf(supplyID);		
		}
	
		// With an empty xmlURL, new URL("") throws MalformedURLException, so the toast shows and
		// no request is sent.
		try {
        	// Create the AsyncTask
        	 new SupplyInfoXmlTask(this, (byte) 0).execute(new URL(xmlURL));
				
		} catch (MalformedURLException e) {
			Toast.makeText(getBaseContext(), "Failed to Load XML", Toast.LENGTH_SHORT).show();
		}

		
	} //end onCreate

	// encode a value for use as a URL query parameter
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	
    //dialog should respond to a quit by cancelling the query
    @Override
    public boolean onKeyDown(int iKeyCode, KeyEvent evEvent) {
 	// Back returns quantity, price and ID all as "0" with RESULT_OK; for every key, including
 	// Back, false is returned, reporting the event as not handled.
 	if(iKeyCode == KeyEvent.KEYCODE_BACK){
        	//outgoing packet
     	   Intent i = new Intent();
     	   i.putExtra("ReturnValue", "0");
     	   i.putExtra("UnitPrice", "0");
     	   i.putExtra("SupplyID", "0");
    	   //set result code
    	   setResult(RESULT_OK, i);
    	   finish();
 	}
            return false;
    }
      
    final void updateTotal(){
    	// Example: digits 1, 2, 3 give quantity 100 + 20 + 3 = 123, and with unitPrice 5 the label
    	// reads "$615". The result is kept in the quantity field so confirm checks the same number
    	// that was shown.
    	int total = 0;
    	//clear
    	quantity = 0;

        //calculate total
    	quantity = hundredsDigit * 100;
    	quantity = quantity + (tensDigit * 10);
    	quantity = quantity + unitsDigit;

    	total = quantity * unitPrice;
    	
    	TextView labelTotal = (TextView) findViewById(2131230879); 
        labelTotal.setText("$"+String.valueOf(total)); 

    }
    
	// process clicks and launch activities
	@Override
	public void onClick(View src) {		        	
		switch (src.getId()) {
		case 2131230870:
			// Each arrow changes its digit only while it stays within 0 to 9, so a press at a
			// limit does nothing; there is no carry, and units at 9 plus one stays 9.
			if (unitsDigit < 9){
				unitsDigit ++;
				// The digit label and the total are refreshed only when the digit actually
				// changed.
				TextView textViewOnesUpdate = (TextView) findViewById(2131230873); 
				String textString = String.valueOf(unitsDigit);							   
				textViewOnesUpdate.setText(textString); 
				//update the total
				updateTotal();
			}			
			break;
		case 2131230876:
			if (unitsDigit > 0){
				unitsDigit --;
				TextView textViewOnesUpdate = (TextView) findViewById(2131230873); 
				String textString = String.valueOf(unitsDigit);										    
				textViewOnesUpdate.setText(textString); 
				//update the total
				updateTotal();
			}	
			break;
		case 2131230869:
			if (tensDigit < 9){
				tensDigit ++;
				TextView textViewTensUpdate = (TextView) findViewById(2131230872); 
				String textString = String.valueOf(tensDigit);							   
				textViewTensUpdate.setText(textString); 
				//update the total
				updateTotal();
			}	
			break;
		case 2131230875:
			if (tensDigit > 0){
				tensDigit --;
				TextView textViewTensUpdate = (TextView) findViewById(2131230872); 
				String textString = String.valueOf(tensDigit);										   
				textViewTensUpdate.setText(textString);
				//update the total
				updateTotal();
			}	
			break;
		case 2131230868:
			if (hundredsDigit < 9){
				hundredsDigit ++;
				TextView textViewHundredsUpdate = (TextView) findViewById(2131230871); 
				String textString = String.valueOf(hundredsDigit);						   	
				textViewHundredsUpdate.setText(textString);
				//update the total
				updateTotal();
			}	
			break;
		case 2131230874:
			if (hundredsDigit > 0){
				hundredsDigit --;
				TextView textViewHundredsUpdate = (TextView) findViewById(2131230871); 
				String textString = String.valueOf(hundredsDigit);									    
				textViewHundredsUpdate.setText(textString); 
				//update the total
				updateTotal();
			}	
			break;
		case 2131230862: // close without a trade
			// Close reports quantity "0" but still sends the current unit price; the supply ID
			// goes under the key VarietyID here, whereas confirm and Back use SupplyID.
			Intent cancel = new Intent();	
		    cancel.putExtra("ReturnValue", "0");
		    cancel.putExtra("UnitPrice", String.valueOf(unitPrice));
	    	cancel.putExtra("VarietyID", String.valueOf(session.getSupplyId()));
		    setResult(RESULT_OK, cancel);
	   	   	finish();
			break;
		case 2131230824: // confirm the trade and return the quantity
			Intent i = new Intent();	
			
			// Disabling and relabelling the button first keeps a second tap from confirming again
			// before finish takes effect.
			Button finalEditButton = (Button) findViewById(2131230824);
			//prevent button from being pressed again
			finalEditButton.setClickable(false);
			//change its text
			finalEditButton.setText("Processing");
			
			//enforce buying logic
			boolean canBuy = false;
			// Buying needs funds covering quantity times unitPrice; e.g. funds 600 with quantity
			// 123 at 5 gives 615, so canBuy stays false and the dialog returns 0. The session's
			// buy or sell result is reset to -1 before either outcome.
			if (mode.compareTo("BUY") == 0){
				session.setBuyResult(-1);
				//funds must cover the total
				if (funds >= (quantity * unitPrice)){
					//can afford
					canBuy = true;
				}
			} else if (mode.compareTo("SELL") == 0){
				session.setSellResult(-1);		
				// Selling skips the funds check; only the owned quantity, via maxQuantity, limits
				// it.
				canBuy = true;
			}
		
					
			// update total before returning info
			updateTotal();
			
			//check for valid transaction
			if ((quantity <= maxQuantity) && (canBuy)){
				//return the quantity to the caller
				i.putExtra("ReturnValue", String.valueOf(quantity));
				// Reached only when quantity is within maxQuantity (999 for buying, the owned
				// count for selling) and canBuy holds; e.g. selling 12 with 10 owned goes to the
				// else branch.
				i.putExtra("UnitPrice", String.valueOf(unitPrice));
		    	i.putExtra("SupplyID", String.valueOf(session.getSupplyId()));
				//set result code
				setResult(RESULT_OK, i);
			
				//close dialog
				finish();
			} else {
				//return 0 quantity
				i.putExtra("ReturnValue", "0");
				// A failed check still finishes with RESULT_OK, so the caller tells it apart only
				// by ReturnValue "0", which a confirmed quantity of 0 also returns.
				i.putExtra("UnitPrice", String.valueOf(unitPrice));
		    	i.putExtra("SupplyID", String.valueOf(session.getSupplyId()));
				setResult(RESULT_OK, i);
				finish();
			}
			break;
		default:
			break;
		}	 
	}

	// show the supply picture for the given image key
	public void showSupplyImage(String imageKey) {
		ImageView supplyImage = (ImageView) findViewById(2131231050);
		// ImageLookup.itemImage must return the decimal text of a resource ID, because
		// Integer.parseInt throws on anything else.
		supplyImage.setBackgroundResource(Integer.parseInt(ImageLookup.itemImage(imageKey)));
	}

	// fill the labels with the loaded supply details and set the trade limits
	public void showSupplyInfo(String name, String category, String quantityText, String size, String type,
			String firstStat, String secondStat, String thirdStat, String price) {
		((TextView) findViewById(2131231782)).setText(name);
		((TextView) findViewById(2131231125)).setText(category);
		((TextView) findViewById(2131231471)).setText(quantityText);
		//buying has a fixed limit, selling is limited to the owned quantity
		if (mode.compareTo("BUY") == 0) {
			// Buying is capped at 999, the largest three-digit quantity; selling is capped at the
			// owned quantity, whose text must parse as an int.
			maxQuantity = 999;
		} else if (mode.compareTo("SELL") == 0) {
			maxQuantity = Integer.parseInt(quantityText);
		}
		((TextView) findViewById(2131231785)).setText(size);
		((TextView) findViewById(2131231788)).setText(type);
		((TextView) findViewById(2131230865)).setText("$" + price);
		// Parsed from the same price text shown above, so the price must be an integer string; the
		// total label is refreshed with it only at the next digit change or in the upgrade branch
		// below.
		unitPrice = Integer.parseInt(price);
		((TextView) findViewById(2131231791)).setText(firstStat);
		((TextView) findViewById(2131231794)).setText(secondStat);
		((TextView) findViewById(2131231797)).setText(thirdStat);
		//an upgrade is bought once, so the quantity is fixed to 1
		if (type.compareTo("WB UPGRADE") == 0) {
			// For WB UPGRADE all six arrows are hidden and disabled and the quantity is fixed at
			// 1, so the total equals one unit price; maxQuantity set above still applies, so
			// selling needs at least one owned.
			ImageButton butIncreaseHundreds = (ImageButton) findViewById(2131230868);
			butIncreaseHundreds.setClickable(false);
			butIncreaseHundreds.setVisibility(View.INVISIBLE);
			ImageButton butIncreaseTens = (ImageButton) findViewById(2131230869);
			butIncreaseTens.setClickable(false);
			butIncreaseTens.setVisibility(View.INVISIBLE);
			ImageButton butIncreaseUnits = (ImageButton) findViewById(2131230870);
			butIncreaseUnits.setClickable(false);
			butIncreaseUnits.setVisibility(View.INVISIBLE);
			ImageButton butDecreaseHundreds = (ImageButton) findViewById(2131230874);
			butDecreaseHundreds.setClickable(false);
			butDecreaseHundreds.setVisibility(View.INVISIBLE);
			ImageButton butDecreaseTens = (ImageButton) findViewById(2131230875);
			butDecreaseTens.setClickable(false);
			butDecreaseTens.setVisibility(View.INVISIBLE);
			ImageButton butDecreaseUnits = (ImageButton) findViewById(2131230876);
			butDecreaseUnits.setClickable(false);
			butDecreaseUnits.setVisibility(View.INVISIBLE);
			unitsDigit = 1;
			((TextView) findViewById(2131230873)).setText("1");
			updateTotal();
			// The title becomes BUY UPGRADE whatever the mode is.
			setTitle("BUY UPGRADE");
		}
	}
   
}
