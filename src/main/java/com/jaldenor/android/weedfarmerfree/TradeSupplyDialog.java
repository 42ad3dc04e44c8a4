package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldenor.android.account.TradeSelectionState;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.net.trade.SupplyDetailsCallback;
import com.jaldenor.android.net.trade.SupplyDetailsTask;

import java.util.HashMap;

public class TradeSupplyDialog extends Activity implements
		View.OnClickListener, SupplyDetailsCallback {
	private HashMap supplyData;
	private int componentId;
	private UserSession account;
	private TradeSelectionState settings;

	public TradeSupplyDialog() {
		this.settings = new TradeSelectionState(this);
	}

	/**
	 * Sets up the buttons and loads the selected supply.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.account = new UserSession(this);
		setContentView(R.layout.trade_supply_dialog);
		findViewById(R.id.tradesupplypostbutton)
				.setOnClickListener(this);
		findViewById(R.id.tradesupplycancelbutton)
				.setOnClickListener(this);
		// Read once here; the posted result reports this same id.
		this.componentId = this.settings.getComponentId();
		SupplyDetailsTask detailsTask = new SupplyDetailsTask(this, this.account,
				this.componentId);
		// supplyData stays null until onSupplyLoaded runs; onTaskFinished reads it, and the post
		// button waits for it.
		detailsTask.execute();
	}

	/**
	 * Handles user button interaction.
	 */
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// The post result carries every value as a string, including the numeric component id.
		case R.id.tradesupplypostbutton:
			// nothing to post until the supply has loaded
			if (this.supplyData == null)
				break;
			intent.putExtra("TradeType", "Supply");
			intent.putExtra("ComponentID", String.valueOf(this.componentId));
			intent.putExtra("ComponentName",
					(String) this.supplyData.get("SupplyName"));
			intent.putExtra("Quantity", (String) this.supplyData.get("Amount"));
			intent.putExtra("ImageID", (String) this.supplyData.get("ImageID"));
			setResult(RESULT_OK, intent);
			finish();
			break;
		// Cancel also returns RESULT_OK. Callers tell it apart by ReturnValue "0" and the absence
		// of TradeType.
		case R.id.tradesupplycancelbutton:
			intent.putExtra("ReturnValue", "0");
			intent.putExtra("VarietyID", String.valueOf(this.account.getVarietyId()));
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	public final void onTaskStarted() {
	}

	@Override
	public final void onTaskFinished(Object task) {

		// ImageID must be a decimal resource id; any other text throws NumberFormatException here.
		int iconId = Integer.parseInt((String) this.supplyData.get("ImageID"));
		TextView tradethingname = null;
		TextView tradequant = null;
		TextView tradecost = null;
		TextView tradeqself = null;
		TextView tradeqdb = null;
		ImageView tradeicon = null;
		String tradename = null;
		String tradeamt = null;
		String tradecostest = null;
		String tradeqselfest = null;
		String tradeqdbest = null;
		tradeicon = ((ImageView) findViewById(R.id.tradesupplyinventoryicon));
		tradeicon.setBackgroundResource(iconId);
		tradename = (String) this.supplyData.get("SupplyName");
		tradeamt = (String) this.supplyData.get("Amount");
		tradecostest = (String) this.supplyData.get("SupplyTypeName");
		tradeqselfest = (String) this.supplyData.get("SupplyTypeCategory");
		// The price field is always cleared.
		tradeqdbest = "";
		tradethingname = ((TextView) findViewById(R.id.productnamefield));
		tradethingname.setText(tradename);
		tradequant = ((TextView) findViewById(R.id.quantityfield));
		tradeqdb = ((TextView) findViewById(R.id.supplypricefield));
		tradeqdb.setText(tradeqdbest);
		tradequant.setText(tradeamt);
		// tradenamefield shows SupplyTypeName, and tradepricefield shows SupplyTypeCategory.
		tradecost = ((TextView) findViewById(R.id.tradenamefield));
		tradecost.setText(tradecostest);
		tradeqself = ((TextView) findViewById(R.id.tradepricefield));
		tradeqself.setText(tradeqselfest);
	}

	@Override
	public final void onSupplyLoaded(HashMap hashMap) {
		this.supplyData = hashMap;
	}

}
