/*
 * Builds the trade offer screen: two lists filled by background loads, an offer picked in a trade
 * dialog, and a submit that sends the receiver, offer type, item id, count and cash to
 * WS_SubmitTrade. Every task reports to this activity. Each load stores its list in a callback,
 * and onTaskFinished then tells the tasks apart by class and builds the matching adapter. After a
 * successful submit, the offer is cleared and both lists reload.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldenor.android.account.ComponentStore;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.common.ActivityHelper;
import com.jaldenor.android.net.ClubXmlListener;
import com.jaldenor.android.net.ClubXmlTask;
import com.jaldenor.android.net2.ComponentListListener;
import com.jaldenor.android.net2.InventoryListListener;
import com.jaldenor.android.net2.InventoryTask;
import com.jaldenor.android.net2.SupplyLoadTask;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Offers a trade: the player's supplies and components (a second tap on a row opens its trade
 * dialog, whose Offer picks it), the receiver, the amount and the price asked, and the submit
 * button. A receiver chosen in the contacts comes in the "Receiver" extra.
 */
public class TradeMain extends Activity implements View.OnClickListener,
		InventoryListListener, ComponentListListener, ClubXmlListener {
	/**
	 * Started in onCreate before the first load and stopped in onDestroy. showMessage is called on
	 * it with "green" when any task starts and with "black" when one finishes.
	 */
	ActivityHelper resourceManager;
	TradeSupplyAdapter itemAdapter;
	TradeComponentAdapter componentAdapter;
	private UserSession session;
	/**
	 * These stay null until their load reports back; onTaskFinished builds no adapter while its
	 * list is null.
	 */
	private ArrayList supplies;
	private ArrayList components;
	private HashMap submitResult;
	// the offer picked in a trade dialog: "Supply" or "Component" and its id
	private String offerType;
	/**
	 * offerId comes from the ComponentID extra and is sent as itemid whatever the offer type is.
	 */
	private String offerId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resourceManager = new ActivityHelper(this);
		session = new UserSession(this);
		setContentView(R.layout.trade_main);

		((ListView) findViewById(R.id.tradeSupplyList)).setOnItemClickListener(new TradeMainItemClickListener(this));
		((ListView) findViewById(R.id.tradeComponentList)).setOnItemClickListener(new TradeMainComponentClickListener(this));
		findViewById(R.id.tradeSubmitButton).setOnClickListener(this);
		String receiver = getIntent().getStringExtra("Receiver");
		if (receiver != null) ((EditText) findViewById(R.id.tradeReceiverField)).setText(receiver);

		resourceManager.start();
		// The loads start only after the helper has been created, because onTaskStarted uses it.
		loadItems();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		resourceManager.stop();
	}

	// loads the supplies and the components that can be offered
	private void loadItems() {
		// The two loads run independently. Whichever finishes first has its adapter built first,
		// and each list can appear without the other.
		new SupplyLoadTask(this, session, 0).execute(new URL[0]);
		new InventoryTask(this, session, new ComponentStore(this)).execute();
	}

	/**
	 * A trade dialog's Offer returns TradeType, ComponentID, ComponentName and Quantity; its
	 * cancel returns ReturnValue "0" and no TradeType.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with a TradeType extra is taken. Any other request, a null Intent or
		// a cancel leaves the current offer unchanged.
		if (requestCode != 1 || data == null || data.getStringExtra("TradeType") == null) return;
		offerType = data.getStringExtra("TradeType");
		offerId = data.getStringExtra("ComponentID");
		((TextView) findViewById(R.id.tradeOfferText)).setText("Offer: " + data.getStringExtra("ComponentName")
				+ " (you own " + data.getStringExtra("Quantity") + ")");
		((EditText) findViewById(R.id.tradeCountField)).setText(data.getStringExtra("Quantity"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.tradeSubmitButton) return;
		// offerType is null at the start and after each successful submit, so every submit needs a
		// fresh pick.
		if (offerType == null) {
			((TextView) findViewById(R.id.tradeResultText)).setText(R.string.trade_no_offer);
			return;
		}
		// The three text fields are sent as typed after trimming, with no check here; the reply's
		// Message tells the player the outcome.
		new ClubXmlTask(this, session, "WS_SubmitTrade.aspx", "Trade",
				"receiver", ((EditText) findViewById(R.id.tradeReceiverField)).getText().toString().trim(),
				"tradetype", offerType, "itemid", offerId,
				"count", ((EditText) findViewById(R.id.tradeCountField)).getText().toString().trim(),
				"cash", ((EditText) findViewById(R.id.tradeCashField)).getText().toString().trim()).execute();
	}

	@Override
	public final void onTaskStarted() {
		resourceManager.showMessage("green");
	}

	@Override
	public final void onInventoryList(ArrayList result) {
		supplies = result;
	}

	@Override
	public final void onListResult(ArrayList result) {
		components = result;
	}

	@Override
	public final void onClubXmlLoaded(ArrayList rows, HashMap result) {
		submitResult = result;
	}

	@Override
	public final void onTaskFinished(Object task) {
		resourceManager.showMessage("black");
		// Both lists use the same five row views. For components, the category and price slots
		// show ComponentDescription and ComponentID.
		int[] rowViews = new int[] { R.id.tradeItemImage, R.id.tradeItemName, R.id.tradeItemCategory,
				R.id.tradeItemPrice, R.id.tradeItemAmount };
		// Tasks are told apart by class, so a later load of the same kind replaces that list's
		// adapter.
		if (task instanceof SupplyLoadTask && supplies != null) {
			itemAdapter = new TradeSupplyAdapter(this, this, supplies, R.layout.trade_component,
					new String[] { "ImageID", "SupplyName", "SupplyTypeCategory", "BuyPrice", "Amount" }, rowViews);
			((ListView) findViewById(R.id.tradeSupplyList)).setAdapter(itemAdapter);
		} else if (task instanceof InventoryTask && components != null) {
			componentAdapter = new TradeComponentAdapter(this, this, components, R.layout.trade_component,
					new String[] { "ImageID", "ComponentName", "ComponentDescription", "ComponentID", "ComponentCount" }, rowViews);
			((ListView) findViewById(R.id.tradeComponentList)).setAdapter(componentAdapter);
		} else if (task instanceof ClubXmlTask) {
			((TextView) findViewById(R.id.tradeResultText)).setText((String) submitResult.get("Message"));
			// a submitted offer leaves the player's items, so the lists and cash reload
			if ("1".equals(submitResult.get("Result"))) {
				// Dropping the offer stops a second submit of the same item. offerId keeps its old
				// value but is sent only after a new offerType is picked.
				offerType = null;
				((TextView) findViewById(R.id.tradeOfferText)).setText(R.string.trade_no_offer);
				loadItems();
				resourceManager.cleanUp();
			}
		}
	}
}
