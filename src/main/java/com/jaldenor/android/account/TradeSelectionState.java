/*
 * Every write goes through putInt, and every key holds an int. Positions and ids fall back to -1
 * and the mode to 1. The supply and component setters share one id key, so the trade lists hold a
 * single selected id between them.
 */
package com.jaldenor.android.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The trade screens' selection state in "WeedFarmerPrefs": which trade list shows, the rows tapped
 * in the trade lists and the ids they hold.
 */
public final class TradeSelectionState {
    private Activity activity;

    public TradeSelectionState(Activity activity){
        this.activity = activity;
    }

    private SharedPreferences prefs() {
        // The file is reopened on each call, so this state outlives the activity and shares
        // "WeedFarmerPrefs" with every other store.
        return this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
    }

    private void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt(key, value);
        // commit stores the value before returning, so a list redrawn right after reads it.
        editor.commit();
    }

    /** 1 after the submitted trades were requested, 2 after the incoming ones. */
    public final int getTradeMode(){
        // Returns 1 until a mode is stored.
        return prefs().getInt("Trade_Mode", 1);
    }

    public final void setTradeMode(int value){
        putInt("Trade_Mode", value);
    }

    /** The id of the supply or component last tapped in the trade lists. */
    public final int getComponentId(){
        return prefs().getInt("Trade_ComponentID", -1);
    }

    public final void setSelectedSupplyId(int value){
        // Same key as setSelectedComponentId: after setSelectedSupplyId(5) and then
        // setSelectedComponentId(9), getComponentId returns 9.
        putInt("Trade_ComponentID", value);
    }

    public final void setSelectedComponentId(int value){
        putInt("Trade_ComponentID", value);
    }

    public final int getSelectedSupplyPosition(){
        // Unlike the id, each list keeps its own position, so the supply, component and trade rows
        // do not overwrite each other.
        return prefs().getInt("Trade_SupplyPosition", -1);
    }

    public final void setSelectedSupplyPosition(int value){
        putInt("Trade_SupplyPosition", value);
    }

    public final int getSelectedComponentPosition(){
        return prefs().getInt("Trade_ComponentPosition", -1);
    }

    public final void setSelectedComponentPosition(int value){
        putInt("Trade_ComponentPosition", value);
    }

    public final int getSelectedTradePosition(){
        return prefs().getInt("Trade_TradePosition", -1);
    }

    public final void setSelectedTradePosition(int value){
        putInt("Trade_TradePosition", value);
    }

    public final int getSelectedTradeId(){
        // Returns -1 until a trade id is stored.
        return prefs().getInt("Trade_TradeID", -1);
    }

    public final void setSelectedTradeId(int value){
        putInt("Trade_TradeID", value);
    }
}
