/*
 * Payload registered as schat:display that describes one message to show: its id, its sender id,
 * its ChatCategory, three flags and the text. Encode and decode share one fixed order: two UUIDs,
 * the category id, then ownMessage, deletable and overhead, and last the message capped at
 * MAX_MESSAGE_LENGTH.
 */
package dev.telrono.schat.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ChatDisplayPayload(
        UUID messageId,
        UUID senderId,
        ChatCategory category,
        boolean ownMessage,
        boolean deletable,
        boolean overhead,
        String message
) implements class_8710 {
    public static final class_8710.class_9154<ChatDisplayPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("schat", "display"));

    public static final class_9139<class_9129, ChatDisplayPayload> CODEC = class_9139.method_56438(
            ChatDisplayPayload::encode,
            ChatDisplayPayload::decode
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /**
     * The category is read as an unsigned byte (0 to 255) and passed to ChatCategory.fromId. Any
     * value other than 0, 1 or 2 throws, so an unknown category fails the whole decode instead of
     * falling back to a default.
     */
    private static ChatDisplayPayload decode(class_9129 buf) {
        return new ChatDisplayPayload(
                buf.method_10790(),
                buf.method_10790(),
                ChatCategory.fromId(buf.readUnsignedByte()),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.method_10800(ChatProtocol.MAX_MESSAGE_LENGTH));
    }

    private static void encode(ChatDisplayPayload payload, class_9129 buf) {
        buf.method_10797(payload.messageId());
        buf.method_10797(payload.senderId());
        // Written as the category's id, not its ordinal, so the wire value stays tied to fromId.
        buf.method_52997(payload.category().id());
        buf.method_52964(payload.ownMessage());
        buf.method_52964(payload.deletable());
        buf.method_52964(payload.overhead());
        buf.method_10788(payload.message(), ChatProtocol.MAX_MESSAGE_LENGTH);
    }
}
