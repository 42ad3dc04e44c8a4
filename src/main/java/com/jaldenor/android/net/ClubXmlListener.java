/*
 * Extends TaskCallback; rows holds one map per row element, and result maps each tag outside rows
 * to its text.
 */
package com.jaldenor.android.net;

import java.util.ArrayList;
import java.util.HashMap;

/** Receives what a ClubXmlTask read: its rows and the answer's other values. */
public interface ClubXmlListener extends TaskCallback {
	public void onClubXmlLoaded(ArrayList rows, HashMap result);
}
