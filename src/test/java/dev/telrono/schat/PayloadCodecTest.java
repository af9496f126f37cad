/*
 * Round-trips one instance of each payload through its codec and compares the result with equals.
 * Then it checks limits from both sides: encode must throw for an over-long value, and decode must
 * throw for bytes written without the encoder, which skip the encode check.
 */
package dev.telrono.schat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dev.telrono.schat.network.ChatCategory;
import dev.telrono.schat.network.ChatDeletePayload;
import dev.telrono.schat.network.ChatDeleteRequestPayload;
import dev.telrono.schat.network.ChatDisplayPayload;
import dev.telrono.schat.network.ChatSubmitPayload;
import dev.telrono.schat.network.ClientConfigPayload;
import dev.telrono.schat.network.RadiusPayload;

import io.netty.buffer.Unpooled;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.junit.jupiter.api.Test;

// Jobs 2, 3, 4, 6, 8: the payloads survive their bytes; over-long strings, too many rules, unknown categories fail.
class PayloadCodecTest {
    @Test
    void payloadsRoundTripAndTheLimitsHold() {
        UUID id = UUID.randomUUID();
        ClientConfigPayload.CommandRule rule = new ClientConfigPayload.CommandRule("me", "&d");
        trip(RadiusPayload.CODEC, new RadiusPayload(30));
        trip(ChatSubmitPayload.CODEC, new ChatSubmitPayload(true, "me", "waves"));
        trip(ChatSubmitPayload.CODEC, new ChatSubmitPayload(false, "", "hi"));
        trip(ChatDeleteRequestPayload.CODEC, new ChatDeleteRequestPayload(id));
        trip(ChatDeletePayload.CODEC, new ChatDeletePayload(id, "Alex", "hi"));
        // The Cyrillic "я" checks that non-ASCII text survives the string encoding.
        trip(ChatDisplayPayload.CODEC, new ChatDisplayPayload(id, id, ChatCategory.OOC, true, false, true, "&aя"));
        trip(ClientConfigPayload.CODEC, new ClientConfigPayload(2, 60, 15, 30, 100, true, 5, "&7", List.of(rule)));

        // 65 characters in the second field of the delete payload are refused on encode.
        assertThrows(IllegalArgumentException.class, () -> ChatDeletePayload.CODEC.encode(buf(),
                new ChatDeletePayload(id, "a".repeat(65), "")));
        // The buffer is written with the buffer's own methods instead of the codec, so the
        // 65-character field reaches decode, which must refuse it itself.
        class_9129 longName = buf();
        longName.method_10797(id);
        longName.method_10788("a".repeat(65), 99);
        longName.method_10788("", 1);
        assertThrows(IllegalArgumentException.class, () -> ChatDeletePayload.CODEC.decode(longName));

        // A config with 65 copies of one rule is refused on encode.
        assertThrows(IllegalArgumentException.class, () -> ClientConfigPayload.CODEC.encode(buf(),
                new ClientConfigPayload(2, 60, 15, 15, 100, true, 5, "", Collections.nCopies(65, rule))));
        // A config buffer built by hand, not by the encoder, must also be refused on decode.
        assertThrows(IllegalArgumentException.class, () -> ClientConfigPayload.CODEC.decode(
                new class_9129(Unpooled.wrappedBuffer(new byte[] {2, 60, 15, 15, 100, 1, 5, 0, 65}))));

        // A 37-byte display buffer, all zero except one byte, must make decode throw
        // IllegalArgumentException rather than return a payload.
        byte[] display = new byte[37];
        display[32] = 3;
        assertThrows(IllegalArgumentException.class, () -> ChatDisplayPayload.CODEC.decode(
                new class_9129(Unpooled.wrappedBuffer(display))));
    }

    /**
     * A new unpooled buffer for each use, so no bytes from an earlier encode are read back.
     */
    private static class_9129 buf() {
        return new class_9129(Unpooled.buffer());
    }

    /**
     * Decode reads from the same buffer encode just wrote, starting where encode began, and the
     * payload record's equals decides the match.
     */
    private static <T> void trip(class_9139<class_9129, T> codec, T payload) {
        class_9129 buf = buf();
        codec.encode(buf, payload);
        assertEquals(payload, codec.decode(buf));
    }
}
