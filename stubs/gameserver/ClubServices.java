package gameserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The stand-in's grow club services: contacts, private messages, chat rooms and trades between
 * players. A submitted trade holds the offered items until the receiver accepts it (the items go
 * to the receiver, the price in cash to the submitter) or either side declines it (the items go
 * back).
 */
final class ClubServices {
	/** One trade: count of an item offered by the submitter to the receiver for a price. */
	static final class Trade {
		int id;
		String submitter;
		String receiver;
		int itemId;
		int count;
		long cash;
	}

	static void register(GameServer server) {
		Map<String, List<String>> contacts = new HashMap<String, List<String>>();
		// conversation key (the two nicknames in order) to its messages (sender, text)
		Map<String, List<String[]>> conversations = new HashMap<String, List<String[]>>();
		Map<Integer, Trade> trades = new LinkedHashMap<Integer, Trade>();
		int[] nextTradeId = { 1 };
		// the rooms: id to name, description, open ("T") or moderated ("F"), and posts
		Map<Integer, String[]> rooms = new LinkedHashMap<Integer, String[]>();
		rooms.put(1, new String[] { "Growers Lounge", "Talk about anything", "T" });
		rooms.put(2, new String[] { "Trading Post", "Find trading partners", "T" });
		rooms.put(3, new String[] { "Moderators", "Staff only", "F" });
		Map<Integer, List<String[]>> posts = new HashMap<Integer, List<String[]>>();

		// contacts
		server.on("WS_GetContactsByNickname.aspx", request ->
			elements("Contacts", list(contacts, request.player.nickname), contact -> GameServer.xml("Contact",
				"ContactName", contact, "ChatRoomID", conversationId(request.player.nickname, contact))));
		server.on("WS_AddContact.aspx", request -> {
			String contact = request.param("contact") == null ? "" : request.param("contact").trim();
			List<String> own = list(contacts, request.player.nickname);
			if (contact.isEmpty() || contact.equals(request.player.nickname))
				return result(0, "Enter another player's nickname.");
			if (own.contains(contact))
				return result(0, contact + " is already a contact.");
			own.add(contact);
			return result(1, contact + " was added to your contacts.");
		});
		server.on("WS_RemoveContact.aspx", request -> {
			String contact = request.param("contact");
			if (!list(contacts, request.player.nickname).remove(contact))
				return result(0, contact + " is not a contact.");
			return result(1, contact + " was removed from your contacts.");
		});

		// private messages, answered with the whole conversation
		server.on("WS_GetMessages.aspx", request ->
			messages("Messages", conversation(conversations, request.player.nickname, request.param("contact"))));
		server.on("WS_SendMessage.aspx", request -> {
			List<String[]> conversation = conversation(conversations, request.player.nickname, request.param("contact"));
			conversation.add(new String[] { request.player.nickname, request.param("message") });
			return messages("Messages", conversation);
		});

		// chat rooms
		server.on("WS_GetChatRooms.aspx", request ->
			elements("ChatRooms", rooms.entrySet(), room -> GameServer.xml("ChatRoom", "ChatRoomID", room.getKey(),
				"ChatRoomName", room.getValue()[0], "ChatRoomDesc", room.getValue()[1], "RoomEnabled", room.getValue()[2])));
		server.on("WS_GetChatRoomPosts.aspx", request ->
			messages("Posts", roomPosts(posts, rooms, request.intParam("roomid", -1))));
		server.on("WS_PostToChatRoom.aspx", request -> {
			List<String[]> room = roomPosts(posts, rooms, request.intParam("roomid", -1));
			room.add(new String[] { request.player.nickname, request.param("message") });
			return messages("Posts", room);
		});

		// trades
		server.on("WS_GetIncomingTradesByNickname.aspx", request ->
			trades(server, trades, trade -> trade.receiver.equals(request.player.nickname)));
		server.on("WS_GetSubmittedTradesByNickname.aspx", request ->
			trades(server, trades, trade -> trade.submitter.equals(request.player.nickname)));
		server.on("WS_GetTradeByTradeID.aspx", request ->
			trades(server, trades, trade -> trade.id == request.intParam("tradeid", -1)));
		server.on("WS_SubmitTrade.aspx", request -> {
			Player player = request.player;
			String receiver = request.param("receiver") == null ? "" : request.param("receiver").trim();
			int itemId = request.intParam("itemid", -1);
			int count = request.intParam("count", 0);
			int cash = request.intParam("cash", -1);
			if (receiver.isEmpty() || receiver.equals(player.nickname))
				return result(0, "Enter the nickname of the player to trade with.");
			if (count <= 0 || count > player.amount(itemId))
				return result(0, "You can offer 1 to " + player.amount(itemId) + " of this item.");
			if (cash < 0)
				return result(0, "Enter the price in cash.");
			Trade trade = new Trade();
			trade.id = nextTradeId[0]++;
			trade.submitter = player.nickname;
			trade.receiver = receiver;
			trade.itemId = itemId;
			trade.count = count;
			trade.cash = cash;
			trades.put(trade.id, trade);
			player.add(itemId, -count);
			return result(1, "Your trade was offered to " + receiver + ".");
		});
		server.on("WS_AcceptTrade.aspx", request -> {
			Trade trade = trades.get(request.intParam("tradeid", -1));
			Player player = request.player;
			if (trade == null)
				return result(0, "This trade is no longer open.");
			if (!trade.receiver.equals(player.nickname))
				return result(0, "Only " + trade.receiver + " can accept this trade.");
			if (player.cash < trade.cash)
				return result(0, "You need $" + trade.cash + " to accept this trade.");
			trades.remove(trade.id);
			player.cash -= trade.cash;
			player.add(trade.itemId, trade.count);
			server.player(trade.submitter).cash += trade.cash;
			return result(1, "You accepted the trade.");
		});
		server.on("WS_DeclineTrade.aspx", request -> {
			Trade trade = trades.get(request.intParam("tradeid", -1));
			String nickname = request.player.nickname;
			if (trade == null)
				return result(0, "This trade is no longer open.");
			if (!trade.receiver.equals(nickname) && !trade.submitter.equals(nickname))
				return result(0, "This trade is not yours.");
			trades.remove(trade.id);
			server.player(trade.submitter).add(trade.itemId, trade.count);
			return result(1, "The trade was declined.");
		});
		// one supply that the player owns, for the trade dialog
		server.on("WS_GetSupplyDetailsByNickname.aspx", request -> {
			int supplyId = request.intParam("supplyid", -1);
			Item item = server.items.get(supplyId);
			String name = item == null ? "Item " + supplyId : item.name;
			String type = item == null ? "SUPPLY" : item.type;
			return GameServer.xml("Supply", "SupplyID", supplyId, "SupplyName", name,
				"Amount", request.player.amount(supplyId), "SupplyTypeName", type,
				"SupplyTypeCategory", type, "ImageID", supplyId);
		});
	}

