/*
 * Persists three integer adventure settings in the private "WeedFarmerPrefs" store. FarmerPrefs
 * and ItemPrefs use the same store, so keys must stay distinct across all three classes. Each
 * getter and setter opens the store through the held Activity on every call rather than caching
 * it.
 */
package com.jaldenor.android.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class AdventurePrefs {
    /**
     * Used only to look up the preference store; holding it keeps the Activity reachable for as
     * long as this object lives.
     */
    private Activity activity;

    public AdventurePrefs(Activity activity){
        this.activity = activity;
    }

    public final int getAdventureType(){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        // Returns -1 when the key was never written, so a stored -1 and an unset value look the
        // same to callers.
        return settings.getInt("AdventureType", -1);
    }

    public final void setAdventureType(int adventureType){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("AdventureType", adventureType);
        // commit writes synchronously and returns only after the write finishes, so a later getter
        // in any class over this store sees the new value.
        editor.commit();
    }

    public final int getCurrentAdventurePosition(){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getInt("Adventure_CurrentAdventureListSelectedPosNum", -1);
    }

    public final void setCurrentAdventurePosition(int adventure_currentadventurelistselectedposnum){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("Adventure_CurrentAdventureListSelectedPosNum", adventure_currentadventurelistselectedposnum);
        editor.commit();
    }

    public final int getSelectedAdventureId(){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getInt("Adventure_SelectedAdventureID", -1);
    }

    public final void setSelectedAdventureId(int adventure_selectedadventureid){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("Adventure_SelectedAdventureID", adventure_selectedadventureid);
        editor.commit();
    }
}
