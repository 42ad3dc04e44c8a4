package gameserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's crafting services: the recipes and components that a player holds of a crafting
 * type (1 cooking, 2 alchemy, 3 engineering), the crafted items, one recipe or component, and
 * crafting. Crafting needs the recipe and at least each slot's quantity of its component; it uses
 * up the components whose slot consumes them and adds one of the recipe's result. The answer is
 * the amount of the result now owned, -2 when components are short, -1 for any other failure.
 * A player's first crafting request gives the starter kit: the cooking recipes, with components
 * for one Pot Brownie, and one recipe of each other type.
 */
final class CraftingServices {
	static final String[] CRAFTING_TYPES = { "", "Cooking", "Alchemy", "Engineering" };

	static final class Component {
		final int id;
		final int craftingType;
		final int quality;
		final boolean tradeable;

		Component(int id, int craftingType, int quality, boolean tradeable) {
			this.id = id;
			this.craftingType = craftingType;
			this.quality = quality;
			this.tradeable = tradeable;
		}
	}

	/** One of a recipe's five slots: component id (0 when unused), quantity, whether crafting uses it up. */
	static final class Slot {
		final int componentId;
		final int qty;
		final boolean consume;

		Slot(int componentId, int qty, boolean consume) {
			this.componentId = componentId;
			this.qty = qty;
			this.consume = consume;
		}
	}

	static final class Recipe {
		final int id;
		final int craftingType;
		final String recipeType;
		final int difficulty;
		final int resultId;
		final Slot[] slots;

		Recipe(int id, int craftingType, String recipeType, int difficulty, int resultId, Slot... used) {
			this.id = id;
			this.craftingType = craftingType;
			this.recipeType = recipeType;
			this.difficulty = difficulty;
			this.resultId = resultId;
			this.slots = new Slot[5];
			for (int i = 0; i < 5; i++) this.slots[i] = i < used.length ? used[i] : new Slot(0, 0, false);
		}
	}

	static final Map<Integer, Component> COMPONENTS = new LinkedHashMap<Integer, Component>();
	static final Map<Integer, Recipe> RECIPES = new LinkedHashMap<Integer, Recipe>();

