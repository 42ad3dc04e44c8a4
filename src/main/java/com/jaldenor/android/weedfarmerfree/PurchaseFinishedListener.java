/*
 * Handles the end of a Weed Bucks purchase for the WeedBuckPurchase screen. When result.b() is
 * true, it reports the error, cancels the purchase and returns. Otherwise it passes the purchase
 * to checkPurchase and logs which of the three packs was bought. Either way the wait screen is
 * turned off.
 */
package com.jaldenor.android.weedfarmerfree;

import android.util.Log;

import com.android.a.a.m;
import com.android.a.a.p;
import com.android.a.a.r;

final class PurchaseFinishedListener implements m
{
    private WeedBuckPurchase screen;

    PurchaseFinishedListener(WeedBuckPurchase purchase)
    {
        screen = purchase;
    }

    @Override
    public void a(p result,r purchase)
    {
        Log.d("WFFREE IAB", "Purchase finished: " + result + ", purchase: " + purchase);

        if (result.b())
        {
            screen.complain("Error purchasing: " + result);
            screen.cancelPurchase();
            screen.setWaitScreen(false);
            // Returning here keeps checkPurchase and the SKU logging from running on this result.
            return;
        }
        
        screen.checkPurchase(purchase);

        Log.d("WFFREE IAB", "Purchase successful.");
        
        // An SKU outside the three packs only goes unlogged; the wait screen is still turned off
        // below.
        if (purchase.c().equals("sku_200wb"))
        {
            // bought the 200wb pack
            Log.d("WFFREE IAB", "Purchase is 200 WB. Starting WB Server Consumption.");
        }
        else if (purchase.c().equals("sku_500wb"))
        {
            // bought the 500wb pack
            Log.d("WFFREE IAB", "Purchase is 500 WB. Starting WB Server Consumption.");
        }
        else if (purchase.c().equals("sku_1000wb"))
        {
            // bought the 1000wb pack
            Log.d("WFFREE IAB", "Purchase is 1000 WB. Starting WB Server Consumption.");
        }
        
        screen.setWaitScreen(false);
    }
}
