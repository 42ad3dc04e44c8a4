/*
 * Passes each tapped row position in the conversion list to
 * ConversionList.contactAdapter.setSelectedPosition; the listener keeps no state of its own.
 */
package com.jaldenor.android.weedfarmerfree;

import android.view.View;
import android.widget.AdapterView;

final class ConversionItemClickListener implements AdapterView.OnItemClickListener
{
    private  ConversionList cl;

    ConversionItemClickListener(ConversionList list)
    {
        this.cl = list;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {      
        this.cl.contactAdapter.setSelectedPosition(position);      
    }
}
