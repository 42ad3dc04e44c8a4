package gameserver;

import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in's Weed Bucks purchase services: a nonce is issued for a player and sku, and a paid
 * purchase that carries an issued nonce credits the pack's Weed Bucks once.
 */
final class BillingServices {
	private static final Map<String, Integer> PACKS = new HashMap<String, Integer>();
	static {
		PACKS.put("sku_200wb", 200);
		PACKS.put("sku_500wb", 500);
		PACKS.put("sku_1000wb", 1000);
	}

	static void register(GameServer server) {
		// nonce -> "nickname/sku", while not yet used
		final Map<String, String> nonces = new HashMap<String, String>();
		server.on("WS_RequestNonceByNickname.aspx", request -> {
			String sku = request.param("sku");
			String nonce = "NONE";
			if (PACKS.containsKey(sku)) {
				nonce = "n" + (nonces.size() + 1) + "-" + Long.toHexString(System.nanoTime());
				nonces.put(nonce, request.player.nickname + "/" + sku);
			}
			return GameServer.xml("Nonce", "WFKey", request.param("wfkey"), "Nonce", nonce, "SKU", sku,
				"WeedBucks", request.player.weedBucks);
		});
		// The client sends the product id as oid and the nonce (the developer payload) as token;
		// pload=CANCEL reports a cancelled flow.
		server.on("WS_ProcessInfoByNickname.aspx", request -> {
			Player player = request.player;
			String sku = request.param("oid");
			String result;
			if ("CANCEL".equals(request.param("pload"))) {
				result = "CANCEL";
			} else if ((player.nickname + "/" + sku).equals(nonces.remove(request.param("token")))) {
				player.weedBucks += PACKS.get(sku);
				result = "SUCCESS";
			} else {
				result = "FAILURE";
			}
			return GameServer.xml("Process", "WFKey", request.param("wfkey"), "SKU", sku, "Result", result,
				"WeedBucks", player.weedBucks);
		});
	}
}
