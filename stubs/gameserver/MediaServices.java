package gameserver;

/** The stand-in's services for one part of the game. */
final class MediaServices {
	static void register(GameServer server) {
	}
}
