/*
 * Every getter reopens the file and returns a fixed fallback while its key is absent: "farmer" for
 * names, "LIQ" for the control type, otherwise empty text, 0 or -1. Every setter edits one key and
 * commits at once, so a value stored by one screen is there for the next. Several keys have more
 * than one getter, and "SupplyID" is also written by ComponentStore. Many keys have only a getter
 * or only a setter in this class.
 */
package com.jaldenor.android.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's session values, kept in the "WeedFarmerPrefs" file so that every screen and task
 * reads what another one stored. Each value has one key; the other names that callers use for it
 * read and write that same key.
 */
public final class UserSession {
    /**
     * Any Context works, since the only call made on it is getSharedPreferences.
     */
    private Context context;

    public UserSession(Context context){
        this.context = context;
    }

    private SharedPreferences prefs() {
        // Uses the same file name as the other stores, so a key name must differ from theirs
        // unless the value is meant to be shared.
        return this.context.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
    }

    public final String getNickname() {
        // Falls back to "farmer"; getNickName reads this key too.
        return prefs().getString("Nickname", "farmer");
    }

    public final void setNickname(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("Nickname", value);
        editor.commit();
    }

    public final String getWfKey() {
        // getPassword, getKey and getUserKey read this same key with the same "" fallback.
        return prefs().getString("WfKey", "");
    }

    public final void setWfKey(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("WfKey", value);
        editor.commit();
    }

    public final String getPassword() {
        return prefs().getString("WfKey", "");
    }

    public final String getPhoneId() {
        // This class has no setter for "PhoneID"; getPhoneGuid reads the same key.
        return prefs().getString("PhoneID", "");
    }

    public final String getUserName() {
        // A separate key from "Nickname", though both fall back to "farmer".
        return prefs().getString("UserName", "farmer");
    }

    public final void setUserName(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("UserName", value);
        editor.commit();
    }

    public final int getAccountId() {
        // This class has no setter for this key; returns 0 until the key is stored.
        return prefs().getInt("AccountID", 0);
    }

    public final int getCellNumber() {
        // Returns -1 until a number is stored; getCellNum reads the same key.
        return prefs().getInt("CellNumber", -1);
    }

    public final void setCellNumber(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("CellNumber", value);
        editor.commit();
    }

    public final int getIndoorTrayNumber() {
        // The indoor and outdoor trays use separate keys, both -1 until stored; getIndoorTrayNum
        // and getOutdoorTrayNum read them too.
        return prefs().getInt("IndoorTrayNumber", -1);
    }

    public final void setIndoorTrayNumber(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("IndoorTrayNumber", value);
        editor.commit();
    }

    public final int getOutdoorTrayNumber() {
        return prefs().getInt("OutdoorTrayNumber", -1);
    }

    public final void setOutdoorTrayNumber(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("OutdoorTrayNumber", value);
        editor.commit();
    }

    // the selected consumable as the list stores it (setSelectedSupplyId): its id, 0 or -1
    public final int getConsumableStatus() {
        // Reads the same key as getSupplyId but falls back to -1 instead of 0. With nothing
        // stored, the two return -1 and 0; once a value is stored, they agree.
        return prefs().getInt("SupplyID", -1);
    }

    public final void setAnchor(int value){
        // No getter in this class reads "Anchor".
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("Anchor", value);
        editor.commit();
    }

    public final String getControlId() {
        // getControlId and getControlType read one key and both fall back to "LIQ".
        return prefs().getString("ControlType", "LIQ");
    }

    public final String getControlType() {
        return prefs().getString("ControlType", "LIQ");
    }

    public final void setControlType(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("ControlType", value);
        editor.commit();
    }

    public final void setScreenType(String value){
        // "ScreenType", like "PlantSelection" and "PlotSelection" below, has only a setter here.
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("ScreenType", value);
        editor.commit();
    }

    public final void setPlantSelection(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("PlantSelection", value);
        editor.commit();
    }

