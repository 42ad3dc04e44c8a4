/*
 * Callback extending TaskCallback that receives a loaded list of adventures as an ArrayList.
 */
package com.jaldenor.android.net.adventure;

import com.jaldenor.android.net.TaskCallback;

import java.util.ArrayList;

public abstract interface AdventureListListener
    extends TaskCallback
{
	public abstract void handleAdventureList(ArrayList adventures);
}
