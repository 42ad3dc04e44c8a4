/*
 * Fills the confirmation screen from the item that ItemPrefs holds, then answers the caller with
 * one of two values. Both buttons finish the dialog with RESULT_OK, so the caller can tell cancel
 * from activate only by the ReturnValue extra.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaldenor.android.account.ItemPrefs;

/**
 * Asks to confirm activating the chosen supply in the control. It shows the item that the control
 * room stored in ItemPrefs and answers with ReturnValue "0" (cancel) or "1" (activate).
 */
public class ControlRoomDialog extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.control_room_dialog);

		// show the item chosen in the control room
		ItemPrefs item = new ItemPrefs(this);
		// The stored image is a drawable resource id kept as text, so it is parsed back to an int;
		// a value that is not a number throws here.
		findViewById(R.id.controlDialogImage).setBackgroundResource(Integer.parseInt(item.getItemImage()));
		((TextView) findViewById(R.id.controlDialogName)).setText(item.getItemName());
		((TextView) findViewById(R.id.controlDialogDesc)).setText(item.getItemDesc());
		((TextView) findViewById(R.id.controlDialogInfo1)).setText(item.getItemInfo1Title() + " " + item.getItemInfo1Value());
		((TextView) findViewById(R.id.controlDialogInfo2)).setText(item.getItemInfo2Title() + " " + item.getItemInfo2Value());
		((TextView) findViewById(R.id.controlDialogInfo3)).setText(item.getItemInfo3Title() + " " + item.getItemInfo3Value());

		// The same local is used for both buttons, and both clicks are handled by this activity's
		// onClick.
		Button button = (Button) findViewById(R.id.controlDialogCancel);
		button.setOnClickListener(this);
		button = (Button) findViewById(R.id.controlDialogActivate);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();

		switch (view.getId()) {
			case R.id.controlDialogCancel:
				intent.putExtra("ReturnValue", "0");
				break;

			case R.id.controlDialogActivate:
				intent.putExtra("ReturnValue", "1");
				break;
		}

		setResult(RESULT_OK, intent);
		finish();
	}
}
