/*
 * Reads and writes one int key, reopening the preferences on each call.
 */
package com.jaldenor.android.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The selected row of the plant view's consumables list, kept in "WeedFarmerPrefs"; -1 when no
 * row is selected.
 */
public final class GameSettings {
    private Context context;

    public GameSettings(Context context){
        this.context = context;
    }

    public final int getSelectedIndex() {
        // The fallback applies only while the key is absent. Storing -1 reads back the same, so
        // writing -1 clears the selection.
        return this.context.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE).getInt("SelectedIndex", -1);
    }

    public final void setSelectedIndex(int value){
        SharedPreferences.Editor editor = this.context.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE).edit();
        editor.putInt("SelectedIndex", value);
        // commit finishes before returning, so the list reads the new index at once.
        editor.commit();
    }
}
