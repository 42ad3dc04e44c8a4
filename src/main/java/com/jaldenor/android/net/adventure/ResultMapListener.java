/*
 * Callback extending TaskCallback that receives one result as a HashMap.
 */
package com.jaldenor.android.net.adventure;

import com.jaldenor.android.net.TaskCallback;

import java.util.HashMap;

public abstract interface ResultMapListener
    extends TaskCallback
{
	public abstract void handleResultMap(HashMap result);
}
