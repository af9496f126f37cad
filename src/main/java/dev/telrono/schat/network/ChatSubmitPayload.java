/*
 * Payload registered as schat:submit that carries either a plain chat line or a named command with
 * its message. The command flag decides whether commandName appears on the wire at all.
 */
package dev.telrono.schat.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ChatSubmitPayload(boolean command, String commandName, String message) implements class_8710 {
    public static final class_8710.class_9154<ChatSubmitPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("schat", "submit"));

    public static final class_9139<class_9129, ChatSubmitPayload> CODEC = class_9139.method_56438(
            ChatSubmitPayload::encode,
            ChatSubmitPayload::decode
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /**
     * commandName is read only when the flag is true; otherwise it becomes the empty string,
     * whatever value encode was given.
     */
    private static ChatSubmitPayload decode(class_9129 buf) {
        boolean command = buf.readBoolean();
        String commandName = command ? buf.method_10800(ChatProtocol.MAX_COMMAND_LENGTH) : "";
        String message = buf.method_10800(ChatProtocol.MAX_MESSAGE_LENGTH);
        return new ChatSubmitPayload(command, commandName, message);
    }

    private static void encode(ChatSubmitPayload payload, class_9129 buf) {
        buf.method_52964(payload.command());
        // Mirrors decode: the name is written only for commands, since otherwise the reader would
        // take it as the message.
        if (payload.command()) {
            buf.method_10788(payload.commandName(), ChatProtocol.MAX_COMMAND_LENGTH);
        }
        buf.method_10788(payload.message(), ChatProtocol.MAX_MESSAGE_LENGTH);
    }
}
