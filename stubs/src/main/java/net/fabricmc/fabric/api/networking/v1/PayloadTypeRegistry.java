// Stand-in for Fabric API's PayloadTypeRegistry, so schat builds and runs outside the game.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry S2C = new PayloadTypeRegistry();
    private final Map<class_2960, class_9139<class_9129, class_8710>> codecs = new HashMap<>();

    public static PayloadTypeRegistry playC2S() {
        return C2S;
    }

    public static PayloadTypeRegistry playS2C() {
        return S2C;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<class_9129, T> codec) {
        if (codecs.putIfAbsent(id.comp_2242(), (class_9139<class_9129, class_8710>) (class_9139<?, ?>) codec) != null) {
            throw new IllegalArgumentException("Payload type already registered: " + id.comp_2242());
        }
    }

    // Host lookup: the codec registered for a channel in this direction, or null.
    public class_9139<class_9129, class_8710> codec(class_2960 channel) {
        return codecs.get(channel);
    }
}
