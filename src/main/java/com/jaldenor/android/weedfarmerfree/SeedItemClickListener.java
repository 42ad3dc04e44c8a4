/*
 * Handles a tap on a seed row of WeedMarketMain. It reads the row's ItemID and writes it, with the
 * SELL action, both to the market's merchant state and to the session that the merchant dialog
 * reads. It then opens that dialog for a result.
 */
package com.jaldenor.android.weedfarmerfree;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Picks a seed row: highlights it, marks the seed trade as a sale and opens the sell dialog,
 * whose result comes back to WeedMarketMain with request code 99000.
 */
final class SeedItemClickListener implements AdapterView.OnItemClickListener {
	private WeedMarketMain market;

	SeedItemClickListener(WeedMarketMain market) {
		this.market = market;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		this.market.seedAdapter.setSelectedPosition(position);
		HashMap item = (HashMap) this.market.seedAdapter.getItem(position);
		// ItemID is held as a string. A row whose ItemID is not numeric throws
		// NumberFormatException here, after the highlight is set but before the merchant or the
		// session is updated.
		int itemId = Integer.parseInt((String) item.get("ItemID"));
		this.market.merchant.setSelectedSeed(itemId);
		this.market.merchant.setTradeAction("SELL");
		// the merchant dialog loads the player's stock of the item and returns the quantity sold
		this.market.session.setSupplyId(itemId);
		this.market.session.setMerchantMode("SELL");
		this.market.startActivityForResult(new Intent(this.market, SupplyMerchantDialog.class), 99000);
	}

}
