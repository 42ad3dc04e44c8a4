/*
 * Receives the finished list of item maps, as InventoryTask delivers it.
 */
package com.jaldenor.android.net2;

import com.jaldenor.android.net.TaskCallback;

import java.util.ArrayList;

public interface ComponentListListener extends TaskCallback {
	public void onListResult(ArrayList result);
}
