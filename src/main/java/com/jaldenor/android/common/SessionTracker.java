/*
 * Each call to start writes the activity's simple class name under CurrentScreen in the shared
 * private preferences; commit stores it at once, and a later start overwrites the earlier screen.
 */
package com.jaldenor.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the name of the screen that the player is on in the session file.
 */
public final class SessionTracker {
  private Activity activity;

  public SessionTracker(Activity activity) {
    this.activity = activity;
  }

  public final void start() {
    SharedPreferences.Editor editor = this.activity.getSharedPreferences("WeedFarmerPrefs", Context.MODE_PRIVATE).edit();
    editor.putString("CurrentScreen", this.activity.getClass().getSimpleName());
    editor.commit();
  }
}
