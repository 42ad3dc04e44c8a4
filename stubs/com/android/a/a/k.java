package com.android.a.a;

/** Stand-in billing type: told when a consume has finished. */
public interface k {
	void a(r purchase, p result);
}
