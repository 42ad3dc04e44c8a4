/*
 * Callback, extending TaskCallback, through which a task hands adventure data over as a HashMap.
 */
package com.jaldenor.android.net.adventure;

import com.jaldenor.android.net.TaskCallback;

import java.util.HashMap;

public abstract interface AdventureDetailsListener
    extends TaskCallback
{
	public abstract void handleAdventureDetails(HashMap adventure);
	public abstract void handleAdventureExtras(HashMap adventure);
}
