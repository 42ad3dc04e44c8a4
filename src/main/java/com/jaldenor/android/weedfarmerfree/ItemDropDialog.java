/*
 * Fills a fixed dialog layout from a DropDetails built in onCreate, binding five texts and then
 * three item slots through one helper. The only exit is close, which both the OK button and the
 * back key reach.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaldenor.android.account.DropDetails;

/**
 * Shows the item drop that its caller stored in DropDetails before starting it: title,
 * description, cash and Weed Bucks awards, the action text and the three item slots. Closing it
 * returns ReturnValue "0".
 */
public class ItemDropDialog extends Activity implements View.OnClickListener {

	private DropDetails drop;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built before any view is filled, so every getter below has its data when the texts are
		// set.
		drop = new DropDetails(this);
		setContentView(R.layout.item_drop_dialog);

		Button btnOk = (Button) findViewById(R.id.item_drop_ok);
		btnOk.setOnClickListener(this);

		((TextView) findViewById(R.id.item_drop_title)).setText(drop.getDropTitle());
		((TextView) findViewById(R.id.item_drop_description)).setText(drop.getDropDescription());
		((TextView) findViewById(R.id.item_drop_cash)).setText(drop.getCashAward());
		((TextView) findViewById(R.id.item_drop_weedbucks)).setText(drop.getWeedBucksAward());
		((TextView) findViewById(R.id.item_drop_action)).setText(drop.getActionText());

		bindSlot(R.id.item_drop_organic_image, R.id.item_drop_organic_title, R.id.item_drop_organic_amount,
				drop.getOrganicImageId(), drop.getOrganicTitle(), drop.getOrganicAmount());
		bindSlot(R.id.item_drop_uncommon_image, R.id.item_drop_uncommon_title, R.id.item_drop_uncommon_amount,
				drop.getUncommonImageId(), drop.getUncommonTitle(), drop.getUncommonAmount());
		bindSlot(R.id.item_drop_rare_image, R.id.item_drop_rare_title, R.id.item_drop_rare_amount,
				drop.getRareImageId(), drop.getRareTitle(), drop.getRareAmount());
	}

	// a slot with no image id holds no item and shows only its texts
	private void bindSlot(int imageID, int titleID, int amountID, String image, String title, String amount) {
		// An empty image string skips setting the background and leaves the layout's own; any
		// other value must parse as an int resource id. For example, a slot whose image is ""
		// keeps its default look but still shows its title and amount.
		if (image.length() > 0) {
			findViewById(imageID).setBackgroundResource(Integer.parseInt(image));
		}
		((TextView) findViewById(titleID)).setText(title);
		((TextView) findViewById(amountID)).setText(amount);
	}

	// the back key closes the dialog the same way as the button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
		}
		// Returns false for every key, the back key included, so the key is passed on after
		// close() has already set the result and called finish().
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_drop_ok:
			close();
			break;
		}
	}

	private void close() {
		Intent i = new Intent();
		// The same "0" is returned whichever way the dialog closes, so the caller cannot tell the
		// OK button from the back key.
		i.putExtra("ReturnValue", "0");
		setResult(RESULT_OK, i);
		finish();
	}
}
