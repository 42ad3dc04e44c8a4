package gameserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in's control room, farm gear and outdoor upgrade services. A supply put in a control
 * (LIQ liquid, SOL solid, TEN tent) of a farm (IN or OUT) brings one more tray of that farm under
 * the control; a supply the player does not own is bought from the control room's merchant. Farm
 * gear goes in one of four slots; gear the player does not own is bought. Each outdoor upgrade
 * raises the outdoor farm's level and trays.
 */
final class ControlServices {
	/** The supplies of each control. */
	private static final Map<String, int[]> CONTROL_SUPPLIES = new LinkedHashMap<String, int[]>();
	private static final Map<String, String> CONTROL_NAMES = new LinkedHashMap<String, String>();
	/** Farm gear: item id to { gear type, farm type (IN, OUT or ALL) }. */
	private static final Map<Integer, String[]> GEAR = new LinkedHashMap<Integer, String[]>();
	private static final Map<String, String> GEAR_TYPES = new LinkedHashMap<String, String>();
	/** Outdoor levels 1-4: name, description, plots, plants, trays, price. */
	private static final Object[][] OUTDOOR = {
		{ "Forest Clearing", "A small clearing off the trail.", 1, 8, 1, 0 },
		{ "Hidden Glade", "A sunny glade that nobody walks past.", 2, 16, 2, 1500 },
		{ "Creek Bed", "Rich soil beside running water.", 3, 24, 4, 4000 },
		{ "Mountain Meadow", "A wide meadow high above the valley.", 4, 32, 8, 9000 } };

