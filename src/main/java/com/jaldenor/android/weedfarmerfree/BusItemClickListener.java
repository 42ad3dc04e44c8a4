/*
 * On a tap, marks the row in WeedBusMain's adapter and stores the row's ItemID and the BUY mode in
 * the bus's manager. It then opens SupplyMerchantDialog for a result.
 */
package com.jaldenor.android.weedfarmerfree;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Picks a vendor row of the weed bus: highlights it and opens the buy dialog, whose result comes
 * back to WeedBusMain with request code 99001.
 */
final class BusItemClickListener implements AdapterView.OnItemClickListener {
	private WeedBusMain bus;

	BusItemClickListener(WeedBusMain bus) {
		this.bus = bus;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		this.bus.adapter.setSelectedPosition(position);
		HashMap item = (HashMap) this.bus.adapter.getItem(position);
		// the merchant dialog loads the item's details and returns the quantity bought
		this.bus.manager.setSupplyId(Integer.parseInt((String) item.get("ItemID")));
		this.bus.manager.setMerchantMode("BUY");
		this.bus.startActivityForResult(new Intent(this.bus, SupplyMerchantDialog.class), 99001);
	}

}
