package gameserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's adventure services: the player's eligibility and stats, the adventures of a type,
 * one adventure with its choices, and playing a choice. Playing costs the adventure's cash and
 * Weed Bucks and counts against the daily limit; a choice either ends with a text only or drops
 * cash, Weed Bucks and items, which the player then owns.
 */
final class AdventureServices {
	/** Adventures a player may play per day. */
	static final int DAILY_LIMIT = 5;

	/** One way out of an adventure: its button text, the text of its end and what it drops, if anything. */
	static final class Choice {
		final String text;
		final String resultText;
		final String dropTitle;
		final int cashAward;
		final int weedBucksAward;
		/** Item id and amount of the organic, uncommon and rare slots; id 0 is an empty slot. */
		final int[] items;

		Choice(String text, String resultText) {
			this(text, resultText, null, 0, 0);
		}

		Choice(String text, String resultText, String dropTitle, int cashAward, int weedBucksAward, int... items) {
			this.text = text;
			this.resultText = resultText;
			this.dropTitle = dropTitle;
			this.cashAward = cashAward;
			this.weedBucksAward = weedBucksAward;
			this.items = items;
		}
	}

	static final class Adventure {
		final int id;
		/** 1 and 2 pick the client's picture set. */
		final int type;
		final String title;
		final String description;
		final int costCash;
		final int costWB;
		final int level;
		final int imageId;
		final String text;
		/** Choices A, B and C; null where the adventure has fewer. */
		final Choice[] choices;

		Adventure(int id, int type, String title, String description, int costCash, int costWB, int level,
				int imageId, String text, Choice a, Choice b, Choice c) {
			this.id = id;
			this.type = type;
			this.title = title;
			this.description = description;
			this.costCash = costCash;
			this.costWB = costWB;
			this.level = level;
			this.imageId = imageId;
			this.text = text;
			this.choices = new Choice[] { a, b, c };
		}
	}

	static final List<Adventure> ADVENTURES = new ArrayList<Adventure>();
	static {
		ADVENTURES.add(new Adventure(1, 2, "Police Checkpoint", "Blue lights on the road home.", 100, 0, 1, 3,
			"Officer Robertson waves you over at a checkpoint. Your trunk smells of fresh buds.",
			new Choice("Talk your way through",
				"The officer laughs at your story and waves you on. A farmer behind you thanks you with seeds.",
				"Lucky Break", 150, 0, 3, 2, 0, 0, 0, 0),
			new Choice("Step on the gas", "You lose the patrol car in the hills and get home with nothing to show for it."),
			null));
		ADVENTURES.add(new Adventure(2, 2, "The Wizard's Garden", "An old wizard needs a hand.", 250, 1, 1, 2,
			"A wizard with a long grey beard asks for help with his overgrown garden.",
			new Choice("Help him weed the garden",
				"The wizard thanks you with a pouch of his treasures.",
				"Wizard's Reward", 300, 2, 941, 3, 940, 1, 3, 1),
			new Choice("Ask for his secret", "The wizard smiles and says nothing. You leave empty-handed."),
			new Choice("Walk away", "You leave the wizard to his weeds.")));
		ADVENTURES.add(new Adventure(3, 1, "Night at the Club", "The music is loud tonight.", 300, 0, 1, 5,
			"A stranger at the bar says she knows a grower with the best seeds in town.",
			new Choice("Buy her a drink", "She writes the grower's address on a napkin. He sells you his best seeds cheap.",
				"New Contact", 0, 1, 3, 3, 0, 0, 0, 0),
			new Choice("Dance", "You dance until closing time and go home tired."),
			null));
	}

