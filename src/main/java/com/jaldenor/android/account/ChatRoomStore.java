/*
 * Stores the chat room selection as three separate keys in the shared preferences file, and each
 * setter commits on its own. A caller therefore stores the position, the id and the name one after
 * another. The getters fall back to -1 or empty text while a key is absent.
 */
package com.jaldenor.android.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat room list's selection in "WeedFarmerPrefs": the row tapped last and the room it names.
 */
public final class ChatRoomStore {
    private Activity activity;

    public ChatRoomStore(Activity activity){
        this.activity = activity;
    }

    /**
     * The file is fetched again on each call instead of being kept, so the store holds only the
     * activity.
     */
    private SharedPreferences prefs() {
        return this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE);
    }

    public final int getSelectedPosition(){
        // Returns -1 until a position has been stored.
        return prefs().getInt("ChatRoom_SelectedPosition", -1);
    }

    public final void setSelectedPosition(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("ChatRoom_SelectedPosition", value);
        // commit stores the value before returning, so a screen opened next reads it.
        editor.commit();
    }

    /** The conversation list's selection: the row position that PlotStore keeps. */
    public final void setSelection(int value){
        // PlotStore reads and writes this same key, so whichever of the two stores writes last
        // decides the stored row.
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("Contacts_SelectedPosition", value);
        editor.commit();
    }

    public final int getChatRoomId(){
        // Returns -1 until a room id is stored.
        return prefs().getInt("ChatRoom_ChatRoomID", -1);
    }

    public final void setChatRoomId(int value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("ChatRoom_ChatRoomID", value);
        editor.commit();
    }

    public final String getChatRoomName(){
        // Returns empty text until a name is stored.
        return prefs().getString("ChatRoom_ChatRoomName", "");
    }

    public final void setChatRoomName(String value){
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("ChatRoom_ChatRoomName", value);
        editor.commit();
    }
}
