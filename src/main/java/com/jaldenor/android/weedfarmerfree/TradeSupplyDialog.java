/*
 * Shows one supply picked for a trade and returns it to the calling screen as intent extras.
 * onCreate reads the component id from TradeSelectionState and starts a SupplyDetailsTask.
 * onSupplyLoaded stores the task's map, and onTaskFinished copies its fields into the dialog's
 * views. Both buttons close the dialog with RESULT_OK, each with different extras.
 */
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
	/**
	 * Supply fields keyed by name (SupplyName, Amount, ImageID, SupplyTypeName,
	 * SupplyTypeCategory); each value is cast to String where it is read.
	 */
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
		// The component id comes from the shared selection state, not from the starting intent.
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
		case R.id.tradesupplypostbutton:
			// nothing to post until the supply has loaded
			if (this.supplyData == null)
				break;
			// Every returned extra is a string; the component id is converted with String.valueOf.
			intent.putExtra("TradeType", "Supply");
			intent.putExtra("ComponentID", String.valueOf(this.componentId));
			intent.putExtra("ComponentName",
					(String) this.supplyData.get("SupplyName"));
			intent.putExtra("Quantity", (String) this.supplyData.get("Amount"));
			intent.putExtra("ImageID", (String) this.supplyData.get("ImageID"));
			setResult(RESULT_OK, intent);
			finish();
			break;
		// Cancel reports RESULT_OK as well, so the caller tells the buttons apart by extras:
		// TradeType is set only on post, and ReturnValue "0" only on cancel.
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

		// ImageID must be a decimal integer string; it is parsed and used directly as the icon's
		// background resource id.
		int iconId = Integer.parseInt((String) this.supplyData.get("ImageID"));
		TextView nameView = null;
		TextView amountView = null;
		TextView typeNameView = null;
		TextView categoryView = null;
		TextView priceView = null;
		ImageView iconView = null;
		String supplyName = null;
		String amount = null;
		String typeName = null;
		String category = null;
		String price = null;
		iconView = ((ImageView) findViewById(R.id.tradesupplyinventoryicon));
		iconView.setBackgroundResource(iconId);
		supplyName = (String) this.supplyData.get("SupplyName");
		amount = (String) this.supplyData.get("Amount");
		typeName = (String) this.supplyData.get("SupplyTypeName");
		category = (String) this.supplyData.get("SupplyTypeCategory");
		// The price field is always set to an empty string, and the supply category is written to
		// tradepricefield.
		price = "";
		nameView = ((TextView) findViewById(R.id.productnamefield));
		nameView.setText(supplyName);
		amountView = ((TextView) findViewById(R.id.quantityfield));
		priceView = ((TextView) findViewById(R.id.supplypricefield));
		priceView.setText(price);
		amountView.setText(amount);
		typeNameView = ((TextView) findViewById(R.id.tradenamefield));
		typeNameView.setText(typeName);
		categoryView = ((TextView) findViewById(R.id.tradepricefield));
		categoryView.setText(category);
	}

	@Override
	public final void onSupplyLoaded(HashMap hashMap) {
		this.supplyData = hashMap;
	}

}
