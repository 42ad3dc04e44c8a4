package com.jaldenor.android.weedfarmerfree;

import android.util.Log;

import com.android.a.a.n;
import com.android.a.a.p;

/**
 * Handles setup completion. mIABUtil is called again only after a successful setup.
 */
final class SetupFinishedListener implements n
{
    private WeedBuckPurchase screen;

    SetupFinishedListener(WeedBuckPurchase purchase)
    {
        screen = purchase;
    }

    @Override
    public void a(p result)
    {
        Log.d("WFOG IAB Event", "Setup finished.");

        if (!result.a())
        {
            // Oh noes, there was a problem.
        	screen.complain("Problem setting up in-app billing: " + result);

            // Stops here, so nothing further is asked of mIABUtil after a failed setup.
            return;
        }

        Log.d("WFFREE IAB", "Setup successful. Querying inventory.");
        screen.mIABUtil.a(screen.mInventoryListener);
    }
}
