package com.jaldenor.android.weedfarmerfree;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards the tapped position to tradeManagement.adapter, which redraws and applies the selection.
 */
final class TradeManagementClickListener implements AdapterView.OnItemClickListener
{
    private TradeManagement tradeManagement;

    TradeManagementClickListener(TradeManagement tradeManagement)
    {
        this.tradeManagement = tradeManagement;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id)
    {
        tradeManagement.adapter.setSelectedPosition(position);
    }

}
