/*
 * Requests one owned supply by its id through ClubXmlTask and gives the single result map to the
 * activity, which must be a SupplyDetailsCallback.
 */
package com.jaldenor.android.net.trade;

import android.app.Activity;

import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.net.ClubXmlTask;
import com.jaldenor.android.weedfarmerfree.ImageLookup;

/**
 * Loads one supply that the player owns (SupplyName, Amount, SupplyTypeName, SupplyTypeCategory,
 * ImageID as a drawable id) into the result map; the activity is the callback.
 */
public final class SupplyDetailsTask extends ClubXmlTask {
	public SupplyDetailsTask(Activity activity, UserSession session, int supplyId) {
		// No row element name is passed, and the supply id goes along as supplyid.
		super((SupplyDetailsCallback) activity, session, "WS_GetSupplyDetailsByNickname.aspx", null,
				"supplyid", String.valueOf(supplyId));
	}

	@Override
	protected final void deliver() {
		// Replaces the ImageID text with ImageLookup's value before delivery, and only when that
		// key is present.
		if (result.containsKey("ImageID")) result.put("ImageID", ImageLookup.itemImage((String) result.get("ImageID")));
		((SupplyDetailsCallback) listener).onSupplyLoaded(result);
	}
}
