package gameserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in's street services: the plant tray count, the vendors' lists and purchases (the weed
 * bus stocks the items below, and each upgrade until the player owns it), supply details, the
 * upgrade levels and the real estate.
 */
final class StreetServices {
	/** The client's item type codes (common.ItemTypes) and the catalog type each one lists. */
	private static final String[] ITEM_TYPES = { "", "SUPPLY", "COMPONENT", "RECIPE", "WEED", "SEED" };
	/** The client's region code of the weed bus (common.RegionType.BUS). */
	private static final int BUS = 6;

	/** Extra details of a supply: category, size and three stats. */
	private static final Map<Integer, String[]> DETAILS = new HashMap<Integer, String[]>();

	/** The four properties by location id: name, trays, price. */
	private static final String[] PROPERTY_NAMES = { "", "Closet Grow", "Spare Bedroom", "Basement", "Warehouse" };
	private static final String[] PROPERTY_TEXTS = { "",
		"A small closet with room for one plant tray.",
		"A spare bedroom with room for two plant trays.",
		"A dry basement with room for four plant trays.",
		"A warehouse with room for eight plant trays." };
	private static final int[] PROPERTY_PRICES = { 0, 0, 2000, 6000, 15000 };

	static void register(GameServer server) {
		// the weed bus stock: item id to amount available, lowered by each purchase
		Map<Integer, Integer> busStock = new LinkedHashMap<Integer, Integer>();
		addItem(server, busStock, 300, "Bud Booster", "SUPPLY", 25, 40, "Nutrients", "1 bottle", "Bud size +10%", "Lasts 3 days", "Organic");
		addItem(server, busStock, 301, "Grow Bulb", "SUPPLY", 60, 20, "Lighting", "1 bulb", "Light +15%", "Lasts 10 days", "250 watts");
		// the control room's carbon filter (ControlServices), and components and recipes of the
		// crafting catalog (CraftingServices)
		busStock.put(762, 30);
		busStock.put(604, 100);
		busStock.put(606, 100);
		busStock.put(650, 5);
		busStock.put(651, 5);
		// the upgrades that the Upgrades screen opens and the bus sells: seed groups 200-205, real
		// estate 206-209
		String[] numbers = { "One", "Two", "Three", "Four", "Five", "Six" };
		for (int i = 0; i < 6; i++)
			addItem(server, null, 200 + i, "Seed Group " + numbers[i], "WB UPGRADE", 25 * (i + 1), 0, "Seed Upgrade",
				"1 upgrade", "Unlocks seed group " + (i + 1), "Permanent", "Bought once");
		for (int i = 0; i < 4; i++)
			addItem(server, null, 206 + i, "Real Estate Upgrade " + numbers[i], "WB UPGRADE", 50 * (i + 1), 0, "Real Estate",
				"1 upgrade", "Moves the farm to the " + PROPERTY_NAMES[i + 1], "Permanent", "Bought once");

		server.on("WS_GetNumPlantTraysByNicknameV2.aspx", request ->
			GameServer.xml("PlantTrays", "NumPlantTrays", request.player.indoorTrays));

		// the items a vendor sells: the weed bus's of one item type, a street store's all it stocks
		server.on("WS_GetVendorSellListV2.aspx", request -> {
			StringBuilder out = new StringBuilder("<Items>");
			int itemType = request.intParam("ic", 0);
			if (request.intParam("st", 0) != BUS) {
				// the street stores' stock (MarketServices)
				out.append(MarketServices.vendorList(server, request.intParam("st", 0)));
			} else if (itemType > 0 && itemType < ITEM_TYPES.length) {
				for (Map.Entry<Integer, Integer> stock : busStock.entrySet()) {
					Item item = server.items.get(stock.getKey());
					// an item another part of the game did not add is not stocked
					if (item != null && item.type.equals(ITEM_TYPES[itemType]))
						out.append(itemXml(item, stock.getValue()));
				}
				// the supplies tab offers each upgrade that the player does not own yet
				for (int id = 200; itemType == 1 && id <= 209; id++)
					if (!owns(request.player, id)) out.append(itemXml(server.items.get(id), 1));
			}
			return out.append("</Items>").toString();
		});

		// buys amount of an item for the total price; answers the item with its new stock, or no
		// item when the purchase is refused. An upgrade at the bus, one of it, raises its level.
		server.on("WS_BuyItemByNicknameV4.aspx", request -> {
			Player player = request.player;
			int itemId = request.intParam("itemid", 0);
			int amount = request.intParam("amount", 0);
			int price = request.intParam("price", -1);
			Item item = server.items.get(itemId);
			boolean atBus = "BUS".equals(request.param("stype"));
			boolean upgrade = atBus && item != null && item.type.equals("WB UPGRADE");
			Integer available = atBus ? busStock.get(itemId) : null;
			if (upgrade) available = owns(player, itemId) ? 0 : 1;
			if (item == null || amount <= 0 || price < 0 || price > player.cash
					|| (atBus && (available == null || available < amount)))
				return "<Items></Items>";
			player.cash -= price;
			if (upgrade && itemId <= 205) player.seedClass = Math.max(player.seedClass, itemId - 199);
			else if (upgrade) own(player, itemId - 205);
			else player.add(itemId, amount);
			if (atBus && !upgrade) busStock.put(itemId, available - amount);
			return "<Items>" + itemXml(item, atBus ? available - amount : player.amount(itemId)) + "</Items>";
		});

		// a supply's details; with a nickname the amount is the player's, else the bus stock
		server.on("WS_GetSupplyInfoBySupplyV2.aspx", request -> {
			int supplyId = request.intParam("supplyid", 0);
			Integer available = busStock.get(supplyId);
			// an upgrade is one to buy
			if (supplyId >= 200 && supplyId <= 209) available = 1;
			return supplyXml(server.items.get(supplyId), available == null ? 0 : available);
		});
		server.on("WS_GetSupplyInfoByNicknameSupplyV2.aspx", request -> {
			Player player = request.player;
			int supplyId = request.intParam("supplyid", 0);
			int owned = player.amount(supplyId);
			if (supplyId >= 200 && supplyId <= 209) owned = owns(player, supplyId) ? 1 : 0;
			return supplyXml(server.items.get(supplyId), owned);
		});

		server.on("WS_GetFreemiumUpgradesByNickname.aspx", request -> GameServer.xml("Upgrades",
			"SeedClass", request.player.seedClass, "RealestateClass", request.player.realEstateLevel));

		server.on("WS_GetPropertyInfoByLocation.aspx", request -> {
			int location = request.intParam("locationid", 0);
			if (location < 1 || location > 4) return "<Property></Property>";
			return GameServer.xml("Property", "PropertyType", location, "PropertyName", PROPERTY_NAMES[location],
				"PropertyDescription", PROPERTY_TEXTS[location], "PropertyDetail1", "Plant trays: " + trays(location),
				"PropertyDetail2", "Real estate level " + location, "PropertyDetail3", "Location " + location,
				"PropertyExtra", "", "PropertyPrice", PROPERTY_PRICES[location]);
		});

		// buying a property owns it
		server.on("WS_BuyRealEstateByNickname.aspx", request -> {
			Player player = request.player;
			int location = request.intParam("locationid", 0);
			if (location < 1 || location > 4)
				return GameServer.xml("Purchase", "ReturnCode", "FAILED", "ReturnResult", "No such property.");
			if (location <= player.realEstateLevel)
				return GameServer.xml("Purchase", "ReturnCode", "FAILED", "ReturnResult", "You already own this property.");
			if (PROPERTY_PRICES[location] > player.cash)
				return GameServer.xml("Purchase", "ReturnCode", "FAILED", "ReturnResult", "Not enough cash.");
			player.cash -= PROPERTY_PRICES[location];
			own(player, location);
			return GameServer.xml("Purchase", "ReturnCode", "SUCCESS", "ReturnResult",
				"You bought the " + PROPERTY_NAMES[location] + ".");
		});
	}

