/*
 * Reads the gear list in the background with GearInventoryTask.readItems and shows it in
 * GearSelectorDialog's list once loaded. The click listener is attached only after the adapter,
 * and it indexes the same gear list, so a row's position picks its matching map.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.jaldenor.android.account.UserSession;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the gear of one gear type that fits the farm type, with the amount owned and the price.
 * Picking one answers the dialog with its SupplyID.
 */
final class GearListTask extends AsyncTask
{
    private GearSelectorDialog dialog;
    private ArrayList<HashMap<String, String>> gear;

    GearListTask(GearSelectorDialog dialog)
    {
        this.dialog = dialog;
    }

    protected final Object doInBackground(Object... params)
    {
        this.gear = GearInventoryTask.readItems((URL) params[0], "Item");
        return "Done...";
    }

    protected final void onPostExecute(Object result)
    {
        dialog.listView.setAdapter(new SimpleAdapter(dialog, gear, R.layout.inventory,
                new String[] { "ImageID", "ItemName", "Amount", "Price" },
                new int[] { R.id.msg_img, R.id.msg_title, R.id.msg_value, R.id.price }));

        dialog.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String supplyId = gear.get(position).get("SupplyID");

                // The picked position and supply id are stored in the session before the dialog
                // finishes; the supply id has to parse as an int.
                UserSession settings = new UserSession(dialog);
                settings.setSelectedGearPosition(position);
                settings.setSelectedSupplyId(Integer.parseInt(supplyId));

                Intent intent = new Intent();
                intent.putExtra("SupplyID", supplyId);
                // RESULT_OK with the SupplyID extra is the dialog's answer to whoever started it.
                dialog.setResult(Activity.RESULT_OK, intent);
                dialog.finish();
            }
        });
    }
}
