package com.jaldenor.android.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's session values, kept in the "WeedFarmerPrefs" file so that every screen and task
 * reads what another one stored. Each value has one key; the other names that callers use for it
 * read and write that same key.
 */
public final class UserSession {
    private Context context;

    public UserSession(Context context){
        this.context = context;
    }

    private SharedPreferences prefs() {
        return this.context.getSharedPreferences("WeedFarmerPrefs", 0);
    }

    public final String getNickname() {
        return prefs().getString("Nickname", "farmer");
    }

    public final void setNickname(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("Nickname", value);
        editor.commit();
    }

    public final String getWfKey() {
        return prefs().getString("WfKey", "");
    }

    public final void setWfKey(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("WfKey", value);
        editor.commit();
    }

    public final String getPassword() {
        return prefs().getString("Password", "");
    }

    public final void setPassword(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("Password", value);
        editor.commit();
    }

    public final String getPhoneId() {
        return prefs().getString("PhoneID", "");
    }

    public final void setPhoneId(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("PhoneID", value);
        editor.commit();
    }

    public final String getUserName() {
        return prefs().getString("UserName", "farmer");
    }

    public final void setUserName(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("UserName", value);
        editor.commit();
    }

    public final int getAccountId() {
        return prefs().getInt("AccountID", 0);
    }

    public final void setAccountId(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("AccountID", value);
        editor.commit();
    }

    public final int getCellNumber() {
        return prefs().getInt("CellNumber", -1);
    }

    public final void setCellNumber(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("CellNumber", value);
        editor.commit();
    }

    public final int getIndoorTrayNumber() {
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
        return prefs().getInt("SupplyID", -1);
    }

    public final void setConsumableStatus(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SupplyID", value);
        editor.commit();
    }

    public final int getAnchor() {
        return prefs().getInt("Anchor", 0);
    }

    public final void setAnchor(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("Anchor", value);
        editor.commit();
    }

    public final String getControlId() {
        return prefs().getString("ControlType", "LIQ");
    }

    public final void setControlId(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("ControlType", value);
        editor.commit();
    }

    public final String getControlType() {
        return prefs().getString("ControlType", "LIQ");
    }

    public final void setControlType(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("ControlType", value);
        editor.commit();
    }

    public final String getScreenType() {
        return prefs().getString("ScreenType", "");
    }

    public final void setScreenType(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("ScreenType", value);
        editor.commit();
    }

    public final int getPlantSelection() {
        return prefs().getInt("PlantSelection", -1);
    }

    public final void setPlantSelection(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("PlantSelection", value);
        editor.commit();
    }

    public final int getPlotSelection() {
        return prefs().getInt("PlotSelection", -1);
    }

    public final void setPlotSelection(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("PlotSelection", value);
        editor.commit();
    }

