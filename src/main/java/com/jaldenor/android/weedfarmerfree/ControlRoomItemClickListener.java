/*
 * Handles a tap on a control room list row. It marks the row in merchantAdapter and sets the
 * button state to "ACT". It then copies the chosen item's fields from merchantItems into itemStore
 * and finally enables the apply button.
 */
package com.jaldenor.android.weedfarmerfree;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ControlRoomItemClickListener implements AdapterView.OnItemClickListener
{
    private  ControlRoomMain crm;

    ControlRoomItemClickListener(ControlRoomMain main)
    {
        this.crm = main;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {      
        this.crm.merchantAdapter.setSelectedPosition(position); 
        this.crm.settings.setButtonState("ACT");
        
        // The index into merchantItems comes from the adapter currently set on listView, read
        // after merchantAdapter was updated, not from the click position. That adapter must be an
        // InventoryAdapter or the cast throws.
        InventoryAdapter adapter = (InventoryAdapter) this.crm.listView.getAdapter();
        int selectedPos = adapter.getSelectedPosition();
        HashMap<String, String> hashmap = (HashMap<String, String>) this.crm.merchantItems.get(selectedPos);
        
        this.crm.itemStore.setItemId(hashmap.get("ItemID")); 
        this.crm.itemStore.setItemDesc(hashmap.get("Description"));
        this.crm.itemStore.setItemImage(hashmap.get("ImageID"));
        this.crm.itemStore.setItemInfo1Title(hashmap.get("DescSlotOneTitle"));
        this.crm.itemStore.setItemInfo1Value(hashmap.get("DescSlotOneValue"));
        this.crm.itemStore.setItemInfo2Title(hashmap.get("DescSlotTwoTitle"));
        this.crm.itemStore.setItemInfo2Value(hashmap.get("DescSlotTwoValue"));
        this.crm.itemStore.setItemInfo3Title(hashmap.get("DescSlotThreeTitle"));
        this.crm.itemStore.setItemInfo3Value(hashmap.get("DescSlotThreeValue"));
        this.crm.itemStore.setItemName(hashmap.get("ItemName"));
        // Called last, once itemStore holds every field of the chosen item.
        this.crm.enableApplyButton();
    }
}
