/*
 * Base class for the screen tests. It starts one GameServer and routes the app's traffic through
 * it. It also gives subclasses a polling helper and a fault-injection helper, and the polling
 * helper runs the Robolectric main looper while background web calls finish.
 */
package com.jaldenor.android.weedfarmerfree;

import static org.junit.Assert.fail;

import gameserver.GameServer;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Base of the tests that run screens against the server stand-in: it starts the stand-in once and
 * points the proxy setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	/**
	 * Static and shared by every subclass, so only the first class to run starts the server;
	 * useAsProxy still runs before each class.
	 */
	protected static GameServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) server = GameServer.start();
		server.useAsProxy();
	}

	/** Runs the main looper until the condition holds; the web service tasks load in the background. */
	protected static void waitFor(BooleanSupplier condition) {
		// Waits at most 15 s, sleeping 20 ms between passes. The condition is checked before the
		// deadline, so a condition that turns true on the last pass still counts.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The stand-in answers the service's next call with an error status, and the calls after it as before. */
	protected static void failNextCall(String name) {
		GameServer.Service service = server.service(name);
		// The handler puts back the service it replaced before throwing, so exactly one call
		// fails. Calling this twice for one name before any call makes two calls fail, because the
		// second capture is the first failing handler.
		server.on(name, request -> {
			server.on(name, service);
			throw new Exception("server error");
		});
	}

	/** The screen's status candle is black again: the task it started last has ended. */
	protected static boolean tasksEnded(android.app.Activity screen) {
		return org.robolectric.Shadows.shadowOf(screen.findViewById(R.id.statusCandle).getBackground())
			.getCreatedFromResId() == R.drawable.block_candle;
	}
}
