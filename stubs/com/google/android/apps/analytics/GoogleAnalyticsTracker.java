package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics service's tracker, with only the members that AnalyticsTracker calls.
 * It keeps the page views it is given and sends nothing.
 */
public final class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	private final List<String> pageViews = new ArrayList<String>();
	private boolean started;

	/** The shared tracker. */
	public static GoogleAnalyticsTracker a() {
		return INSTANCE;
	}

	/** Starts a session for the account, dispatching every given number of seconds. */
	public void a(String accountId, int dispatchPeriod, Context context) {
		// This stub ignores the account, period and context, so no timed dispatch runs, unlike the
		// real tracker.
		this.started = true;
	}

	/** Records a page view. */
	public synchronized void a(String page) {
		if (this.started) this.pageViews.add(page);
	}

	/** Dispatches the recorded views; with no service to send to, they stay recorded. */
	public boolean b() {
		return this.started;
	}

	/** Stops the session. */
	public void d() {
		this.started = false;
	}

}
