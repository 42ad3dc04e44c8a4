/*
 * Callback through which SupplyDetailsTask delivers one supply's fields as a map of name to value.
 */
package com.jaldenor.android.net.trade;

import com.jaldenor.android.net.TaskCallback;

import java.util.HashMap;

/** Receives the supply that SupplyDetailsTask read. */
public interface SupplyDetailsCallback extends TaskCallback {
	public void onSupplyLoaded(HashMap supply);
}
