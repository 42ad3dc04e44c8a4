package gameserver;

/** The stand-in's profile and message-of-the-day services. */
final class ProfileServices {
	static void register(GameServer server) {
		server.on("WS_GetProfileByNickname.aspx", request -> {
			Player player = request.player;
			return GameServer.xml("Profile", "NicknameID", Math.abs(player.nickname.hashCode() % 100000),
				"RealEstateLevel", player.realEstateLevel, "GrowSkill", player.growSkill,
				"Cash", player.cash, "WeedBucks", player.weedBucks);
		});
		server.on("WS_getMOTDv2.aspx", request -> GameServer.xml("MOTD", "MOTDID", 1,
			"MOTDText", "Welcome to the farm! Prices at the weed market are up today.", "MOTDSource", "Farm News"));
	}
}