    public final int getDownloadMax() {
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

    public final int getDownloadStatus() {
        return prefs().getInt("DownloadStatus", -1);
    }

    public final void setDownloadStatus(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("DownloadStatus", value);
        editor.commit();
    }

    public final int getFarmSlot() {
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
        return prefs().getString("GizmoSlot", "");
    }

    public final void setGizmoSlot(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("GizmoSlot", value);
        editor.commit();
    }

    public final void setButtonState(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("ButtonState", value);
        editor.commit();
    }

    public final int getSelectedFarmGearPosition() {
        return prefs().getInt("SelectedFarmGearPosition", -1);
    }

    public final void setSelectedFarmGearPosition(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SelectedFarmGearPosition", value);
        editor.commit();
    }

    public final int getSelectedFarmGearSupplyId() {
        return prefs().getInt("SelectedFarmGearSupplyID", 0);
    }

    public final void setSelectedFarmGearSupplyId(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SelectedFarmGearSupplyID", value);
        editor.commit();
    }

    public final int getSelectedGearPosition() {
        return prefs().getInt("SelectedGearPosition", -1);
    }

    public final void setSelectedGearPosition(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SelectedGearPosition", value);
        editor.commit();
    }

    public final long getFunds() {
        return prefs().getLong("Cash", 0);
    }

    public final void setFunds(long value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putLong("Cash", value);
        editor.commit();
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
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("ShopType", value);
        editor.commit();
    }

    public final int getPlayerMode() {
        return prefs().getInt("PlayerMode", 0);
    }

    public final void setPlayerMode(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("PlayerMode", value);
        editor.commit();
    }

    public final int getSelectedItemId() {
        return prefs().getInt("SelectedItemID", -1);
    }

    public final void setSelectedItemId(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SelectedItemID", value);
        editor.commit();
    }

    public final String getSelectedItemName() {
        return prefs().getString("SelectedItemName", "");
    }

    public final void setSelectedItemName(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("SelectedItemName", value);
        editor.commit();
    }

    public final int getSelectedItemPosition() {
        return prefs().getInt("SelectedItemPosition", -1);
    }

    public final void setSelectedItemPosition(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SelectedItemPosition", value);
        editor.commit();
    }

    public final int getSupplyId() {
        return prefs().getInt("SupplyID", 0);
    }

    public final int loadTradeInfo() {
        return prefs().getInt("SupplyID", 0);
    }

    public final void setSupplyId(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SupplyID", value);
        editor.commit();
    }

    public final String getSupplyName() {
        return prefs().getString("SupplyName", "");
    }

    public final void setSupplyName(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("SupplyName", value);
        editor.commit();
    }

    public final int getSupplyInfoType() {
        return prefs().getInt("SupplyInfoType", 0);
    }

    public final void setSupplyInfoType(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SupplyInfoType", value);
        editor.commit();
    }

    public final int getSupplyInfoResult() {
        return prefs().getInt("SupplyInfoResult", -1);
    }

    public final void setSupplyInfoResult(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SupplyInfoResult", value);
        editor.commit();
    }

    public final int getTemporaryResult() {
        return prefs().getInt("TemporaryResult", 0);
    }

    public final void setTemporaryResult(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("TemporaryResult", value);
        editor.commit();
    }

    public final int getVarietyId() {
        return prefs().getInt("VarietyID", 0);
    }

    public final void setVarietyId(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("VarietyID", value);
        editor.commit();
    }

    public final String getWebUrl() {
        return prefs().getString("WebURL", "");
    }

    public final void setWebUrl(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("WebURL", value);
        editor.commit();
    }

    public final int getBuyResult() {
        return prefs().getInt("BuyResult", -1);
    }

    public final void setBuyResult(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("BuyResult", value);
        editor.commit();
    }

    public final int getSellResult() {
        return prefs().getInt("SellResult", -1);
    }

    public final void setSellResult(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SellResult", value);
        editor.commit();
    }

    public final int getBuyState() {
        return prefs().getInt("BuyState", -1);
    }

    public final void setBuyState(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("BuyState", value);
        editor.commit();
    }

    public final int getSellState() {
        return prefs().getInt("SellState", -1);
    }

    public final void setSellState(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SellState", value);
        editor.commit();
    }

    public final int getRecipeState() {
        return prefs().getInt("RecipeState", -1);
    }

    public final void setRecipeState(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("RecipeState", value);
        editor.commit();
    }

    public final int getScreenMode() {
        return prefs().getInt("ScreenMode", -1);
    }

    public final void setScreenMode(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("ScreenMode", value);
        editor.commit();
    }

    public final int getScreenSubMode() {
        return prefs().getInt("ScreenSubMode", -1);
    }

    public final void setScreenSubMode(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("ScreenSubMode", value);
        editor.commit();
    }

    public final int getInfoDialogMode() {
        return prefs().getInt("InfoDialogMode", 0);
    }

    public final void setInfoDialogMode(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("InfoDialogMode", value);
        editor.commit();
    }

    public final int getSelectedAmount() {
        return prefs().getInt("SelectedAmount", -1);
    }

    public final void setSelectedAmount(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SelectedAmount", value);
        editor.commit();
    }

    public final int getSelectedSupply() {
        return prefs().getInt("SelectedSupply", -1);
    }

    public final void setSelectedSupply(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SelectedSupply", value);
        editor.commit();
    }

    public final String getVendor() {
        return prefs().getString("Vendor", "");
    }

    public final void setVendor(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("Vendor", value);
        editor.commit();
    }

    public final String getNickName() {
        return prefs().getString("Nickname", "farmer");
    }

    public final String getKey() {
        return prefs().getString("WfKey", "");
    }

    public final String getUserKey() {
        return prefs().getString("WfKey", "");
    }

    public final String getPhoneGuid() {
        return prefs().getString("PhoneID", "");
    }

    public final int getCellNum() {
        return prefs().getInt("CellNumber", -1);
    }

    public final int getIndoorTrayNum() {
        return prefs().getInt("IndoorTrayNumber", -1);
    }

    public final int getOutdoorTrayNum() {
        return prefs().getInt("OutdoorTrayNumber", -1);
    }

    public final long getMoney() {
        return prefs().getLong("Cash", 0);
    }

    public final void setTargetUrl(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("WebURL", value);
        editor.commit();
    }

    public final void setSelectedSupplyId(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SupplyID", value);
        editor.commit();
    }

}
