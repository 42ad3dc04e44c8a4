package com.android.a.a;

/** Stand-in billing type: told when setup has finished. */
public interface n {
	void a(p result);
}
