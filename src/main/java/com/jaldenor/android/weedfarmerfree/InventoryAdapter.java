/*
 * Binds inventory rows (image, name, amount, type) and, on a second tap of the same row, opens
 * ControlRoomDialog for a result. setSelectedPosition marks a tap and redraws. getView, when it
 * binds the selected row, compares it with the position kept in UserSession and stores the item's
 * ID and name there. getSelectedPosition exposes the adapter's own selection, which
 * ControlRoomItemClickListener uses to index its item list.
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

import java.util.HashMap;
import java.util.List;

import com.jaldenor.android.account.UserSession;

public final class InventoryAdapter extends SimpleAdapter
{
    private String[] keys;
    private int[] viewIds;
    private Context context;
    private int selectedPosition = -1;
    // Set by a tap. Only the next bind of the selected row counts it; later binds only redraw.
    private boolean tapPending = false;
    private Activity activity;
    private UserSession session;

    public InventoryAdapter(Activity parent, Context context, 
                                              List<HashMap<String, Object>> listItems, 
                                              int itemsLayoutId, String[] keys, int[] viewIds)
    {
      super(context, listItems, R.layout.inventory, keys, viewIds);

      this.context = context;
      this.keys = keys;
      this.viewIds = viewIds;
      this.activity = parent;
      this.session = new UserSession(parent); 
    }

    public final void setSelectedPosition(int pos)
    {
        this.selectedPosition = pos;
        this.tapPending = true;
    
        super.notifyDataSetChanged();
    }
    
    public final int getSelectedPosition()
    {
        // Returns -1 until the first tap. Unlike the position in UserSession, this value is not
        // cleared when the dialog opens.
        return this.selectedPosition;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {       
        int prevPosition = -1;
    
        View row = convertView;
     
        if (row == null)
        {
            LayoutInflater inflater = (LayoutInflater) 
            this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.inventory, null);
        }
    
        ImageView imageView = (ImageView) row.findViewById(viewIds[0]);
        TextView ivNameView = (TextView) row.findViewById(viewIds[1]);
        TextView ivAmountView = (TextView) row.findViewById(viewIds[2]);
        TextView ivTypeView = (TextView) row.findViewById(viewIds[3]);
        LinearLayout rLayout = (LinearLayout)row.findViewById(2131230926);
    
        HashMap<String, String> itemsMap = new HashMap<String, String>();
        itemsMap = (HashMap<String, String>) getItem(position);
    
        // keys[0] names the image field, whose value must be a resource ID in decimal text or
        // parseInt throws.
        int imageResourceId = Integer.parseInt(itemsMap.get(this.keys[0]));
        
        imageView.setBackgroundResource(imageResourceId);
        ivNameView.setText(itemsMap.get("ItemName"));
        ivAmountView.setText(itemsMap.get("AmountAvail"));
        ivTypeView.setText(itemsMap.get("Item_Type"));
        
        if (selectedPosition == position) 
        {
            // Read before the save just below, so it still holds the previous tap's position.
            prevPosition = session.getSelectedItemPosition();
            session.setSelectedItemId(Integer.parseInt(itemsMap.get("ItemID")));
            session.setSelectedItemName(itemsMap.get("ItemName"));
            // The position is saved before the comparison, but prevPosition was read earlier, so
            // the outcome matches the other adapters. Example: a first tap on row 2 reads a
            // different value, saves 2 and highlights the row. A second tap reads 2, and the
            // branch below overwrites the saved value with -1.
            if (this.tapPending) session.setSelectedItemPosition(selectedPosition);
            
            if (this.tapPending && prevPosition == selectedPosition)
            {
                session.setSelectedItemPosition(-1);
                
                Intent i = new Intent(this.activity, ControlRoomDialog.class);
      
                // The request code 999001 lets the activity's onActivityResult tell this dialog's
                // result apart from others.
                activity.startActivityForResult(i, 999001);
            }              
        else
        {
            rLayout.setBackgroundColor(Color.parseColor("#929292"));
        }
        this.tapPending = false;
        } 
        else 
        {
        // Clears the highlight, including on recycled views.
        rLayout.setBackgroundColor(Color.parseColor("#00000000"));
        }
    
        return row;
    }
}
