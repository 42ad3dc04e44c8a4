/*
 * List adapter for trade offers that draws each row itself and turns taps into a two-step accept.
 * A click handler calls setSelectedPosition, which redraws the list. On that redraw the tapped row
 * is greyed and its position passed to tradeState. If tradeState already reports that same
 * position, the row's trade id is stored instead, the position is reset to -1 and
 * TradeAcceptDialog opens.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jaldenor.android.account.TradeSelectionState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TradeAcceptAdapter extends SimpleAdapter
{
    /**
     * Taken as given. keys[0..4] name the nickname, item, quantity, price and trade-id values, and
     * resourceIds[0..3] name the four text views, so at least five keys and four ids are needed.
     */
    private String[] keys;
    private int[] resourceIds;

    private Context context;

    /**
     * -1 until a tap, so no row starts highlighted.
     */
    private int selectedPosition = -1;
    // Set by a tap. Only the next bind of the selected row counts it; later binds only redraw.
    private boolean tapPending = false;

    private Activity activity;
    
    private TradeSelectionState tradeState;

    public TradeAcceptAdapter(Activity activity, Context context,
        List<? extends Map<String, ?>> data, int resource, String[] from,
        int[] to)
    {
        super(context, data, R.layout.trade_accept, from, to);
        this.context = context;
        this.keys = from;
        this.resourceIds = to;
        this.activity = activity;
        this.tradeState = new TradeSelectionState(activity);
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
        TextView nickname;
        TextView itemName;
        TextView quantity;
        TextView price;
        
        if (row == null)
        {
            LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows come from trade_accept2, inflated with no parent; recycled convertViews are
            // reused as they are.
            row = inflater.inflate(R.layout.trade_accept2, null);
        }
        nickname = (TextView) row.findViewById(resourceIds[0]);
        itemName = (TextView) row.findViewById(resourceIds[1]);
        quantity = (TextView) row.findViewById(resourceIds[2]);
        price = (TextView) row.findViewById(resourceIds[3]);
        
        LinearLayout layout = (LinearLayout) row.findViewById(R.id.layoutRow);
        HashMap<String, ?> trade = (HashMap<String, ?>) getItem(position);

        nickname.setText((CharSequence) trade.get(keys[0]));
        itemName.setText((CharSequence) trade.get(keys[1]));
        quantity.setText("Quantity:" + trade.get(keys[2]));
        price.setText("Price $" + trade.get(keys[3]));
        // a second tap on the highlighted row opens the accept dialog
        if (selectedPosition == position)
        {
        	// Example: a tap on row 3 while getSelectedTradePosition gives -1 greys the row and
        	// passes 3 to setSelectedTradePosition. If the next tap on row 3 finds 3 there, the
        	// dialog opens. A tap on row 5 in between replaces the stored position, so row 3 needs
        	// two taps again.
        	if(tapPending && tradeState.getSelectedTradePosition() == selectedPosition)
        	{
            	// The trade id must be a numeric string, or parseInt throws.
            	tradeState.setSelectedTradeId(Integer.parseInt((String) trade.get(keys[4])));
            	tradeState.setSelectedTradePosition(-1);
        		Intent i = new Intent(activity, TradeAcceptDialog.class);
                this.activity.startActivity(i);
        		
        	}
        	else
        	{
		    	layout.setBackgroundColor(Color.parseColor("#929292" ));
                if (tapPending) tradeState.setSelectedTradePosition(selectedPosition);
        	}
        	tapPending = false;
    		
        }
        else
        {
			// Recycled rows may still carry the grey background, so every unselected row is reset
			// to transparent.
			layout.setBackgroundColor(Color.parseColor("#00000000" ));
		}
        
        return row;
    }

}
