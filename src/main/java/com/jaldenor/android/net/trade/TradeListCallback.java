/*
 * Callback through which IncomingTradesTask hands over the trades offered to the player, one map
 * each.
 */
package com.jaldenor.android.net.trade;

import com.jaldenor.android.net.TaskCallback;

import java.util.ArrayList;

/** Receives the incoming trades that IncomingTradesTask read. */
public interface TradeListCallback extends TaskCallback {
	public void onTradesLoaded(ArrayList items);
}
