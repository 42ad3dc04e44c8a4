/*
 * Loads the details of the component whose id TradeSelectionState holds and shows them when the
 * task finishes. The loaded map is also what Offer sends back: the name, amount and image key go
 * into the result Intent along with the id. Both buttons set RESULT_OK, so the caller tells Offer
 * from cancel by the extras alone.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaldenor.android.account.ComponentStore;
import com.jaldenor.android.account.TradeSelectionState;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.net2.ComponentInfoTask;
import com.jaldenor.android.net2.MapResultListener;

import java.util.HashMap;

/**
 * Shows the component picked in TradeMain's component list; Offer returns it as the trade's item
 * (TradeType "Component"), cancel returns ReturnValue "0".
 */
public class TradeComponentDialog extends Activity implements
		View.OnClickListener, MapResultListener {
	/**
	 * Filled by onMapResult and read both by onTaskFinished and by the Offer button.
	 */
	private HashMap componentData;
	private int componentId;
	private TradeSelectionState settings;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.settings = new TradeSelectionState(this);
		setContentView(R.layout.trade_component_dialog);
		findViewById(R.id.tradeComponentPostButton).setOnClickListener(this);
		findViewById(R.id.tradeComponentCancelButton).setOnClickListener(this);
		this.componentId = this.settings.getComponentId();
		new ComponentInfoTask(this, "player", new UserSession(this), new ComponentStore(this),
				this.componentId).execute();
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tradeComponentPostButton:
			intent.putExtra("TradeType", "Component");
			// The id goes back as a string, because TradeMain reads it with getStringExtra.
			intent.putExtra("ComponentID", String.valueOf(this.componentId));
			intent.putExtra("ComponentName", (String) this.componentData.get("ComponentName"));
			intent.putExtra("Quantity", (String) this.componentData.get("Amount"));
			intent.putExtra("ImageID", (String) this.componentData.get("ImageID"));
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tradeComponentCancelButton:
			// No TradeType is set here, and that is what makes TradeMain's onActivityResult ignore
			// this result.
			intent.putExtra("ReturnValue", "0");
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	public final void onTaskStarted() {
	}

	@Override
	public final void onMapResult(HashMap result) {
		this.componentData = result;
	}

	@Override
	public final void onTaskFinished(Object task) {
		// ImageID holds a drawable resource id as a decimal string. A non-numeric value throws
		// NumberFormatException here.
		findViewById(R.id.tradeComponentIcon).setBackgroundResource(
				Integer.parseInt((String) this.componentData.get("ImageID")));
		((TextView) findViewById(R.id.tradeComponentName)).setText((String) this.componentData.get("ComponentName"));
		((TextView) findViewById(R.id.tradeComponentAmount)).setText("Amount: " + this.componentData.get("Amount"));
		((TextView) findViewById(R.id.tradeComponentDesc)).setText((String) this.componentData.get("ComponentDesc"));
	}
}
