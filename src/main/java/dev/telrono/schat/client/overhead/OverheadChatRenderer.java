/*
 * Draws up to two chat bubbles above a player for the given render state, using the message alphas
 * that OverheadChatState.getSnapshot works out for that player's UUID. render drops out early when
 * the feature is off, no world or client player is present, the state is too far away, or the
 * entity is not a player with a live snapshot. Each message is wrapped and capped by prepareText,
 * then drawn as a translucent quad with centered lines on top. Previous and current bubbles share
 * one anchor and one transform, so during a replacement they overlap and cross-fade.
 */
package dev.telrono.schat.client.overhead;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_10055;
import net.minecraft.class_11659;
import net.minecraft.class_11785;
import net.minecraft.class_12075;
import net.minecraft.class_12249;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_5348;
import net.minecraft.class_5481;

public final class OverheadChatRenderer {
    private static final double MAX_DISTANCE = 32.0D;
    /**
     * The squared form is compared directly with state.field_53332, which getDistanceAlpha treats
     * as a squared distance, so the early cutoff needs no square root.
     */
    private static final double MAX_DISTANCE_SQUARED = MAX_DISTANCE * MAX_DISTANCE;
    /**
     * Alpha is 1 up to this distance and falls linearly to 0 at MAX_DISTANCE.
     */
    private static final double DISTANCE_FADE_START = 24.0D;
    private static final int MAX_TEXT_WIDTH = 150;
    private static final int MAX_LINES = 4;
    private static final int LINE_HEIGHT = 9;
    private static final int PADDING_X = 2;
    private static final int PADDING_Y = 1;
    private static final int BASE_BACKGROUND_ALPHA = 92;
    private static final float SCALE = 0.0185F;
    private static final float HEIGHT_OFFSET = 0.22F;
    private static final String OVERFLOW_SUFFIX = "...";

    private OverheadChatRenderer() {
    }

    public static void render(
            class_10055 state,
            class_4587 matrices,
            class_11659 queue,
            class_12075 cameraState
    ) {
        if (!OverheadChatSettings.isEnabled()) {
            return;
        }

        class_310 mc = class_310.method_1551();

        if (mc == null || mc.field_1687 == null || mc.field_1724 == null) {
            return;
        }

        // Anything past 32 is rejected here, before the entity lookup and snapshot fetch.
        if (state == null || state.field_53461 || state.field_53332 > MAX_DISTANCE_SQUARED) {
            return;
        }

        class_1297 ent = mc.field_1687.method_8469(state.field_53528);

        if (!(ent instanceof class_1657 player)) {
            return;
        }

        OverheadChatState.Snapshot snapshot = OverheadChatState.getSnapshot(player.method_5667());

        if (snapshot == null) {
            return;
        }

        // Only other players need to pass field_1724's method_6057 check; the client's own player
        // skips it.
        if (player != mc.field_1724 && !mc.field_1724.method_6057(player)) {
            return;
        }

        // Example: a squared distance of 784 gives a distance of 28, which is halfway through the
        // 24 to 32 fade, so the alpha is 0.5.
        float distanceAlpha = getDistanceAlpha(state.field_53332);

        if (distanceAlpha <= 0.0F) {
            return;
        }

        // The previous bubble is queued first so that the current one is submitted after it at the
        // same spot.
        if (snapshot.previous() != null) {
            renderMessage(
                    snapshot.previous(),
                    distanceAlpha,
                    state,
                    matrices,
                    queue,
                    cameraState,
                    mc.field_1772
            );
        }

        if (snapshot.current() != null) {
            renderMessage(
                    snapshot.current(),
                    distanceAlpha,
                    state,
                    matrices,
                    queue,
                    cameraState,
                    mc.field_1772
            );
        }
    }

