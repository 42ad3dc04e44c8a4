/*
 * Handles the inventory query result for the WeedBuckPurchase screen by finishing owned Weed Bucks
 * packs. It checks sku_200wb, then sku_500wb, then sku_1000wb. The first one present goes to
 * checkPurchase and then to screen.mIABUtil with the screen's mConsumeFinishedListener, so one
 * query handles at most one pack. When none is present, it calls noOp and turns the wait screen
 * off.
 */
package com.jaldenor.android.weedfarmerfree;

import android.util.Log;

import com.android.a.a.o;
import com.android.a.a.p;
import com.android.a.a.q;
import com.android.a.a.r;

final class QueryInventoryListener implements o
{
    private WeedBuckPurchase screen;

    QueryInventoryListener(WeedBuckPurchase purchase)
    {
        screen = purchase;
    }

    @Override
    public void a(p result,q inventory)
    {
        Log.d("WFFREE IAB", "Query inventory finished.");
        
        // Is it a failure?
        if (result.b())
        {
        	// The failure is only reported; no SKU is looked up on this path.
        	screen.complain("Failed to query inventory: " + result);
            return;
        }
        
        Log.d("WFFREE IAB", "Query inventory was successful.");
        
        // Check for items we own; the first one found is consumed.
        r wb200 = inventory.a("sku_200wb");
        if(wb200 != null)
        {
        	screen.checkPurchase(wb200);
            Log.d("WFFREE IAB", "We have 200 WB. Consuming . . .");
            // An exception from mIABUtil is logged and swallowed, and the return below still runs,
            // so the 500 and 1000 packs are not tried on this query.
            try{
            	screen.mIABUtil.a(inventory.a("sku_200wb"), screen.mConsumeFinishedListener);
            }catch(Exception e){
            	Log.d("WFFREE IAB", "THERE was a problem with the mHelper on 200 WB . . .");
            }
            return;
        }
        
        r wb500 = inventory.a("sku_500wb");
        if(wb500 != null)
        {
        	screen.checkPurchase(wb500);
            Log.d("WFFREE IAB", "We have 500 WB. Consuming . . .");
            try{
            	screen.mIABUtil.a(inventory.a("sku_500wb"), screen.mConsumeFinishedListener);
            }catch(Exception e){
            	Log.d("WFFREE IAB", "THERE was a problem with the mHelper on 500 WB . . .");
            }
            return;
        }

        r wb1000 = inventory.a("sku_1000wb");
        if(wb1000 != null)
        {
        	screen.checkPurchase(wb1000);
            Log.d("WFFREE IAB", "We have 1000 WB. Consuming . . .");
            // Only the 1000 pack tells the user that an earlier purchase is being finished.
            screen.showMessage("Finishing incomplete purchase of 1000 Weed Bucks!");
            try{
            	screen.mIABUtil.a(inventory.a("sku_1000wb"), screen.mConsumeFinishedListener);
            }catch(Exception e){
            	Log.d("WFFREE IAB", "THERE was a problem with the mHelper on 1000 WB . . .");
            }
            return;
        }
        
        if(wb200 == null  && wb500 == null && wb1000 == null)
        {
        	screen.noOp();
            screen.setWaitScreen(false);
        }
        // Reached only when no pack was found, since each found pack returns above.
        Log.d("WFFREE IAB", "Initial inventory query finished; enabling main UI.");

    }
}
