/*
 * Bundles the per-screen helpers that one activity builds from itself: start starts the session
 * tracker, sets up the views, applies the background and records a page view, while stop frees
 * that background and stops analytics; showMessage and cleanUp forward to the profile screen
 * controller.
 */
package com.jaldenor.android.common;

import android.app.Activity;

import com.jaldenor.android.weedfarmerfree.ProfileScreenController;

public final class ActivityHelper {
  private Activity				activity;
  private SessionTracker			sessionTracker;
  private ProfileScreenController	appHelper;
  private AnalyticsTracker		analyticsTracker;
  private BackgroundManager		backgroundManager;

  public ActivityHelper(Activity activity) {
    this.activity = activity;
    this.sessionTracker = new SessionTracker(this.activity);
    this.appHelper = new ProfileScreenController(this.activity);
    this.analyticsTracker = new AnalyticsTracker(activity);
    this.backgroundManager = new BackgroundManager(this.activity);
  }

  public final void start() {
    this.sessionTracker.start();
    this.appHelper.initViews();
    this.backgroundManager.applyBackground();
    this.analyticsTracker.trackPageView();
  }

  public final void stop() {
    // Does nothing to the background unless start has loaded one, because recycleBackground skips
    // a null bitmap.
    this.backgroundManager.recycleBackground();
    this.analyticsTracker.stopTracking();
  }

  public final void showMessage(String message) {
    this.appHelper.setStatusColor(message);
  }

  public final void cleanUp() {
    this.appHelper.reload();
  }
}
