/*
 * Downloads seed-type XML on a background thread and shows it in the list view of a TestTemp
 * screen. getOutputFromUrl parses the first URL and builds one row map per SeedTypeID followed by
 * a SeedTypeDesc, with an image drawable chosen from the numeric id. It then wraps the rows in a
 * SimpleAdapter. onPostExecute, on the UI thread, shows the returned status and sets that adapter
 * on the list. The status text also changes in onPreExecute and through publishProgress.
 */
package com.jaldenor.android.weedfarmerfree;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.SimpleAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

final class SeedLoaderTask extends AsyncTask<URL, String, String>
{
    private TestTemp                       screen;
    /**
     * Filled during parsing and then handed to the adapter as its backing list.
     */
    private ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
    private HashMap<String, String>            currentRow = new HashMap<String, String>();
    // 0 nothing read yet, 1 just read SeedTypeID, 2 just read SeedTypeDesc
    private int							parseState = 0 ;
    /**
     * Drawable id held as a decimal string, since each row map holds only strings.
     */
    private String                      seedImage = "";
    /**
     * Built only at the end of a successful parse. The failure return skips it, so onPostExecute
     * then passes null to setAdapter.
     */
    private SimpleAdapter adapter;
    /**
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected String doInBackground(URL... seedUrl)
    {
        // Runs off the UI thread; its return value becomes the argument of onPostExecute.
        return getOutputFromUrl(seedUrl);
    }

    /**
     * Use this method to do preinitializations: show a progress bar, or a
     * dialog, etc.
     *
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute()
    {
        screen.statusText.setText("About to load URL");
    }

    /**
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(String output)
    {
        screen.statusText.setText(output);
        screen.listView.setAdapter(adapter);

    }

    /**
     * @see android.os.AsyncTask#onProgressUpdate(Progress[])
     */
    @Override
    protected void onProgressUpdate(String... progress)
    {
        // Only the first value of each publishProgress call is shown.
        screen.statusText.setText(progress[0]);

        super.onProgressUpdate(progress);
    }

    SeedLoaderTask(TestTemp screen)
    {
        this.screen = screen;
    }

    private String getOutputFromUrl(URL... urls)
    {
        String output = null;
        InputStream in = null;
        try
        {
            // only the first URL is read
            URL url = urls[0];
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();

            // web request
            in = url.openStream();
            xpp.setInput(in, null); // Set this to the input
            // stream you with to parse
            publishProgress("Parsing...");

            // Only START_TAG events are examined. The xpp.next() calls inside the SeedTypeID and
            // SeedTypeDesc branches step onto the element's text before the loop's own next()
            // moves on.
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.TEXT:

                        break;
                    case XmlPullParser.START_TAG:
                    	String tagName = xpp.getName();

						if (tagName.equals("SeedTypeID")) {
							xpp.next();
							Log.e("XMLList", "SeedTypeID = " + xpp.getText());
							// ids without a known image get an empty one
							seedImage = "";
						    // The id text is trimmed and parsed, and text that is not an integer
						    // throws, so the catch below ends the whole load as a failure. Ids
						    // cycle through four images: 1, 5 and 9 give blasterz; 2, 6 and 10
						    // give bubbleshock; 3 and 7 give grand daddy purple; 4 and 8 give
						    // skunkx. For example, " 7 " trims to 7 and picks grand daddy purple.
						    switch(Integer.parseInt(xpp.getText().trim())){
					        	case 1:
					        		seedImage = String.valueOf(R.drawable.marijuanaseeds_blasterz);
							      break;
					        	case 2:
					        		seedImage = String.valueOf(R.drawable.marijuanaseeds_bubbleshock);
							      break;
					        	case 3:
					        		seedImage = String.valueOf(R.drawable.marijuanaseeds_grand_daddy_purple_also_known_as_gdp);
							      break;
					        	case 4:
					        		seedImage = String.valueOf(R.drawable.marijuanaseeds_skunkx_muhsamac);
							      break;
					        	case 5:
					        		seedImage = String.valueOf(R.drawable.marijuanaseeds_blasterz);
							      break;
					        	case 6:
					        		seedImage = String.valueOf(R.drawable.marijuanaseeds_bubbleshock);
							      break;
					        	case 7:
					        		seedImage = String.valueOf(R.drawable.marijuanaseeds_grand_daddy_purple_also_known_as_gdp);
							      break;
					        	case 8:
					        		seedImage = String.valueOf(R.drawable.marijuanaseeds_skunkx_muhsamac);
							      break;
					        	case 9:
					        		seedImage = String.valueOf(R.drawable.marijuanaseeds_blasterz);
							      break;
					        	case 10:
					        		seedImage = String.valueOf(R.drawable.marijuanaseeds_bubbleshock);
							      break;
							      
							  } 
							   currentRow.put("SeedImage", seedImage); 
	                           // The raw, untrimmed text is stored, so " 7 " keeps its spaces in
	                           // the row.
	                           currentRow.put("SeedTypeID", xpp.getText());
	                           parseState = 1;
	                       }
                        if (tagName.compareTo("SeedTypeDesc") == 0)
                        {
                            xpp.next();
                            Log.e("XMLList", "SeedTypeDesc = " + xpp.getText());
                            currentRow.put("SeedTypeDesc", xpp.getText());
                            parseState = 2;
                        }
                        break;
					case XmlPullParser.END_TAG:
			            
			            break;
					case XmlPullParser.END_DOCUMENT:
			            
			            break;
					default:
			            break;
                }
                // A row is closed only once a SeedTypeDesc is read. A SeedTypeID with no
                // description has its fields overwritten by the next ID. A description read before
                // any ID closes a row holding only SeedTypeDesc.
                if(parseState == 2){
                	rows.add(currentRow);
                    currentRow = new HashMap<String, String>();
                    parseState = 0;
                }
                
                eventType = xpp.next();
            }
            output = "Done...";
        }
        catch (Exception e)
        {
            Log.e("Net", "Failed in parsing XML", e);
            // Returning here skips the adapter setup below; the finally block still closes the
            // stream.
            return "Finished with failure.";
        }
        finally
        {
            // Close errors are ignored so they cannot replace the parse result.
            try { if (in != null) in.close(); } catch (IOException e) { }
        }
        // from and to pair up by index, so each row key is drawn into the view of the same name
        // within R.layout.seed_type.
        String[] from = new String[] {"SeedImage", "SeedTypeID", "SeedTypeDesc"};
        int[] to = new int[] { R.id.SeedImage, R.id.SeedTypeID, R.id.SeedTypeDesc };
        adapter = new SimpleAdapter(screen, rows, R.layout.seed_type, from, to);
        
        return output;
    }

    /**
     * @see android.os.AsyncTask#onCancelled()
     */
    @Override
    protected void onCancelled()
    {
        Log.e("Net", "Async task Cancelled");
    }
}
