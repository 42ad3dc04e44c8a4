/*
 * Passes "OUT" to PlotScreen; any farm other than "IN" uses the outdoor tray number.
 */
package com.jaldenor.android.weedfarmerfree;

/** The outdoor farm's plot: its trays and cells. */
public class PlotMainOutdoor extends PlotScreen {
	public PlotMainOutdoor() {
		super("OUT");
	}
}