	static void register(GameServer server) {
		// the market's items of the same name are the same things
		addItem(server, 30, "Basic Nutrients", "CONSUMABLE", 20, "Nutrients");
		addItem(server, 33, "pH Adjuster", "CONSUMABLE", 15, "Balance");
		addItem(server, 47, "Potting Soil", "CONSUMABLE", 15, "Soil");
		addItem(server, 431, "Exhaust Fan", "SUPPLY", 150, "Air");
		addItem(server, 760, "Perlite Mix", "SUPPLY", 25, "Loosens the soil so roots breathe.");
		addItem(server, 761, "Tent Liner", "SUPPLY", 60, "Reflects the light back on the plants.");
		addItem(server, 762, "Carbon Filter", "SUPPLY", 90, "Keeps the tent's air clean.");
		addItem(server, 763, "Box Fan", "SUPPLY", 80, "Moves the air of a grow room.");
		addItem(server, 764, "Space Heater", "SUPPLY", 200, "Keeps a grow room warm.");
		addItem(server, 765, "Frost Cloth", "SUPPLY", 70, "Covers outdoor plants on cold nights.");
		addItem(server, 766, "Dehumidifier", "SUPPLY", 250, "Keeps mould away indoors.");
		addItem(server, 767, "Rain Barrel", "SUPPLY", 120, "Collects rain for the outdoor farm.");

		CONTROL_SUPPLIES.put("LIQ", new int[] { 30, 33 });
		CONTROL_SUPPLIES.put("SOL", new int[] { 47, 760 });
		CONTROL_SUPPLIES.put("TEN", new int[] { 761, 762 });
		CONTROL_NAMES.put("LIQ", "Liquid");
		CONTROL_NAMES.put("SOL", "Solid");
		CONTROL_NAMES.put("TEN", "Tent");

		GEAR_TYPES.put("FAN", "Fans");
		GEAR_TYPES.put("HEATER", "Heaters");
		GEAR_TYPES.put("DEHUMIDIFIER", "Dehumidifiers");
		GEAR_TYPES.put("WATER", "Water tanks");
		GEAR.put(431, new String[] { "FAN", "ALL" });
		GEAR.put(763, new String[] { "FAN", "IN" });
		GEAR.put(764, new String[] { "HEATER", "IN" });
		GEAR.put(765, new String[] { "HEATER", "OUT" });
		GEAR.put(766, new String[] { "DEHUMIDIFIER", "IN" });
		GEAR.put(767, new String[] { "WATER", "OUT" });

		// the control room

		server.on("WS_GetControlHeaderByType.aspx", request -> {
			Player player = request.player;
			String farm = farm(request);
			int trays = farm.equals("IN") ? player.indoorTrays : player.outdoorTrays;
			if (trays <= 0) return GameServer.xml("ControlHeader", "ReturnCode", "NODATA");
			int controlled = Math.min(trays, activations(player, farm, request.param("control")));
			int plants = 0;
			int plantsControlled = 0;
			for (String cell : FarmServices.plants(player).keySet()) {
				String[] parts = cell.split(":");
				if (!parts[0].equals(farm)) continue;
				plants++;
				if (Integer.parseInt(parts[1]) <= controlled) plantsControlled++;
			}
			return GameServer.xml("ControlHeader", "TotalNumPlots", trays, "PlotsUnderControl", controlled,
				"TotalAvailPlants", plants, "PlantsUnderControl", plantsControlled, "ReturnCode", "OK");
		});

		server.on("WS_GetControlMerchantItems.aspx", request -> {
			String control = request.param("control");
			StringBuilder out = new StringBuilder("<MerchantItems>");
			if (CONTROL_SUPPLIES.containsKey(control)) {
				for (int id : CONTROL_SUPPLIES.get(control)) {
					Item item = server.items.get(id);
					int owned = request.player.amount(id);
					out.append(GameServer.xml("Item", "ItemID", id, "ItemName", item.name,
						"Item_Type", CONTROL_NAMES.get(control), "AmountAvail", owned, "ImageID", id,
						"Description", item.description, "DescSlotOneTitle", "Price:", "DescSlotOneValue", "$" + item.price,
						"DescSlotTwoTitle", "Owned:", "DescSlotTwoValue", owned,
						"DescSlotThreeTitle", "Control:", "DescSlotThreeValue", CONTROL_NAMES.get(control)));
				}
			}
			return out.append("</MerchantItems>").toString();
		});

		server.on("WS_ActivateSupplyControl.aspx", request -> {
			Player player = request.player;
			String control = request.param("control");
			int id = request.intParam("itemid", 0);
			boolean fits = false;
			if (CONTROL_SUPPLIES.containsKey(control))
				for (int supply : CONTROL_SUPPLIES.get(control))
					fits |= supply == id;
			if (!fits || !useOrBuy(server, player, id))
				return GameServer.xml("Action", "ReturnResult", "Not activated", "ReturnCode", "NODATA");
			String key = farm(request) + ":" + control;
			player.controls.put(key, activations(player, farm(request), control) + 1);
			return GameServer.xml("Action", "ActionImageID", id,
				"ReturnResult", server.items.get(id).name + " activated", "ReturnCode", "OK");
		});

		// farm gear

		server.on("WS_GetFarmInfoByNickname.aspx", request -> slots(request.player));

		server.on("WS_SetFarmGearSlotByNickname.aspx", request -> {
			Player player = request.player;
			int position = request.intParam("position", 0);
			int id = request.intParam("supplyid", -1);
			if (position < 1 || position > 4) return slots(player);
			if (id == 0 || (GEAR.containsKey(id) && useOrBuy(server, player, id))) {
				// the gear taken out of the slot goes back to the player
				int old = player.gearSlots[position - 1];
				if (old != 0) player.add(old, 1);
				player.gearSlots[position - 1] = id;
			}
			return slots(player);
		});

		server.on("WS_GetFarmGearInventoryByNickname.aspx", request -> {
			StringBuilder out = new StringBuilder("<FarmGear>");
			for (int id : GEAR.keySet()) {
				int owned = request.player.amount(id);
				if (owned > 0)
					out.append(GameServer.xml("Item", "ItemID", id, "ItemName", server.items.get(id).name,
						"Amount", owned, "GearType", GEAR.get(id)[0], "ImageID", id));
			}
			return out.append("</FarmGear>").toString();
		});

		// the kinds of farm gear, with how many the player owns of each
		server.on("WS_GetGearByTypeNickname.aspx", request -> {
			StringBuilder out = new StringBuilder("<GearTypes>");
			for (String type : GEAR_TYPES.keySet()) {
				int owned = 0;
				int image = 0;
				for (int id : GEAR.keySet()) {
					if (!GEAR.get(id)[0].equals(type)) continue;
					owned += request.player.amount(id);
					if (image == 0) image = id;
				}
				out.append(GameServer.xml("Gear", "GearType", type, "GearName", GEAR_TYPES.get(type),
					"Amount", owned, "ImageID", image));
			}
			return out.append("</GearTypes>").toString();
		});

		// the gear of one type that fits the farm type
		server.on("WS_GetGearByTypeNicknameV2.aspx", request -> {
			String type = request.param("geartype");
			String farm = request.param("farmtype");
			StringBuilder out = new StringBuilder("<GearList>");
			for (int id : GEAR.keySet()) {
				String[] gear = GEAR.get(id);
				if (!gear[0].equals(type) || !(gear[1].equals("ALL") || gear[1].equals(farm))) continue;
				Item item = server.items.get(id);
				out.append(GameServer.xml("Item", "SupplyID", id, "ItemName", item.name,
					"Amount", request.player.amount(id), "Price", "$" + item.price, "ImageID", id));
			}
			return out.append("</GearList>").toString();
		});

		// outdoor upgrades

		server.on("WS_GetNextOutdoorUpgradeInfo.aspx", request -> outdoor(request.player.outdoorLevel + 1));

		server.on("WS_BuyNextOutdoorUpgrade.aspx", request -> {
			Player player = request.player;
			int next = player.outdoorLevel + 1;
			if (next > OUTDOOR.length || player.cash < (Integer) OUTDOOR[next - 1][5])
				return "<OutdoorUpgrade></OutdoorUpgrade>";
			player.cash -= (Integer) OUTDOOR[next - 1][5];
			player.outdoorLevel = next;
			player.outdoorTrays = Math.max(player.outdoorTrays, (Integer) OUTDOOR[next - 1][4]);
			return outdoor(next);
		});
	}

