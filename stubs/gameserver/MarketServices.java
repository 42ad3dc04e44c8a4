package gameserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in's market services: the player's sell list, sales (weed sales of ten or more bring a
 * drop), the stock of the street stores (seed exchange, grow supplies, nutrients, and the grow
 * store with a crafting recipe) that the vendor list answers, the hardware store's supply list
 * and a weed's info.
 */
final class MarketServices {
	/** The client's region codes (common.RegionType). */
	private static final int SEED = 1, WEED = 2, SUPPLY = 3, COOP = 4, SMART = 5;
	/** The weed that a seed grows into is the seed's id plus this. */
	private static final int WEED_OF_SEED = 100;
	/** A store's stock by region code, and the hardware store's; store stock is not limited. */
	private static final Map<Integer, int[]> STOCK = new LinkedHashMap<Integer, int[]>();
	private static final int[] HARDWARE = { 430, 431, 432 };
	/** Extra details of a store item: category, potency or stat. */
	private static final Map<Integer, String> CATEGORY = new LinkedHashMap<Integer, String>();

	static void register(GameServer server) {
		// seeds (the same ones other parts of the game name) and the weed each one grows
		addItem(server, 1, "Blasterz", "SEED", 100, "Seeds");
		addItem(server, 2, "Bubbleshock", "SEED", 150, "Seeds");
		addItem(server, 3, "Grand Daddy Purple", "SEED", 250, "Seeds");
		addItem(server, 4, "SkunkX", "SEED", 200, "Seeds");
		addItem(server, 101, "Blasterz Bud", "WEED", 30, "Sativa");
		addItem(server, 102, "Bubbleshock Bud", "WEED", 40, "Hybrid");
		addItem(server, 103, "Grand Daddy Purple Bud", "WEED", 60, "Indica");
		addItem(server, 104, "SkunkX Bud", "WEED", 50, "Indica");
		// nutrients: the consumables that feed a plant
		addItem(server, 30, "Basic Nutrients", "CONSUMABLE", 20, "Nutrients");
		addItem(server, 31, "Bloom Nutrients", "CONSUMABLE", 35, "Nutrients");
		addItem(server, 32, "Root Booster", "CONSUMABLE", 30, "Nutrients");
		// grow store: the consumables that water, balance and protect a plant
		addItem(server, 29, "Plant Water", "CONSUMABLE", 5, "Water");
		addItem(server, 33, "pH Adjuster", "CONSUMABLE", 15, "Balance");
		addItem(server, 39, "Pest Killer", "CONSUMABLE", 25, "Protection");
		// grow supplies
		addItem(server, 420, "Grow Tent", "SUPPLY", 300, "Grow Room");
		addItem(server, 421, "Clay Pot", "SUPPLY", 20, "Grow Room");
		addItem(server, 47, "Potting Soil", "CONSUMABLE", 15, "Soil");
		// hardware store
		addItem(server, 430, "Timer Switch", "SUPPLY", 40, "Electrics");
		addItem(server, 431, "Exhaust Fan", "SUPPLY", 150, "Air");
		addItem(server, 432, "Extension Cord", "SUPPLY", 12, "Electrics");
		STOCK.put(SEED, new int[] { 1, 2, 3, 4 });
		STOCK.put(COOP, new int[] { 30, 31, 32 });
		STOCK.put(SMART, new int[] { 29, 33, 39, 652 });
		STOCK.put(SUPPLY, new int[] { 420, 421, 47 });

		// what the player owns that the region buys: seeds, weed, or the store's own stock
		server.on("WS_GetPlayerSellListV2.aspx", request ->
			"<Items>" + sellList(server, request.player, request.intParam("st", 0)) + "</Items>");

		// sells amount of an item for the total price; refused (nothing changes) when the player
		// owns fewer; answers the region's sell list after the sale and the sale's drop
		server.on("WS_SellItemByNicknameV3.aspx", request -> {
			Player player = request.player;
			int itemId = request.intParam("itemid", 0);
			int amount = request.intParam("amount", 0);
			int price = request.intParam("price", -1);
			int region = regionOf(request.param("stype"));
			Item item = server.items.get(itemId);
			String drop = GameServer.xml("Drop", "DropTitle", "NONE", "DropDescription", "Nothing dropped.");
			if (item != null && amount > 0 && price >= 0 && player.amount(itemId) >= amount) {
				player.add(itemId, -amount);
				player.cash += price;
				if (region == WEED && amount >= 10) drop = drop(server, player, item, amount, price);
			}
			return "<SellResult><Items>" + sellList(server, player, region) + "</Items>" + drop + "</SellResult>";
		});

		// the hardware store's supplies
		server.on("WS_GetSupplyListByStoreV2.aspx", request -> {
			StringBuilder out = new StringBuilder("<Supplies>");
			for (int id : HARDWARE) {
				Item item = server.items.get(id);
				out.append(GameServer.xml("Supply", "SupplyID", item.id, "SupplyName", item.name,
					"SupplyTypeCategory", CATEGORY.get(id), "BuyPrice", item.price, "ImageID", item.id));
			}
			return out.append("</Supplies>").toString();
		});

		// a weed's info, with the amount the player holds
		server.on("WS_GetWeedInfoByNicknameVarietyV2.aspx", request -> {
			int id = request.intParam("varietyid", 0);
			Item item = server.items.get(id);
			if (item == null || !item.type.equals("WEED")) return "<WeedInfo></WeedInfo>";
			return GameServer.xml("WeedInfo", "BaseBudType", id - WEED_OF_SEED, "VarietyName", item.name,
				"QuantityOz", request.player.amount(id), "DifficultyLevel", id - WEED_OF_SEED,
				"PotencyLevel", item.price / 10, "PlantGroupName", CATEGORY.get(id), "WeedSellPrice", item.price);
		});
	}

