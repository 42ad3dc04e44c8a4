/*
 * List adapter for the trade component list with a two-tap selection kept in TradeSelectionState.
 * setSelectedPosition records the tapped row and redraws. When the selected row is drawn, its
 * ComponentID is stored. A tap on the row already reported as the selected component position
 * clears that position and starts TradeComponentDialog for a result. Any other tap greys the row
 * and stores its position.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jaldenor.android.account.TradeSelectionState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TradeComponentAdapter extends SimpleAdapter
{
    /**
     * Read at indexes 0, 1 and 4 for the image, name and count views, so at least five ids are
     * needed.
     */
    private int[]        resourceIds;
    private Context      context;
    private int          selectedPosition = -1;
    // Set by a tap. Only the next bind of the selected row counts it; later binds only redraw.
    private boolean      tapPending = false;
    private Activity     activity;
    private int color;
    private TradeSelectionState tradeState;

    public TradeComponentAdapter(Activity activity, Context context,
        List<? extends Map<String, ?>> keyValuePairs, int textViewResourceId,
        String[] keys, int[] resourceIds)
    {
        super(context, keyValuePairs, R.layout.trade_component, keys, resourceIds);
        this.context = context;
        this.resourceIds = resourceIds;
        this.activity = activity;
        tradeState = new TradeSelectionState(activity);
    }

    public void setSelectedPosition(int pos)
    {
        selectedPosition = pos;
        tapPending = true;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        TextView componentName;

        if (row == null)
        {
            LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are inflated from trade_component without a parent; recycled convertViews are
            // reused.
            row = inflater.inflate(R.layout.trade_component, null);
        }
        
        ImageView image = (ImageView) row.findViewById(resourceIds[0]);
        componentName = (TextView) row.findViewById(resourceIds[1]);
        TextView count = (TextView) row.findViewById(resourceIds[4]);
        
        LinearLayout layout = (LinearLayout) row.findViewById(R.id.layoutRow);
        HashMap<String, ?> component = (HashMap<String, ?>) getItem(position);

        // ImageID must be a drawable id in decimal form. The values are read by fixed key names,
        // not through the keys passed to the constructor.
        image.setBackgroundResource(Integer.parseInt((String)component.get("ImageID")));
        componentName.setText((CharSequence) component.get("ComponentName"));
        count.setText((CharSequence) component.get("ComponentCount"));
        
        if (selectedPosition == position)
        {
        	// Read before anything changes it, so the comparison below sees the position stored by
        	// the previous tap.
        	int prevPosition = tradeState.getSelectedComponentPosition();
        	
        	// Stored on each bind of the selected row, plain redraws included, so the id follows
        	// whichever row is selected.
        	tradeState.setSelectedComponentId(Integer.parseInt((String) component.get("ComponentID")));
        	
        	// a second tap on the highlighted row opens the trade dialog
        	if(tapPending && prevPosition == selectedPosition)
        	{
        		tradeState.setSelectedComponentPosition(-1);
        		Intent i = new Intent(this.activity, TradeComponentDialog.class);
                // Request code 1 is what the activity receives back with the dialog's result.
                activity.startActivityForResult(i, 1);
        	}
        	else
        	{
		    	color = Color.parseColor("#929292" );
				layout.setBackgroundColor(color);
        		if (tapPending) tradeState.setSelectedComponentPosition(selectedPosition);
        	}
        	tapPending = false;
    		
        }
        else
        {
        	// Unselected rows, recycled ones included, are reset to transparent.
        	color = Color.parseColor("#00000000" );
			layout.setBackgroundColor(color);
		}
        
        return row;
    }

}
