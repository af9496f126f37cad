/*
 * Tracks one overhead message per sender UUID in a shared static map, with no locking around it.
 * show stores each new IC overhead message with a length-based expiry time and keeps the message
 * it replaces as previous for a 160 ms cross-fade. getSnapshot turns the stored times into alphas
 * for the renderer. tick prunes expired entries and finished cross-fades, remove drops messages by
 * id, and reset clears everything. All timing uses wall-clock milliseconds.
 */
package dev.telrono.schat.client.overhead;

import dev.telrono.schat.client.chat.LegacyFormatting;
import dev.telrono.schat.network.ChatCategory;
import dev.telrono.schat.network.ChatDisplayPayload;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2561;

public final class OverheadChatState {
    private static final long MIN_LIFETIME_MS = 3500L;
    private static final long MAX_LIFETIME_MS = 8000L;
    private static final long TIME_PER_CHARACTER_MS = 45L;
    private static final long FADE_IN_MS = 150L;
    private static final long FADE_OUT_MS = 400L;
    private static final long REPLACEMENT_FADE_MS = 160L;

    private static final Map<UUID, Entry> ENTRIES = new HashMap<>();

    private OverheadChatState() {
    }

    public static void show(ChatDisplayPayload payload) {
        // Only IC messages that have a sender and are flagged overhead are shown.
        if (payload == null || payload.senderId() == null || payload.category() != ChatCategory.IC || !payload.overhead()) {
            return;
        }

        class_2561 text = LegacyFormatting.parseText(payload.message());

        // The blank check runs after legacy formatting is parsed, so text that is only formatting
        // codes is dropped.
        if (text.getString().isBlank()) {
            return;
        }

        long now = System.currentTimeMillis();
        Message message = new Message(payload.messageId(), text, now, now + calculateLifetime(text));
        Entry existing = ENTRIES.get(payload.senderId());
        Message previous = null;

        // An already expired message is not kept, so the new one simply fades in with no
        // cross-fade.
        if (existing != null && existing.current.expiresAtMillis > now) {
            previous = existing.current;
        }

        // Replaces any earlier entry for this sender; the replacement time is recorded even when
        // previous is null.
        ENTRIES.put(payload.senderId(), new Entry(message, previous, now));
    }

    /**
     * Stops at the first match. Matching a current message drops the whole entry along with its
     * previous one, while matching a previous message clears only that slot.
     */
    public static void remove(UUID messageId) {
        if (messageId == null) {
            return;
        }

        Iterator<Map.Entry<UUID, Entry>> iterator = ENTRIES.entrySet().iterator();

        while (iterator.hasNext()) {
            Entry entry = iterator.next().getValue();

            if (entry.current.id.equals(messageId)) {
                iterator.remove();
                return;
            }

            if (entry.previous != null && entry.previous.id.equals(messageId)) {
                entry.previous = null;
                return;
            }
        }
    }

    /**
     * Returns null for an unknown or expired sender but leaves the entry in place; removal is left
     * to tick.
     */
    public static Snapshot getSnapshot(UUID senderId) {
        Entry entry = ENTRIES.get(senderId);

        if (entry == null) {
            return null;
        }

        long now = System.currentTimeMillis();

        if (now >= entry.current.expiresAtMillis) {
            return null;
        }

        RenderMessage previous = null;
        RenderMessage current;

        // After 160 ms the previous message is ignored here even if tick has not yet cleared it.
        if (entry.previous == null || now >= entry.replacementStartedAtMillis + REPLACEMENT_FADE_MS) {
            current = new RenderMessage(entry.current.text, getLifecycleAlpha(entry.current, now));
        } else {
            // Cross-fade from the replaced message to the new one
            float progress = clamp01((now - entry.replacementStartedAtMillis) / (float) REPLACEMENT_FADE_MS);
            // Here progress serves as the fade-in for the current message. Example: 80 ms in, both
            // messages sit at 0.5 before their fade-outs apply.
            float currentAlpha = getFadeOutAlpha(entry.current, now) * progress;
            float previousAlpha = getLifecycleAlpha(entry.previous, now) * (1.0F - progress);

            current = new RenderMessage(entry.current.text, currentAlpha);

            if (previousAlpha > 0.0F) {
                previous = new RenderMessage(entry.previous.text, previousAlpha);
            }
        }

        return new Snapshot(previous, current);
    }

    /**
     * Drops expired entries and clears previous once its cross-fade is over or it has expired.
     */
    public static void tick() {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<UUID, Entry>> iterator = ENTRIES.entrySet().iterator();

        while (iterator.hasNext()) {
            Entry entry = iterator.next().getValue();

            if (now >= entry.current.expiresAtMillis) {
                iterator.remove();
                continue;
            }

            if (entry.previous != null && (now >= entry.replacementStartedAtMillis + REPLACEMENT_FADE_MS
                    || now >= entry.previous.expiresAtMillis)) {
                entry.previous = null;
            }
        }
    }

    public static void reset() {
        ENTRIES.clear();
    }

    /**
     * Counts code points, not chars. Example: 50 code points give 3500 + 40 × 45 = 5300 ms; from
     * 110 code points on, the lifetime is capped at 8000 ms.
     */
    private static long calculateLifetime(class_2561 text) {
        String plain = text.getString();
        int length = plain.codePointCount(0, plain.length());
        long calculated = MIN_LIFETIME_MS + Math.max(0, length - 10) * TIME_PER_CHARACTER_MS;
        return Math.max(MIN_LIFETIME_MS, Math.min(MAX_LIFETIME_MS, calculated));
    }

    /**
     * Fades in over 150 ms and takes whichever is lower of that and the fade-out. Example: 75 ms
     * after creation the alpha is 0.5.
     */
    private static float getLifecycleAlpha(Message message, long now) {
        float fadeIn = clamp01((now - message.createdAtMillis) / (float) FADE_IN_MS);
        return Math.min(fadeIn, getFadeOutAlpha(message, now));
    }

    /**
     * Linear over the last 400 ms. Example: 200 ms remaining gives 0.5.
     */
    private static float getFadeOutAlpha(Message message, long now) {
        long remaining = message.expiresAtMillis - now;

        if (remaining <= 0L) {
            return 0.0F;
        }

        if (remaining >= FADE_OUT_MS) {
            return 1.0F;
        }

        return clamp01(remaining / (float) FADE_OUT_MS);
    }

    private static float clamp01(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    private static final class Entry {
        private final Message current;
        /**
         * This field is not final because remove and tick clear it once the replaced message stops
         * being drawn.
         */
        private Message previous;
        private final long replacementStartedAtMillis;

        private Entry(Message current, Message previous, long replacementStartedAtMillis) {
            this.current = current;
            this.previous = previous;
            this.replacementStartedAtMillis = replacementStartedAtMillis;
        }
    }

    private record Message(UUID id, class_2561 text, long createdAtMillis, long expiresAtMillis) {
    }

    /**
     * current is always set, while previous is null unless a cross-fade is still visible.
     */
    public record Snapshot(RenderMessage previous, RenderMessage current) {
    }

    public record RenderMessage(class_2561 text, float alpha) {
    }
}
