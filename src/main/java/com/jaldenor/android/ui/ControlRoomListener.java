/*
 * Lets TabBar tell the control room which tab number, from 1 to 3, was picked.
 */
package com.jaldenor.android.ui;

/**
 * The control room screen as its tab bar sees it: a tab picks the control (1 liquid, 2 solid,
 * 3 tent).
 */
public interface ControlRoomListener {
	public void selectFarm(int farm);
}
