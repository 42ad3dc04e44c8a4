/*
 * Downloads the gear XML in doInBackground through readItems, which turns each item element into a
 * map of its child texts. Then, on the UI thread, it binds that list to FarmGearMain's list view.
 * The items field is written on the background thread and read only in onPostExecute, after that
 * work is done.
 */
package com.jaldenor.android.weedfarmerfree;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.SimpleAdapter;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Loads the farm gear that the player owns and is not placed in a slot, and lists it on
 * FarmGearMain: picture, name, amount and gear type.
 */
final class GearInventoryTask extends AsyncTask
{
    private FarmGearMain main;
    private ArrayList<HashMap<String, String>> items;

    GearInventoryTask(FarmGearMain main)
    {
        this.main = main;
    }

    protected final Object doInBackground(Object... params)
    {
        this.items = readItems((URL) params[0], "Item");
        return "Done...";
    }

    protected final void onPostExecute(Object result)
    {
        main.listView.setAdapter(new SimpleAdapter(main, items, R.layout.inventory,
                new String[] { "ImageID", "ItemName", "Amount", "GearType" },
                new int[] { R.id.msg_img, R.id.msg_title, R.id.msg_value, R.id.price }));
    }

    /**
     * Reads every element called itemTag into a map of its child elements' texts; ImageID becomes
     * the drawable id of the picture. The gear dialogs' tasks read their lists with it too.
     */
    static ArrayList<HashMap<String, String>> readItems(URL url, String itemTag)
    {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

        try
        {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(url.openStream(), null);
            // Null outside an item element, so child tags before the first item or between items
            // are skipped.
            HashMap<String, String> item = null;
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                // getName is read for every event, but it is used only for start and end tags.
                String tagName = parser.getName();

                if (eventType == XmlPullParser.START_TAG)
                {
                    if (tagName.equals(itemTag))
                    {
                        item = new HashMap<String, String>();
                    }
                    else if (item != null)
                    {
                        // Moves to the child's text and stores it under the child's tag name; a
                        // repeated child tag overwrites the earlier value.
                        parser.next();
                        item.put(tagName, parser.getText());
                    }
                }
                else if (eventType == XmlPullParser.END_TAG && tagName.equals(itemTag))
                {
                    // The server's image id is swapped for the drawable id; a missing ImageID
                    // reaches itemImage as "null" and gets the plain supply picture.
                    item.put("ImageID", ImageLookup.itemImage(item.get("ImageID")));
                    list.add(item);
                    item = null;
                }

                eventType = parser.next();
            }
        }
        catch (Exception e)
        {
            // After a failure the items read so far are still returned, so a broken reply gives a
            // short or empty list.
            Log.e("Net", "Failed in parsing XML", e);
        }

        return list;
    }
}
