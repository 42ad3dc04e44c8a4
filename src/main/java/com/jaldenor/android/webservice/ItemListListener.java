/*
 * Receives the parsed item list when a buy task finishes.
 */
package com.jaldenor.android.webservice;

import com.jaldenor.android.net.TaskCallback;

import java.util.ArrayList;

public interface ItemListListener extends TaskCallback {
	public void onItemsLoaded(ArrayList items);
}
