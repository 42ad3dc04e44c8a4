/*
 * Loads one tray at a time from a web service and draws its cells as a grid of buttons, three to a
 * row. onCreate records the farm type, resumes at the tray stored in the session for that farm and
 * calls loadTray. TrayTask parses the reply off the UI thread and calls showTray, which also
 * updates trayCount, the bound for the next-tray button. A cell button carries its cell number as
 * its tag, which is how onClick tells it apart from the three fixed buttons.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldenor.android.account.FarmInfo;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.common.ActivityHelper;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A farm's plot, PlotMain for the indoor grow room ("IN") and PlotMainOutdoor for the outdoor farm
 * ("OUT"): one tray at a time with its cells; a cell opens PlantDetail with its tray and cell
 * stored in the session.
 */
abstract class PlotScreen extends Activity implements View.OnClickListener {
	ActivityHelper helper;
	private UserSession session;
	private String farm;
	/**
	 * Counts from 1, and stays 1 unless the session holds a positive number for this farm.
	 */
	int trayNum = 1;
	/**
	 * Replaced on each showTray by the reply's TrayCount, which defaults to 1, so next-tray does
	 * nothing until a load reports more trays.
	 */
	int trayCount = 1;

	PlotScreen(String farm) {
		this.farm = farm;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new ActivityHelper(this);
		session = new UserSession(this);
		new FarmInfo(this).setFarmType(farm);
		setContentView(R.layout.plot_main);

		int stored = farm.equals("IN") ? session.getIndoorTrayNumber() : session.getOutdoorTrayNumber();
		// A stored value of 0 or less keeps tray 1; a stored 2 opens the second tray.
		if (stored > 0) trayNum = stored;

		findViewById(R.id.plot_previous_tray).setOnClickListener(this);
		findViewById(R.id.plot_next_tray).setOnClickListener(this);
		findViewById(R.id.plot_close).setOnClickListener(this);

		helper.start();
		loadTray();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		helper.stop();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.plot_previous_tray) {
			// A tap at the first or last tray does nothing and loads nothing.
			if (trayNum > 1) {
				trayNum--;
				loadTray();
			}
		} else if (id == R.id.plot_next_tray) {
			if (trayNum < trayCount) {
				trayNum++;
				loadTray();
			}
		} else if (id == R.id.plot_close) {
			finish();
		} else if (v.getTag() != null) {
			// a cell: PlantDetail reads the tray and cell from the session and comes back here
			if (farm.equals("IN")) {
				session.setIndoorTrayNumber(trayNum);
			} else {
				session.setOutdoorTrayNumber(trayNum);
			}
			session.setCellNumber(((Integer) v.getTag()).intValue());
			startActivity(new Intent(this, PlantDetail.class));
			// This screen finishes after starting PlantDetail; the tray number saved above is what
			// onCreate reads when the plot opens again.
			finish();
		}
	}

	final void loadTray() {
		String myurl = "http://www.grow-server.example/plantingservices/WS_GetPlantTrayByNickname.aspx?";
		myurl += "wfkey=" + session.getWfKey();
		// Only the nickname is URI-encoded; the other parts are appended as they are.
		myurl += "&nickname=" + Uri.encode(session.getNickname());
		myurl += "&farm=" + farm;
		myurl += "&traynum=" + trayNum;
		try {
			new TrayTask(this).execute(new URL(myurl));
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "Failed to Load XML", Toast.LENGTH_SHORT).show();
		}
	}

	// one button per cell, three to a row
	final void showTray(int count, ArrayList<HashMap<String, String>> cells) {
		// Set before the label, so the label reads, for example, "Tray 2 of 4" with the new count.
		trayCount = count;
		((TextView) findViewById(R.id.plot_tray_label)).setText("Tray " + trayNum + " of " + trayCount);
		TableLayout grid = (TableLayout) findViewById(R.id.plot_cells);
		// The old tray's rows are removed first, so each load rebuilds the grid from nothing.
		grid.removeAllViews();
		TableRow row = null;
		for (int i = 0; i < cells.size(); i++) {
			HashMap<String, String> cell = cells.get(i);
			// Indexes 0, 3, 6 and so on start a new row; seven cells make rows of 3, 3 and 1.
			if (i % 3 == 0) {
				row = new TableRow(this);
				grid.addView(row);
			}
			Button button = new Button(this);
			String strain = cell.get("StrainName");
			button.setText("Cell " + cell.get("CellNum") + "\n"
					+ (strain == null ? "empty" : strain + "\n" + cell.get("StageName")));
			// CellNum must be numeric; onClick reads this Integer tag back as the cell number.
			button.setTag(Integer.valueOf(cell.get("CellNum")));
			button.setOnClickListener(this);
			row.addView(button);
		}
	}

	/** Loads a tray (WS_GetPlantTrayByNickname): the farm's tray count and the tray's cells. */
	static final class TrayTask extends AsyncTask {
		private PlotScreen plot;
		/**
		 * Stays 1 if the reply has no TrayCount.
		 */
		private int count = 1;
		private ArrayList<HashMap<String, String>> cells = new ArrayList<HashMap<String, String>>();

		TrayTask(PlotScreen plot) {
			this.plot = plot;
		}

		protected final Object doInBackground(Object... params) {
			try {
				XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
				parser.setInput(((URL) params[0]).openStream(), null);
				HashMap<String, String> cell = null;
				// Holds the name of the open element and is cleared at each end tag, so text after
				// a closing tag is not stored under that tag's name.
				String tag = null;
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						tag = parser.getName();
						if (tag.equals("Cell")) {
							cell = new HashMap<String, String>();
							cells.add(cell);
						}
					} else if (eventType == XmlPullParser.TEXT && tag != null) {
						// TrayCount is read wherever it appears; any other text goes into the
						// current cell, and text before the first Cell is dropped.
						if (tag.equals("TrayCount")) {
							count = Integer.parseInt(parser.getText());
						} else if (cell != null) {
							cell.put(tag, parser.getText());
						}
					} else if (eventType == XmlPullParser.END_TAG) {
						tag = null;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				Log.e("Net", "Failed in parsing XML", e);
			}
			// The result is unused; after a failure, count and the cells parsed so far are kept,
			// and onPostExecute draws them.
			return null;
		}

		protected final void onPreExecute() {
			plot.helper.showMessage("green");
		}

		protected final void onPostExecute(Object result) {
			plot.helper.showMessage("black");
			plot.showTray(count, cells);
		}
	}
}