	static void register(GameServer server) {
		// components 600-619 (941 is the adventures' Pixie Dust), recipes 650-669, crafted items 680-699
		// and 37, the Growth Tonic (a plant consumable's id)
		component(server, 600, "Flour", "A sack of fine baking flour.", 1, 1, true, 5);
		component(server, 601, "Butter", "Fresh farm butter.", 1, 1, true, 8);
		component(server, 602, "Sugar", "A bag of white sugar.", 1, 1, true, 4);
		component(server, 603, "Cocoa", "Dark cocoa powder.", 1, 2, true, 12);
		component(server, 604, "Glass Vial", "An empty vial for potions.", 2, 1, true, 10);
		component(server, 605, "Distilled Water", "Pure water, twice distilled.", 2, 1, true, 3);
		component(server, 941, "Pixie Dust", "Glittering dust from the wizard's garden.", 2, 3, true, 60);
		component(server, 606, "Copper Wire", "A coil of copper wire.", 3, 1, true, 7);
		component(server, 607, "Scrap Metal", "Bits of sheet metal.", 3, 1, true, 2);
		component(server, 608, "Soldering Iron", "A tool; crafting does not use it up.", 3, 2, false, 40);

		item(server, 680, "Pot Brownie", "CONSUMABLE", 90, "A chewy brownie that lifts the mood.");
		item(server, 681, "Space Cake", "CONSUMABLE", 150, "A rich cake for special occasions.");
		item(server, 37, "Growth Tonic", "CONSUMABLE", 200, "Makes plants grow faster for a day.");
		item(server, 683, "Drip Timer", "SUPPLY", 180, "Waters the plants on a schedule.");

		recipe(server, 650, "Pot Brownies", "Bake a tray of brownies.", 1, "Baking", 1, 50, 680,
			new Slot(600, 2, true), new Slot(601, 1, true), new Slot(603, 1, true));
		recipe(server, 651, "Space Cake", "A layered cake for the brave.", 1, "Baking", 2, 80, 681,
			new Slot(600, 3, true), new Slot(601, 2, true), new Slot(602, 2, true));
		recipe(server, 652, "Growth Tonic", "Brew a tonic for the plants.", 2, "Potion", 2, 120, 37,
			new Slot(604, 1, true), new Slot(605, 2, true), new Slot(941, 1, true));
		recipe(server, 653, "Drip Timer", "Build a timer for the watering.", 3, "Device", 2, 100, 683,
			new Slot(606, 2, true), new Slot(607, 3, true), new Slot(608, 1, false));

		server.on("WS_GetCraftingRecipesByNickname.aspx", request -> {
			Player player = kit(request.server.player(nick(request, "snick")));
			int type = request.intParam("type", 1);
			StringBuilder out = new StringBuilder("<Recipes>");
			for (Recipe recipe : RECIPES.values()) {
				if (recipe.craftingType != type || player.amount(recipe.id) <= 0) continue;
				Item item = server.items.get(recipe.id);
				Item result = server.items.get(recipe.resultId);
				List<Object> fields = list("RecipeID", recipe.id, "RecipeName", item.name,
					"RecipeTypeDescription", recipe.recipeType, "ImageID", recipe.id, "BuyPrice", item.price,
					"RecipeCount", player.amount(recipe.id), "DifficultyLevel", recipe.difficulty,
					"ResultTypeDescription", result.type, "ResultID", result.id, "ResultName", result.name);
				slots(server, recipe, player, fields);
				out.append(GameServer.xml("Recipe", fields.toArray()));
			}
			return out.append("</Recipes>").toString();
		});

		server.on("WS_GetRecipeByRecipeID.aspx", request -> {
			Recipe recipe = RECIPES.get(request.intParam("rid", 0));
			if (recipe == null) return "<Recipe />";
			Item item = server.items.get(recipe.id);
			Item result = server.items.get(recipe.resultId);
			List<Object> fields = list("RecipeID", recipe.id, "RecipeName", item.name,
				"RecipeDescription", item.description, "RecipeTypeDescription", recipe.recipeType,
				"CraftingTypeDescription", CRAFTING_TYPES[recipe.craftingType], "ImageID", recipe.id,
				"DifficultyLevel", recipe.difficulty, "BuyPrice", item.price,
				"ResultTypeDescription", result.type, "ResultID", result.id, "ResultName", result.name,
				"ForSale", "T", "TradableFlag", "T");
			slots(server, recipe, null, fields);
			return GameServer.xml("Recipe", fields.toArray());
		});

		server.on("WS_GetComponentInventoryByNickname.aspx", request -> {
			Player player = kit(request.server.player(nick(request, "snick")));
			int type = request.intParam("type", 1);
			StringBuilder out = new StringBuilder("<Components>");
			for (Component component : COMPONENTS.values()) {
				if (component.craftingType != type || player.amount(component.id) <= 0) continue;
				Item item = server.items.get(component.id);
				out.append(GameServer.xml("Component", "ComponentID", item.id, "ComponentName", item.name,
					"ComponentDescription", item.description, "ComponentCount", player.amount(item.id),
					"ImageID", item.id));
			}
			return out.append("</Components>").toString();
		});

		server.on("WS_GetComponentInfoByNickname.aspx", request ->
			componentInfo(server, request.intParam("componentid", 0), kit(request.player)));
		server.on("WS_GetComponentInfoByComponent.aspx", request ->
			componentInfo(server, request.intParam("componentid", 0), null));

		// lt 2 lists the crafted items the player owns, any other value every supply and consumable
		server.on("WS_GetSupplyInventoryByNicknameV3.aspx", request -> {
			Player player = request.player;
			boolean crafted = request.intParam("lt", 0) == 2;
			StringBuilder out = new StringBuilder("<Supplies>");
			for (Map.Entry<Integer, Integer> owned : new java.util.TreeMap<Integer, Integer>(player.owned).entrySet()) {
				Item item = server.items.get(owned.getKey());
				if (item == null || !(item.type.equals("SUPPLY") || item.type.equals("CONSUMABLE"))) continue;
				Recipe maker = maker(item.id);
				if (crafted && maker == null) continue;
				out.append(GameServer.xml("Supply", "SupplyID", item.id, "SupplyName", item.name,
					"Amount", owned.getValue(), "SupplyTypeName", item.type,
					"SupplyTypeCategory", maker == null ? item.type : CRAFTING_TYPES[maker.craftingType],
					"BuyPrice", item.price, "ImageID", item.id,
					"CraftedBy", maker == null ? "NONE" : server.items.get(maker.id).name));
			}
			return out.append("</Supplies>").toString();
		});

		server.on("WS_SubmitRecipeForCrafting.aspx", request -> {
			Player player = kit(request.server.player(nick(request, "nick")));
			int result = craft(player, request);
			return GameServer.xml("Craft", "CraftOK", result >= 0 ? "T" : "F", "ReturnID", result);
		});
	}

