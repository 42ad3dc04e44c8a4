package com.jaldenor.android.weedfarmerfree;

import android.app.Activity;

/** Named by BackgroundManager; no screen of the game starts it. */
public class PlotMainOutdoor extends Activity {
}