    public final void setPlotSelection(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("PlotSelection", value);
        editor.commit();
    }

    public final int getDownloadMax() {
        // Both download values fall back to 0 until stored.
        return prefs().getInt("DownloadMax", 0);
    }

    public final void setDownloadMax(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("DownloadMax", value);
        editor.commit();
    }

    public final int getDownloadPosition() {
        return prefs().getInt("DownloadPosition", 0);
    }

    public final void setDownloadPosition(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("DownloadPosition", value);
        editor.commit();
    }

    public final void setDownloadStatus(int value){
        // "DownloadStatus" has no getter in this class.
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("DownloadStatus", value);
        editor.commit();
    }

    public final int getFarmSlot() {
        // Returns -1 until a slot is stored.
        return prefs().getInt("FarmSlot", -1);
    }

    public final void setFarmSlot(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("FarmSlot", value);
        editor.commit();
    }

    public final String getGearType() {
        return prefs().getString("GearType", "");
    }

    public final void setGearType(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("GearType", value);
        editor.commit();
    }

    public final String getGizmoSlot() {
        // This class has no setter for "GizmoSlot"; it returns "" until the key is stored.
        return prefs().getString("GizmoSlot", "");
    }

    public final void setButtonState(String value){
        // "ButtonState", the two gear positions and the gear supply id are only written here; no
        // getter in this class reads them.
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("ButtonState", value);
        editor.commit();
    }

    public final void setSelectedFarmGearPosition(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SelectedFarmGearPosition", value);
        editor.commit();
    }

    public final void setSelectedFarmGearSupplyId(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SelectedFarmGearSupplyID", value);
        editor.commit();
    }

    public final void setSelectedGearPosition(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SelectedGearPosition", value);
        editor.commit();
    }

    public final long getFunds() {
        // "Cash" is read as a long. SharedPreferences throws ClassCastException if the key holds
        // an int, so it must be stored with putLong. getMoney reads the same key, and this class
        // has no setter for it.
        return prefs().getLong("Cash", 0);
    }

    public final int getItemType() {
        return prefs().getInt("ItemType", 0);
    }

    public final void setItemType(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("ItemType", value);
        editor.commit();
    }

    public final int getRegionType() {
        return prefs().getInt("RegionType", 0);
    }

    public final void setRegionType(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("RegionType", value);
        editor.commit();
    }

    public final int getLocationId() {
        return prefs().getInt("LocationID", 0);
    }

    public final void setLocationId(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("LocationID", value);
        editor.commit();
    }

    public final String getMerchantMode() {
        // getTransactionMode and setStoreAction use this key too: after setStoreAction(x),
        // getMerchantMode() returns x.
        return prefs().getString("MerchantMode", "");
    }

    public final void setMerchantMode(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("MerchantMode", value);
        editor.commit();
    }

    public final String getTransactionMode() {
        return prefs().getString("MerchantMode", "");
    }

    public final void setStoreAction(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("MerchantMode", value);
        editor.commit();
    }

    public final void setShopType(String value){
        // "ShopType" is a separate key from "MerchantMode" and has no getter here.
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("ShopType", value);
        editor.commit();
    }

    public final int getPlayerMode() {
        // This class has no setter for this key; returns 0 until the key is stored.
        return prefs().getInt("PlayerMode", 0);
    }

    public final void setSelectedItemId(int value){
        // The item id, name and position are separate keys, each stored with its own commit.
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SelectedItemID", value);
        editor.commit();
    }

    public final void setSelectedItemName(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("SelectedItemName", value);
        editor.commit();
    }

    public final int getSelectedItemPosition() {
        // Returns -1 until a position is stored.
        return prefs().getInt("SelectedItemPosition", -1);
    }

    public final void setSelectedItemPosition(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SelectedItemPosition", value);
        editor.commit();
    }

    public final int getSupplyId() {
        // Falls back to 0. setSupplyId, setSelectedSupplyId and ComponentStore.setSupplyId all
        // write this key.
        return prefs().getInt("SupplyID", 0);
    }

