/*
 * On a tap, stores the row's position and its id in the list's accountInfo, then starts
 * AdventurePick from the list activity.
 */
package com.jaldenor.android.weedfarmerfree;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Stores the tapped adventure (its position and AdventureID) in AdventurePrefs and opens
 * AdventurePick, which loads the adventure by that id.
 */
final class AdventureItemClickListener implements AdapterView.OnItemClickListener
{
	private AdventureList list;

	AdventureItemClickListener(AdventureList list)
	{
		this.list = list;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		HashMap adventure = (HashMap) parent.getItemAtPosition(position);
		this.list.accountInfo.setCurrentAdventurePosition(position);
		// AdventureID must be a whole number, and surrounding spaces are trimmed, so " 12 " stores
		// 12. Both values are stored before AdventurePick starts, so it can read them.
		this.list.accountInfo.setSelectedAdventureId(Integer.parseInt(((String) adventure.get("AdventureID")).trim()));
		this.list.startActivity(new Intent(this.list, AdventurePick.class));
	}
}
