/*
 * Links each chat line shown for a server display payload to its message id and handles deleting
 * those lines. display() parses the text and tags every component's style with a prefixed id. It
 * then adds the text to the chat HUD, finds the new line by reference and records it. Hover code
 * passes in the style under the cursor, and getDeletableMessage reads the id back from it.
 * delete() archives the text, then shortens the line's age so it fades out, and tick() removes it
 * once its scheduled tick is reached. All state is static and shared with ChatTabState, which is
 * told about every bind, replace and removal.
 */
package dev.telrono.schat.client.chat;

import dev.telrono.schat.client.ui.ChatUiSounds;
import dev.telrono.schat.mixin.ChatHudAccessor;
import dev.telrono.schat.mixin.InGameHudAccessor;
import dev.telrono.schat.network.ChatDeletePayload;
import dev.telrono.schat.network.ChatDisplayPayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_303;
import net.minecraft.class_310;
import net.minecraft.class_338;
import net.minecraft.class_5250;

public final class ChatMessageRegistry {

    /**
     * Prefix written into each component's style and read back by getHoveredMessageId; any other
     * string in that style slot is ignored.
     */
    private static final String MESSAGE_METADATA_PREFIX = "schat:message:";

    /**
     * Ages in HUD ticks: a deleted line is made to look at least DISSOLVE_START_AGE old, so at
     * most the last 20 ticks of the fade remain.
     */
    private static final int VANILLA_FADE_END_AGE = 200;

    private static final int DISSOLVE_START_AGE = 180;

    private static final Map<UUID, TrackedMessage> MESSAGES = new HashMap<>();

    private static final List<PendingRemoval> PENDING_REMOVALS = new ArrayList<>();

    /**
     * Only this one message can be offered for deletion; it is cleared when that message is
     * deleted or pruned.
     */
    private static UUID latestOwnDeletableMessageId;

    private static class_2583 hoveredStyle;

    private ChatMessageRegistry() {
    }

    public static void display(ChatDisplayPayload payload) {
        class_310 client = class_310.method_1551();

        if (client == null || client.field_1705 == null) {
            return;
        }

        class_338 chatHud = client.field_1705.method_1743();
        ChatHudAccessor accessor = (ChatHudAccessor) chatHud;
        List<class_303> messages = accessor.schat$getMessages();
        // Drops records whose lines have already left the HUD before the new line is added.
        prune(messages);

        // Snapshot by reference, so a new line that is equal in value to an older one is still
        // seen as new.
        Set<class_303> previous = Collections.newSetFromMap(new IdentityHashMap<>());
        previous.addAll(messages);

        class_2561 text = attachMessageMetadata(LegacyFormatting.parseText(payload.message()), payload.messageId());
        chatHud.method_1812(text);

        class_303 added = null;

        // The first line missing from the snapshot is taken as the added one; if none appears, the
        // message is not tracked and the tab state is not updated.
        for (class_303 line : messages) {
            if (!previous.contains(line)) {
                added = line;
                break;
            }
        }

        if (added == null) {
            return;
        }

        MESSAGES.put(payload.messageId(), new TrackedMessage(
                added,
                payload.ownMessage(),
                payload.deletable(),
                System.currentTimeMillis()
        ));

        if (payload.ownMessage() && payload.deletable()) {
            latestOwnDeletableMessageId = payload.messageId();
        }

        ChatTabState.bind(added, payload.category());
        ChatTabState.onMessage(payload.messageId(), payload.category());
        ChatTabState.prune(messages);
        ChatTabState.refresh();
    }

    public static void delete(ChatDeletePayload payload) {
        class_310 client = class_310.method_1551();

        if (client == null || client.field_1705 == null) {
            return;
        }

        // The record is removed first. For an untracked message, the payload's text is used, and
        // ownership is decided by comparing the sender name, ignoring case, with a name read from
        // the client.
        TrackedMessage tracked = MESSAGES.remove(payload.messageId());
        class_303 line = tracked != null ? tracked.line() : null;
        class_2561 originalText = line != null
                ? line.comp_893()
                : class_2561.method_43470(payload.deletedMessage());
        boolean ownMessage = tracked != null
                ? tracked.ownMessage()
                : payload.senderName().equalsIgnoreCase(client.method_1548().method_1676());

        if (payload.messageId().equals(latestOwnDeletableMessageId)) {
            latestOwnDeletableMessageId = null;
        }

        // The message is archived even when no line for it is on screen.
        DeletedMessageArchive.add(payload.messageId(), originalText, getCurrentTick(client), ownMessage);
        ChatTabState.onMessageRemoved(payload.messageId());

        // Without a visible line there is no sound or fade, only a tab refresh.
        if (line == null) {
            ChatTabState.refresh();
            return;
        }

        ChatUiSounds.messageDelete();
        dissolve(client, line);
    }

    public static UUID getDeletableMessage() {
        // Returns an id only when the hovered message is the latest own deletable one, is still
        // tracked with both flags set, and its receive time is within the deletion window.
        if (!ChatDeletionState.isEnabled() || latestOwnDeletableMessageId == null) {
            return null;
        }

        UUID messageId = getHoveredMessageId();

        if (messageId == null || !messageId.equals(latestOwnDeletableMessageId)) {
            return null;
        }

        TrackedMessage message = MESSAGES.get(messageId);

        if (message == null
                || !message.ownMessage()
                || !message.deletable()
                || !ChatDeletionState.isWithinWindow(message.receivedAtMillis())) {
            return null;
        }

        return messageId;
    }

    public static boolean isTrackedMessage() {
        UUID messageId = getHoveredMessageId();
        return messageId != null && MESSAGES.containsKey(messageId);
    }

