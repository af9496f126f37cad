/*
 * Payload registered as schat:delete that carries a message UUID, the sender's name and the
 * deleted text. The codec writes and reads these three fields in that fixed order.
 */
package dev.telrono.schat.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ChatDeletePayload(UUID messageId, String senderName, String deletedMessage) implements class_8710 {
    public static final class_8710.class_9154<ChatDeletePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("schat", "delete"));

    public static final class_9139<class_9129, ChatDeletePayload> CODEC = class_9139.method_56438(
            ChatDeletePayload::encode,
            ChatDeletePayload::decode
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /**
     * Reads the fields in the same order encode writes them, with the same caps:
     * MAX_SENDER_NAME_LENGTH for the name, then MAX_MESSAGE_LENGTH for the text.
     */
    private static ChatDeletePayload decode(class_9129 buf) {
        return new ChatDeletePayload(buf.method_10790(), buf.method_10800(ChatProtocol.MAX_SENDER_NAME_LENGTH), buf.method_10800(ChatProtocol.MAX_MESSAGE_LENGTH));
    }

    /**
     * Must keep this field order, or decode would read the name where the UUID is expected.
     */
    private static void encode(ChatDeletePayload payload, class_9129 buf) {
        buf.method_10797(payload.messageId());
        buf.method_10788(payload.senderName(), ChatProtocol.MAX_SENDER_NAME_LENGTH);
        buf.method_10788(payload.deletedMessage(), ChatProtocol.MAX_MESSAGE_LENGTH);
    }
}
