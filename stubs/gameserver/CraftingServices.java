package gameserver;

/** The stand-in's services for one part of the game. */
final class CraftingServices {
	static void register(GameServer server) {
	}
}
