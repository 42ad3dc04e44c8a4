/*
 * Plain int region constants; each street name is an alias, so code that stores SEED_EXCHANGE and
 * code that tests SEED_MARKET or SEED agree, and both BUS names resolve to 6.
 */
package com.jaldenor.android.common;

/**
 * Region (vendor) types, stored through UserSession.setRegionType and compared with ==.
 * Several screens name the same region: those names share one value.
 */
public final class RegionType {
	public static final int SEED = 1;
	public static final int WEED = 2;
	public static final int SUPPLY = 3;
	public static final int COOP = 4;
	public static final int SMART = 5;
	public static final int BUS = 6;
	public static final int GENERAL = 7;

	// street names of the regions above
	public static final int SEED_MARKET = SEED;
	public static final int SEED_EXCHANGE = SEED;
	public static final int WEED_MARKET = WEED;
	public static final int GROW_SUPPLIES = SUPPLY;
	public static final int NUTRIENTS = COOP;
	public static final int GROW_STORE = SMART;
	public static final int WEED_BUS = BUS;
	public static final int WEED_BUSINESS = BUS;
}
