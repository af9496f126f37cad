/*
 * Static fields hold the deletion switch and window; apply sets them from server config, reset
 * restores the defaults, and isWithinWindow tests a message's receive time against the window.
 */
package dev.telrono.schat.client.chat;

// Stores whether message deletion is enabled and the deletion window advertised by the server.
public final class ChatDeletionState {
	private static boolean enabled;
	private static long timeoutMillis = 7_000L;

	private ChatDeletionState() {
	}

	public static void apply(boolean newEnabled, int timeoutSeconds) {
		enabled = newEnabled;
		// Timeouts below one second are raised to one, so 0 or -3 give 1000 ms, while 5 gives 5000
		// ms.
		timeoutMillis = Math.max(1, timeoutSeconds) * 1_000L;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isWithinWindow(long receivedAtMillis) {
		if (!enabled) {
			return false;
		}

		// A receive time in the future yields a negative age, which is clamped to zero and so
		// counts as inside the window.
		long age = Math.max(0L, System.currentTimeMillis() - receivedAtMillis);
		return age <= timeoutMillis;
	}

	public static void reset() {
		enabled = false;
		timeoutMillis = 7_000L;
	}
}
