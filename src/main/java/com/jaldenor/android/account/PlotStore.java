/*
 * Stores the position and the name through separate setters, one commit each. getSelectionType has
 * no setter in this class and falls back to 0.
 */
package com.jaldenor.android.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The contact lists' selection in "WeedFarmerPrefs": the row tapped last and the contact name it
 * shows.
 */
public final class PlotStore {
    private Activity activity;

    public PlotStore(Activity activity){
        this.activity = activity;
    }

    private SharedPreferences prefs() {
        return this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
    }

    public final int getSelectedPosition(){
        // ChatRoomStore.setSelection writes this same key, so the stored position can come from
        // either store.
        return prefs().getInt("Contacts_SelectedPosition", -1);
    }

    public final void setSelectedPosition(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("Contacts_SelectedPosition", value);
        editor.commit();
    }

    public final String getSelectedName(){
        // Returns empty text until a name is stored.
        return prefs().getString("Contacts_SelectedName", "");
    }

    public final void setSelectedName(String value){
        // The name is stored apart from the position, so setting one leaves the other unchanged.
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("Contacts_SelectedName", value);
        editor.commit();
    }

    /** 0 (never set otherwise) picks the full contact options. */
    public final int getSelectionType(){
        return prefs().getInt("Contacts_SelectionType", 0);
    }
}