    /**
     * Applies the fade, lays out the box, pushes a transform and queues a background quad and then
     * the text lines, popping the transform at the end.
     */
    private static void renderMessage(
            OverheadChatState.RenderMessage renderMessage,
            float distanceAlpha,
            class_10055 state,
            class_4587 matrices,
            class_11659 queue,
            class_12075 cameraState,
            class_327 textRenderer
    ) {
        // Example: a message alpha of 0.5 times a distance alpha of 0.5 gives 0.25; at 0.01 or
        // below nothing is queued.
        float alpha = renderMessage.alpha() * distanceAlpha;

        if (alpha <= 0.01F) {
            return;
        }

        PreparedText prepared = prepareText(renderMessage.text(), textRenderer);

        if (prepared.lines().isEmpty()) {
            return;
        }

        // The last line counts 8 rather than 9, so three lines give 26.
        int textHeight = prepared.lines().size() * LINE_HEIGHT - 1;
        // Example: width 100 with three lines gives a box from x -52 to 52 and y -27 to 1.
        float left = -prepared.width() / 2.0F - PADDING_X;
        float right = prepared.width() / 2.0F + PADDING_X;
        float top = -textHeight - PADDING_Y;
        float bottom = PADDING_Y;
        // With alpha 0.25 the text alpha is 64 and the background alpha is 23, so the background
        // stays fainter than the text as the bubble fades.
        int textAlpha = Math.max(0, Math.min(255, Math.round(255.0F * alpha)));
        int backgroundAlpha = Math.max(0, Math.min(255, Math.round(BASE_BACKGROUND_ALPHA * alpha)));
        // Alpha sits in the top byte; the text is white and the background is black.
        int textColor = (textAlpha << 24) | 0x00FFFFFF;
        int backgroundColor = backgroundAlpha << 24;

        // This push must stay paired with the pop at the end, or later rendering inherits this
        // transform.
        matrices.method_22903();
        matrices.method_22904(0.0D, state.field_53330 + HEIGHT_OFFSET, 0.0D);
        matrices.method_22907(cameraState.field_63081);
        matrices.method_22905(SCALE, -SCALE, SCALE);

        // The background goes to index 0 and the text to index 1 of the same queue.
        class_11785 backgroundQueue = queue.method_73529(0);
        backgroundQueue.method_73483(matrices, class_12249.method_75999(), (entry, vertices) -> {
            // Corners run top-left, bottom-left, bottom-right, top-right, each lit with the
            // state's field_61820.
            vertices.method_56824(entry, left, top, 0.0F).method_39415(backgroundColor).method_60803(state.field_61820);
            vertices.method_56824(entry, left, bottom, 0.0F).method_39415(backgroundColor).method_60803(state.field_61820);
            vertices.method_56824(entry, right, bottom, 0.0F).method_39415(backgroundColor).method_60803(state.field_61820);
            vertices.method_56824(entry, right, top, 0.0F).method_39415(backgroundColor).method_60803(state.field_61820);
        });

        class_11785 textQueue = queue.method_73529(1);
        // Text starts at -textHeight, so the last line ends at the anchor and the lines stack
        // upward from it.
        float y = -textHeight;

        for (class_5481 line : prepared.lines()) {
            int width = textRenderer.method_30880(line);
            // Each line is centered by its own width, not by the widest line.
            float x = -width / 2.0F;

            textQueue.method_73478(
                    matrices,
                    x,
                    y,
                    line,
                    false,
                    class_327.class_6415.field_33995,
                    state.field_61820,
                    textColor,
                    0,
                    0
            );

            y += LINE_HEIGHT;
        }

        matrices.method_22909();
    }

    /**
     * Wraps the text to 150 units with the default style and keeps at most four lines. It returns
     * an empty list with width 0 when wrapping yields nothing.
     */
    private static PreparedText prepareText(class_2561 text, class_327 textRenderer) {
        List<class_5348> wrapped = textRenderer.method_27527().method_27495(text, MAX_TEXT_WIDTH, class_2583.field_24360);

        if (wrapped.isEmpty()) {
            return new PreparedText(List.of(), 0);
        }

        int visibleCount = Math.min(MAX_LINES, wrapped.size());
        // The sublist is copied so that set below does not write through into the wrapped list.
        List<class_5348> visible = new ArrayList<>(wrapped.subList(0, visibleCount));

        // Too many lines: cut the last visible one and end it with the overflow suffix
        if (wrapped.size() > MAX_LINES) {
            int suffixWidth = textRenderer.method_1727(OVERFLOW_SUFFIX);
            class_5348 last = visible.get(MAX_LINES - 1);
            // The last line is cut short to leave room for the suffix, with a floor of 1 if the
            // suffix alone is wider than the limit.
            class_5348 trimmed = textRenderer.method_27527().method_27490(last, Math.max(1, MAX_TEXT_WIDTH - suffixWidth), class_2583.field_24360);
            // The suffix takes the style of the trimmed line's last non-empty segment, so its
            // formatting continues up to the dots.
            class_2583 suffixStyle = getLastStyle(trimmed);
            class_5348 suffix = class_5348.method_29431(OVERFLOW_SUFFIX, suffixStyle);
            visible.set(MAX_LINES - 1, class_5348.method_29433(trimmed, suffix));
        }

        // The box width is the widest visible line, measured after the suffix has been added.
        int width = 0;

        for (class_5348 line : visible) {
            width = Math.max(width, textRenderer.method_27525(line));
        }

        List<class_5481> ordered = class_2477.method_10517().method_30933(visible);

        return new PreparedText(List.copyOf(ordered), width);
    }

    /**
     * Walks every segment and keeps the style of the last one with text, falling back to the
     * default style. The one-slot array lets the lambda update it, and returning empty keeps the
     * walk going to the end.
     */
    private static class_2583 getLastStyle(class_5348 visitable) {
        final class_2583[] lastStyle = {class_2583.field_24360};
        visitable.method_27658((style, text) -> {
            if (text != null && !text.isEmpty()) {
                lastStyle[0] = style;
            }

            return Optional.empty();
        }, class_2583.field_24360);
        return lastStyle[0];
    }

    private static float getDistanceAlpha(double squaredDistance) {
        double distance = Math.sqrt(squaredDistance);

        if (distance <= DISTANCE_FADE_START) {
            return 1.0F;
        }

        if (distance >= MAX_DISTANCE) {
            return 0.0F;
        }

        // Example: a distance of 26 gives 1 - 2/8 = 0.75.
        return (float) (1.0D - (distance - DISTANCE_FADE_START) / (MAX_DISTANCE - DISTANCE_FADE_START));
    }

    private record PreparedText(List<class_5481> lines, int width) {
    }
}