	static void register(GameServer server) {
		addItem(server, 3, "Grand Daddy Purple", "SEED", 250, "Grand Daddy Purple seeds.");
		addItem(server, 940, "Lucky Lighter", "SUPPLY", 120, "A lighter that never runs out.");
		addItem(server, 941, "Pixie Dust", "COMPONENT", 60, "Glittering dust from the wizard's garden.");

		server.on("WS_GetAdventureEligible.aspx", request -> {
			Player player = request.player;
			newDay(player);
			return GameServer.xml("AdventureEligible", "Eligible", player.adventuresToday < DAILY_LIMIT ? "TRUE" : "FALSE",
				"AdventuresToday", player.adventuresToday, "AdventuresPlayed", player.adventuresPlayed,
				"DailyLimit", DAILY_LIMIT, "GrowSkill", player.growSkill);
		});

		// the adventures of the asked type: type 1, or type 2 for any other value
		server.on("WS_GetAdventuresByNickname.aspx", request -> {
			int type = request.intParam("adtype", 2) == 1 ? 1 : 2;
			StringBuilder out = new StringBuilder("<Adventures>");
			for (Adventure adventure : ADVENTURES) {
				if (adventure.type != type) continue;
				out.append(GameServer.xml("Adventure", "AdventureID", adventure.id, "AdventureTitle", adventure.title,
					"AdventureDescription", adventure.description, "CostCash", adventure.costCash,
					"CostWB", adventure.costWB, "AdventureLevel", adventure.level));
			}
			return out.append("</Adventures>").toString();
		});

		server.on("WS_GetAdventureByAdventureID.aspx", request -> {
			Adventure adventure = find(request.intParam("advid", 0));
			if (adventure == null) return "<Adventure />";
			return GameServer.xml("Adventure", "AdventureID", adventure.id, "AdventureTitle", adventure.title,
				"AdventureDescription", adventure.description, "AdventureImageID", adventure.imageId,
				"AdventureTypeID", adventure.type, "CostCash", adventure.costCash, "CostWB", adventure.costWB,
				"AdventureLevel", adventure.level, "AdventureText", adventure.text,
				"ChoiceAText", choiceText(adventure, 0), "ChoiceBText", choiceText(adventure, 1),
				"ChoiceCText", choiceText(adventure, 2));
		});

		// plays a choice: sc is its letter, in either case
		server.on("WS_SubmitAdventureV2.aspx", request -> {
			Player player = request.player;
			Adventure adventure = find(request.intParam("advid", 0));
			String letter = request.param("sc") == null ? "" : request.param("sc").trim().toUpperCase();
			int index = letter.length() == 1 ? letter.charAt(0) - 'A' : -1;
			Choice choice = adventure != null && index >= 0 && index < 3 ? adventure.choices[index] : null;
			newDay(player);
			if (choice == null) return nothing("There is no such choice.");
			if (player.adventuresToday >= DAILY_LIMIT) return nothing("You have no adventures left today.");
			if (player.cash < adventure.costCash || player.weedBucks < adventure.costWB)
				return nothing("You cannot afford this adventure.");
			player.cash -= adventure.costCash;
			player.weedBucks -= adventure.costWB;
			player.adventuresToday++;
			player.adventuresPlayed++;
			if (choice.dropTitle == null) return nothing(choice.resultText);

			player.cash += choice.cashAward;
			player.weedBucks += choice.weedBucksAward;
			StringBuilder out = new StringBuilder("<AdventureResult>");
			out.append(GameServer.element("DropTitle", choice.dropTitle));
			out.append(GameServer.element("DropDescription", choice.resultText));
			out.append(GameServer.element("CashAward", choice.cashAward));
			out.append(GameServer.element("WeedBucksAward", choice.weedBucksAward));
			out.append(GameServer.element("ActionText", "The items are in your storage."));
			String[] slots = { "Organic", "Uncommon", "Rare" };
			for (int i = 0; i < 3; i++) {
				int itemId = choice.items[2 * i];
				int amount = choice.items[2 * i + 1];
				if (itemId == 0) continue;
				Item item = server.items.get(itemId);
				player.add(itemId, amount);
				out.append(GameServer.element(slots[i] + "Type", typeCode(item.type)));
				out.append(GameServer.element(slots[i] + "ImageID", itemId));
				out.append(GameServer.element(slots[i] + "Title", item.name));
				out.append(GameServer.element(slots[i] + "Amount", amount));
			}
			return out.append("</AdventureResult>").toString();
		});
	}

	private static void addItem(GameServer server, int id, String name, String type, int price, String description) {
		// another area's item of the same id is the same thing
		if (!server.items.containsKey(id))
			server.add(new Item(id, name, type, price, description));
	}

	private static Adventure find(int id) {
		for (Adventure adventure : ADVENTURES)
			if (adventure.id == id) return adventure;
		return null;
	}

	// "0" tells the client that the choice does not exist
	private static String choiceText(Adventure adventure, int index) {
		Choice choice = adventure.choices[index];
		return choice == null ? "0" : choice.text;
	}

	// an end without a drop: DropTitle NONE and the text
	private static String nothing(String text) {
		return GameServer.xml("AdventureResult", "DropTitle", "NONE", "DropDescription", text);
	}

	// the item type as the client's image lookup names it
	private static String typeCode(String type) {
		if (type.equals("SEED") || type.equals("WEED")) return type;
		if (type.equals("COMPONENT")) return "COMP";
		if (type.equals("RECIPE")) return "RECP";
		return "SUPP";
	}

	// the daily count starts again on a new day
	private static void newDay(Player player) {
		String today = LocalDate.now().toString();
		if (!today.equals(player.adventureDay)) {
			player.adventureDay = today;
			player.adventuresToday = 0;
		}
	}
}
