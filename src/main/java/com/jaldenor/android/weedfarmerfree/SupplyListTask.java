/*
 * Downloads an XML supply list from the first URL given to execute and parses it on a background
 * thread. Each ImageID element closes one record, and the fields read since the previous record
 * become a map of row values that is added to items. After parsing, parseXml builds a
 * SupplyListAdapter2 over those maps, and onPostExecute then installs it with a click listener on
 * the activity's list and calls HardwareStoreMain.onSupplyListLoaded. The status bar turns green
 * before the work starts and black when it ends. Every step works through the activity reference
 * given to the constructor.
 */
package com.jaldenor.android.weedfarmerfree;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
  * Task for asynchronous parsing of the XML
  * returned by the supply data server
  * specified in the URL request method.
  *
  * Calls the HardwareStoreMain activity using
  * the reference stored in {@link #activity} when
  * complete.
  */
final class SupplyListTask extends AsyncTask<URL, String, String> {

  /**
   * Read on both threads: parseXml uses its session and context in the background, and the UI
   * callbacks use its status bar and list view.
   */
  HardwareStoreMain activity;
  /**
   * Assigned by parseXml in the background and read in onPostExecute; AsyncTask runs
   * doInBackground to completion before onPostExecute, so the assignment is visible there. It is
   * not assigned when parsing throws.
   */
  SupplyListAdapter2 adapter;

  SupplyListTask(HardwareStoreMain activity) {
    this.activity = activity;
  }

  @Override
  protected String doInBackground(URL... urls) {
    // The returned string is handed to onPostExecute as result, which does not look at it.
    return parseXml(urls);
  }

  @Override
  protected void onPreExecute() {
    activity.statusBar.setStatusColor("green");
  }

  @Override
  protected void onPostExecute(String result) {
    activity.statusBar.setStatusColor("black");
  	// Runs on the UI thread, which is required for touching the list view.
  	activity.listView.setAdapter(adapter);
  	activity.listView.setOnItemClickListener(new ItemClickListener(this));
        // Called last, so the adapter and click listener are already in place when the activity is
        // notified.
        HardwareStoreMain.onSupplyListLoaded(activity);
  }

  @Override
  protected void onCancelled() {
    Log.e("Net", "Async task Cancelled");
  }

  /**
   * Only urls[0] is used. An empty array throws inside the try and is caught like any parse error,
   * so the method returns the failure string.
   */
  private String parseXml(URL... urls) {

    XmlPullParser parser;
    InputStream in = null;

    try {

      URL url;

      url = urls[0];

      parser = XmlPullParserFactory.newInstance().newPullParser();
      in = url.openStream();
      // A null encoding lets the parser take the encoding from the document itself.
      parser.setInput(in, null);
      publishProgress("Parsing...");

      int eventType = parser.getEventType();

      // Raw map whose keys are the strings listed in from below; it is replaced by a fresh map
      // after each completed record.
      HashMap currentItem = new HashMap();

      // Counts the fields read for the current item; 5 means the item is complete
      int parseState = 0;

      String itemImage = "";

      while (eventType != XmlPullParser.END_DOCUMENT) {

        switch (eventType) {

          case XmlPullParser.START_TAG:

            // For each matching tag the parser is advanced once to the text event and its text is
            // stored. An empty element moves straight to END_TAG, where getText returns null, so a
            // null value is stored.
            String name = parser.getName();
            if (name.equals("SupplyID")) {
              parser.next();
              Log.e("XMLList", "SupplyID = " + parser.getText());
              currentItem.put("SupplyID", parser.getText());
              parseState = 1;
            }
            if (name.equals("SupplyName")) {
              parser.next();
              Log.e("XMLList", "SupplyName = " + parser.getText());
              currentItem.put("SupplyName", parser.getText());
              // Every record gets the fixed Amount "UNLIMITED", but only when a SupplyName tag was
              // seen.
              currentItem.put("Amount", "UNLIMITED");
              parseState = 2;
            }
            if (name.equals("SupplyTypeCategory")) {
              parser.next();
              Log.e("XMLList", "SupplyTypeCategory = " + parser.getText());
              currentItem.put("SupplyTypeCategory", parser.getText());
              parseState = 3;
            }
            if (name.equals("BuyPrice")) {
              parser.next();
              Log.e("XMLList", "BuyPrice = " + parser.getText());
              currentItem.put("BuyPrice", parser.getText());
              parseState = 4;
            }
            if (name.equals("ImageID")) {
              parser.next();
              Log.e("XMLList", "ImageID = " + parser.getText());
              // The stored value is whatever ImageLookup.itemImage maps the raw ImageID text to,
              // not the ID itself.
              itemImage = ImageLookup.itemImage(parser.getText());
              currentItem.put("ItemImage", itemImage);
              // parseState holds the number of the last recognised tag, not how many were read. A
              // record with only SupplyID and ImageID still reaches 5 and is added without a name,
              // category, price or amount.
              parseState = 5;
            }

          break;

        }

        // Checked after every event, so a record is added right after its ImageID text has been
        // read.
        if (parseState == 5) {
          items.add(currentItem);
          currentItem = new HashMap();
          parseState = 0;
        }

        // Moves past the text event already read by the inner next() call, or to the next event
        // for tags that are not recognised.
        eventType = parser.next();
        }

      }

      catch (Exception e) {
      		Log.e("Net", "Failed in parsing XML", e);
	// Returning here skips the adapter setup below.
	return "Finished with failure.";
      }
      finally {
        // A failure while closing the stream is ignored, so it cannot replace the parse result.
        try { if (in != null) in.close(); } catch (IOException e) { }
      }

      // The list of keys 
      String[] from = {"ItemImage", "SupplyName", "SupplyTypeCategory", "BuyPrice", "Amount"}; 
      // To the ids in the same order from above array.
      int[] to = {R.id.ItemImage, R.id.SupplyNameGuild, R.id.SupplyInfo, R.id.BuyPrice, R.id.Amount};
      // Called from the background thread before the adapter is built.
      activity.session.setShopType("MERCHANT");
      // The from keys and the to view ids pair up by position, for example SupplyName goes into
      // R.id.SupplyNameGuild and Amount into R.id.Amount.
      adapter = new SupplyListAdapter2(activity.context, activity, items, R.layout.supply_list_row2, from, to);

      return "Done...";
  }

  /**
   * Collects the completed record maps and is handed to the adapter as its data.
   */
  private ArrayList items = new ArrayList();
}
