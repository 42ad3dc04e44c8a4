/*
 * Stores each trade value under its own WF_SEED_ key with a separate commit. Only the trade type
 * is read back here; the seed, amount and partner have setters only.
 */
package com.jaldenor.android.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The seed market's trade state in "WeedFarmerPrefs": the selected seed and amount, the trade
 * partner and the trade type ("SELL" lets a sale start).
 */
public final class SeedTradePrefs {
    private Activity activity;

    public SeedTradePrefs(Activity activity){
        this.activity = activity;
    }

    public final void setSelectedSeed(int selectedSeed){
        // Stores the seed id as an int; no getter in this class reads it.
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("WF_SEED_SELECTED", selectedSeed);
        editor.commit();
    }

    public final void setSelectedAmount(int selectedAmount){
        // Stored apart from the seed, so a caller sets both: the seed, then the amount.
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("WF_SEED_SELECTED_AMOUNT", selectedAmount);
        editor.commit();
    }

    public final void setPartner(String partner){
        // The partner name is stored as given, under its own key.
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_SEED_PARTNER", partner);
        editor.commit();
    }

    public final String getTradeType(){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        // Returns empty text until a type is stored, and empty text never equals "SELL".
        return settings.getString("WF_SEED_TRADE_TYPE", "");
    }

    public final void setTradeAction(String tradeAction){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Writes the key that getTradeType reads: after setTradeAction("SELL"), getTradeType()
        // returns "SELL".
        editor.putString("WF_SEED_TRADE_TYPE", tradeAction);
        editor.commit();
    }
}
