package gameserver;

import java.util.HashMap;
import java.util.Map;

/** One player's state at the stand-in, found by nickname. */
public final class Player {
	public final String nickname;
	public long cash = 5000;
	public int weedBucks = 50;
	public float growSkill = 1;
	public int realEstateLevel = 1;
	/** The seed group level that the Upgrades screen shows (1 to 6). */
	public int seedClass = 1;
	/** What the player owns: item id to amount. */
	public final Map<Integer, Integer> owned = new HashMap<Integer, Integer>();
	/** Control room: supplies activated per "farm:control" (IN:LIQ...); farm gear: the supply id in each of the four slots (0 empty); the outdoor farm's upgrade level. */
	public final Map<String, Integer> controls = new HashMap<String, Integer>();
	public final int[] gearSlots = new int[4];
	public int outdoorLevel = 1;
	/** Adventures: played in all, played on adventureDay (the date, yyyy-mm-dd). */
	public int adventuresPlayed;
	public int adventuresToday;
	public String adventureDay = "";
	/** Plant trays of the indoor grow room and of the outdoor farm. */
	public int indoorTrays = 1;
	public int outdoorTrays = 1;
	/** The plants by "IN:tray:cell" or "OUT:tray:cell"; FarmServices plants the starter ones. */
	public Map<String, Plant> plants;

	/** The player's key (MediaServices gives it out) and the ad clicks logged with it, as "adId:display". */
	public String wfKey;
	public final java.util.List<String> adClicks = new java.util.ArrayList<String>();

	/** Crafting: whether the starter recipes and components were given (CraftingServices). */
	public boolean craftingKit;

	Player(String nickname) {
		this.nickname = nickname;
	}

	public int amount(int itemId) {
		Integer amount = this.owned.get(itemId);
		return amount == null ? 0 : amount;
	}

	/** Adds (or, with a negative change, takes away) an amount of an item. */
	public void add(int itemId, int change) {
		int amount = amount(itemId) + change;
		if (amount > 0) this.owned.put(itemId, amount);
		else this.owned.remove(itemId);
	}
}
