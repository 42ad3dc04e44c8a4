/*
 * Binds supply rows (image, name, type category, buy price, amount) and opens SupplyInfoDialog on
 * a second tap of the same row. setSelectedPosition marks the tap and redraws. getView, when
 * binding the selected row, compares it with the supply position saved in ComponentStore. On every
 * such bind, SupplyID is written both to ComponentStore and to UserSession as the selected item
 * ID, so the two stores name the same supply.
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

import com.jaldenor.android.account.ComponentStore;
import com.jaldenor.android.account.UserSession;

public final class SupplyListAdapter3 extends SimpleAdapter
{
    private int[] viewIds;
    private Context context;
    private int selectedPosition = -1;
    // Set by a tap. Only the next bind of the selected row counts it; later binds only redraw.
    private boolean tapPending = false;
    private Activity activity;
    private UserSession session; 
    private ComponentStore components;
    private int tempColor;

    public SupplyListAdapter3(Activity parent, Context context, 
                                              List<HashMap<String, Object>> listItems, 
                                              int itemsLayoutId, String[] keys, int[] viewIds)
    {
      super(context, listItems, R.layout.componentlist, keys, viewIds);

      this.context = context;
      this.viewIds = viewIds;
      this.activity = parent;
      this.session = new UserSession(parent); 
      this.components = new ComponentStore(parent);
    }

    public final void setSelectedPosition(int pos)
    {
        this.selectedPosition = pos;
        this.tapPending = true;
        super.notifyDataSetChanged();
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
            row = inflater.inflate(R.layout.componentlist, null);
        }

        // Five view IDs are used in order: image, name, type, price and count, so the viewIds
        // array passed in must have at least five entries.
        ImageView imageView = (ImageView) row.findViewById(viewIds[0]);
        TextView ivNameView = (TextView) row.findViewById(viewIds[1]);
        TextView ivTypeView = (TextView) row.findViewById(viewIds[2]);
        TextView ivPriceView = (TextView) row.findViewById(viewIds[3]);
        TextView ivCountView = (TextView) row.findViewById(viewIds[4]);
        // The literal ID is looked up in the inflated componentlist row and must name a
        // LinearLayout there, or the cast or setBackgroundColor fails.
        LinearLayout rLayout = (LinearLayout)row.findViewById(2131230926);
        HashMap<String, String> currentItem = new HashMap<String, String>();
    
        currentItem = (HashMap<String, String>) getItem(position);
        
        // ImageID and SupplyID must parse as ints. Otherwise parseInt throws NumberFormatException
        // and the bind fails.
        imageView.setBackgroundResource(Integer.parseInt(currentItem.get("ImageID")));
        ivNameView.setText(currentItem.get("SupplyName"));

        ivTypeView.setText(currentItem.get("SupplyTypeCategory"));
        ivPriceView.setText(currentItem.get("BuyPrice"));
        ivCountView.setText(currentItem.get("Amount"));
        
        if (selectedPosition == position) 
        {
            // Read before the IDs are saved, so it holds the previous tap's position. Example: a
            // tap on row 4 with a different saved value highlights the row and saves 4. A second
            // tap on row 4 finds 4, resets it to -1 and opens the dialog.
            prevPosition = this.components.getSupplyPosition();
            this.components.setSupplyId(Integer.parseInt(currentItem.get("SupplyID")));
            this.session.setSelectedItemId(Integer.parseInt(currentItem.get("SupplyID")));
            
            if (this.tapPending && prevPosition == selectedPosition)
            {
                this.components.setSupplyPosition(-1);
                    
                Intent i = new Intent(this.activity, SupplyInfoDialog.class);
      
                // The current activity stays open beneath SupplyInfoDialog.
                activity.startActivity(i);
            }              
        else
        {
            tempColor = Color.parseColor("#929292");           
            rLayout.setBackgroundColor(tempColor);
            if (this.tapPending) this.components.setSupplyPosition(selectedPosition);
        }
        this.tapPending = false;
        } 
        else 
        {
            // Non-selected rows, recycled ones included, are set back to transparent.
            tempColor = Color.parseColor("#00000000");
            rLayout.setBackgroundColor(tempColor);
        }
    
        return row;
    }
}
