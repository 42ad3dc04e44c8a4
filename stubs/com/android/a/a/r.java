package com.android.a.a;

/** Stand-in billing type: one purchase. The stand-in has no store to sign it, so it has no signature. */
public final class r {
	private final String orderId;
	private final String packageName;
	private final String sku;
	private final String developerPayload;
	private final String token;

	r(String orderId, String packageName, String sku, String developerPayload, String token) {
		this.orderId = orderId;
		this.packageName = packageName;
		this.sku = sku;
		this.developerPayload = developerPayload;
		this.token = token;
	}

	/** The signature. */
	public String a() {
		return "";
	}

	/** The order id. */
	public String b() {
		return this.orderId;
	}

	/** The sku. */
	public String c() {
		return this.sku;
	}

	/** The package name. */
	public String d() {
		return this.packageName;
	}

	/** The developer payload: the nonce that the server issued for this purchase. */
	public String e() {
		return this.developerPayload;
	}

	/** The purchase token. */
	public String f() {
		return this.token;
	}

	public String toString() {
		return "Purchase of " + this.sku + " (" + this.orderId + ")";
	}
}
