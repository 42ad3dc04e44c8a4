package com.android.a.a;

import java.util.Map;

/** Stand-in billing type: the owned purchases, by sku. */
public final class q {
	private final Map<String, r> purchases;

	q(Map<String, r> purchases) {
		this.purchases = purchases;
	}

	/** The owned purchase of a sku, or null. */
	public r a(String sku) {
		return this.purchases.get(sku);
	}
}
