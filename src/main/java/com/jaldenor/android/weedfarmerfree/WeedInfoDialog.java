/*
 * Shows the details of one weed variety and returns to its caller through a back button. onCreate
 * sets the layout and starts a WeedInfoListTask with the session and trade preferences. The task's
 * map arrives in handleResultMap, and onTaskCompleted then fills an image and the text views from
 * it, so the map has to be stored before completion is reported.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.account.WeedTradePrefs;
import com.jaldenor.android.net.info.InfoLoadListener;
import com.jaldenor.android.net.info.WeedInfoListTask;

import java.net.URL;
import java.util.HashMap;

public class WeedInfoDialog extends Activity implements View.OnClickListener,InfoLoadListener{
	
	private WeedTradePrefs  prefs;
	private UserSession  session;
	private HashMap info;
			
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 prefs = new WeedTradePrefs(this);
		 session = new UserSession(this);
		 setContentView(2130903138);       
		 Button backButton = (Button) findViewById(2131230824);    
		 backButton.setOnClickListener(this);
		 new WeedInfoListTask(this,session,prefs).execute(new URL[]{});		 
	 }	 
	 
	 @Override
	 public void onClick(View v) {
	     Intent i = new Intent();
	  	 switch(v.getId()){        
	     case 2131230824:	    	 
	    	 // Back clears the selected weed to -1 and returns RESULT_OK with ReturnValue "0", so
	    	 // a caller that parses that extra gets a quantity of 0.
	    	 prefs.setSelectedWeed(-1);	    	 
	    	 i.putExtra("ReturnValue",String.valueOf(0));	 
	    	 setResult(RESULT_OK, i);
	    	 finish();
	     	break;
	     }
	 }



	@Override
	public final void onTaskStarted() {
		
	}

	@Override
	public final void onTaskCompleted(Object obj) {		
	    String plantID = (String)info.get("BaseBudType");
	    ImageView img = (ImageView) findViewById(2131231499);		 
	    // ImageLookup.weedImage gives the resource id as a decimal string, which is parsed to an
	    // int for setBackgroundResource; a non-numeric string throws NumberFormatException.
	    int resourceID = Integer.parseInt(ImageLookup.weedImage(plantID)); 
	    img.setBackgroundResource(resourceID);
	    String varietyName = (String) info.get("VarietyName");    
	    String oz = (String) info.get("QuantityOz"); 
	    String difficulty = (String) info.get("DifficultyLevel");
	    String potency = (String) info.get("PotencyLevel");
	    String plantType = (String) info.get("PlantGroupName");
	    String sellPrice = (String) info.get("WeedSellPrice");
	 
	    TextView tv1=(TextView)findViewById(2131231908); 
	    tv1.setText(varietyName);
	    tv1=(TextView)findViewById(2131231471); 
	    tv1.setText(oz);
	    tv1=(TextView)findViewById(2131231506); 
	    tv1.setText(difficulty);
	
	    tv1=(TextView)findViewById(2131231515);
	    tv1.setText(potency);
	    tv1=(TextView)findViewById(2131231503); 
	    tv1.setText(plantType);
	    // The sell price fills two views with the same text; for example "12" becomes "$12 /oz".
	    tv1=(TextView)findViewById(2131230865);
	    tv1.setText("$"+sellPrice+" /oz");
	    tv1=(TextView)findViewById(2131231524);
	    tv1.setText("$"+sellPrice+" /oz");
	 
	}
	
	@Override
	public final void handleResultMap(HashMap data){
		// Stored by reference for onTaskCompleted to read.
		info = data;		
	}
	
}
