/*
 * Shows a three-button menu: buy opens GrowStoreMain, sell opens WeedMarketMain and back closes
 * the screen. The ActivityHelper is created before the layout is set, started once the buttons are
 * wired, cleaned up on every resume and stopped when the screen is destroyed.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaldenor.android.common.ActivityHelper;

/**
 * The seed exchange, reached with the seed region set: buying seeds at the exchange's store
 * (GrowStoreMain) or selling the player's seeds at the seed market (WeedMarketMain).
 */
public class SeedExchangeMain extends Activity implements View.OnClickListener {
	private ActivityHelper helper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new ActivityHelper(this);
		setContentView(R.layout.seed_exchange_main);
		// All three buttons share this one listener, and onClick tells them apart by view id.
		findViewById(R.id.seed_exchange_buy).setOnClickListener(this);
		findViewById(R.id.seed_exchange_sell).setOnClickListener(this);
		findViewById(R.id.seed_exchange_back).setOnClickListener(this);
		helper.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every return to the screen, including after GrowStoreMain or WeedMarketMain
		// closes, and not only when the screen is first shown.
		helper.cleanUp();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		helper.stop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.seed_exchange_buy:
			startActivity(new Intent(this, GrowStoreMain.class));
			break;
		case R.id.seed_exchange_sell:
			startActivity(new Intent(this, WeedMarketMain.class));
			break;
		case R.id.seed_exchange_back:
			finish();
			break;
		}
	}
}
