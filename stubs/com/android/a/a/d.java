package com.android.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the in-app billing helper, with only the members that WeedBuckPurchase and its
 * listeners call. Billing is not rebuilt: setup and the inventory query succeed with nothing
 * owned, and a purchase flow ends unpaid. Only a test's own call to {@link #markPaid} lets the next
 * purchase of that sku succeed. Answers come back on the main thread, after the call returns.
 */
public final class d {
	private static final Map<String, Boolean> paid = new HashMap<String, Boolean>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, r> owned = new HashMap<String, r>();
	private final String packageName;
	private int orders;

	public d(Context context, String publicKey) {
		this.packageName = context.getPackageName();
	}

	/** For tests only: the next purchase flow of this sku ends paid. */
	public static void markPaid(String sku) {
		paid.put(sku, Boolean.TRUE);
	}

	/** Debug logging on or off. */
	public void a(boolean debug) {
	}

	/** Starts setup. */
	public void a(final n listener) {
		this.handler.post(new Runnable() {
			public void run() {
				listener.a(new p(0, "Setup successful."));
			}
		});
	}

	/** Queries the inventory of owned, not yet consumed purchases. */
	public void a(final o listener) {
		final q inventory = new q(new HashMap<String, r>(this.owned));
		this.handler.post(new Runnable() {
			public void run() {
				listener.a(new p(0, "Inventory refresh successful."), inventory);
			}
		});
	}

	/** Starts the purchase flow of a sku; it ends unpaid unless a test marked the sku paid. */
	public void a(Activity activity, final String sku, int requestCode, final m listener, String payload) {
		final r purchase;
		final p result;
		if (paid.remove(sku) != null) {
			purchase = new r("order-" + (++this.orders), this.packageName, sku, payload, "token-" + this.orders);
			this.owned.put(sku, purchase);
			result = new p(0, "Success");
		} else {
			purchase = null;
			result = new p(1, "Purchase not paid");
		}
		this.handler.post(new Runnable() {
			public void run() {
				listener.a(result, purchase);
			}
		});
	}

	/** Hands an activity result to a pending flow; no flow here waits for one. */
	public boolean a(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Consumes an owned purchase. */
	public void a(final r purchase, final k listener) {
		final p result = this.owned.remove(purchase.c()) != null ? new p(0, "Successful consume of sku " + purchase.c())
			: new p(8, "Item not owned");
		this.handler.post(new Runnable() {
			public void run() {
				listener.a(purchase, result);
			}
		});
	}
}
