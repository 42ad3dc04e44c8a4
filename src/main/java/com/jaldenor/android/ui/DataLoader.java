/*
 * Holds an activity and, when load is called, starts a new SessionTracker for it.
 */
package com.jaldenor.android.ui;

import android.app.Activity;

import com.jaldenor.android.common.SessionTracker;

/**
 * Session upkeep for screens that set up their helpers one by one instead of through
 * ActivityHelper: load records the screen that the player is on in the session file. It may be
 * made before the activity is attached; call load after onCreate has begun.
 */
public final class DataLoader {
  private Activity activity;

  public DataLoader(Activity activity) {
    this.activity = activity;
  }

  /**
   * Each call starts a fresh SessionTracker, and nothing here stops it.
   */
  public final void load() {
    new SessionTracker(this.activity).start();
  }
}
