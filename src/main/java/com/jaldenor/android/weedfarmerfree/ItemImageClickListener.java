/*
 * Marks the tapped row as selected in CraftingMain's itemAdapter. It becomes the list's row
 * listener when onTaskFinished displays the items list.
 */
package com.jaldenor.android.weedfarmerfree;

import android.view.View;
import android.widget.AdapterView;

final class ItemImageClickListener implements AdapterView.OnItemClickListener {
	private CraftingMain craftingMain;

	ItemImageClickListener(CraftingMain craftingMain) {
		this.craftingMain = craftingMain;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		this.craftingMain.itemAdapter.setSelectedPosition(position);	
	}
	
}