	// an upgrade is owned once the player's level reaches it
	private static boolean owns(Player player, int upgradeId) {
		if (upgradeId <= 205) return player.seedClass > upgradeId - 200;
		return player.realEstateLevel > upgradeId - 206;
	}

	// owning a property raises the real estate level and the plant trays to the property's
	private static void own(Player player, int location) {
		player.realEstateLevel = Math.max(player.realEstateLevel, location);
		player.indoorTrays = Math.max(player.indoorTrays, trays(location));
	}

	// plant trays of a property: 1, 2, 4 or 8
	private static int trays(int location) {
		return 1 << (location - 1);
	}

	private static void addItem(GameServer server, Map<Integer, Integer> stock, int id, String name, String type,
			int price, int available, String category, String size, String stat1, String stat2, String stat3) {
		// another area's item of the same id is the same thing
		if (!server.items.containsKey(id))
			server.add(new Item(id, name, type, price, name + ": " + stat1 + "."));
		DETAILS.put(id, new String[] { category, size, stat1, stat2, stat3 });
		if (stock != null) stock.put(id, available);
	}

	private static String itemXml(Item item, int available) {
		return "<Item>" + GameServer.element("ItemID", item.id) + GameServer.element("ImageID", item.id)
			+ GameServer.element("ItemName", item.name) + GameServer.element("ItemType", item.type)
			+ GameServer.element("DifficultyLevel", 1) + GameServer.element("QualityLevel", 1)
			+ GameServer.element("Price", item.price) + GameServer.element("AmountAvailable", available) + "</Item>";
	}

	private static String supplyXml(Item item, int amount) {
		if (item == null) return "<Supply></Supply>";
		String[] details = DETAILS.get(item.id);
		if (details == null) details = new String[] { item.type, "1 unit", item.description, "-", "-" };
		return GameServer.xml("Supply", "SupplyID", item.id, "SupplyName", item.name, "SupplyTypeCategory", details[0],
			"Amount", amount, "Size", details[1], "SupplyTypeName", item.type, "StatOne", details[2],
			"StatTwo", details[3], "StatThree", details[4], "BuyPrice", item.price, "ImageID", item.id);
	}
}
