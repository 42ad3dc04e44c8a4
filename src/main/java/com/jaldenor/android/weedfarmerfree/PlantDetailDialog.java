/*
 * Shows the details of the plant in one tray cell and lets the user trash that plant or close the
 * screen. onCreate reads the farm code and session values, builds a query (key, nickname, farm,
 * tray number, cell number) and starts an XmlLoadTask with it. The trash button builds the same
 * parameters for a second service and starts another task. showPlantDetails writes a set of
 * strings into this screen's views, and closing returns RESULT_OK to the caller.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldenor.android.account.FarmInfo;
import com.jaldenor.android.account.UserSession;

import java.net.MalformedURLException;
import java.net.URL;

public class PlantDetailDialog extends Activity implements View.OnClickListener {

	private UserSession session;
	private FarmInfo farmPrefs;
	/**
	 * Starts as "" and is set in onCreate; onClick reads it, so it must be loaded before any
	 * button can be pressed.
	 */
	private String farm = "";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = new UserSession(this);
		farmPrefs = new FarmInfo(this);
		farm = farmPrefs.getFarm();
		setContentView(R.layout.plantdetail);
		
		Button customButton=(Button)findViewById(R.id.closeDialog);
		customButton.setOnClickListener(this);
		
		Button customButton2=(Button)findViewById(R.id.trashPlantButton);
		customButton2.setOnClickListener(this);								
		
		String username = session.getNickname();
		String wfkey = session.getWfKey();
		String traynum = "1"; // default
		// compareTo is an exact, case-sensitive match: farm "OUT" with outdoor tray 3 gives
		// traynum "3", while "", "in" or any other code keeps the default "1".
		if (farm.compareTo("IN") == 0) {
			traynum = String.valueOf(session.getIndoorTrayNumber());
		}
		else if (farm.compareTo("OUT") == 0) {
			traynum = String.valueOf(session.getOutdoorTrayNumber());
		}
		String cellnum =  String.valueOf(session.getCellNumber());
		URL url;
		try {
			String myurl = "http://www.farmservice.example/plantingservices/WS_GetPlantDetailInfoV5.aspx?wfkey=";
			myurl += wfkey;			
			// Only the nickname is URI-encoded, so a name with spaces or '&' can't break the query
			// string; the key and numbers are appended as they are.
			myurl += "&nickname=" + Uri.encode(username);
			myurl += "&farm=" + farm;
			myurl += "&traynum=" + traynum;
			myurl += "&cellnum=" + cellnum;			
			url = new URL(myurl);
			new XmlLoadTask(this, (byte) 0).execute(url); 			
		} catch (MalformedURLException e) {
			Toast.makeText(getBaseContext(), "Failed to Load XML", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@Override
	public void onClick(View v) {		
		switch (v.getId()) {		
			case R.id.closeDialog:
					finishWithResult();				
				break;
			case R.id.trashPlantButton:
					// request trashing the plant in the selected cell
					String username = session.getNickname();
					String wfkey = session.getWfKey();
					String traynum = "1";
					// Uses the same tray rule as onCreate, so both requests name the same cell for
					// the same session state.
					if (farm.compareTo("IN") == 0) {
						traynum = String.valueOf(session.getIndoorTrayNumber());
					}
					else if (farm.compareTo("OUT") == 0) {
						traynum = String.valueOf(session.getOutdoorTrayNumber());
					}
					String cellnum =  String.valueOf(session.getCellNumber());
					URL url;
					try {
						String myurl = "http://www.farmservice.example/plantingservices/WS_TrashPlantV2.aspx?wfkey=";
						myurl += wfkey;			
						myurl += "&nickname=" + Uri.encode(username);
						myurl += "&traynum=" + traynum;
						myurl += "&cellnum=" + cellnum;			
						myurl += "&farm=" + farm;
						url = new URL(myurl);
						// The task gets the same byte argument (0) as the detail request in
						// onCreate.
						new XmlLoadTask(this, (byte) 0).execute(url); 			
					} catch (MalformedURLException e) {
						Toast.makeText(getBaseContext(), "Failed to Load XML", Toast.LENGTH_SHORT).show();
					}
				break;
			default:
				break;
		}
	}
	
	
	final void finishWithResult() {
		Intent resultIntent = new Intent();		
		// The caller always gets "0" under the "ReturnValue" extra.
		int result = 0;		
		resultIntent.putExtra("ReturnValue", String.valueOf(result));
		setResult(RESULT_OK, resultIntent);
		finish();
	}
	
	
	// Fills the dialog's views with the plant detail values loaded by the task
	static void showPlantDetails(PlantDetailDialog dialog, String detail0, String detail1, String detail2,
			String detail3, String detail4, String detail5, String detail6, String detail7, String detail8,
			String detail9, String detail10, String detail11, String detail12, String detail13, String detail14,
			String detail15, String detail16, String detail17, String detail18, String detail19, String detail20,
			String detail21, String detail22, String detail23, String detail24, String detail25, String detail26,
			String detail27, String detail28, String imageKey) {
		ImageView plantImage = (ImageView) dialog.findViewById(2131231499);
		// The image id comes back as a string and is parsed; a string that isn't a decimal integer
		// makes parseInt throw NumberFormatException.
		plantImage.setBackgroundResource(Integer.parseInt(DrawableResolver.getResourceIdString(imageKey)));
		((TextView) dialog.findViewById(2131231500)).setText(detail1);
		((TextView) dialog.findViewById(2131231503)).setText(detail2);
		((TextView) dialog.findViewById(2131231506)).setText(detail3);
		((TextView) dialog.findViewById(2131231509)).setText(detail4);
		((TextView) dialog.findViewById(2131231512)).setText(detail5);
		((TextView) dialog.findViewById(2131231515)).setText(detail6);
		((TextView) dialog.findViewById(2131231518)).setText(detail7);
		((TextView) dialog.findViewById(2131231521)).setText(detail8);
		((TextView) dialog.findViewById(2131231524)).setText(detail9);
		// The second value comes first: detail10 "5" and detail11 "8" show as "8 / 5". The next
		// views also take detail14 before detail13.
		String pairText = detail11 + " / " + detail10;
		((TextView) dialog.findViewById(2131231527)).setText(pairText);
		((TextView) dialog.findViewById(2131231530)).setText(detail12);
		((TextView) dialog.findViewById(2131231533)).setText(detail14);
		((TextView) dialog.findViewById(2131231536)).setText(detail13);
		((TextView) dialog.findViewById(2131231539)).setText(detail15);
		// flags arrive as "1" for yes, anything else for no
		TextView firstFlagView = (TextView) dialog.findViewById(2131231542);
		// Only the exact string "1" gives "Yes"; "0", "" or "true" give "No", and a null value
		// throws NullPointerException.
		if (detail23.compareTo("1") == 0) {
			firstFlagView.setText("Yes");
		} else {
			firstFlagView.setText("No");
		}
		((TextView) dialog.findViewById(2131231545)).setText(detail24);
		TextView secondFlagView = (TextView) dialog.findViewById(2131231548);
		if (detail25.compareTo("1") == 0) {
			secondFlagView.setText("Yes");
		} else {
			secondFlagView.setText("No");
		}
		((TextView) dialog.findViewById(2131231551)).setText(detail26);
		TextView thirdFlagView = (TextView) dialog.findViewById(2131231554);
		if (detail27.compareTo("1") == 0) {
			thirdFlagView.setText("Yes");
		} else {
			thirdFlagView.setText("No");
		}
		((TextView) dialog.findViewById(2131231557)).setText(detail28);
		// Three values joined in order, e.g. "2", "4", "6" show as "2 / 4 / 6".
		String tripleText = detail16 + " / " + detail17 + " / " + detail18;
		((TextView) dialog.findViewById(2131231560)).setText(tripleText);
	}
}
