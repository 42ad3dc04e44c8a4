package com.android.a.a;

/** Stand-in billing type: the outcome of a billing call; response 0 is success. */
public final class p {
	private final int response;
	private final String message;

	public p(int response, String message) {
		this.response = response;
		this.message = message;
	}

	/** Success. */
	public boolean a() {
		return this.response == 0;
	}

	/** Failure. */
	public boolean b() {
		return !a();
	}

	public String toString() {
		return "IabResult: " + this.message + " (response " + this.response + ")";
	}
}
