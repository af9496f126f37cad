/*
 * Sends chat text and commands as ChatSubmitPayload packets. isAvailable needs both a received
 * rule configuration and the ability to send on that payload's channel. Plain chat uses a false
 * command flag and an empty command name.
 */
package dev.telrono.schat.client.chat;

import dev.telrono.schat.network.ChatSubmitPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class ChatMessageSender {

    private ChatMessageSender() {
    }

    public static boolean isAvailable() {
        return ChatRulesState.isConfigured() && ClientPlayNetworking.canSend(ChatSubmitPayload.ID.comp_2242());
    }

    public static void sendChat(String message) {
        ClientPlayNetworking.send(new ChatSubmitPayload(false, "", message));
    }

    public static void sendCommand(String command, String message) {
        ClientPlayNetworking.send(new ChatSubmitPayload(true, command, message));
    }
}
