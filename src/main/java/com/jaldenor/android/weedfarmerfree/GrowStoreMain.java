/*
 * Loads two lists for the session's region: the store's stock through VendorListTask and the
 * player's stock through SellListTask. Each reply becomes a BusItemAdapter. The buy list arrives
 * through onItemsUpdated. The sell list is built in onTaskFinished from the items that
 * onItemsLoaded stored, so those items have to arrive before that task finishes. A trade runs
 * through onClick, a merchant dialog, onActivityResult and then a buy or sell task, whose finish
 * reloads both lists.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jaldenor.android.account.ComponentStore;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.common.ActivityHelper;
import com.jaldenor.android.common.ItemTypes;
import com.jaldenor.android.common.RegionType;
import com.jaldenor.android.webservice.BuyItemTask;
import com.jaldenor.android.webservice.ItemListListener;
import com.jaldenor.android.webservice.ItemListUpdateListener;
import com.jaldenor.android.webservice.SellItemTask;
import com.jaldenor.android.webservice.SellListTask;
import com.jaldenor.android.webservice.VendorListTask;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A store of the street (grow store, nutrients, grow supplies, or the seed exchange's seeds): the
 * store's stock to buy and the player's stock to sell, by the session's region, in the weed bus's
 * rows. Tapping a row picks it and the action (BuyItemClickListener, SellItemClickListener); the
 * trade button opens SupplyMerchantDialog for the row last tapped, or RecipeMerchantDialog for a
 * recipe, and the quantity that comes back is bought or sold through BuyItemTask or SellItemTask.
 */
public class GrowStoreMain extends Activity implements View.OnClickListener, ItemListListener, ItemListUpdateListener {
	/**
	 * Adapters of the lists on screen, null until each list's first load; onClick reads the
	 * selected row from one of them.
	 */
	BusItemAdapter buyList;
	BusItemAdapter sellList;
	UserSession storeSession;
	private ActivityHelper helper;
	private ListView buyListView;
	private ListView sellListView;
	/**
	 * Items from the last onItemsLoaded, held until SellListTask finishes and the sell adapter is
	 * built from them.
	 */
	private ArrayList loadedItems = new ArrayList();
	private int region;
	/**
	 * SEED for the seed exchange and SUPPLY otherwise; it is fixed in onCreate and sent with every
	 * list request and trade.
	 */
	private int itemType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		storeSession = new UserSession(this);
		helper = new ActivityHelper(this);
		setContentView(R.layout.grow_store_main);
		region = storeSession.getRegionType();
		// the seed exchange deals in seeds, the other stores in supplies
		if (region == RegionType.SEED) {
			itemType = ItemTypes.SEED;
		} else {
			itemType = ItemTypes.SUPPLY;
		}
		buyListView = (ListView) findViewById(R.id.grow_store_buy_list);
		sellListView = (ListView) findViewById(R.id.grow_store_sell_list);
		buyListView.setOnItemClickListener(new BuyItemClickListener(this));
		sellListView.setOnItemClickListener(new SellItemClickListener(this));
		findViewById(R.id.grow_store_trade).setOnClickListener(this);
		findViewById(R.id.grow_store_hardware).setOnClickListener(this);
		findViewById(R.id.grow_store_back).setOnClickListener(this);
		helper.start();
		loadLists();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		helper.stop();
	}

	private void loadLists() {
		// Both tasks get an empty URL array; the region and item type reach them through their
		// constructors.
		new VendorListTask(this, storeSession, region, itemType).execute(new URL[]{});
		new SellListTask(this, storeSession, region, itemType).execute(new URL[]{});
	}

	// the rows as the weed bus shows them: image, name, type, price and amount
	private BusItemAdapter buildAdapter(ArrayList items) {
		String[] from = {"ImageID", "ItemName", "ItemType", "Price", "AmountAvailable"};
		// The keys and view ids pair up by position, so ImageID fills the first view and
		// AmountAvailable the last.
		int[] to = {R.id.weed_bus_main_00cf, R.id.weed_bus_main_0436, R.id.weed_bus_main_0437, R.id.common_03dc, R.id.common_03dd};
		return new BusItemAdapter(this, this, items, R.layout.market_item_row, from, to);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.grow_store_trade:
			// the row last tapped, in the list of the last action
			BusItemAdapter picked = storeSession.getMerchantMode().equals("BUY") ? buyList : sellList;
			// Nothing opens while the list is not loaded yet, or while no row is selected (a
			// negative position).
			if (picked != null && picked.getSelectedPosition() >= 0) {
				HashMap item = (HashMap) picked.getItem(picked.getSelectedPosition());
				int supplyID = Integer.parseInt((String) item.get("ItemID"));
				// The item id is stored in the session before either dialog is started.
				storeSession.setSupplyId(supplyID);
				if ("RECIPE".equals(item.get("ItemType"))) {
					new ComponentStore(this).setRecipeId(supplyID);
					// Request 99002 marks a recipe and 99001 a supply; onActivityResult uses the
					// code to pick the item type it sends.
					startActivityForResult(new Intent(this, RecipeMerchantDialog.class), 99002);
				} else {
					startActivityForResult(new Intent(this, SupplyMerchantDialog.class), 99001);
				}
			}
			break;
		case R.id.grow_store_hardware:
			startActivity(new Intent(this, HardwareStoreMain.class));
			break;
		case R.id.grow_store_back:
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
		if (requestCode != 99001 && requestCode != 99002) {
			return;
		}
		String retVal = bundle.getString("ReturnValue");
		// ReturnValue has to be a whole number; it is also passed on unchanged as the quantity.
		int rv = Integer.parseInt(retVal);
		// a zero quantity (a cancel, too little cash, too few owned) trades nothing
		if (rv <= 0) {
			return;
		}
		String supplyID = bundle.getString("SupplyID");
		// the price sent is the total: quantity times unit price
		String cost = String.valueOf(rv * Integer.parseInt(bundle.getString("UnitPrice")));
		int type = itemType;
		// A recipe is traded as RECIPE, whatever the store's item type.
		if (requestCode == 99002) {
			type = ItemTypes.RECIPE;
		}
		// The mode is read when the result comes back; a mode that is neither "BUY" nor "SELL"
		// trades nothing.
		if (storeSession.getMerchantMode().equals("BUY")) {
			new BuyItemTask(this, storeSession, region, type, supplyID, retVal, cost).execute(new URL[]{});
		} else if (storeSession.getMerchantMode().equals("SELL")) {
			new SellItemTask(this, storeSession, region, type, supplyID, retVal, cost).execute(new URL[]{});
		}
	}

	@Override
	public final void onTaskStarted() {
		// The status colour is green while a task runs and black once it ends.
		helper.showMessage("green");
	}

	@Override
	public final void onItemsUpdated(ArrayList items) {
		// Each update builds a fresh adapter from the items it is given.
		buyList = buildAdapter(items);
		buyListView.setAdapter(buyList);
	}

	@Override
	public final void onItemsLoaded(ArrayList items) {
		loadedItems = items;
	}

	@Override
	public final void onTaskFinished(Object task) {
		helper.showMessage("black");
		if (task instanceof SellListTask) {
			sellList = buildAdapter(loadedItems);
			sellListView.setAdapter(sellList);
		}
		// after a trade both lists and the cash reload
		if ((task instanceof BuyItemTask) || (task instanceof SellItemTask)) {
			loadLists();
			helper.cleanUp();
		}
	}
}
