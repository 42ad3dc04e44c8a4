/*
 * Holds one drop at a time as fourteen text values under WF_DROP_ keys. Each getter and setter
 * reopens the preferences, and each setter commits only its own key. Nothing clears the keys, so
 * any field the next drop leaves unset keeps the previous drop's value. A drop without a rare item
 * must store empty rare fields, or the earlier rare item stays. Awards and amounts are kept as
 * text, so callers convert numbers themselves.
 */
package com.jaldenor.android.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The item drop that a sale, an adventure or a consumable produced, kept in "WeedFarmerPrefs"
 * until ItemDropDialog shows it: title, description, cash and Weed Bucks awards, the action text
 * and the organic, uncommon and rare item slots (image resource id, title and amount each).
 */
public final class DropDetails {
    /**
     * Only supplies the preferences file; the store keeps no values itself, so two instances see
     * the same drop.
     */
    private Activity activity;

    public DropDetails(Activity activity){
        this.activity = activity;
    }

    public final String getDropTitle(){
        // Empty text means no title has been stored.
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getString("WF_DROP_TITLE", "");
    }

    public final void setDropTitle(String dropTitle){
        // Opens the file, edits this one key and commits before returning, so once the last setter
        // returns the whole drop can be read.
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_DROP_TITLE", dropTitle);
        editor.commit();
    }

    public final String getDropDescription(){
        // Falls back to empty text, like every getter here.
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getString("WF_DROP_DESCRIPTION", "");
    }

    public final void setDropDescription(String dropDescription){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_DROP_DESCRIPTION", dropDescription);
        editor.commit();
    }

    public final String getCashAward(){
        // The award comes back exactly as stored: "250" stays text. A caller that needs a number
        // parses it and must handle the empty fallback.
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getString("WF_DROP_CASH_AWARD", "");
    }

    public final void setCashAward(String cashAward){
        // The text is stored as given; nothing checks that it is numeric.
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_DROP_CASH_AWARD", cashAward);
        editor.commit();
    }

    public final String getWeedBucksAward(){
        // Same text form as the cash award, under its own key, so one award can be set without
        // touching the other.
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getString("WF_DROP_WEEDBUCKS_AWARD", "");
    }

    public final void setWeedBucksAward(String weedBucksAward){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_DROP_WEEDBUCKS_AWARD", weedBucksAward);
        editor.commit();
    }

    public final String getActionText(){
        // Stored apart from the title and description; empty until set.
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getString("WF_DROP_ACTION_TEXT", "");
    }

    public final void setActionText(String actionText){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_DROP_ACTION_TEXT", actionText);
        editor.commit();
    }

    public final String getOrganicImageId(){
        // An image resource id as text, the form ItemImages returns. A reader parses it to an int
        // before using it as a drawable; empty means nothing was stored.
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getString("WF_DROP_ORGANIC_IMAGE_ID", "");
    }

    public final void setOrganicImageId(String organicImageId){
        // Stored as given, so "" or a non-number reaches the reader unchanged.
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_DROP_ORGANIC_IMAGE_ID", organicImageId);
        editor.commit();
    }

    public final String getOrganicTitle(){
        // The organic item's title, kept apart from its image id and amount.
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getString("WF_DROP_ORGANIC_TITLE", "");
    }

    public final void setOrganicTitle(String organicTitle){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_DROP_ORGANIC_TITLE", organicTitle);
        editor.commit();
    }

    public final String getOrganicAmount(){
        // An amount as text, for example "3", so it is parsed before any arithmetic.
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getString("WF_DROP_ORGANIC_AMOUNT", "");
    }

    public final void setOrganicAmount(String organicAmount){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_DROP_ORGANIC_AMOUNT", organicAmount);
        editor.commit();
    }

    public final String getUncommonImageId(){
        // The uncommon slot uses the same three values as the organic one: image id, title and
        // amount.
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getString("WF_DROP_UNCOMMON_IMAGE_ID", "");
    }

    public final void setUncommonImageId(String uncommonImageId){
        // Three separate commits fill one slot; each value is written on its own.
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_DROP_UNCOMMON_IMAGE_ID", uncommonImageId);
        editor.commit();
    }

    public final String getUncommonTitle(){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getString("WF_DROP_UNCOMMON_TITLE", "");
    }

    public final void setUncommonTitle(String uncommonTitle){
        // Empty until set; an uncommon slot stored for a past drop stays until overwritten.
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_DROP_UNCOMMON_TITLE", uncommonTitle);
        editor.commit();
    }

    public final String getUncommonAmount(){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getString("WF_DROP_UNCOMMON_AMOUNT", "");
    }

    public final void setUncommonAmount(String uncommonAmount){
        // Text like the other amounts.
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_DROP_UNCOMMON_AMOUNT", uncommonAmount);
        editor.commit();
    }

    public final String getRareImageId(){
        // Same resource-id-as-text form as the organic and uncommon image ids.
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getString("WF_DROP_RARE_IMAGE_ID", "");
    }

    public final void setRareImageId(String rareImageId){
        // Clearing the rare slot means storing "" here and in the rare title and amount, since
        // nothing else resets them.
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_DROP_RARE_IMAGE_ID", rareImageId);
        editor.commit();
    }

    public final String getRareTitle(){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getString("WF_DROP_RARE_TITLE", "");
    }

    public final void setRareTitle(String rareTitle){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_DROP_RARE_TITLE", rareTitle);
        editor.commit();
    }

    public final String getRareAmount(){
        // Empty until set, like the rest of the slot.
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getString("WF_DROP_RARE_AMOUNT", "");
    }

    public final void setRareAmount(String rareAmount){
        // The last of the drop's fourteen keys; each is committed separately.
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_DROP_RARE_AMOUNT", rareAmount);
        editor.commit();
    }
}
