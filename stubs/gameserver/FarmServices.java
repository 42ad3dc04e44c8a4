package gameserver;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stand-in's farm services: a tray's cells, a plant's details, the consumables the player
 * owns (with whether each one helps the selected plant), using one up on a plant, and trashing a
 * plant or harvesting a ripe one. A new player's farm starts with a few plants in the first tray
 * of the grow room and of the outdoor farm.
 */
final class FarmServices {
	/** Cells in a tray. */
	static final int CELLS = 6;
	/** The weed that a seed grows into is the seed's id plus this (as the markets have it). */
	private static final int WEED_OF_SEED = 100;
	/** Warning numbers of the plant view: 1 dry, 2 hungry, 3 unfertilized, 6 pests, 7 pH off. */
	private static final int DRY = 1, HUNGRY = 2, UNFERTILIZED = 3, PESTS = 6, PH = 7;
	/** What each consumable does: "WATER", "NUTES" or "FERTILIZER" and the percent it adds, or a fix.
	 * The ids are those whose stage icons the plant view knows (PlantDetail.setStageIcon). */
	private static final Map<Integer, Object[]> EFFECTS = new HashMap<Integer, Object[]>();
	private static final String[] STAGE_NAMES = { "Seedling", "Vegetative", "Flowering", "Ripe" };

	static {
		EFFECTS.put(29, new Object[] { "WATER", 40 });		// Plant Water, icon 1
		EFFECTS.put(30, new Object[] { "NUTES", 30 });		// Basic Nutrients, icon 1
		EFFECTS.put(31, new Object[] { "NUTES", 50 });		// Bloom Nutrients, icon 1
		EFFECTS.put(32, new Object[] { "FERTILIZER", 30 });	// Root Booster, icon 2
		EFFECTS.put(33, new Object[] { "PH", 0 });			// pH Adjuster, icon 5
		EFFECTS.put(39, new Object[] { "PESTS", 0 });		// Pest Killer, icon 7
		EFFECTS.put(47, new Object[] { "POTSOIL", 0 });		// Potting Soil, icon 3
		EFFECTS.put(37, new Object[] { "GROW", 0 });		// Growth Tonic, icon 6
	}

