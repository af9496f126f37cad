// Stand-in for Minecraft's ChatHud (class_338), so schat builds and runs outside the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_338 {
    private static final int MAX_MESSAGES = 100;
    private static final int LINE_HEIGHT = 9;

    private final class_310 client;
    private final List<class_303> field_2061 = new ArrayList<>(); // messages, newest first
    private final List<class_303> visibleLines = new ArrayList<>(); // newest first
    private final List<String> messageHistory = new ArrayList<>();
    private final class_12235 interactable = new class_12235();

    public class_338(class_310 client) {
        this.client = client;
    }

    // addMessage
    public void method_1812(class_2561 message) {
        class_303 line = new class_303(client.field_1705.getTicks(), message, null, null);
        field_2061.add(0, line);
        while (field_2061.size() > MAX_MESSAGES) {
            field_2061.remove(field_2061.size() - 1);
        }
        method_1815(line);
    }

    // addVisibleMessage
    private void method_1815(class_303 message) {
        // Each message becomes exactly one visible line, unlike Minecraft, which wraps a message
        // into several lines to fit the chat width.
        visibleLines.add(0, message);
        while (visibleLines.size() > MAX_MESSAGES) {
            visibleLines.remove(visibleLines.size() - 1);
        }
    }

    // refresh
    public void method_44813() {
        visibleLines.clear();
        for (int i = field_2061.size() - 1; i >= 0; i--) {
            method_1815(field_2061.get(i));
        }
    }

    // addToMessageHistory
    public void method_1803(String message) {
        // This history only collapses a repeat of the last entry and has no size limit, unlike
        // Minecraft, which drops the oldest entry past 100.
        if (messageHistory.isEmpty() || !messageHistory.get(messageHistory.size() - 1).equals(message)) {
            messageHistory.add(message);
        }
    }

    public List<String> history() {
        return messageHistory;
    }

    public List<class_303> visibleLines() {
        return visibleLines;
    }

    // render: the visible lines upwards from above the chat field; while the chat screen is open
    // (focused), the style under the mouse goes to the hover handler
    public void method_75804(class_332 context, class_327 textRenderer, int currentTick, int mouseX, int mouseY,
            boolean focused, boolean secondary) {
        // currentTick and secondary are ignored and every visible line is drawn, with no fading,
        // height limit or scrolling as in Minecraft.
        int bottom = client.currentScreenHeight() - 40;
        for (int i = 0; i < visibleLines.size(); i++) {
            class_303 line = visibleLines.get(i);
            int y = bottom - (i + 1) * LINE_HEIGHT;
            context.method_51439(textRenderer, line.comp_893(), 4, y, 0xFFFFFFFF, true);
            if (focused && mouseY >= y && mouseY < y + LINE_HEIGHT) {
                class_2583 style = styleAt(textRenderer, line.comp_893(), mouseX - 4);
                if (style != null) {
                    interactable.method_75815(style);
                }
            }
        }
    }

    private static class_2583 styleAt(class_327 textRenderer, class_2561 text, int x) {
        class_2583[] found = {null};
        int[] left = {0};
        text.method_30937().accept((index, style, codePoint) -> {
            int width = textRenderer.method_30880(visitor -> visitor.accept(0, style, codePoint));
            if (x >= left[0] && x < left[0] + width) {
                found[0] = style;
                return false;
            }
            left[0] += width;
            return true;
        });
        return found[0];
    }

    // the chat's hover handler
    public static class class_12235 {
        public void method_75815(class_2583 style) {
        }
    }
}
