/*
 * Binds single-text rows using the same listselection layout and PlotStore state as
 * ListSelectionAdapter. A second tap on the same row starts PrivateMessage instead of showing a
 * dialog. PlotStore holds the saved tap position, and on every bind of the selected row it
 * receives that row's keys[0] text as the selected name.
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

import java.util.HashMap;
import java.util.List;

import com.jaldenor.android.account.PlotStore;

public final class MessageListAdapter extends SimpleAdapter
{
    private int selectedPosition = -1;
    // Set by a tap. Only the next bind of the selected row counts it; later binds only redraw.
    private boolean tapPending = false;
    private int[] viewIds;
    private String[] keys;
    private Context context;
    private Activity activity;
    private PlotStore plots;
    
    public MessageListAdapter(Activity parent, Context context, List<HashMap<String, Object>> listTitles, 
                           int contentsLayout, String[] keys, int[] textViewIds)
    {
        super(context, listTitles, R.layout.listselection, keys, textViewIds);
        this.context = context;
        this.keys = keys;
        this.viewIds = textViewIds;
        this.activity = parent;
        this.plots = new PlotStore(parent);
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
        View viewRow = convertView;

        if (viewRow == null)
        {
            LayoutInflater inflater = 
                     (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewRow = inflater.inflate(R.layout.listselection, null);
        }

        TextView firstName = (TextView) viewRow.findViewById(viewIds[0]);
        LinearLayout rLayout = (LinearLayout)viewRow.findViewById(R.id.RowLayout);
        HashMap<String,String> titlesMap = new HashMap<String,String>();
        titlesMap = (HashMap<String, String>) this.getItem(position);
        firstName.setText(titlesMap.get(this.keys[0]));
        
        if (selectedPosition == position) 
            {
                int prevPosition = -1;
                // Taken before the name is saved, so it reflects the previous tap. Example: a tap
                // on row 1 with PlotStore at -1 highlights the row and saves 1. A second tap on
                // row 1 finds 1 and opens PrivateMessage.
                prevPosition = this.plots.getSelectedPosition();

                this.plots.setSelectedName(titlesMap.get(this.keys[0]));
                
                if (tapPending && prevPosition == selectedPosition)
                {
                    // Reset before leaving so that a later tap starts over as a first tap.
                    plots.setSelectedPosition(-1);
                    
                    // Either selection type leads to PrivateMessage.
                    if (plots.getSelectionType() == 0)
                    {
                        Intent i = new Intent(this.activity, PrivateMessage.class);
                        activity.startActivity(i);
                    }
                    else
                    {
                        Intent i = new Intent(this.activity, PrivateMessage.class);
                        activity.startActivity(i);
                    }
                }              
                else
                {
                    rLayout.setBackgroundColor(Color.parseColor("#929292"));
                    // Saved only on a real tap; redraws of the highlighted row skip this step.
                    if (tapPending) plots.setSelectedPosition(selectedPosition);
                }
                tapPending = false;
            } 
            else 
            {
                rLayout.setBackgroundColor(Color.parseColor("#00000000"));
            }
            
        return viewRow;
    }
}
