package com.jaldenor.android.net.trade;

import android.app.Activity;

import com.jaldenor.android.account.UserSession;

/** Loads the trades that this player offered to others; the activity is the callback. */
public final class SubmittedTradesTask extends TradeListTask {
	private TradeItemListCallback callback;

	public SubmittedTradesTask(Activity activity, UserSession session) {
		super((TradeItemListCallback) activity, session, "WS_GetSubmittedTradesByNickname.aspx");
		this.callback = (TradeItemListCallback) activity;
	}

	@Override
	final void deliver() {
		callback.onTradeItemsLoaded(trades);
	}
}
