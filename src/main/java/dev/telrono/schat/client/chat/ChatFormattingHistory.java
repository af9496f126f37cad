package dev.telrono.schat.client.chat;

import java.util.Objects;

// Stores the exact legacy-code history for the message just sent by the client.
public final class ChatFormattingHistory {
	private static String lastTransport;
	private static String lastHistory;

	private ChatFormattingHistory() {
	}

	static void remember(String transport, String history) {
		lastTransport = transport;
		lastHistory = history;
	}

	/**
	 * One-shot: gives back the stored history only when the transport matches exactly, otherwise
	 * the transport itself, and clears the slot either way.
	 */
	public static String take(String transport) {
		String history = Objects.equals(lastTransport, transport) ? lastHistory : transport;
		lastTransport = null;
		lastHistory = null;
		return history;
	}

	public static void clear() {
		lastTransport = null;
		lastHistory = null;
	}
}
