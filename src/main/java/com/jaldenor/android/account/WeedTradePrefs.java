/*
 * Reads and writes the weed market's trade fields in the private "WeedFarmerPrefs" preferences of
 * the given activity. Every accessor opens the preferences again and every setter commits at once,
 * so a value set through one instance is read back by any other instance over the same file.
 * Values that were never set read as -1 for the weed and as an empty text for the trade type.
 */
package com.jaldenor.android.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The weed market's trade state in "WeedFarmerPrefs": the selected weed, the trade partner and
 * the trade type, set as the trade action ("SELL" lets a sale start, "BUY" does not).
 */
public final class WeedTradePrefs {
    private Activity activity;

    public WeedTradePrefs(Activity activity){
        this.activity = activity;
    }

    public final int getSelectedWeed(){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        // -1 means no weed has been chosen since the preferences were created or cleared.
        return settings.getInt("WF_WEED_SELECTED", -1);
    }

    public final void setSelectedWeed(int selectedWeed){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("WF_WEED_SELECTED", selectedWeed);
        // commit writes synchronously, so the value is already stored when the next reader opens
        // the preferences.
        editor.commit();
    }

    public final void setPartner(String partner){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_WEED_PARTNER", partner);
        editor.commit();
    }

    public final String getTradeType(){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        // Gives an empty text when no action was ever set, and that matches neither SELL nor BUY.
        return settings.getString("WF_WEED_TRADE_TYPE", "");
    }

    public final void setTradeAction(String tradeAction){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_WEED_TRADE_TYPE", tradeAction);
        editor.commit();
    }
}
