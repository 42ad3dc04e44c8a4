/*
 * A SimpleAdapter with nothing added: rows are bound by the from keys and the to view ids given to
 * the constructor.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/** Binds each adventure's columns to the row's text views. */
public final class AdventureListAdapter extends SimpleAdapter
{
	public AdventureListAdapter(Activity activity, Context context, List<? extends Map<String, ?>> items, int resource, String[] from, int[] to)
	{
		super(context, items, resource, from, to);
	}
}
