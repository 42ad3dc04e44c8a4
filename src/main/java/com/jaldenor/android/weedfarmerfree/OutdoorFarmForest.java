/*
 * Shows the next outdoor upgrade fetched by GetOutdoorUpgradeTask and buys it with
 * BuyOutdoorUpgradeTask; both report through OutdoorListener. onOutdoorLoaded stores the map in
 * outdoor, and onTaskFinished then acts on it. Because both tasks write the same field, after a
 * buy the map holds the bought upgrade until the follow-up fetch replaces it with the next one.
 * The level shown comes from FarmerPrefs and is rewritten after a buy and each time an upgrade is
 * shown.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldenor.android.account.FarmerPrefs;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.common.ActivityHelper;
import com.jaldenor.android.webservice.BuyOutdoorUpgradeTask;
import com.jaldenor.android.webservice.GetOutdoorUpgradeTask;
import com.jaldenor.android.webservice.OutdoorListener;

import java.util.HashMap;

/**
 * The outdoor farm in the forest: shows the next outdoor upgrade and buys it. The player's level,
 * the one below the next upgrade, and a bought upgrade's level and trays are kept in FarmerPrefs.
 */
public class OutdoorFarmForest extends Activity implements View.OnClickListener, OutdoorListener {
	private ActivityHelper helper;
	private UserSession settings;
	private FarmerPrefs farmer;
	/**
	 * Starts empty, so OutdoorID checks made before any load read null instead of throwing.
	 */
	private HashMap outdoor = new HashMap();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		helper = new ActivityHelper(this);
		settings = new UserSession(this);
		farmer = new FarmerPrefs(this);

		setContentView(R.layout.outdoor_farm_forest);

		Button button = (Button) findViewById(R.id.outdoorBuyButton);
		button.setOnClickListener(this);
		button = (Button) findViewById(R.id.outdoorBackButton);
		button.setOnClickListener(this);

		helper.start();

		// Shows the stored level at once, before the fetch below answers.
		showLevel();
		new GetOutdoorUpgradeTask(this, settings).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		helper.stop();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.outdoorBuyButton:
				// Stays disabled until the next showUpgrade enables it, so a second tap does not
				// start another buy while one is running.
				findViewById(R.id.outdoorBuyButton).setEnabled(false);
				new BuyOutdoorUpgradeTask(this, settings).execute();
				break;

			case R.id.outdoorBackButton:
				finish();
				break;
		}
	}

	@Override
	public final void onTaskStarted() {
		helper.showMessage("green");
	}

	@Override
	public final void onOutdoorLoaded(HashMap outdoor) {
		this.outdoor = outdoor;
	}

	@Override
	public final void onTaskFinished(Object task) {
		helper.showMessage("black");

		// A finished buy never reaches showUpgrade; it always starts a new fetch and returns, and
		// only that fetch's finish redraws the upgrade.
		if (task instanceof BuyOutdoorUpgradeTask) {
			// the answer is the upgrade bought; none when it could not be bought
			if (outdoor.get("OutdoorID") == null) {
				Toast.makeText(getBaseContext(), "Not bought", Toast.LENGTH_SHORT).show();
			} else {
				// Both numbers are parsed from strings; for example, OutdoorID "3" and MaxTrays
				// "6" store level 3 and 6 trays.
				farmer.setOutdoorLevel(Integer.parseInt((String) outdoor.get("OutdoorID")));
				farmer.setOutdoorTrays(Integer.parseInt((String) outdoor.get("MaxTrays")));
				Toast.makeText(getBaseContext(), "Bought " + outdoor.get("OutdoorName"), Toast.LENGTH_SHORT).show();

				// the cash went down
				helper.cleanUp();
				showLevel();
			}

			new GetOutdoorUpgradeTask(this, settings).execute();
			return;
		}

		showUpgrade();
	}

	private void showLevel() {
		((TextView) findViewById(R.id.outdoorLevel)).setText("Outdoor level " + farmer.getOutdoorLevel());
	}

	// shows the next upgrade, or that there is none left
	private void showUpgrade() {
		Button buy = (Button) findViewById(R.id.outdoorBuyButton);

		// No OutdoorID means there is no further upgrade, so every field is blanked and the buy
		// button stays disabled.
		if (outdoor.get("OutdoorID") == null) {
			((TextView) findViewById(R.id.outdoorName)).setText("No more upgrades");
			((TextView) findViewById(R.id.outdoorDescription)).setText("");
			((TextView) findViewById(R.id.outdoorUsageNote)).setText("");
			((TextView) findViewById(R.id.outdoorSize)).setText("");
			((TextView) findViewById(R.id.outdoorPrice)).setText("");
			buy.setEnabled(false);
			return;
		}

		((TextView) findViewById(R.id.outdoorName)).setText((String) outdoor.get("OutdoorName"));
		((TextView) findViewById(R.id.outdoorDescription)).setText((String) outdoor.get("OutdoorDescription"));
		((TextView) findViewById(R.id.outdoorUsageNote)).setText((String) outdoor.get("UsageNote"));
		((TextView) findViewById(R.id.outdoorSize)).setText(outdoor.get("NumPlots") + " plots, "
				+ outdoor.get("MaxPlants") + " plants, " + outdoor.get("MaxTrays") + " trays");
		((TextView) findViewById(R.id.outdoorPrice)).setText("$" + outdoor.get("PurchasePrice"));
		buy.setEnabled(true);
		// the player's level is the one below the next upgrade's
		farmer.setOutdoorLevel(Integer.parseInt((String) outdoor.get("OutdoorID")) - 1);
		// This overwrites the level stored after a buy with the same number. For example, buying
		// upgrade 3 stores 3; the fetch then shows upgrade 4 and stores 4 - 1 = 3 again.
		showLevel();
	}
}
