/*
 * MerchantLoader calls these on the UI thread in the order showGreenStatus, setItems,
 * onMerchantLoaded, and passes itself in the last call.
 */
package com.jaldenor.android.net;

import java.util.ArrayList;

/**
 * Reports of MerchantLoader: the status light turns green while it loads, then the items are
 * handed over and the loader reports itself done.
 */
public interface MerchantListener {
	public void showGreenStatus();

	public void setItems(ArrayList items);

	public void onMerchantLoaded(Object obj);
}
