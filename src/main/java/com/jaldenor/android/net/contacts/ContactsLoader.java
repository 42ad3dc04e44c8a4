/*
 * Reuses ClubXmlTask's fetch and parse but reports to the activity, cast to ContactsLoadListener;
 * the cast fails at construction if the activity does not implement it.
 */
package com.jaldenor.android.net.contacts;

import android.app.Activity;

import com.jaldenor.android.account.UserSession;
import com.jaldenor.android.net.ClubXmlTask;

/**
 * Loads the player's contacts: each Contact element becomes a map with ContactName and ChatRoomID
 * (the conversation with that contact). The activity is the listener.
 */
public final class ContactsLoader extends ClubXmlTask {
	private ContactsLoadListener loadListener;

	public ContactsLoader(Activity activity, UserSession session) {
		// The base listener stays null; nothing reaches it, because both callbacks that would use
		// it are overridden below.
		super(null, session, "WS_GetContactsByNickname.aspx", "Contact");
		this.loadListener = (ContactsLoadListener) activity;
	}

	@Override
	protected final void onPreExecute() {
		loadListener.showGreenStatus();
	}

	@Override
	protected final void onPostExecute(Object res) {
		loadListener.setContactList(rows);
		loadListener.onContactsLoaded(this);
	}
}
