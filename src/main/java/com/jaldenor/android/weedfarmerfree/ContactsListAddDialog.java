/*
 * Sends the trimmed nickname typed in the dialog to the add-contact service through ClubXmlTask,
 * with this activity as its listener. The task's result map is stored by onClubXmlLoaded and read
 * in onTaskFinished, so the load callback has to come first. The server's message is always shown,
 * and the dialog closes only on a Result of "1".
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.net.ClubXmlListener;
import com.jaldenor.android.net.ClubXmlTask;

import java.util.ArrayList;
import java.util.HashMap;

/** Adds a contact by nickname; closes when the server has added it. */
public class ContactsListAddDialog extends Activity implements View.OnClickListener, ClubXmlListener {
	/**
	 * Result map last handed to onClubXmlLoaded; it stays null until the first load arrives.
	 */
	private HashMap result;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.contacts_add_dialog);
		findViewById(R.id.contactAddButton).setOnClickListener(this);
		findViewById(R.id.contactCancelButton).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contactAddButton:
			String name = ((EditText) findViewById(R.id.contactNameField)).getText().toString().trim();
			new ClubXmlTask(this, new UserSession(this), "WS_AddContact.aspx", "Contact", "contact", name).execute();
			break;
		case R.id.contactCancelButton:
			finish();
			break;
		}
	}

	@Override
	public final void onTaskStarted() {
	}

	@Override
	public final void onClubXmlLoaded(ArrayList rows, HashMap result) {
		this.result = result;
	}

	@Override
	public final void onTaskFinished(Object task) {
		((TextView) findViewById(R.id.contactAddResult)).setText((String) result.get("Message"));
		if ("1".equals(result.get("Result"))) finish();
	}
}