	/** A street store's stock as vendor list items (the weed bus has its own); none for other regions. */
	static String vendorList(GameServer server, int region) {
		StringBuilder out = new StringBuilder();
		int[] stock = STOCK.get(region);
		if (stock == null) return "";
		for (int id : stock) {
			Item item = server.items.get(id);
			// an item another part of the game did not add is not stocked
			if (item != null) out.append(itemXml(item, 999));
		}
		return out.toString();
	}

	private static String sellList(GameServer server, Player player, int region) {
		StringBuilder out = new StringBuilder();
		for (Map.Entry<Integer, Integer> owned : new java.util.TreeMap<Integer, Integer>(player.owned).entrySet()) {
			Item item = server.items.get(owned.getKey());
			if (item != null && buys(region, item)) out.append(itemXml(item, owned.getValue()));
		}
		return out.toString();
	}

	// the seed market buys seeds, the weed market weed, a store what it stocks
	private static boolean buys(int region, Item item) {
		if (region == SEED) return item.type.equals("SEED");
		if (region == WEED) return item.type.equals("WEED");
		int[] stock = STOCK.get(region);
		if (stock == null) return false;
		for (int id : stock)
			if (id == item.id) return true;
		return false;
	}

	private static int regionOf(String stype) {
		if ("SEED".equals(stype)) return SEED;
		if ("WEED".equals(stype)) return WEED;
		if ("SUPPLY".equals(stype)) return SUPPLY;
		if ("COOP".equals(stype)) return COOP;
		if ("SMART".equals(stype)) return SMART;
		return 0;
	}

	// a weed sale's drop: a tenth of the price in cash, a Weed Buck, a seed of the strain for
	// every ten sold and, from fifty sold, a bottle of nutrients; all given to the player
	private static String drop(GameServer server, Player player, Item weed, int amount, int price) {
		int cash = price / 10;
		int seeds = amount / 10;
		Item seed = server.items.get(weed.id - WEED_OF_SEED);
		player.cash += cash;
		player.weedBucks += 1;
		StringBuilder out = new StringBuilder("<Drop>");
		out.append(GameServer.element("DropTitle", "Dealer's Bonus"));
		out.append(GameServer.element("DropDescription", "The dealer liked your " + weed.name + " and threw in a bonus."));
		out.append(GameServer.element("CashAward", cash));
		out.append(GameServer.element("WeedBucksAward", 1));
		out.append(GameServer.element("ActionText", "The bonus is in your stash."));
		out.append(slot(player, "Organic", seed, seeds));
		out.append(slot(player, "Uncommon", amount >= 50 ? server.items.get(30) : null, 1));
		out.append(slot(player, "Rare", null, 0));
		return out.append("</Drop>").toString();
	}

	// one item slot of a drop, given to the player; an empty slot has type NONE
	private static String slot(Player player, String slot, Item item, int amount) {
		if (item == null)
			return GameServer.element(slot + "Type", "NONE") + GameServer.element(slot + "ImageID", 0)
				+ GameServer.element(slot + "Title", "-") + GameServer.element(slot + "Amount", 0);
		player.add(item.id, amount);
		return GameServer.element(slot + "Type", typeCode(item.type)) + GameServer.element(slot + "ImageID", item.id)
			+ GameServer.element(slot + "Title", item.name) + GameServer.element(slot + "Amount", amount);
	}

	// the item type as the client's image lookup names it
	private static String typeCode(String type) {
		if (type.equals("SEED") || type.equals("WEED")) return type;
		if (type.equals("COMPONENT")) return "COMP";
		if (type.equals("RECIPE")) return "RECP";
		return "SUPP";
	}

	private static void addItem(GameServer server, int id, String name, String type, int price, String category) {
		// another area's item of the same id is the same thing
		if (!server.items.containsKey(id))
			server.add(new Item(id, name, type, price, name + " (" + category + ")."));
		CATEGORY.put(id, category);
	}

	// the fields the client's list tasks read; AmountAvailable ends an item
	private static String itemXml(Item item, int available) {
		return "<Item>" + GameServer.element("ItemID", item.id) + GameServer.element("ImageID", item.id)
			+ GameServer.element("ItemName", item.name) + GameServer.element("ItemType", item.type)
			+ GameServer.element("DifficultyLevel", 1) + GameServer.element("QualityLevel", 1)
			+ GameServer.element("Price", item.price) + GameServer.element("AmountAvailable", available) + "</Item>";
	}
}
