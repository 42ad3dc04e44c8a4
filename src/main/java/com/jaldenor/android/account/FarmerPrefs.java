/*
 * Writes farmer progress into the shared private "WeedFarmerPrefs" store: whole-number levels and
 * counts as ints, and skill values as floats. Outdoor level is the only value this class also
 * reads back; the others have setters only here. Every method fetches the store afresh from the
 * held Activity and commits each value in its own transaction. Setting several values therefore
 * costs one storage write apiece, and nothing groups them.
 */
package com.jaldenor.android.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class FarmerPrefs {
    /**
     * Source of the preference store and never replaced after construction; a null Activity makes
     * every method throw NullPointerException.
     */
    private Activity activity;

    public FarmerPrefs(Activity activity){
        this.activity = activity;
    }

    public final void setNicknameId(int farmer_nicknameid){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("NicknameID", farmer_nicknameid);
        // commit blocks the calling thread until the write finishes, so calling it on the main
        // thread waits on disk I/O.
        editor.commit();
    }

    public final void setRealEstateLevel(int farmer_realestatelevel){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("RealEstateLevel", farmer_realestatelevel);
        editor.commit();
    }

    public final int getOutdoorLevel() {
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        // Defaults to 0 rather than -1 when unset, unlike the adventure values kept in the same
        // store.
        return settings.getInt("OutdoorLevel", 0);
    }

    public final void setOutdoorLevel(int farmer_outdoorlevel){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("OutdoorLevel", farmer_outdoorlevel);
        editor.commit();
    }

    public final void setOutdoorTrays(int farmer_outdoortrays){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("OutdoorTrays", farmer_outdoortrays);
        editor.commit();
    }

    public final void setTrayCount(int farmer_traycount){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("TrayCount", farmer_traycount);
        editor.commit();
    }

    /// set skill

    public final void setGrowSkill(float farmer_growskill){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Skills are stored as floats, so reading one of these keys with getInt instead of
        // getFloat throws ClassCastException; a key's stored type must match the reader used for
        // it.
        editor.putFloat("GrowSkill", farmer_growskill);
        editor.commit();
    }

    public final void setAlchemySkill(float farmer_alchemyskill){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat("AlchemySkill", farmer_alchemyskill);
        editor.commit();
    }

    public final void setCookingSkill(float farmer_cookingskill){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat("CookingSkill", farmer_cookingskill);
        editor.commit();
    }

    public final void setEngineeringSkill(float farmer_engineeringskill){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat("EngineeringSkill", farmer_engineeringskill);
        editor.commit();
    }
}
