/*
 * Shows read-only details of one supply item in a dialog-style activity. onCreate picks one of two
 * request URLs from the session's player mode and supply ID, then starts a SupplyInfoXmlTask,
 * passing itself as its SupplyInfoXmlTask.Display; the two Display methods below fill the picture
 * and the labels. The close button is the only wired control and ends the activity with a result
 * for the caller.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldenor.android.account.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class SupplyInfoDialog extends Activity implements View.OnClickListener, SupplyInfoXmlTask.Display {
	private UserSession session;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		session = new UserSession(this);
		setContentView(2130903123);
		
		Button butClose = (Button)findViewById(2131230824);
		butClose.setOnClickListener(this);
		
		// Player mode 0 adds the encoded nickname to the query; every other mode, not just 1, asks
		// by supply ID alone, e.g. supply ID 42 gives "...BySupplyV2.aspx?supplyid=42".
		String xmlURL = "";
		//player mode 0 reads the supply owned by this nickname
		if (session.getPlayerMode() == 0){
			//read the persisted session attributes
			String nickname = session.getNickname();
			int supplyID = session.getSupplyId();
			//build request URL
			xmlURL = "http://www.farm-services.example/infoservices/WS_GetSupplyInfoByNicknameSupplyV2.aspx?nickname=" + encodeParam(nickname);
			// The supply ID is an int, so String.valueOf suffices and no encoding is needed,
			// unlike the nickname.
			xmlURL = xmlURL + "&supplyid=" + String.valueOf(supplyID);
		}else{
			//read the persisted session attributes
			int supplyID = session.getSupplyId();
			//build request URL
			xmlURL = "http://www.farm-services.example/infoservices/WS_GetSupplyInfoBySupplyV2.aspx?supplyid=" + String.valueOf(supplyID);		
		}
		
	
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
	
	// process clicks and launch activities
	@Override
	public void onClick(View src) {		        	
		Intent i = new Intent();	
		switch (src.getId()) {
		case 2131230824:
			// The supply info result is reset to -1 and the temporary result to 0, and the caller
			// gets ReturnValue "0"; setResult has to run before finish for the caller to receive
			// it.
			session.setSupplyInfoResult(-1);
			i.putExtra("ReturnValue", String.valueOf(0));
			//set result code
			setResult(RESULT_OK, i);
			//clear any temporary results
			session.setTemporaryResult(0);
			//close this window
			finish();
			break;
		default:
			break;
		}	 
	}

	// show the supply picture for the given image key
	public void showSupplyImage(String imageKey) {
		ImageView supplyImage = (ImageView) findViewById(2131231050);
		// ImageLookup.itemImage must return the decimal text of a drawable resource ID, since its
		// result goes straight through Integer.parseInt, which throws NumberFormatException on
		// anything else.
		supplyImage.setBackgroundResource(Integer.parseInt(ImageLookup.itemImage(imageKey)));
	}

	// fill the labels with the loaded supply details
	public void showSupplyInfo(String name, String category, String quantity, String size, String type,
			String firstStat, String secondStat, String thirdStat, String price) {
		((TextView) findViewById(2131231782)).setText(name);
		((TextView) findViewById(2131231125)).setText(category);
		((TextView) findViewById(2131231471)).setText(quantity);
		((TextView) findViewById(2131231785)).setText(size);
		((TextView) findViewById(2131231788)).setText(type);
		// Only the exact type text "WB UPGRADE" changes the title; the price below arrives as text
		// and gains a leading dollar sign, so "25" shows as "$25".
		if (type.compareTo("WB UPGRADE") == 0) {
			setTitle("Upgrade Info");
		}
		((TextView) findViewById(2131230865)).setText("$" + price);
		((TextView) findViewById(2131231791)).setText(firstStat);
		((TextView) findViewById(2131231794)).setText(secondStat);
		((TextView) findViewById(2131231797)).setText(thirdStat);
	}
}
