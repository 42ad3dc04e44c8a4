package com.jaldenor.android.weedfarmerfree;

/**
 * The control room's data holder. The screen makes one as it is created and keeps nothing of it;
 * the values themselves live in the session and in ItemPrefs.
 */
final class ControlRoomData {
	ControlRoomData() {
	}
}
