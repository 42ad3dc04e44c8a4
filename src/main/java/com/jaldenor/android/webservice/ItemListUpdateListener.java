/*
 * Callback for an updated item list, plus TaskCallback's start and finish hooks.
 */
package com.jaldenor.android.webservice;

import com.jaldenor.android.net.TaskCallback;

import java.util.ArrayList;

public interface ItemListUpdateListener extends TaskCallback {
	public void onItemsUpdated(ArrayList items);
}
