/*
 * Declares only a package-private no-argument constructor, so nothing outside the package can
 * create one.
 */
package com.jaldenor.android.weedfarmerfree;

/**
 * The control room's data holder. It holds nothing and no screen makes one: the control room's
 * values live in the session and in ItemPrefs.
 */
final class ControlRoomData {
	ControlRoomData() {
	}
}
