/*
 * Shows a property-purchase screen for the location stored in UserSession. onCreate builds the
 * layout and starts XmlLoadTask2 to fetch that location's property info. The BUY button starts a
 * second XmlLoadTask2 to buy the same location, using the session's nickname and key. Cancel
 * finishes with a result via closeWithResult. The static helpers showPropertyImage and
 * showPropertyInfo take the dialog as a parameter and look up its views, so they only work after
 * setContentView has built the layout.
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

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import com.jaldenor.android.account.UserSession;

public class RealEstateDialog extends Activity implements View.OnClickListener 
{
	
	private UserSession gameData;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The location id read below comes from this session; RealestateMain calls setLocationId
		// just before it starts this activity.
		gameData = new UserSession(this);
		setContentView(R.layout.realestate_dialog);		
		
		Button b_buy = (Button) findViewById(R.id.ok_button);
		Button b_cancel = (Button) findViewById(R.id.cancel_button);
		b_buy.setOnClickListener(this);
		b_cancel.setOnClickListener(this);
		b_buy.setText("BUY");
		setTitle("BUY PROPERTY");
		
		// generate the URL string and call the webservice
		String locationID =  String.valueOf(gameData.getLocationId());
    	String strURL = "http://www.backend.example/infoservices/WS_GetPropertyInfoByLocation.aspx?locationid=" + locationID;
    	
    	try
    	{
        	// execute returns at once, so onCreate does not wait for the property info to arrive.
        	new XmlLoadTask2(this).execute(new URL(strURL));  		
    	}catch(MalformedURLException e)
    	{
    		// Only a malformed URL reaches this branch; the activity stays open without property
    		// data.
    		Toast.makeText(getBaseContext(), "Failed to Load XML", Toast.LENGTH_SHORT).show();
    	}
		
	}

	public void onClick(View selectedView) {
		// Both start as empty strings; only the ok_button branch fills them from the session.
		String nickname = "", wfkey = "";
		
		switch(selectedView.getId()){
			// Cancel makes no request; it only reports ReturnValue "0" and closes.
			case R.id.cancel_button: closeWithResult();
									 break;
			case R.id.ok_button:
				nickname = gameData.getNickname();
				wfkey = gameData.getWfKey();
		    	String strLocationID = String.valueOf(gameData.getLocationId());

				String strURL = "http://www.backend.example/merchantservices/WS_BuyRealEstateByNickname.aspx?wfkey=" + wfkey;
				// The nickname goes through encodeParam so spaces or '&' cannot split the query;
				// for example "Joe Bob" is sent as "Joe+Bob".
				strURL += "&nickname=" + encodeParam(nickname);
				strURL += "&locationid=" + strLocationID;
				
				try
				{
					// The dialog stays open after starting the purchase request; this method never
					// calls finish on this path.
					new XmlLoadTask2(this).execute(new URL(strURL));
				}catch (MalformedURLException e)
				{
					Toast.makeText(getBaseContext(), "Failed to Load XML", Toast.LENGTH_SHORT).show();
				}
				
				
		}
		
	}
	
	// Escapes a value for use as a URL query parameter
	private static String encodeParam(String value)
	{
		try
		{
			// String.valueOf turns a null value into the text "null" rather than throwing, so a
			// null nickname is sent as "null".
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}catch (UnsupportedEncodingException e)
		{
			// Java guarantees that UTF-8 is supported, so this fallback returns the value
			// unencoded and in practice is not reached.
			return String.valueOf(value);
		}
	}
	
	final void closeWithResult()
	{
		Intent data = new Intent();
		// The result is always RESULT_OK with ReturnValue "0", so a caller cannot tell this close
		// apart by result code alone.
		data.putExtra("ReturnValue", String.valueOf(0));
		setResult(RESULT_OK, data);
		finish();
	}
	
	// Shows the picture for the given property type; other types keep the default picture
	static void showPropertyImage(RealEstateDialog dialog, String propertyType)
	{
		ImageView img = (ImageView) dialog.findViewById(2131230897);
		int resourceID = 2130838343;
		// parseInt throws NumberFormatException for a non-numeric propertyType. Types 1 to 4 pick
		// their own picture; any other number keeps the id assigned above.
		switch (Integer.parseInt(propertyType)) {
			case 1: resourceID = 2130838197;
					break;
			case 2: resourceID = 2130838196;
					break;
			case 3: resourceID = 2130838195;
					break;
			case 4: resourceID = 2130838198;
					break;
			default:
					break;
		}
		// The picture is set as the view's background, not as its image source.
		img.setBackgroundResource(resourceID);
	}
	
	// Fills the property text fields; extra is not displayed
	static void showPropertyInfo(RealEstateDialog dialog, String name, String description, String detail1, String detail2,
			String detail3, String extra, String price)
	{
		((TextView) dialog.findViewById(2131230899)).setText(name);
		((TextView) dialog.findViewById(2131231125)).setText(description);
		((TextView) dialog.findViewById(2131230903)).setText(detail1);
		((TextView) dialog.findViewById(2131230906)).setText(detail3);
		((TextView) dialog.findViewById(2131230909)).setText(detail2);
		((TextView) dialog.findViewById(2131230865)).setText("$" + price);
	}
}
