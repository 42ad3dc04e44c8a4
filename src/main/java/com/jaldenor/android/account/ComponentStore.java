/*
 * Every write goes through putInt, which commits one key at a time, and every read reopens the
 * file. getType and getSelectedId are other names for getCraftingType and getCurrentRecipeId. The
 * positions and the recipe id fall back to -1, so a fresh store reports no row tapped.
 */
package com.jaldenor.android.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The crafting screen's state, kept in "WeedFarmerPrefs": the crafting type that picks the recipes,
 * components and skin, the current recipe, the crafted supply picked for its info dialog, and the
 * list positions that tell a first tap on a row from a second. The preferences are opened on each
 * call, so a store may be made before its activity is attached.
 */
public final class ComponentStore {
    private Context context;

    public ComponentStore(Context context){
        this.context = context;
    }

    private SharedPreferences prefs() {
        return this.context.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
    }

    /**
     * One edit and one commit per key, so storing a recipe id and its position takes two separate
     * commits.
     */
    private void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /** 1 cooking, 2 alchemy, 3 engineering. */
    public final int getCraftingType() {
        // With nothing stored, the type is 1.
        return prefs().getInt("CraftingType", 1);
    }

    public final int getType() {
        return getCraftingType();
    }

    public final int getCurrentRecipeId() {
        return prefs().getInt("CurrentRecipeID", -1);
    }

    public final int getSelectedId() {
        return getCurrentRecipeId();
    }

    public final void setRecipeId(int value){
        // The key read by both getCurrentRecipeId and getSelectedId.
        putInt("CurrentRecipeID", value);
    }

    public final int getSelectedPosition() {
        return prefs().getInt("RecipePosition", -1);
    }

    public final void setSelectedPosition(int value){
        putInt("RecipePosition", value);
    }

    public final int getComponentId() {
        // Falls back to 0, unlike the positions and the recipe id, which fall back to -1.
        return prefs().getInt("ComponentID", 0);
    }

    public final void setComponentId(int value){
        putInt("ComponentID", value);
    }

    public final int getComponentPosition() {
        return prefs().getInt("ComponentPosition", -1);
    }

    public final void setComponentPosition(int value){
        putInt("ComponentPosition", value);
    }

    /** The same session value that UserSession.getSupplyId reads for SupplyInfoDialog. */
    public final void setSupplyId(int value){
        // UserSession.setSupplyId and UserSession.setSelectedSupplyId write this same key, so the
        // last of the three writes decides the value.
        putInt("SupplyID", value);
    }

    public final int getSupplyPosition() {
        // Stored under "CraftedPosition", a key name unlike the method's.
        return prefs().getInt("CraftedPosition", -1);
    }

    public final void setSupplyPosition(int value){
        putInt("CraftedPosition", value);
    }
}
