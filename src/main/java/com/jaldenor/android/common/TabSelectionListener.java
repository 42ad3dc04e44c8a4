/*
 * One call per pick; the values match ItemTypes' TAB_ONE to TAB_THREE.
 */
package com.jaldenor.android.common;

/**
 * Told by the TabBar which tab was picked: 1 left, 2 middle, 3 right.
 */
public interface TabSelectionListener {
	public void onTabSelected(int type);
}
