/*
 * Sends a chat deletion request for a message id, but only while the server has turned deletion on
 * and the client can send on the request payload's channel.
 */
package dev.telrono.schat.client.chat;

import dev.telrono.schat.network.ChatDeleteRequestPayload;

import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class ChatDeletionSender {
	private ChatDeletionSender() {
	}

	public static boolean isAvailable() {
		return ChatDeletionState.isEnabled() && ClientPlayNetworking.canSend(ChatDeleteRequestPayload.ID.comp_2242());
	}

	public static void requestDelete(UUID messageId) {
		// A null id or an unavailable channel is dropped silently, with nothing sent and nothing
		// thrown.
		if (messageId == null || !isAvailable()) {
			return;
		}
		ClientPlayNetworking.send(new ChatDeleteRequestPayload(messageId));
	}
}
