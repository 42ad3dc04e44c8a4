/*
 * Holds the details of one item as strings in the shared private "WeedFarmerPrefs" store: name,
 * id, image, description and three title/value info pairs. Each field has a single slot, so
 * setting it for a new item overwrites the previous one. Fields not set again keep the older
 * item's values. Getters return an empty string for any field never written. Each setter commits
 * on its own, so writing a full item takes ten separate synchronous storage writes, and a reader
 * between them may see a mix of old and new fields.
 */
package com.jaldenor.android.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class ItemPrefs {
    /**
     * Looked up on every call to open the store; the class keeps no copy of any value itself.
     */
    private Activity activity;

    public ItemPrefs(Activity activity){
        this.activity = activity;
    }

    public final String getItemName(){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        // Returns the empty string when the key is absent. Passing null to putString removes the
        // key, so a field cleared with null also reads back as the empty string.
        return settings.getString("WF_ITEM_NAME", "");
    }

    public final void setItemName(String wf_item_name){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_ITEM_NAME", wf_item_name);
        // commit returns only after the value is written, so a getter called right after sees it,
        // whether from this class or another one over the same store.
        editor.commit();
    }

    public final String getItemId(){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        // The id is kept as a String, not an int like the adventure id in the same store, so a
        // caller that needs numeric comparison must parse it first.
        return settings.getString("WF_ITEM_ID", "");
    }

    public final void setItemId(String wf_item_id){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_ITEM_ID", wf_item_id);
        editor.commit();
    }

    public final String getItemImage(){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getString("WF_ITEM_IMAGE", "");
    }

    public final void setItemImage(String wf_item_image){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_ITEM_IMAGE", wf_item_image);
        editor.commit();
    }

    public final String getItemDesc(){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getString("WF_ITEM_DESC", "");
    }

    public final void setItemDesc(String wf_item_desc){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_ITEM_DESC", wf_item_desc);
        editor.commit();
    }

    /**
     * Each info slot stores its title and value under separate keys. They can be set independently
     * and fall out of step if only one of the two is rewritten.
     */
    public final String getItemInfo1Title(){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getString("WF_ITEM_INFO1_TITLE", "");
    }

    public final void setItemInfo1Title(String wf_item_info1_title){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_ITEM_INFO1_TITLE", wf_item_info1_title);
        editor.commit();
    }

    public final String getItemInfo1Value(){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getString("WF_ITEM_INFO1_VALUE", "");
    }

    public final void setItemInfo1Value(String wf_item_info1_value){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_ITEM_INFO1_VALUE", wf_item_info1_value);
        editor.commit();
    }

    /**
     * The second and third pairs follow the same separate-key layout; a new info slot needs its
     * own title and value keys with names not used elsewhere in the store.
     */
    public final String getItemInfo2Title(){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getString("WF_ITEM_INFO2_TITLE", "");
    }

    public final void setItemInfo2Title(String wf_item_info2_title){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_ITEM_INFO2_TITLE", wf_item_info2_title);
        editor.commit();
    }

    public final String getItemInfo2Value(){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getString("WF_ITEM_INFO2_VALUE", "");
    }

    public final void setItemInfo2Value(String wf_item_info2_value){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_ITEM_INFO2_VALUE", wf_item_info2_value);
        editor.commit();
    }

    public final String getItemInfo3Title(){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getString("WF_ITEM_INFO3_TITLE", "");
    }

    public final void setItemInfo3Title(String wf_item_info3_title){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_ITEM_INFO3_TITLE", wf_item_info3_title);
        editor.commit();
    }

    public final String getItemInfo3Value(){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        return settings.getString("WF_ITEM_INFO3_VALUE", "");
    }

    public final void setItemInfo3Value(String wf_item_info3_value){
        SharedPreferences settings = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WF_ITEM_INFO3_VALUE", wf_item_info3_value);
        // Last of the ten per-field commits. Since nothing groups them, a failure part way through
        // leaves earlier fields updated and later ones unchanged.
        editor.commit();
    }
}
