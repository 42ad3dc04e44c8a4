/*
 * Loads the contacts with ContactsLoader and shows them in a ListSelectionAdapter. Item taps go to
 * ContactsItemClickListener, and the option dialogs pass the picked option number to
 * handleContactOption. Removing a contact runs a ClubXmlTask whose onTaskFinished starts a new
 * ContactsLoader, so the list is rebuilt through setContactList and onContactsLoaded. The selected
 * contact's name always comes from PlotStore.
 */
package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.jaldenor.android.account.PlotStore;
import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.common.ActivityHelper;
import com.jaldenor.android.net.ClubXmlListener;
import com.jaldenor.android.net.ClubXmlTask;
import com.jaldenor.android.net.contacts.ContactsLoadListener;
import com.jaldenor.android.net.contacts.ContactsLoader;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The player's contacts. A second tap on a contact opens its options (dialog 1: remove, send
 * message, trade; dialog 0: remove only), which come back through handleContactOption.
 */
public class ContactsList extends Activity implements ContactsLoadListener, ClubXmlListener {
	ActivityHelper resourceManager;
	ListSelectionAdapter contactAdapter;
	private ArrayList contactList;
	private UserSession session;
	/**
	 * Holds the selected position and name; the dialogs and handleContactOption read the name from
	 * here.
	 */
	private PlotStore selection;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resourceManager = new ActivityHelper(this);
		session = new UserSession(this);
		selection = new PlotStore(this);
		setContentView(R.layout.contacts_list);
		((ListView) findViewById(R.id.contactsListView)).setOnItemClickListener(new ContactsItemClickListener(this));
		resourceManager.start();
		new ContactsLoader(this, session).execute(new URL[0]);
	}

	@Override
	public void onResume() {
		super.onResume();
		// clear the current selection
		selection.setSelectedPosition(-1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		resourceManager.stop();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		CharSequence[] items;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Id 1 gives the three-option menu with ContactsOptionListener. Any other id gives Remove
		// and Cancel with ContactsRemoveListener.
		if (id == 1) {
			items = new CharSequence[] { "Remove", "Send Message", "Trade" };
			builder.setItems(items, new ContactsOptionListener(this, items));
		} else {
			items = new CharSequence[] { "Remove", "Cancel" };
			builder.setItems(items, new ContactsRemoveListener(this, items));
		}
		builder.setTitle(selection.getSelectedName());
		return builder.create();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// Android builds a managed dialog once per id and reuses it, so the title is set again
		// here for the contact picked now.
		dialog.setTitle(selection.getSelectedName());
	}

	/** 1 removes the selected contact, 2 opens the conversation with it, 3 offers it a trade. */
	final void handleContactOption(int option) {
		String contact = selection.getSelectedName();
		// Option numbers other than 1 to 3 do nothing.
		switch (option) {
		case 1:
			// onClubXmlLoaded ignores this task's rows, and onTaskFinished reloads the list
			// instead.
			new ClubXmlTask(this, session, "WS_RemoveContact.aspx", "Contact", "contact", contact).execute();
			break;
		case 2:
			// No extra is put on this intent.
			startActivity(new Intent(this, PrivateMessage.class));
			break;
		case 3:
			Intent trade = new Intent(this, TradeMain.class);
			// The contact's name goes under the Receiver extra.
			trade.putExtra("Receiver", contact);
			startActivity(trade);
			break;
		}
	}

	// ContactsLoadListener
	@Override
	public final void showGreenStatus() {
		resourceManager.showMessage("green");
	}

	@Override
	public final void setContactList(ArrayList contactList) {
		this.contactList = contactList;
	}

	@Override
	public final void onContactsLoaded(Object obj) {
		resourceManager.showMessage("black");
		// Binds ContactName into each row's text view, and each load replaces the adapter.
		contactAdapter = new ListSelectionAdapter(this, this, contactList, R.layout.listselection,
				new String[] { "ContactName" }, new int[] { R.id.conversion_list_00ae });
		((ListView) findViewById(R.id.contactsListView)).setAdapter(contactAdapter);
	}

	// ClubXmlListener: a contact was removed, so the list reloads
	@Override
	public final void onTaskStarted() {
		resourceManager.showMessage("green");
	}

	@Override
	public final void onClubXmlLoaded(ArrayList rows, HashMap result) {
	}

	@Override
	public final void onTaskFinished(Object task) {
		// Reloads the whole list after a removal instead of editing the rows already shown.
		new ContactsLoader(this, session).execute(new URL[0]);
	}
}