    public static void clearHoveredStyle() {
        hoveredStyle = null;
    }

    public static void setHoveredStyle(class_2583 style) {
        hoveredStyle = style;
    }

    public static void tick(class_310 client) {
        if (client == null || PENDING_REMOVALS.isEmpty()) {
            return;
        }

        int currentTick = getCurrentTick(client);
        Iterator<PendingRemoval> iterator = PENDING_REMOVALS.iterator();

        while (iterator.hasNext()) {
            PendingRemoval pending = iterator.next();

            // Entries whose tick has not been reached stay queued for a later call.
            if (currentTick < pending.removeAtTick()) {
                continue;
            }

            removeLine(client, pending.line());
            iterator.remove();
        }
    }

    public static void reset() {
        MESSAGES.clear();
        PENDING_REMOVALS.clear();
        latestOwnDeletableMessageId = null;
        hoveredStyle = null;
    }

    private static UUID getHoveredMessageId() {
        if (hoveredStyle == null) {
            return null;
        }

        // Reads back the string stored by attachMessageMetadata; a missing or malformed id yields
        // null rather than an exception.
        String insertion = hoveredStyle.method_10955();
        if (insertion == null || !insertion.startsWith(MESSAGE_METADATA_PREFIX)) {
            return null;
        }

        String value = insertion.substring(MESSAGE_METADATA_PREFIX.length());

        try {
            return UUID.fromString(value);
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }

    /**
     * Copies the component and, recursively, every sibling, giving each one the prefixed id. This
     * way, hovering any part of a multi-part message resolves to the same id.
     */
    private static class_2561 attachMessageMetadata(class_2561 source, UUID messageId) {
        class_5250 result = source.method_27662();
        result.method_10862(source.method_10866().method_10975(MESSAGE_METADATA_PREFIX + messageId));

        for (class_2561 sibling : source.method_10855()) {
            result.method_10852(attachMessageMetadata(sibling, messageId));
        }

        return result;
    }

    private static void dissolve(class_310 client, class_303 original) {
        int currentTick = getCurrentTick(client);
        // Example: age 50 gives startAge 180 and remainingTicks 20. The replacement line's tick is
        // set to currentTick - 180, so it appears 180 ticks old and is removed 20 ticks later. Age
        // 190 leaves 10 ticks, and age 200 or more removes the line at once.
        int age = Math.max(0, currentTick - original.comp_892());

        if (age >= VANILLA_FADE_END_AGE) {
            removeLine(client, original);
            return;
        }

        int startAge = Math.max(age, DISSOLVE_START_AGE);
        int remainingTicks = VANILLA_FADE_END_AGE - startAge;

        if (remainingTicks <= 0) {
            removeLine(client, original);
            return;
        }

        class_303 faded = new class_303(
                currentTick - startAge,
                original.comp_893(),
                original.comp_915(),
                original.comp_894()
        );

        class_338 chatHud = client.field_1705.method_1743();
        ChatHudAccessor accessor = (ChatHudAccessor) chatHud;
        List<class_303> messages = accessor.schat$getMessages();
        int index = findIdentity(messages, original);

        // If the original line is no longer in the HUD list, nothing is replaced and no removal is
        // scheduled.
        if (index < 0) {
            return;
        }

        messages.set(index, faded);
        // Moves the tab binding to the replacement line, so later removal by that reference still
        // finds it.
        ChatTabState.replace(original, faded);
        accessor.schat$refresh();
        PENDING_REMOVALS.add(new PendingRemoval(faded, currentTick + remainingTicks));
    }

    private static void removeLine(class_310 client, class_303 line) {
        class_338 chatHud = client.field_1705.method_1743();
        ChatHudAccessor accessor = (ChatHudAccessor) chatHud;
        List<class_303> messages = accessor.schat$getMessages();
        int index = findIdentity(messages, line);

        // The tab state is told to forget the line even when the HUD no longer holds it.
        if (index < 0) {
            ChatTabState.remove(line);
            return;
        }

        messages.remove(index);
        ChatTabState.remove(line);
        accessor.schat$refresh();
    }

    /**
     * Matches by reference, because HUD lines with equal contents can still be different lines.
     */
    private static int findIdentity(List<class_303> messages, class_303 target) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i) == target) {
                return i;
            }
        }

        return -1;
    }

    private static void prune(List<class_303> messages) {
        Set<class_303> present = Collections.newSetFromMap(new IdentityHashMap<>());
        present.addAll(messages);
        Iterator<Map.Entry<UUID, TrackedMessage>> iterator = MESSAGES.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, TrackedMessage> entry = iterator.next();

            // Any record whose line has scrolled out or been removed is dropped, together with its
            // tab entry and its latest-deletable mark.
            if (!present.contains(entry.getValue().line())) {
                if (entry.getKey().equals(latestOwnDeletableMessageId)) {
                    latestOwnDeletableMessageId = null;
                }

                ChatTabState.onMessageRemoved(entry.getKey());
                iterator.remove();
            }
        }

        ChatTabState.prune(messages);
    }

    private static int getCurrentTick(class_310 client) {
        return ((InGameHudAccessor) client.field_1705).schat$getTicks();
    }

    /**
     * receivedAtMillis is wall-clock time and is checked against the deletion window, unlike the
     * HUD tick used for fading.
     */
    private record TrackedMessage(
            class_303 line,
            boolean ownMessage,
            boolean deletable,
            long receivedAtMillis
    ) {
    }

    /**
     * removeAtTick is compared against the HUD tick counter in tick().
     */
    private record PendingRemoval(class_303 line, int removeAtTick) {
    }
}
