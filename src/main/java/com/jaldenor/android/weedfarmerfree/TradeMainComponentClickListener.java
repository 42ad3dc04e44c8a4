/*
 * Forwards each tap in TradeMain's component list to
 * tradeMain.componentAdapter.setSelectedPosition with the tapped position; the view and row id are
 * not passed on.
 */
package com.jaldenor.android.weedfarmerfree;

import android.view.View;
import android.widget.AdapterView;

final class TradeMainComponentClickListener implements AdapterView.OnItemClickListener
{
    private TradeMain tradeMain;

    TradeMainComponentClickListener(TradeMain tradeMain)
    {
        this.tradeMain = tradeMain;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id)
    {
        tradeMain.componentAdapter.setSelectedPosition(position);
    }
    
}
