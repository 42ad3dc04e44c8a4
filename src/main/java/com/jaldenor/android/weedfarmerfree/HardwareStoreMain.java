/*
 * Shows the hardware store's supply list and buys what SupplyMerchantDialog returns. loadList
 * builds the request URL from the session nickname and hands it to SupplyListTask. A buy result
 * starts BuyItemTask, and when that task finishes the list is loaded again. The status bar turns
 * green while a task runs and black when it ends.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.common.ActivityHelper;
import com.jaldenor.android.common.ItemTypes;
import com.jaldenor.android.common.RegionType;
import com.jaldenor.android.webservice.BuyItemTask;
import com.jaldenor.android.webservice.ItemListListener;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The hardware store: SupplyListTask loads the store's supplies into the list; tapping one opens
 * SupplyMerchantDialog to buy it, and the quantity that comes back is bought through BuyItemTask.
 */
public class HardwareStoreMain extends Activity implements View.OnClickListener, ItemListListener {
	ProfileScreenController statusBar;
	ListView listView;
	Context context;
	UserSession session;
	private ActivityHelper helper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		session = new UserSession(this);
		helper = new ActivityHelper(this);
		statusBar = new ProfileScreenController(this);
		setContentView(R.layout.hardware_store_main);
		listView = (ListView) findViewById(R.id.hardware_store_list);
		Button back = (Button) findViewById(R.id.hardware_store_back);
		back.setOnClickListener(this);
		helper.start();
		loadList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		helper.stop();
	}

	// encode a value for use as a URL query parameter
	private static String encodeParam(String value) {
		try {
			// String.valueOf turns a null into "null" before encoding; a value like "big farm"
			// becomes "big+farm".
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If the encoding is refused, the value goes into the URL unencoded.
			return String.valueOf(value);
		}
	}

	private void loadList() {
		String xmlURL = "http://www.farm-services.example/merchantservices/WS_GetSupplyListByStoreV2.aspx?nickname=" + encodeParam(session.getNickname());
		// The store parameter asks for the hardware store's supplies.
		xmlURL = xmlURL + "&store=HARDWARE";
		try {
			new SupplyListTask(this).execute(new URL(xmlURL));
		} catch (MalformedURLException e) {
			// A malformed URL shows only a toast, and the list stays as it was.
			Toast.makeText(getBaseContext(), "Failed to Load XML", Toast.LENGTH_SHORT).show();
		}
	}

	// the list is in place: the profile bar reloads to show the current cash
	static void onSupplyListLoaded(HardwareStoreMain activity) {
		// Being static and taking the activity, it lets code outside the class reach the private
		// helper.
		activity.helper.cleanUp();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hardware_store_back:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null || data.getExtras() == null) {
			return;
		}
		Bundle bundle = data.getExtras();
		switch (requestCode) {
		case 99001:
			String supplyID = bundle.getString("SupplyID");
			String retVal = bundle.getString("ReturnValue");
			// ReturnValue is the quantity; it has to be a whole number, and so does UnitPrice, as
			// both are parsed before the zero check.
			int rv = Integer.parseInt(retVal);
			// the price sent is the total: quantity times unit price
			int cost = rv * Integer.parseInt(bundle.getString("UnitPrice"));
			// a zero quantity buys nothing
			if (rv > 0) {
				// Bought as a SUPPLY in the GENERAL region; for example, 2 at a UnitPrice of 150
				// sends "2" and "300".
				new BuyItemTask(this, session, RegionType.GENERAL, ItemTypes.SUPPLY, supplyID, retVal, String.valueOf(cost)).execute(new URL[]{});
			}
			break;
		}
	}

	@Override
	public final void onTaskStarted() {
		statusBar.setStatusColor("green");
	}

	/**
	 * The loaded items are not kept, and nothing in this class reads them.
	 */
	@Override
	public final void onItemsLoaded(ArrayList items) {
	}

	@Override
	public final void onTaskFinished(Object task) {
		statusBar.setStatusColor("black");
		// after a purchase the list and the cash reload
		if (task instanceof BuyItemTask) {
			loadList();
		}
	}
}
