/*
 * Callback extending TaskCallback that receives a single adventure's fields as a HashMap.
 */
package com.jaldenor.android.net.adventure;

import com.jaldenor.android.net.TaskCallback;

import java.util.HashMap;

public abstract interface AdventureMapListener
    extends TaskCallback
{
	public abstract void handleAdventureMap(HashMap adventure);
}
