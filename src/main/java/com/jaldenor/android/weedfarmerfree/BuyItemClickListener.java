package com.jaldenor.android.weedfarmerfree;

import android.view.View;
import android.widget.AdapterView;

/**
 * Buy Handler.
 *
 */
final class BuyItemClickListener implements AdapterView.OnItemClickListener {


	private GrowStoreMain store;


	BuyItemClickListener(GrowStoreMain store) {

		this.store = store;

	}

/**
 * Passes the clicked position to the buy list 
 * and sets the store action to BUY.
 */
	@Override
	public final void onItemClick(AdapterView<?> adapt, View clicked, int pos,
			long id) {
		// Nothing is bought here; this only records the selected row and the BUY action.
		this.store.buyList.setSelectedPosition(pos);
		this.store.storeSession.setStoreAction("BUY");

	}

}
