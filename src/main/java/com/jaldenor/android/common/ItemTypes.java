/*
 * Plain int constants for item kinds; the aliases share values with the base kinds, so SEEDS ==
 * SEED and DROP_ITEMS == WEED compare equal wherever they are mixed.
 */
package com.jaldenor.android.common;

/**
 * Item types, stored through UserSession.setItemType and compared with ==.
 * The weed bus tabs pick supplies, components and recipes.
 */
public final class ItemTypes {
	public static final int SUPPLY = 1;
	public static final int COMPONENT = 2;
	public static final int RECIPE = 3;
	public static final int WEED = 4;
	public static final int SEED = 5;

	public static final int SEEDS = SEED;
	// weed sold at the weed market may bring a drop
	public static final int DROP_ITEMS = WEED;

	public static final int TAB_ONE = SUPPLY;
	public static final int TAB_TWO = COMPONENT;
	public static final int TAB_THREE = RECIPE;
}
