/*
 * Routes five buttons to farm screens through one switch. The ActivityHelper is tied to the
 * lifecycle: it is started in onCreate, cleaned up on every onResume and stopped in onDestroy.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaldenor.android.common.ActivityHelper;

/**
 * The farm hub: the plots of the indoor grow room (PlotMain) and of the outdoor farm
 * (PlotMainOutdoor), each setting the farm type, the control room, the farm gear and the outdoor
 * upgrades.
 */
public class MyFarmMain extends Activity implements View.OnClickListener {
	ActivityHelper helper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new ActivityHelper(this);
		setContentView(R.layout.my_farm_main);

		int[] buttons = { R.id.myfarm_indoor_plots, R.id.myfarm_outdoor_plots, R.id.myfarm_control_room,
				R.id.myfarm_farm_gear, R.id.myfarm_outdoor_upgrades };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
		helper.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs each time the screen comes to the front, the first time included, right after
		// start() in onCreate.
		helper.cleanUp();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		helper.stop();
	}

	@Override
	public void onClick(View v) {
		Class<?> screen = null;
		switch (v.getId()) {
		case R.id.myfarm_indoor_plots:
			screen = PlotMain.class;
			break;
		case R.id.myfarm_outdoor_plots:
			screen = PlotMainOutdoor.class;
			break;
		case R.id.myfarm_control_room:
			screen = ControlRoomMain.class;
			break;
		case R.id.myfarm_farm_gear:
			screen = FarmGearMain.class;
			break;
		case R.id.myfarm_outdoor_upgrades:
			screen = OutdoorFarmForest.class;
			break;
		}
		// An id outside the switch leaves screen null and starts nothing.
		if (screen != null) startActivity(new Intent(this, screen));
	}
}
