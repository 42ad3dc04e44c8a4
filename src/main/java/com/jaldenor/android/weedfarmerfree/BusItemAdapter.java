/*
 * Draws each vendor row itself from its map, putting the fields into the views named in the to
 * array, and keeps one selected position that it highlights. setSelectedPosition stores the
 * position and asks the list to redraw, so getView repaints every visible row with the current
 * highlight.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Vendor rows of the weed bus in market_item_row: image, name, type, price and amount available.
 * The row picked through BusItemClickListener is highlighted. The market's adapters add to its rows.
 */
public class BusItemAdapter extends SimpleAdapter
{
    /**
     * The order matters: image, name, type, price, amount. The array needs at least five ids.
     */
    final int[] viewIds;
    final Activity activity;
    private Context context;
    private int layoutId;
    /**
     * -1 means no row is picked, since list positions start at 0.
     */
    private int selectedPosition = -1;

    public BusItemAdapter(Activity activity, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
    {
      super(context, data, resource, from, to);
      this.context = context;
      this.layoutId = resource;
      this.viewIds = to;
      this.activity = activity;
    }

    public final void setSelectedPosition(int pos)
    {
        this.selectedPosition = pos;
        super.notifyDataSetChanged();
    }

    public final int getSelectedPosition()
    {
        return this.selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Reuses the recycled row when the list passes one, so every view below is set again for
        // the new item.
        View row = convertView;
        if (row == null)
        {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(this.layoutId, null);
        }

        HashMap<String, String> currentItem = (HashMap<String, String>) getItem(position);

        // ImageID holds a drawable resource id as a decimal string.
        ImageView imageView = (ImageView) row.findViewById(viewIds[0]);
        imageView.setBackgroundResource(Integer.parseInt(currentItem.get("ImageID")));
        ((TextView) row.findViewById(viewIds[1])).setText(currentItem.get("ItemName"));
        ((TextView) row.findViewById(viewIds[2])).setText(currentItem.get("ItemType"));
        ((TextView) row.findViewById(viewIds[3])).setText("$" + currentItem.get("Price"));
        ((TextView) row.findViewById(viewIds[4])).setText(currentItem.get("AmountAvailable"));

        // the picked row is highlighted, the others stay transparent
        LinearLayout rowLayout = (LinearLayout) row.findViewById(R.id.market_item_layout);
        // Both branches are needed, because a recycled row still carries the background of the row
        // it last showed.
        if (selectedPosition == position)
        {
            rowLayout.setBackgroundColor(Color.parseColor("#929292"));
        }
        else
        {
            rowLayout.setBackgroundColor(Color.parseColor("#00000000"));
        }
        return row;
    }
}
