/*
 * Task callback that receives an inventory result as an ArrayList.
 */
package com.jaldenor.android.net2;

import com.jaldenor.android.net.TaskCallback;

import java.util.ArrayList;

public interface InventoryListListener extends TaskCallback {
	public void onInventoryList(ArrayList result);
}