	static void register(GameServer server) {
		// a tray's cells and the farm's tray count
		server.on("WS_GetPlantTrayByNickname.aspx", request -> {
			Player player = request.player;
			String farm = farm(request.param("farm"));
			int tray = request.intParam("traynum", 1);
			StringBuilder out = new StringBuilder("<PlantTray>");
			out.append(GameServer.element("TrayCount", farm.equals("IN") ? player.indoorTrays : player.outdoorTrays));
			for (int cell = 1; cell <= CELLS; cell++) {
				Plant plant = plants(player).get(key(farm, tray, cell));
				out.append(plant == null ? GameServer.xml("Cell", "CellNum", cell)
					: GameServer.xml("Cell", "CellNum", cell, "StrainName", plant.strain, "StageName", stageName(plant)));
			}
			return out.append("</PlantTray>").toString();
		});

		// the plant in a cell: what the plant view and its detail dialog show
		server.on("WS_GetPlantDetailInfoV5.aspx", request -> {
			String farm = farm(request.param("farm"));
			int tray = request.intParam("traynum", 1), cell = request.intParam("cellnum", 1);
			Plant plant = plants(request.player).get(key(farm, tray, cell));
			return detail(farm, tray, cell, plant);
		});

		// the consumables the player owns, each GREEN when it helps the cell's plant now, YELLOW
		// when it would do nothing now, RED when the cell holds no plant that takes it
		server.on("WS_GetConsumableSupplyInventoryByNicknameV5.aspx", request -> {
			Player player = request.player;
			Plant plant = plants(player).get(key(farm(request.param("farmtype")),
				request.intParam("traynum", 1), request.intParam("cellnum", 1)));
			StringBuilder out = new StringBuilder("<Supplies>");
			for (Map.Entry<Integer, Integer> owned : new TreeMap<Integer, Integer>(player.owned).entrySet()) {
				Item item = server.items.get(owned.getKey());
				if (item == null || !item.type.equals("CONSUMABLE")) continue;
				out.append(GameServer.xml("Supply", "SupplyID", item.id, "SupplyName", item.name,
					"ImageID", item.id, "Amount", owned.getValue(), "BorderColor", color(plant, item.id)));
			}
			return out.append("</Supplies>").toString();
		});

		// uses up one of a consumable on the cell's plant, if it helps it (GREEN); the plant grows
		// a stage when it has water and nutrients; flowering and ripening drop a reward
		server.on("WS_UseConsumableOnPlantV6.aspx", request -> {
			Player player = request.player;
			int supply = request.intParam("supplyid", 0);
			Plant plant = plants(player).get(key(farm(request.param("farmtype")),
				request.intParam("traynum", 1), request.intParam("cellnum", 1)));
			Item item = server.items.get(supply);
			if (player.amount(supply) < 1 || !color(plant, supply).equals("GREEN")) return noDrop();
			player.add(supply, -1);
			plant.consumablesUsed++;
			plant.lastConsumable = item.name;
			String effect = (String) EFFECTS.get(supply)[0];
			int percent = (Integer) EFFECTS.get(supply)[1];
			if (effect.equals("WATER")) plant.water = Math.min(100, plant.water + percent);
			else if (effect.equals("NUTES")) plant.nutes = Math.min(100, plant.nutes + percent);
			else if (effect.equals("FERTILIZER")) plant.fertilizer = Math.min(100, plant.fertilizer + percent);
			else if (effect.equals("PH")) plant.phOff = false;
			else if (effect.equals("PESTS")) plant.pests = false;
			else if (effect.equals("POTSOIL")) plant.medium = "POTSOIL";
			boolean grows = effect.equals("GROW") || (plant.water >= 50 && plant.nutes >= 50);
			if (!grows) return noDrop();
			if (!effect.equals("GROW")) {
				plant.water -= 20;
				plant.nutes -= 20;
			}
			plant.day++;
			plant.stage = plant.stage >= 25 ? 99 : plant.stage + 1;
			if (plant.stage != 12 && plant.stage != 99) return noDrop();
			// the reward: cash and a bottle of water
			player.cash += 25;
			player.add(29, 1);
			Item water = server.items.get(29);
			return GameServer.xml("Drop", "DropTitle", plant.stage == 12 ? "Your plant is flowering!" : "Your plant is ripe!",
				"DropDescription", "The " + plant.strain + " plant did well on your care.", "CashAward", 25,
				"WeedBucksAward", 0, "ActionText", "Keep growing!",
				"OrganicType", "SUPP", "OrganicImageID", 29, "OrganicTitle", water == null ? "Plant Water" : water.name,
				"OrganicAmount", 1, "UncommonType", "NONE", "UncommonImageID", 0, "UncommonTitle", "None",
				"UncommonAmount", 0, "RareType", "NONE", "RareImageID", 0, "RareTitle", "None", "RareAmount", 0);
		});

		// empties the cell: a ripe plant is harvested into its weed, any other is thrown away
		server.on("WS_TrashPlantV2.aspx", request -> {
			Player player = request.player;
			String key = key(farm(request.param("farm")), request.intParam("traynum", 1), request.intParam("cellnum", 1));
			Plant plant = plants(player).remove(key);
			if (plant == null) return GameServer.xml("TrashPlant", "Result", "EMPTY");
			if (!plant.ripe()) return GameServer.xml("TrashPlant", "Result", "TRASHED");
			player.add(plant.seedId + WEED_OF_SEED, plant.yieldGrams());
			return GameServer.xml("TrashPlant", "Result", "HARVESTED", "WeedID", plant.seedId + WEED_OF_SEED,
				"YieldGrams", plant.yieldGrams());
		});
	}

	/** The player's plants, with the starter plants on first use. */
	static Map<String, Plant> plants(Player player) {
		if (player.plants == null) {
			player.plants = new HashMap<String, Plant>();
			player.plants.put(key("IN", 1, 1), new Plant(1, "Blasterz", 1, 4, 60, 40, 0, "POTSOIL"));
			player.plants.put(key("IN", 1, 2), new Plant(2, "Bubbleshock", 1, 11, 45, 70, 20, "ROCKWOOL"));
			player.plants.put(key("IN", 1, 3), new Plant(3, "Grand Daddy Purple", 1, 99, 80, 80, 50, "COCOSUB"));
			Plant pests = new Plant(4, "SkunkX", 1, 15, 70, 30, 10, "PERLITE");
			pests.pests = true;
			player.plants.put(key("IN", 1, 4), pests);
			player.plants.put(key("OUT", 1, 1), new Plant(4, "SkunkX", 1, 2, 30, 30, 0, "SACK"));
			player.plants.put(key("OUT", 1, 2), new Plant(1, "Blasterz", 1, 11, 45, 60, 0, "SACK"));
			Plant ph = new Plant(2, "Bubbleshock", 1, 99, 70, 60, 40, "SACK");
			ph.phOff = true;
			player.plants.put(key("OUT", 1, 3), ph);
		}
		return player.plants;
	}

