/*
 * Client entry point: registers the mod's payload types in both directions, then wires receivers,
 * a tick hook and a disconnect hook to the static client state holders. Server config fills the
 * radius, rules and deletion state; display and delete payloads update both the chat message
 * registry and overhead chat. On disconnect every holder is reset, so one server's settings and
 * messages do not carry over into the next connection.
 */
package dev.telrono.schat.client;

import dev.telrono.schat.client.chat.ChatDeletionState;
import dev.telrono.schat.client.chat.ChatFormattingHistory;
import dev.telrono.schat.client.chat.ChatMessageRegistry;
import dev.telrono.schat.client.chat.ChatRulesState;
import dev.telrono.schat.client.chat.ChatTabState;
import dev.telrono.schat.client.overhead.OverheadChatSettings;
import dev.telrono.schat.client.overhead.OverheadChatState;
import dev.telrono.schat.client.overhead.OverheadCommand;
import dev.telrono.schat.client.radius.ChatRadiusState;
import dev.telrono.schat.network.ChatDeletePayload;
import dev.telrono.schat.network.ChatDeleteRequestPayload;
import dev.telrono.schat.network.ChatDisplayPayload;
import dev.telrono.schat.network.ChatSubmitPayload;
import dev.telrono.schat.network.ClientConfigPayload;
import dev.telrono.schat.network.RadiusPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

public class schatClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		OverheadChatSettings.initialize();
		OverheadCommand.register();
		// The first three types go client-to-server for sending and the last three
		// server-to-client for receiving, registered ahead of the receivers attached below.
		PayloadTypeRegistry.playC2S().register(RadiusPayload.ID, RadiusPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(ChatSubmitPayload.ID, ChatSubmitPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(ChatDeleteRequestPayload.ID, ChatDeleteRequestPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(ClientConfigPayload.ID, ClientConfigPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(ChatDisplayPayload.ID, ChatDisplayPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(ChatDeletePayload.ID, ChatDeletePayload.CODEC);
		ClientPlayNetworking.registerGlobalReceiver(ClientConfigPayload.ID, (payload, context) -> {
			// One config payload feeds three holders; the deletion timeout is clamped to at least
			// one second inside ChatDeletionState.apply.
			ChatRadiusState.applyServerConfig(payload.minimumRadius(), payload.maximumRadius(), payload.defaultRadius(), payload.currentRadius());
			ChatRulesState.apply(payload.maximumMessageLength(), payload.chatStyle(), payload.commands());
			ChatDeletionState.apply(payload.deletionEnabled(), payload.deletionTimeoutSeconds());
		});
		ClientPlayNetworking.registerGlobalReceiver(ChatDisplayPayload.ID,
				(payload, context) -> {
					// A displayed message goes to both the chat registry and overhead chat, so a
					// later delete must remove it from both.
					ChatMessageRegistry.display(payload);
					OverheadChatState.show(payload);
				});
		ClientPlayNetworking.registerGlobalReceiver(ChatDeletePayload.ID, (payload, context) -> {
			ChatMessageRegistry.delete(payload);
			OverheadChatState.remove(payload.messageId());
		});
		// Both holders advance once at the end of every client tick.
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			ChatMessageRegistry.tick(client);
			OverheadChatState.tick();
		});
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
			// All of these are static holders, so nothing is dropped unless reset here, including
			// a remembered formatting history.
			ChatRadiusState.reset();
			ChatRulesState.reset();
			ChatDeletionState.reset();
			ChatMessageRegistry.reset();
			ChatTabState.reset();
			ChatFormattingHistory.clear();
			OverheadChatState.reset();
		});
	}
}
