/*
 * List adapter for trade supplies with the same two-tap selection as the component list, kept in
 * TradeSelectionState's supply fields. setSelectedPosition records the tap and redraws. Drawing
 * the selected row stores its SupplyID. A tap on the row already reported as the supply position
 * resets it to -1 and starts TradeSupplyDialog for a result. Any other tap greys the row and
 * stores its position.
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

public final class TradeSupplyAdapter extends SimpleAdapter
{
    /**
     * Indexes 0 to 4 map to the picture, name, type category, buy price and amount views, so five
     * ids are needed.
     */
    private int[]        resourceIds;
    private Context      context;
    /**
     * -1 until the first tap, so no row starts highlighted.
     */
    private int          selectedPosition = -1;
    // Set by a tap. Only the next bind of the selected row counts it; later binds only redraw.
    private boolean      tapPending = false;
    private Activity     activity;
    private int color;
    private TradeSelectionState tradeState;

    public TradeSupplyAdapter(Activity activity, Context context,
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
        TextView supplyName;
        TextView supplyTypeCategory;
        TextView buyPrice;
        TextView amount;

        if (row == null)
        {
            LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows use the trade_component layout, inflated without a parent.
            row = inflater.inflate(R.layout.trade_component, null);
        }

        ImageView picture = (ImageView) row.findViewById(resourceIds[0]);
        supplyName = (TextView) row.findViewById(resourceIds[1]);
        supplyTypeCategory = (TextView) row.findViewById(resourceIds[2]);
        buyPrice = (TextView) row.findViewById(resourceIds[3]);
        amount = (TextView) row.findViewById(resourceIds[4]);
        
        LinearLayout layout = (LinearLayout) row.findViewById(R.id.layoutRow);
        HashMap<String, ?> supply = (HashMap<String, ?>) getItem(position);

        // ImageID must be a decimal drawable id, and the other fields are read by fixed names. A
        // missing or non-numeric ImageID or SupplyID makes parseInt throw.
        picture.setBackgroundResource(Integer.parseInt((String)supply.get("ImageID")));
        supplyName.setText((CharSequence) supply.get("SupplyName"));
        supplyTypeCategory.setText((CharSequence) supply.get("SupplyTypeCategory"));
        buyPrice.setText((CharSequence) supply.get("BuyPrice"));
        amount.setText((CharSequence) supply.get("Amount"));
        
        if (selectedPosition == position)
        {
        	int prevPosition = tradeState.getSelectedSupplyPosition();
        	
        	tradeState.setSelectedSupplyId(Integer.parseInt((String) supply.get("SupplyID")));
        	
        	// a second tap on the highlighted row opens the trade dialog
        	if(tapPending && prevPosition == selectedPosition)
        	{
        		tradeState.setSelectedSupplyPosition(-1);
        		Intent i = new Intent(this.activity, TradeSupplyDialog.class);
                activity.startActivityForResult(i, 1);
        	}
        	else
        	{
		    	color = Color.parseColor("#929292" );
				layout.setBackgroundColor(color);
        		if (tapPending) tradeState.setSelectedSupplyPosition(selectedPosition);
        	}
        	tapPending = false;
    		
        }
        else
        {
			// Resets recycled rows that were greyed earlier.
			layout.setBackgroundColor(Color.parseColor("#00000000" ));
		}
        
        return row;
    }
}
