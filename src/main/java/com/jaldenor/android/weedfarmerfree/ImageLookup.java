/*
 * Maps a server image id or a plant state to a drawable resource id, returned as a decimal string.
 * The four static lookups trim the id and match it in a switch, falling back to a plain picture.
 * The three instance lookups index a fixed array or compare a state word, so they need an
 * ImageLookup object.
 */
package com.jaldenor.android.weedfarmerfree;

/**
 * Image lookups used by the web service tasks and dialogs: each returns the drawable
 * resource id, as a String the callers parse, of the picture for the server's image id. Each id
 * that the server hands out has its own picture; any other id gets the kind's plain picture.
 */
public final class ImageLookup {

	// picture of a seed
	public static final String seedImage(String imageId) {
		// String.valueOf makes a null id "null", which falls to the default, and trim lets " 3 "
		// match "3".
		switch (String.valueOf(imageId).trim()) {
		case "1": return String.valueOf(R.drawable.marijuanaseeds_blasterz);
		case "2": return String.valueOf(R.drawable.marijuanaseeds_bubbleshock);
		case "3": return String.valueOf(R.drawable.marijuanaseeds_grand_daddy_purple_also_known_as_gdp);
		case "4": return String.valueOf(R.drawable.marijuanaseeds_skunkx_muhsamac);
		default: return String.valueOf(R.drawable.item_seed);
		}
	}

	// picture of a weed (by its image id or base bud type)
	public static final String weedImage(String imageId) {
		// Only "101" to "104" have their own weed picture.
		switch (String.valueOf(imageId).trim()) {
		case "101": return String.valueOf(R.drawable.weed_101);
		case "102": return String.valueOf(R.drawable.weed_102);
		case "103": return String.valueOf(R.drawable.weed_103);
		case "104": return String.valueOf(R.drawable.weed_104);
		default: return String.valueOf(R.drawable.item_weed);
		}
	}

	// picture of a supply or any other item
	public static final String itemImage(String imageId) {
		// Ids not listed here get item_supply, including numbers between listed ones such as "34".
		switch (String.valueOf(imageId).trim()) {
		case "29": return String.valueOf(R.drawable.item_29);
		case "30": return String.valueOf(R.drawable.item_30);
		case "31": return String.valueOf(R.drawable.item_31);
		case "32": return String.valueOf(R.drawable.item_32);
		case "33": return String.valueOf(R.drawable.item_33);
		case "37": return String.valueOf(R.drawable.item_37);
		case "39": return String.valueOf(R.drawable.item_39);
		case "47": return String.valueOf(R.drawable.item_47);
		case "680": return String.valueOf(R.drawable.item_680);
		case "681": return String.valueOf(R.drawable.item_681);
		case "200": return String.valueOf(R.drawable.item_200);
		case "201": return String.valueOf(R.drawable.item_201);
		case "202": return String.valueOf(R.drawable.item_202);
		case "203": return String.valueOf(R.drawable.item_203);
		case "204": return String.valueOf(R.drawable.item_204);
		case "205": return String.valueOf(R.drawable.item_205);
		case "206": return String.valueOf(R.drawable.item_206);
		case "207": return String.valueOf(R.drawable.item_207);
		case "208": return String.valueOf(R.drawable.item_208);
		case "209": return String.valueOf(R.drawable.item_209);
		case "300": return String.valueOf(R.drawable.item_300);
		case "301": return String.valueOf(R.drawable.item_301);
		case "420": return String.valueOf(R.drawable.item_420);
		case "421": return String.valueOf(R.drawable.item_421);
		case "430": return String.valueOf(R.drawable.item_430);
		case "431": return String.valueOf(R.drawable.item_431);
		case "432": return String.valueOf(R.drawable.item_432);
		case "683": return String.valueOf(R.drawable.item_683);
		case "760": return String.valueOf(R.drawable.item_760);
		case "761": return String.valueOf(R.drawable.item_761);
		case "762": return String.valueOf(R.drawable.item_762);
		case "763": return String.valueOf(R.drawable.item_763);
		case "764": return String.valueOf(R.drawable.item_764);
		case "765": return String.valueOf(R.drawable.item_765);
		case "766": return String.valueOf(R.drawable.item_766);
		case "767": return String.valueOf(R.drawable.item_767);
		case "940": return String.valueOf(R.drawable.item_940);
		default: return String.valueOf(R.drawable.item_supply);
		}
	}

	// picture of a quality level
	public static final String qualityLevelImage(String level) {
		// The level is not used: every level gets the same picture.
		return String.valueOf(R.drawable.item_quality);
	}

	// the plant view's growth bar, from "0" (no plant) to "10" (ripe)
	public final String getTintDrawableId(String level) {
		// The array index is the level, so "0" picks plant_tint_0 and "10" picks plant_tint_10.
		int[] tints = { R.drawable.plant_tint_0, R.drawable.plant_tint_1, R.drawable.plant_tint_2,
				R.drawable.plant_tint_3, R.drawable.plant_tint_4, R.drawable.plant_tint_5,
				R.drawable.plant_tint_6, R.drawable.plant_tint_7, R.drawable.plant_tint_8,
				R.drawable.plant_tint_9, R.drawable.plant_tint_10 };
		// A level outside 0 to 10 throws ArrayIndexOutOfBoundsException, and text that is not a
		// number throws NumberFormatException.
		return String.valueOf(tints[Integer.parseInt(level)]);
	}

	// the plant view's icon of the kind of consumable last used, "0" for none
	public final String getStageIconId(String kind) {
		// The index is the kind, from "0" to "8".
		int[] icons = { R.drawable.plant_icon_0, R.drawable.plant_icon_1, R.drawable.plant_icon_2,
				R.drawable.plant_icon_3, R.drawable.plant_icon_4, R.drawable.plant_icon_5,
				R.drawable.plant_icon_6, R.drawable.plant_icon_7, R.drawable.plant_icon_8 };
		// A kind outside 0 to 8 throws, as does text that is not a number; for example, "3" gives
		// plant_icon_3.
		return String.valueOf(icons[Integer.parseInt(kind)]);
	}

	// the plant view's action button: harvest a ripe plant, trash a growing one, none for an empty cell
	public final String getButtonBackgroundId(String state) {
		// States are matched exactly, case included, so a word such as "harvest" gets
		// plant_button_empty.
		if (state.equals("HARVEST")) {
			return String.valueOf(R.drawable.plant_button_harvest);
		} else if (state.equals("TRASH")) {
			return String.valueOf(R.drawable.plant_button_trash);
		}
		// Reached for every state other than the two above, not only for an empty cell.
		return String.valueOf(R.drawable.plant_button_empty);
	}
}
