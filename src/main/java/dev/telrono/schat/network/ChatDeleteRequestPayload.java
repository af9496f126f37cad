/*
 * Payload registered as schat:delete_request that holds only a message UUID. It is written with
 * method_10797 and read back with method_10790.
 */
package dev.telrono.schat.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ChatDeleteRequestPayload(UUID messageId) implements class_8710 {
    public static final class_8710.class_9154<ChatDeleteRequestPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("schat", "delete_request"));

    public static final class_9139<class_9129, ChatDeleteRequestPayload> CODEC = class_9139.method_56438(
            ChatDeleteRequestPayload::encode,
            ChatDeleteRequestPayload::decode
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /**
     * The UUID is the whole body, so this codec has no length caps and no branches.
     */
    private static ChatDeleteRequestPayload decode(class_9129 buf) {
        return new ChatDeleteRequestPayload(buf.method_10790());
    }

    private static void encode(ChatDeleteRequestPayload payload, class_9129 buf) {
        buf.method_10797(payload.messageId());
    }
}
