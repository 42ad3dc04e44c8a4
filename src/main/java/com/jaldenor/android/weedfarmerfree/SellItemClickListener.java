package com.jaldenor.android.weedfarmerfree;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sell Handler.
 *
 */
final class SellItemClickListener implements AdapterView.OnItemClickListener {

	private GrowStoreMain store;


	SellItemClickListener(GrowStoreMain store) {

		this.store = store;

	}


/**
 * Passes the clicked position to the sell list 
 * and sets the store action to SELL.
 */
	@Override
	public final void onItemClick(AdapterView<?> adapt, View clicked, int pos,
			long id) {

		// Nothing is sold here; this only records the selected row and the SELL action.
		this.store.sellList.setSelectedPosition(pos);
		this.store.storeSession.setStoreAction("SELL");
	}

}
