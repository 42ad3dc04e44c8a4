/*
 * Callback for a finished Weed Bucks consumption on the WeedBuckPurchase screen it was built with.
 * When result.a() is true and the SKU is one of the three packs, it reloads the status bar profile
 * and thanks the user for that amount. When result.a() is false, it passes the result to complain.
 * On every path it then calls noOp and turns the wait screen off.
 */
package com.jaldenor.android.weedfarmerfree;

import android.util.Log;

import com.android.a.a.k;
import com.android.a.a.p;
import com.android.a.a.r;

final class ConsumeFinishedListener implements k
{
    private WeedBuckPurchase screen;

    ConsumeFinishedListener(WeedBuckPurchase purchase)
    {
        screen = purchase;
    }

    @Override
    public void a(r purchase,p result)
    {
        Log.d("WFFREE IAB", "Consumption finished. Purchase: " + purchase
            + ", result: " + result);
        
        if (result.a())
        {
            // successfully consumed, so refresh the profile and tell the user
        
            Log.d("WFFREE IAB", "Consumption successful. Provisioning.");
            
        	// If purchase.c() equals none of sku_200wb, sku_500wb or sku_1000wb, there is no
        	// reload and no message, but noOp and the wait-screen reset below still run.
        	if(purchase.c().equals("sku_200wb"))
        	{
        		screen.statusBar.loadProfile();
        		screen.showMessage("Your purchase of 200 Weed Bucks is now complete, thanks again!");
        		screen.setWaitScreen(false);
        	}
        	else if(purchase.c().equals("sku_500wb"))
        	{
        		screen.statusBar.loadProfile();
        		screen.showMessage("Your purchase of 500 Weed Bucks is now complete, thanks again!");
        		screen.setWaitScreen(false);
        	}
        	else if(purchase.c().equals("sku_1000wb"))
        	{
        		screen.statusBar.loadProfile();
        		screen.showMessage("Your purchase of 1000 Weed Bucks is now complete, thanks again!");
        		screen.setWaitScreen(false);
        	}
        }
        else
        {
            screen.complain("Error while consuming: " + result);
        }
        screen.noOp();
        screen.setWaitScreen(false);
        Log.d("WFFREE IAB", "End consumption flow.");
    }
}
