/*
 * Loads the player's submitted trades through ClubXmlTask, one map per Trade element, and hands
 * the rows to the activity as a TradeItemListCallback.
 */
package com.jaldenor.android.net.trade;

import android.app.Activity;

import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.net.ClubXmlTask;

/**
 * Loads the trades that this player offered to others (fields as in IncomingTradesTask); the
 * activity is the callback.
 */
public final class SubmittedTradesTask extends ClubXmlTask {
	public SubmittedTradesTask(Activity activity, UserSession session) {
		// The activity must implement TradeItemListCallback, or this cast fails at construction.
		super((TradeItemListCallback) activity, session, "WS_GetSubmittedTradesByNickname.aspx", "Trade");
	}

	@Override
	protected final void deliver() {
		((TradeItemListCallback) listener).onTradeItemsLoaded(rows);
	}
}
