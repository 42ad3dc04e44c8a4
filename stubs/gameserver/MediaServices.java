package gameserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The stand-in's files and services for the expansion download, the ads, the support page and the
 * player's key and seed types. The expansion file is zipped at start from the placeholder images in
 * stubs/expansion (one per ziproot/... name that the client asks for); the ad images and the pages
 * are in stubs/media.
 */
final class MediaServices {
	static final String EXPANSION = "studio_wffree_expansion_01";

	/** One ad; targetUrl is null when the ad has no page (its TAFlag is F). */
	private static final class Ad {
		final int id;
		final String title, image, text, targetUrl;

		Ad(int id, String title, String image, String text, String targetUrl) {
			this.id = id;
			this.title = title;
			this.image = image;
			this.text = text;
			this.targetUrl = targetUrl;
		}
	}

	static void register(GameServer server) {
		File stubs = new File(System.getProperty("user.dir"), "stubs");
		try {
			server.file("/dl/" + EXPANSION + ".zip", zip(new File(stubs, "expansion")));
			File media = new File(stubs, "media");
			server.file("/mobile/faq.html", Files.readAllBytes(new File(media, "faq.html").toPath()));
			server.file("/ads/grow_shop.html", Files.readAllBytes(new File(media, "grow_shop.html").toPath()));
			server.file("/ads/ad_grow_shop.png", Files.readAllBytes(new File(media, "ad_grow_shop.png").toPath()));
			server.file("/ads/ad_seed_week.png", Files.readAllBytes(new File(media, "ad_seed_week.png").toPath()));
		} catch (IOException e) {
			throw new IllegalStateException("stubs/expansion and stubs/media are read from the working directory", e);
		}

		// where the expansion file is served
		server.on("WS_GetExpansionFileURL.aspx", request -> {
			String file = request.param("file");
			if (!EXPANSION.equals(file)) return GameServer.xml("ExpansionFile", "Result", "NOTFOUND");
			return GameServer.xml("ExpansionFile", "FileURL", "http://www.farm-services.example/dl/" + EXPANSION + ".zip");
		});

		// the player's key: made on the first request, the same afterwards
		Map<String, Player> keys = new HashMap<String, Player>();
		server.on("WS_GetWFKeyByNickname.aspx", request -> {
			Player player = request.player;
			if (player.wfKey == null) {
				player.wfKey = String.format("WF%08X%04d", player.nickname.hashCode(), keys.size() + 1);
				keys.put(player.wfKey, player);
			}
			return GameServer.xml("Player", "WFKey", player.wfKey,
				"InviteCode", "INV" + Math.abs(player.nickname.hashCode() % 100000));
		});

		// the seed types: the catalog's seeds
		addSeed(server, 1, "Blasterz", 100);
		addSeed(server, 2, "Bubbleshock", 150);
		addSeed(server, 3, "Grand Daddy Purple", 250);
		addSeed(server, 4, "SkunkX", 200);
		server.on("WS_GetSeedTypes.aspx", request -> {
			StringBuilder out = new StringBuilder("<SeedTypes>");
			for (Item item : new TreeMap<Integer, Item>(server.items).values()) {
				if (item.type.equals("SEED"))
					out.append(GameServer.xml("SeedType", "SeedTypeID", item.id, "SeedTypeDesc", item.name));
			}
			return out.append("</SeedTypes>").toString();
		});

		// the ads take turns: each request by a key gets the next one
		List<Ad> ads = new ArrayList<Ad>();
		ads.add(new Ad(1, "Grow Shop Sale", "http://www.service-host.example/ads/ad_grow_shop.png",
			"Lamps, pots and nutrients at half price this week.", "http://www.service-host.example/ads/grow_shop.html"));
		ads.add(new Ad(2, "Seed of the Week", "http://www.service-host.example/ads/ad_seed_week.png",
			"Grand Daddy Purple seeds are in stock at the seed exchange.", null));
		Map<String, Integer> shown = new HashMap<String, Integer>();
		server.on("WS_GetCurrentAdByWFKey.aspx", request -> {
			String key = String.valueOf(request.param("wfkey"));
			int turn = shown.merge(key, 1, Integer::sum) - 1;
			Ad ad = ads.get(turn % ads.size());
			String xml = GameServer.xml("Ad", "AdID", ad.id, "AdTitle", ad.title, "ImageURL", ad.image,
				"AdText", ad.text, "TAFlag", ad.targetUrl == null ? "F" : "T");
			if (ad.targetUrl == null) return xml;
			return xml.replace("</Ad>", GameServer.element("TargetURL", ad.targetUrl) + "</Ad>");
		});

		// logs a click on an ad: C closed it, M opened its page
		List<String> clicks = new ArrayList<String>();
		server.on("WS_LogAdClickByWFKey.aspx", request -> {
			String click = request.param("adid") + ":" + request.param("disp");
			clicks.add(click);
			Player player = keys.get(request.param("wfkey"));
			if (player != null) player.adClicks.add(click);
			return GameServer.xml("AdClick", "LogFlag", player != null ? "T" : "F", "ResultID", clicks.size());
		});
	}

	private static void addSeed(GameServer server, int id, String name, int price) {
		// another area's item of the same id is the same seed
		if (!server.items.containsKey(id))
			server.add(new Item(id, name, "SEED", price, name + " seeds."));
	}

	/** Zips the folder's files, each named by its path below the folder (ziproot/...). */
	private static byte[] zip(File folder) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		List<File> files = new ArrayList<File>();
		collect(folder, files);
		for (File file : files) {
			String name = folder.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
			zip.putNextEntry(new ZipEntry(name));
			zip.write(Files.readAllBytes(file.toPath()));
			zip.closeEntry();
		}
		zip.close();
		return bytes.toByteArray();
	}

	private static void collect(File folder, List<File> files) {
		File[] children = folder.listFiles();
		if (children == null) return;
		java.util.Arrays.sort(children);
		for (File child : children) {
			if (child.isDirectory()) collect(child, files);
			else files.add(child);
		}
	}
}
