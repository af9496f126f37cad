// Stand-in for Fabric API's ClientPlayNetworking, so schat builds and runs outside the game.
package net.fabricmc.fabric.api.client.networking.v1;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    /**
     * Unlike Fabric API, this stub does not check that the payload type has a registered codec. It
     * only returns false when the channel already has a receiver.
     */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
    }

    // Host lookup for the network handler: the receiver registered for a channel, or null.
    @SuppressWarnings("unchecked")
    public static PlayPayloadHandler<class_8710> receiver(class_2960 channel) {
        return (PlayPayloadHandler<class_8710>) RECEIVERS.get(channel);
    }

    public static boolean canSend(class_2960 channel) {
        class_634 handler = class_310.method_1551().method_1562();
        return handler != null && handler.accepts(channel) && PayloadTypeRegistry.playC2S().codec(channel) != null;
    }

    public static void send(class_8710 payload) {
        class_2960 channel = payload.method_56479().comp_2242();
        if (!canSend(channel)) {
            throw new IllegalStateException("Cannot send " + channel + ": not connected or not accepted by the server");
        }
        class_9129 buf = new class_9129(Unpooled.buffer());
        PayloadTypeRegistry.playC2S().codec(channel).encode(buf, payload);
        class_310.method_1551().method_1562().send(channel, ByteBufUtil.getBytes(buf.buffer()));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T> {
        void receive(T payload, Context context);
    }

    @FunctionalInterface
    public interface Context {
        class_310 client();
    }
}