	/** Crafts once; see the class comment for the answer. */
	private static int craft(Player player, GameServer.Request request) {
		Recipe recipe = RECIPES.get(request.intParam("rid", 0));
		if (recipe == null || player.amount(recipe.id) <= 0) return -1;
		for (int i = 0; i < 5; i++) {
			Slot slot = recipe.slots[i];
			// the slots sent must be the recipe's own
			if (request.intParam("s" + (i + 1) + "cid", -1) != slot.componentId
				|| request.intParam("s" + (i + 1) + "qty", -1) != slot.qty) return -1;
		}
		for (Slot slot : recipe.slots)
			if (slot.componentId > 0 && player.amount(slot.componentId) < slot.qty) return -2;
		for (Slot slot : recipe.slots)
			if (slot.componentId > 0 && slot.consume) player.add(slot.componentId, -slot.qty);
		player.add(recipe.resultId, 1);
		return player.amount(recipe.resultId);
	}

	private static String componentInfo(GameServer server, int id, Player player) {
		Component component = COMPONENTS.get(id);
		if (component == null) return "<Component />";
		Item item = server.items.get(id);
		List<Object> fields = list("ComponentID", id, "ComponentName", item.name, "ComponentDesc", item.description,
			"TradeableFlag", component.tradeable ? "T" : "F", "CraftingType", CRAFTING_TYPES[component.craftingType],
			"QualityLevel", component.quality, "ImageID", id, "BuyPrice", item.price);
		if (player != null) fields.addAll(list("Amount", player.amount(id)));
		return GameServer.xml("Component", fields.toArray());
	}

	/** Adds the five slots' fields; with a player, also the amount of each component that it owns. */
	private static void slots(GameServer server, Recipe recipe, Player player, List<Object> fields) {
		for (int i = 0; i < 5; i++) {
			Slot slot = recipe.slots[i];
			String prefix = "Slot" + (i + 1);
			Item item = server.items.get(slot.componentId);
			fields.addAll(list(prefix + "ComponentID", slot.componentId, prefix + "ImageID", slot.componentId,
				prefix + "ComponentName", item == null ? "NONE" : item.name, prefix + "Qty", slot.qty,
				prefix + "ConsumeFlag", slot.consume ? "T" : "F"));
			if (player != null) fields.addAll(list(prefix + "PlayerQty", player.amount(slot.componentId)));
		}
	}

	/** The starter kit, given once per player. */
	private static Player kit(Player player) {
		if (!player.craftingKit) {
			player.craftingKit = true;
			player.add(650, 1);
			player.add(651, 1);
			player.add(652, 1);
			player.add(653, 1);
			player.add(600, 4);
			player.add(601, 2);
			player.add(603, 1);
			player.add(604, 1);
			player.add(605, 2);
			player.add(606, 2);
			player.add(607, 3);
			player.add(608, 1);
		}
		return player;
	}

	private static Recipe maker(int itemId) {
		for (Recipe recipe : RECIPES.values())
			if (recipe.resultId == itemId) return recipe;
		return null;
	}

	private static String nick(GameServer.Request request, String name) {
		String nick = request.param(name);
		return nick == null ? "" : nick;
	}

	private static List<Object> list(Object... namesAndValues) {
		List<Object> list = new ArrayList<Object>();
		for (Object o : namesAndValues) list.add(o);
		return list;
	}

	private static void component(GameServer server, int id, String name, String description, int craftingType,
			int quality, boolean tradeable, int price) {
		item(server, id, name, "COMPONENT", price, description);
		COMPONENTS.put(id, new Component(id, craftingType, quality, tradeable));
	}

	private static void recipe(GameServer server, int id, String name, String description, int craftingType,
			String recipeType, int difficulty, int price, int resultId, Slot... slots) {
		item(server, id, name, "RECIPE", price, description);
		RECIPES.put(id, new Recipe(id, craftingType, recipeType, difficulty, resultId, slots));
	}

	private static void item(GameServer server, int id, String name, String type, int price, String description) {
		// another area's item of the same id is the same thing
		if (!server.items.containsKey(id))
			server.add(new Item(id, name, type, price, description));
	}
}
