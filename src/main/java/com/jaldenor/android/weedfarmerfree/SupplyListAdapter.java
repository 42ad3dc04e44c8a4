/*
 * Adapts a list of supply maps to rows of R.layout.supply_item, using each row's "SupplyImage"
 * resource id as its picture background. A row is highlighted when its position equals either
 * selectedPosition in this adapter or the index stored in GameSettings. The row's "BorderColor"
 * picks the highlight color. Drawing a highlighted row also writes a selected supply id into
 * UserSession, so the session value follows whichever highlighted row getView drew last.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.jaldenor.android.common.ScreenScaler;
import com.jaldenor.android.common.ViewSpec;
import com.jaldenor.android.account.GameSettings;
import com.jaldenor.android.account.UserSession;

public final class SupplyListAdapter extends SimpleAdapter
{
	private Context context;
	private int[] viewIds;
	/**
	 * -1 means no row has been chosen through setSelectedPosition, since positions start at 0.
	 */
	private int selectedPosition = -1;
	private UserSession gameData;
	private GameSettings inventoryState;
	private ScreenScaler screenScaler;
	
	public void setSelectedPosition(int pos){
		// Makes the list redraw its rows so the highlight moves to the new position.
		selectedPosition = pos;
		// inform the view of this change
		notifyDataSetChanged();
	}

	public SupplyListAdapter(Activity activity, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, R.layout.supply_item, from, to);
		this.context = context;
		// viewIds[0] must be the id of the row's ImageView; getView uses only this entry.
		viewIds = to;
		gameData = new UserSession(activity);
		inventoryState = new GameSettings(activity);
        screenScaler = new ScreenScaler(activity);
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		
		int selectedIdx = 0;
        // Only newly inflated rows are scaled. Recycled rows were already scaled when they were
        // first created.
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.supply_item, null); 
            screenScaler.scaleView(convertView, new ViewSpec(viewIds[0]));
        } 
        //Pull the image from the ImageView on the ListView XML layout
        ImageView imgSupply = (ImageView) convertView.findViewById(viewIds[0]);
        LinearLayout imgLayout = (LinearLayout) convertView.findViewById(R.id.ListItemLayout); 
       
        HashMap<String, String> supplyData = new HashMap<String, String>();
        //	Get the data at the specified position
        supplyData = (HashMap<String, String>) getItem(position);
        
        // SupplyImage must hold a numeric resource id, or parseInt throws.
        String resourceID = supplyData.get(("SupplyImage"));
        // Set supply image background using the resourceID
        imgSupply.setBackgroundResource(Integer.parseInt(resourceID));
        
        // Get the stored selected index
        
        selectedIdx = inventoryState.getSelectedIndex();
        
        // For example, with selectedPosition 3 and a stored index of 0, both row 0 and row 3 are
        // highlighted.
        if ((selectedPosition != position) && (selectedIdx != position))
    	{
    		// Resetting to transparent is needed because a recycled row keeps the color from its
    		// previous position.
    		imgLayout.setBackgroundColor(Color.parseColor("#00000000"));
    	}else{
        	 
        	// Highlight the currently selected row
        	String borderColor = String.valueOf(supplyData.get(("BorderColor")));
        	
        	// Based on the color set the background

        	if (borderColor.compareTo("GREEN") == 0)
        	{
        		// A GREEN row stores its own SupplyID, which must be numeric.
        		imgLayout.setBackgroundColor(Color.parseColor("#33FF33"));
        		gameData.setSelectedSupplyId((Integer.parseInt(supplyData.get(("SupplyID"))) ));
        	}else if (borderColor.compareTo("RED") == 0)
        	{
        		imgLayout.setBackgroundColor(Color.parseColor("#FF3333"));
        		// A RED row stores -1 as the selected supply id.
        		gameData.setSelectedSupplyId((-1));
        	}else
        	{
        		// Any other value, including a missing key that String.valueOf turns into "null",
        		// gets yellow and stores 0.
        		imgLayout.setBackgroundColor(Color.parseColor("#FFFF33"));
        		gameData.setSelectedSupplyId(0);
        	}

         }
        
         
        //	Return the row view
        return convertView;
    }

}
