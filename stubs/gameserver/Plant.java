package gameserver;

/**
 * One plant in a tray cell of a player's farm. Stages 0-11 grow the plant, 12-25 flower it and
 * 99 is ripe for harvest. Water, nutrients and fertilizer are percentages that consumables raise.
 */
public final class Plant {
	public final int seedId;
	public final String strain;
	/** The strain's picture set in the expansion file. */
	public final int baseImage;
	public int stage;
	public int day;
	public int water;
	public int nutes;
	public int fertilizer;
	public String medium;
	public boolean pests;
	public boolean phOff;
	public int consumablesUsed;
	public String lastConsumable = "None";

	public Plant(int seedId, String strain, int baseImage, int stage, int water, int nutes, int fertilizer,
			String medium) {
		this.seedId = seedId;
		this.strain = strain;
		this.baseImage = baseImage;
		this.stage = stage;
		this.day = stage;
		this.water = water;
		this.nutes = nutes;
		this.fertilizer = fertilizer;
		this.medium = medium;
	}

	public boolean ripe() {
		return this.stage == 99;
	}

	/** The weed it yields, in grams: more with fertilizer. */
	public int yieldGrams() {
		return 10 + this.fertilizer / 5;
	}
}
