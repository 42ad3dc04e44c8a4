/*
 * Receives the field map that ProcessInfoTask parsed from its reply.
 */
package com.jaldenor.android.webservice;

import com.jaldenor.android.net.TaskCallback;

import java.util.HashMap;

public interface NicknameListener extends TaskCallback {
	public void onNicknameLoaded(HashMap nickname) ;
}