	static String key(String farm, int tray, int cell) {
		return farm + ":" + tray + ":" + cell;
	}

	// the client sends "IN" or "OUT"; anything else is the grow room
	private static String farm(String farm) {
		return "OUT".equals(farm) ? "OUT" : "IN";
	}

	private static String color(Plant plant, int supply) {
		Object[] effect = EFFECTS.get(supply);
		if (plant == null || plant.ripe() || effect == null) return "RED";
		String kind = (String) effect[0];
		boolean helps = kind.equals("WATER") ? plant.water < 100
			: kind.equals("NUTES") ? plant.nutes < 100
			: kind.equals("FERTILIZER") ? plant.fertilizer < 100
			: kind.equals("PH") ? plant.phOff
			: kind.equals("PESTS") ? plant.pests
			: kind.equals("POTSOIL") ? !plant.medium.equals("POTSOIL")
			: true;
		return helps ? "GREEN" : "YELLOW";
	}

	private static String stageName(Plant plant) {
		return STAGE_NAMES[plant.ripe() ? 3 : plant.stage >= 12 ? 2 : plant.stage >= 4 ? 1 : 0];
	}

	private static String noDrop() {
		return GameServer.xml("Drop", "DropTitle", "NONE");
	}

	private static String detail(String farm, int tray, int cell, Plant plant) {
		String farmName = farm.equals("IN") ? "Grow Room" : "Outdoor Farm";
		if (plant == null) {
			// an empty cell: stage 100, no pictures, nothing to do
			return GameServer.xml("PlantDetail", "PlantID", 0, "StrainName", "Empty", "StageName", "Empty",
				"Stage", 100, "BaseImageID", 0, "OverlayImageID", 0, "ButtonState", "EMPTY", "Medium", "CLEAR",
				"WaterPercent", 0, "NutePercent", 0, "FertilizerPercent", 0, "FarmName", farmName,
				"TrayNum", tray, "CellNum", cell, "ImageKey", 0);
		}
		StringBuilder out = new StringBuilder("<PlantDetail>");
		int[] warnings = new int[15];
		warnings[DRY] = plant.water < 25 ? 1 : 0;
		warnings[HUNGRY] = plant.nutes < 25 ? 1 : 0;
		warnings[UNFERTILIZED] = plant.fertilizer == 0 ? 1 : 0;
		warnings[PESTS] = plant.pests ? 1 : 0;
		warnings[PH] = plant.phOff ? 1 : 0;
		int count = 0;
		for (int i = 1; i <= 14; i++) {
			out.append(GameServer.element("Warning" + i, warnings[i]));
			count += warnings[i];
		}
		int growth = plant.ripe() ? 100 : plant.stage * 100 / 26;
		out.append(GameServer.xml("Plant", "PlantID", plant.seedId * 1000 + cell, "StrainName", plant.strain,
			"StageName", stageName(plant), "GrowthPercent", growth + "%", "Stage", plant.stage,
			"BaseImageID", plant.baseImage, "OverlayImageID", plant.stage >= 12 ? plant.baseImage : 0,
			"ButtonState", plant.ripe() ? "HARVEST" : "TRASH", "Medium", plant.medium,
			"Health", 100 - 20 * count + "%", "Quality", plant.fertilizer >= 50 ? "High" : "Normal",
			"Potency", 10 + plant.fertilizer / 10, "YieldGrams", plant.yieldGrams(),
			"WeedName", plant.strain + " Bud", "GrowDays", 27, "Day", plant.day,
			"HarvestValue", "$" + plant.yieldGrams() * 3, "ConsumablesUsed", plant.consumablesUsed,
			"LastConsumable", plant.lastConsumable, "WarningCount", count, "FarmName", farmName,
			"TrayNum", tray, "CellNum", cell, "Watered", plant.water > 0 ? 1 : 0, "WaterPercent", plant.water,
			"Fed", plant.nutes > 0 ? 1 : 0, "NutePercent", plant.nutes, "Fertilized", plant.fertilizer > 0 ? 1 : 0,
			"FertilizerPercent", plant.fertilizer, "ImageKey", plant.seedId));
		return out.append("</PlantDetail>").toString();
	}
}
