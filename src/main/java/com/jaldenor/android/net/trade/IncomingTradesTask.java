package com.jaldenor.android.net.trade;

import android.app.Activity;

import com.jaldenor.android.account.UserSession;

/** Loads the trades that other players offered to this player; the activity is the callback. */
public final class IncomingTradesTask extends TradeListTask {
	private TradeListCallback callback;

	public IncomingTradesTask(Activity activity, UserSession session) {
		super((TradeListCallback) activity, session, "WS_GetIncomingTradesByNickname.aspx");
		this.callback = (TradeListCallback) activity;
	}

	@Override
	final void deliver() {
		callback.onTradesLoaded(trades);
	}
}
