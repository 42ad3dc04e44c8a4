/*
 * Downloads the slot XML on a background thread and keeps the text of the SlotOne to SlotFour
 * elements in slots. Then, on the UI thread, it turns each slot into a picture id for
 * FarmGearMain.updateSlots. The parse fills slots by position, so index 0 holds SlotOne and index
 * 3 holds SlotFour.
 */
package com.jaldenor.android.weedfarmerfree;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads the farm's four gear slots (the supply id in each, 0 when empty) and shows them on
 * FarmGearMain. Both the farm info and the slot setting services answer with the slots.
 */
final class FarmInfoTask extends AsyncTask
{
    private FarmGearMain main;
    /**
     * Every slot starts as "0", so a slot missing from the reply, or not yet read when a parse
     * fails, shows as empty.
     */
    private String[] slots = { "0", "0", "0", "0" };

    FarmInfoTask(FarmGearMain main)
    {
        this.main = main;
    }

    protected final Object doInBackground(Object... params)
    {
        return parseXml((URL) params[0]);
    }

    protected final void onPostExecute(Object result)
    {
        main.updateSlots(slotImage(slots[0]), slotImage(slots[1]), slotImage(slots[2]), slotImage(slots[3]));
    }

    // an empty slot shows no picture
    private static int slotImage(String supplyId)
    {
        // Null, as from an element with no text, and "0" both give 0 instead of a looked-up
        // picture.
        if (supplyId == null || supplyId.equals("0"))
        {
            return 0;
        }

        return Integer.parseInt(ImageLookup.itemImage(supplyId));
    }

    private String parseXml(URL... params)
    {
        String[] tags = { "SlotOne", "SlotTwo", "SlotThree", "SlotFour" };

        try
        {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(params[0].openStream(), null);
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                if (eventType == XmlPullParser.START_TAG)
                {
                    String tagName = parser.getName();

                    for (int i = 0; i < tags.length; i++)
                    {
                        if (tagName.equals(tags[i]))
                        {
                            // Steps onto the element's text before reading it; the outer loop's
                            // next() then moves past that text.
                            parser.next();
                            this.slots[i] = parser.getText();
                        }
                    }
                }

                eventType = parser.next();
            }
        }
        catch (Exception e)
        {
            Log.e("Net", "Failed in parsing XML", e);
            // onPostExecute does not read the returned strings, and it updates the slots either
            // way.
            return "Finished with failure.";
        }

        return "Done...";
    }
}
