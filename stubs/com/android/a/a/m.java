package com.android.a.a;

/** Stand-in billing type: told when a purchase flow has finished; the purchase is null unless paid. */
public interface m {
	void a(p result, r purchase);
}
