package com.jaldenor.android.weedfarmerfree;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards the tapped position to tm.adapter, which redraws and applies the selection.
 */
final class TradeManagementClickListener implements AdapterView.OnItemClickListener
{
    private TradeManagement tm;

    TradeManagementClickListener(TradeManagement tm)
    {
        this.tm = tm;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id)
    {
        tm.adapter.setSelectedPosition(position);
    }

}
