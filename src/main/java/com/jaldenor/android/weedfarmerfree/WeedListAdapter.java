/*
 * Extends the seed row with one more listener. The view at viewIds[0] of each row stores that
 * row's ItemID as the selected weed in WeedTradePrefs, then opens WeedInfoDialog.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.jaldenor.android.account.WeedTradePrefs;

/**
 * Weed rows of the weed market in market_item_row: the seed market's row (image, name, type, price,
 * amount and quality). The row picked through WeedItemClickListener is highlighted; a tap on a weed's
 * image opens WeedInfoDialog for that weed.
 */
public final class WeedListAdapter extends SeedListAdapter
{
    private WeedTradePrefs prefs;

    public WeedListAdapter(Activity activity, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
    {
      super(activity, context, data, resource, from, to);
      this.prefs = new WeedTradePrefs(activity);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View row = super.getView(position, convertView, parent);
        // The id is read at bind time and captured by the listener. A recycled row therefore gets
        // a fresh listener for its new weed every time it is bound.
        final int weedId = Integer.parseInt(((HashMap<String, String>) getItem(position)).get("ItemID"));
        row.findViewById(viewIds[0]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent carries no extras, so the weed is passed through the prefs, which is
                // why they are written before the dialog starts.
                prefs.setSelectedWeed(weedId);
                activity.startActivity(new Intent(activity, WeedInfoDialog.class));
            }
        });
        return row;
    }
}
