/*
 * Passes "IN" to PlotScreen, which selects the indoor tray number and the farm query value.
 */
package com.jaldenor.android.weedfarmerfree;

/** The indoor grow room's plot: its trays and cells. */
public class PlotMain extends PlotScreen {
	public PlotMain() {
		super("IN");
	}
}