	private static void addItem(GameServer server, int id, String name, String type, int price, String description) {
		// another area's item of the same id is the same thing
		if (!server.items.containsKey(id))
			server.add(new Item(id, name, type, price, description));
	}

	private static String farm(GameServer.Request request) {
		return "OUT".equals(request.param("farm")) ? "OUT" : "IN";
	}

	private static int activations(Player player, String farm, String control) {
		Integer count = player.controls.get(farm + ":" + control);
		return count == null ? 0 : count;
	}

	/** Uses one the player owns, else buys one at its price; false when neither is possible. */
	private static boolean useOrBuy(GameServer server, Player player, int id) {
		if (player.amount(id) > 0) {
			player.add(id, -1);
			return true;
		}
		int price = server.items.get(id).price;
		if (player.cash < price) return false;
		player.cash -= price;
		return true;
	}

	private static String slots(Player player) {
		return GameServer.xml("FarmInfo", "SlotOne", player.gearSlots[0], "SlotTwo", player.gearSlots[1],
			"SlotThree", player.gearSlots[2], "SlotFour", player.gearSlots[3]);
	}

	/** The outdoor upgrade of this level; none past the last. */
	private static String outdoor(int level) {
		if (level > OUTDOOR.length) return "<OutdoorUpgrade></OutdoorUpgrade>";
		Object[] upgrade = OUTDOOR[level - 1];
		return GameServer.xml("OutdoorUpgrade", "OutdoorID", level, "OutdoorName", upgrade[0],
			"OutdoorDescription", upgrade[1], "UsageNote", "Adds outdoor plots and plant trays.",
			"NumPlots", upgrade[2], "MaxPlants", upgrade[3], "MaxTrays", upgrade[4], "PurchasePrice", upgrade[5]);
	}
}
