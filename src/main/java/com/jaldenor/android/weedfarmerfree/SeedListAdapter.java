/*
 * Adds the quality image to each seed row that the base adapter builds. After BusItemAdapter fills
 * the row, the view at viewIds[5] gets the row's QualityLevelImage as its background.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Seed rows of the seed market in market_item_row: the weed bus's row (image, name, type, price,
 * amount) and the quality. The row picked through SeedItemClickListener is highlighted.
 */
public class SeedListAdapter extends BusItemAdapter
{
    public SeedListAdapter(Activity activity, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
    {
      super(activity, context, data, resource, from, to);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The base adapter builds or reuses the row and fills the shared fields first. This method
        // only sets one background, so viewIds must hold at least six ids.
        View row = super.getView(position, convertView, parent);
        HashMap<String, String> currentItem = (HashMap<String, String>) getItem(position);

        // QualityLevelImage holds a drawable resource id as a decimal string.
        ((ImageView) row.findViewById(viewIds[5])).setBackgroundResource(Integer.parseInt(currentItem.get("QualityLevelImage")));
        return row;
    }
}
