/*
 * Loads the incoming trades through ClubXmlTask, one map per Trade element, and passes the rows to
 * the activity, which must be a TradeListCallback.
 */
package com.jaldenor.android.net.trade;

import android.app.Activity;

import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.net.ClubXmlTask;

/**
 * Loads the trades that other players offered to this player, each Trade element a map of its
 * fields (TradeID, SubmitterNickname, RecieverNickname, ItemName, ItemCount, AcceptCash); the
 * activity is the callback.
 */
public final class IncomingTradesTask extends ClubXmlTask {
	public IncomingTradesTask(Activity activity, UserSession session) {
		// If the activity does not implement TradeListCallback, the cast fails here, when the task
		// is built.
		super((TradeListCallback) activity, session, "WS_GetIncomingTradesByNickname.aspx", "Trade");
	}

	@Override
	protected final void deliver() {
		((TradeListCallback) listener).onTradesLoaded(rows);
	}
}
