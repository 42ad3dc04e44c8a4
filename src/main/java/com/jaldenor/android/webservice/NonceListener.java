/*
 * Receives the field map, nonce included, that RequestNonceTask parsed.
 */
package com.jaldenor.android.webservice;

import com.jaldenor.android.net.TaskCallback;

import java.util.HashMap;

public interface NonceListener extends TaskCallback {
	public void onNonceLoaded(HashMap nonce) ;
}
