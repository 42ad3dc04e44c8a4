/*
 * getFarmCode and getFarm are other names for getFarmType, so all three read one key that
 * setFarmType writes.
 */
package com.jaldenor.android.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's farm type, "IN" for the indoor grow room and "OUT" for the outdoor farm, kept in
 * "WeedFarmerPrefs".
 */
public final class FarmInfo {
    private Context context;

    public FarmInfo(Context context){
        this.context = context;
    }

    public final String getFarmType() {
        // With nothing stored, the farm type is "IN".
        return this.context.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE).getString("FarmType", "IN");
    }

    public final String getFarmCode() {
        return getFarmType();
    }

    public final String getFarm() {
        return getFarmType();
    }

    public final void setFarmType(String farmType){
        SharedPreferences.Editor editor = this.context.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE).edit();
        editor.putString("FarmType", farmType);
        // commit stores the value before returning, so the next getter call sees it.
        editor.commit();
    }
}
