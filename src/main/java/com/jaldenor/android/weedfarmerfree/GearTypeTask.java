/*
 * Loads the Gear elements in the background with GearInventoryTask.readItems and lists them in
 * FarmGearSelectorDialog. A tap stores the kind's position and GearType in the session, then hands
 * over to GearSelectorDialog.
 */
package com.jaldenor.android.weedfarmerfree;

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
 * Lists the kinds of farm gear (fans, heaters...) with how many the player owns of each. Picking a
 * kind opens GearSelectorDialog for that gear type; its answer goes straight back to FarmGearMain.
 */
final class GearTypeTask extends AsyncTask
{
    private FarmGearSelectorDialog dialog;
    private ArrayList<HashMap<String, String>> types;

    GearTypeTask(FarmGearSelectorDialog dialog)
    {
        this.dialog = dialog;
    }

    protected final Object doInBackground(Object... params)
    {
        this.types = GearInventoryTask.readItems((URL) params[0], "Gear");
        return "Done...";
    }

    protected final void onPostExecute(Object result)
    {
        dialog.listView.setAdapter(new SimpleAdapter(dialog, types, R.layout.inventory,
                new String[] { "ImageID", "GearName", "Amount", "GearType" },
                new int[] { R.id.msg_img, R.id.msg_title, R.id.msg_value, R.id.price }));

        dialog.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                UserSession settings = new UserSession(dialog);
                settings.setSelectedFarmGearPosition(position);
                // The GearType is saved before the next dialog is started.
                settings.setGearType(types.get(position).get("GearType"));

                // the gear picked in the next dialog is the answer to FarmGearMain
                Intent intent = new Intent(dialog, GearSelectorDialog.class);
                // With this flag the next dialog's result goes to the activity that started this
                // one, which must have used startActivityForResult for this dialog.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                dialog.startActivity(intent);
                // Finishing here takes the type list off the stack, so going back from the gear
                // list skips it.
                dialog.finish();
            }
        });
    }
}
