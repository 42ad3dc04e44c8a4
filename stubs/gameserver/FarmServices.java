package gameserver;

/** The stand-in's services for one part of the game. */
final class FarmServices {
	static void register(GameServer server) {
	}
}
