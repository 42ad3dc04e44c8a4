package gameserver;

/** One thing of the game's catalog that players buy, sell, own, use or craft. */
public final class Item {
	public final int id;
	public final String name;
	/** The kind of item, such as "SEED", "WEED", "SUPPLY", "CONSUMABLE", "COMPONENT", "RECIPE". */
	public final String type;
	public final int price;
	public final String description;

	public Item(int id, String name, String type, int price, String description) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.price = price;
		this.description = description;
	}
}
