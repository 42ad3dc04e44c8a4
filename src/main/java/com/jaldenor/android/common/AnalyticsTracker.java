package com.jaldenor.android.common;

import android.app.Activity;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public final class AnalyticsTracker {
  private Activity		activity;
  private String		pagePrefix;
  
  private String trackingId = "UA-XXXXXXXX-X";
  
  private GoogleAnalyticsTracker tracker;

  /**
   * Pages are reported as "/" plus the activity's full class name unless a prefix is passed in.
   */
  public AnalyticsTracker(Activity activity) {
    this.activity = activity;
    this.pagePrefix = this.activity.getClass().getName();
  }
  
  public AnalyticsTracker(Activity activity, String pagePrefix) {
	    this.activity = activity;
	    this.pagePrefix = pagePrefix;
	  }

  public final void trackPageView() {
    // The tracker is created on the first page view and reused after that. stopTracking before any
    // page view does nothing.
    if (this.tracker == null) {
      this.tracker = GoogleAnalyticsTracker.a();
      this.tracker.a(this.trackingId, 10, this.activity);
    }
    
    this.tracker.a("/" + this.pagePrefix);
    this.tracker.b();
  }

  public final void stopTracking() {
    if (this.tracker != null)
      this.tracker.d();
  }
}
