/*
 * Callback through which SubmittedTradesTask hands over the player's submitted trades, one map per
 * trade.
 */
package com.jaldenor.android.net.trade;

import com.jaldenor.android.net.TaskCallback;

import java.util.ArrayList;

/** Receives the submitted trades that SubmittedTradesTask read. */
public interface TradeItemListCallback extends TaskCallback {
	public void onTradeItemsLoaded(ArrayList items);
}
