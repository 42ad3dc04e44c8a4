package com.android.a.a;

/** Stand-in billing type: told when the inventory query has finished. */
public interface o {
	void a(p result, q inventory);
}
