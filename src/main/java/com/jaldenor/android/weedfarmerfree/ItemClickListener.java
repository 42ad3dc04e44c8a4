/*
 * For a tapped hardware-store row, reads the SupplyID from the SupplyListTask's adapter, stores it
 * with BUY mode in the store's session, and then starts the dialog that reads them.
 */
package com.jaldenor.android.weedfarmerfree;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Picks a supply of the hardware store: highlights its row and opens SupplyMerchantDialog to buy
 * it; the result comes back to HardwareStoreMain with request code 99001.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	private SupplyListTask task;

	ItemClickListener(SupplyListTask task) {
		this.task = task;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		this.task.adapter.setSelectedPosition(position);
		HashMap item = (HashMap) this.task.adapter.getItem(position);
		HardwareStoreMain store = this.task.activity;
		// SupplyID is kept as a string in the row map; a missing or non-numeric value throws here,
		// before the dialog starts.
		store.session.setSupplyId(Integer.parseInt((String) item.get("SupplyID")));
		store.session.setMerchantMode("BUY");
		store.startActivityForResult(new Intent(store, SupplyMerchantDialog.class), 99001);
	}

}
