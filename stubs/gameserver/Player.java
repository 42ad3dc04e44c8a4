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
	/** What the player owns: item id to amount. */
	public final Map<Integer, Integer> owned = new HashMap<Integer, Integer>();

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