    public final void setSupplyId(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SupplyID", value);
        editor.commit();
    }

    public final void setSupplyName(String value){
        // "SupplyName" is separate from "SupplyID", so setting the id leaves the old name in place
        // until setSupplyName is also called.
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("SupplyName", value);
        editor.commit();
    }

    public final void setSupplyInfoType(int value){
        // The info type and result, and the temporary result below, have no getter in this class.
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SupplyInfoType", value);
        editor.commit();
    }

    public final void setSupplyInfoResult(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SupplyInfoResult", value);
        editor.commit();
    }

    public final void setTemporaryResult(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("TemporaryResult", value);
        editor.commit();
    }

    public final int getVarietyId() {
        // This class has no setter for this key; returns 0 until the key is stored.
        return prefs().getInt("VarietyID", 0);
    }

    public final String getWebUrl() {
        // setTargetUrl writes this key; returns "" until then.
        return prefs().getString("WebURL", "");
    }

    public final void setBuyResult(int value){
        // The buy and sell results and states are four separate keys with setters only.
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("BuyResult", value);
        editor.commit();
    }

    public final void setSellResult(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SellResult", value);
        editor.commit();
    }

    public final void setBuyState(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("BuyState", value);
        editor.commit();
    }

    public final void setSellState(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SellState", value);
        editor.commit();
    }

    public final void setRecipeState(int value){
        // "RecipeState", "ScreenMode" and "ScreenSubMode" have setters only in this class.
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("RecipeState", value);
        editor.commit();
    }

    public final void setScreenMode(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("ScreenMode", value);
        editor.commit();
    }

    public final void setScreenSubMode(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("ScreenSubMode", value);
        editor.commit();
    }

    public final int getInfoDialogMode() {
        // Returns 0 until a mode is stored.
        return prefs().getInt("InfoDialogMode", 0);
    }

    public final void setInfoDialogMode(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("InfoDialogMode", value);
        editor.commit();
    }

    public final void setSelectedAmount(int value){
        // A separate key from SeedTradePrefs' "WF_SEED_SELECTED_AMOUNT".
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SelectedAmount", value);
        editor.commit();
    }

    public final void setSelectedSupply(int value){
        // "SelectedSupply" is a separate key from "SupplyID".
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SelectedSupply", value);
        editor.commit();
    }

    public final void setVendor(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("Vendor", value);
        editor.commit();
    }

    public final String getNickName() {
        // Same key and fallback as getNickname.
        return prefs().getString("Nickname", "farmer");
    }

    public final String getKey() {
        // getKey and getUserKey read the same key as getWfKey.
        return prefs().getString("WfKey", "");
    }

    public final String getUserKey() {
        return prefs().getString("WfKey", "");
    }

    public final String getPhoneGuid() {
        // Same key and fallback as getPhoneId.
        return prefs().getString("PhoneID", "");
    }

    public final int getCellNum() {
        // getCellNum, getIndoorTrayNum and getOutdoorTrayNum repeat the earlier getters' keys and
        // their -1 fallback.
        return prefs().getInt("CellNumber", -1);
    }

    public final int getIndoorTrayNum() {
        return prefs().getInt("IndoorTrayNumber", -1);
    }

    public final int getOutdoorTrayNum() {
        return prefs().getInt("OutdoorTrayNumber", -1);
    }

    public final long getMoney() {
        // Same long key as getFunds, so the same ClassCastException rule applies.
        return prefs().getLong("Cash", 0);
    }

    public final void setTargetUrl(String value){
        // Writes "WebURL", the key getWebUrl reads.
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("WebURL", value);
        editor.commit();
    }

    public final void setSelectedSupplyId(int value){
        SharedPreferences.Editor editor = prefs().edit();
        // Same key as setSupplyId and ComponentStore.setSupplyId; getSupplyId and
        // getConsumableStatus read it back.
        editor.putInt("SupplyID", value);
        editor.commit();
    }

}
