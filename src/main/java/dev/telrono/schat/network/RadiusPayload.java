/*
 * Payload registered as schat:radius that carries a single int radius. It is written with
 * method_10804 and read back with method_10816, the same pair ClientConfigPayload uses for its
 * radius fields.
 */
package dev.telrono.schat.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RadiusPayload(int radius) implements class_8710 {
    public static final class_8710.class_9154<RadiusPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("schat", "radius"));

    public static final class_9139<class_9129, RadiusPayload> CODEC = class_9139.method_56438(
            RadiusPayload::encode,
            RadiusPayload::decode
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    private static RadiusPayload decode(class_9129 buf) {
        return new RadiusPayload(buf.method_10816());
    }

    private static void encode(RadiusPayload payload, class_9129 buf) {
        buf.method_10804(payload.radius());
    }
}
