/*
 * Binds supply rows with SimpleAdapter's standard mapping and paints the row at selectedPosition
 * grey. Every other row is reset to transparent.
 */
package com.jaldenor.android.weedfarmerfree;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Supply rows of the hardware store in supply_list_row2: image, name, category, buy price and
 * amount, bound by SimpleAdapter. The row picked through ItemClickListener is highlighted.
 */
public final class SupplyListAdapter2 extends SimpleAdapter
{
	/**
	 * The value -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	public SupplyListAdapter2(Context context, HardwareStoreMain activity, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	public final void setSelectedPosition(int pos) {
		selectedPosition = pos;
		// Redraws the visible rows, so the old highlight is cleared and the new one is painted.
		notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		View rowLayout = row.findViewById(R.id.ListItemLayout);
		if (selectedPosition == position) {
			rowLayout.setBackgroundColor(Color.parseColor("#929292"));
		} else {
			rowLayout.setBackgroundColor(Color.parseColor("#00000000"));
		}
		return row;
	}
}