	/** The list under this key, made on first use. */
	private static <K, V> List<V> list(Map<K, List<V>> lists, K key) {
		return lists.computeIfAbsent(key, k -> new ArrayList<V>());
	}

	/** The root element holding one element per item. */
	private static <T> String elements(String root, Iterable<T> items, Function<T, String> element) {
		StringBuilder out = new StringBuilder("<" + root + ">");
		for (T item : items) out.append(element.apply(item));
		return out.append("</").append(root).append(">").toString();
	}

	/** The same number for both players of a conversation. */
	private static int conversationId(String a, String b) {
		return Math.abs(conversationKey(a, b).hashCode() % 100000);
	}

	private static String conversationKey(String a, String b) {
		return a.compareTo(b) < 0 ? a + "\n" + b : b + "\n" + a;
	}

	private static List<String[]> conversation(Map<String, List<String[]>> conversations, String a, String b) {
		return list(conversations, conversationKey(a, String.valueOf(b)));
	}

	private static List<String[]> roomPosts(Map<Integer, List<String[]>> posts, Map<Integer, String[]> rooms, int roomId) {
		return rooms.containsKey(roomId) ? list(posts, roomId) : new ArrayList<String[]>();
	}

	private static String messages(String root, List<String[]> messages) {
		String row = root.equals("Posts") ? "Post" : "Message";
		return elements(root, messages, message -> GameServer.xml(row, "Sender", message[0], "MessageText", message[1]));
	}

	/** The trades that match, each with its item's name. */
	private static String trades(GameServer server, Map<Integer, Trade> trades, Predicate<Trade> match) {
		return elements("Trades", trades.values().stream().filter(match).collect(Collectors.toList()), trade -> {
			Item item = server.items.get(trade.itemId);
			return GameServer.xml("Trade", "TradeID", trade.id, "SubmitterNickname", trade.submitter,
				"RecieverNickname", trade.receiver, "ItemName", item == null ? "Item " + trade.itemId : item.name,
				"ItemCount", trade.count, "AcceptCash", trade.cash);
		});
	}

	private static String result(int result, String message) {
		return GameServer.xml("ClubResult", "Result", result, "Message", message);
	}
}
