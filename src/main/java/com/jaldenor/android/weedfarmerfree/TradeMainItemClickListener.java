/*
 * Forwards each tap in TradeMain's item list to tradeMain.itemAdapter.setSelectedPosition with the
 * tapped position; nothing else happens on a tap.
 */
package com.jaldenor.android.weedfarmerfree;

import android.view.View;
import android.widget.AdapterView;

final class TradeMainItemClickListener implements AdapterView.OnItemClickListener
{
    private TradeMain tradeMain;

    TradeMainItemClickListener(TradeMain tradeMain)
    {
        this.tradeMain = tradeMain;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id)
    {
        tradeMain.itemAdapter.setSelectedPosition(position);
    }

}
