package com.jaldenor.android.net.contacts;

import java.util.ArrayList;

/** Receives the player's contacts from ContactsLoader. */
public interface ContactsLoadListener {
	/** Called before the load starts. */
	public void showGreenStatus();

	/** The contacts, each a map with ContactName and ChatRoomID. */
	public void setContactList(ArrayList contactList);

	/** Called with the loader after setContactList. */
	public void onContactsLoaded(Object obj);
}
