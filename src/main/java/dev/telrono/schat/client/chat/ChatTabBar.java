/*
 * Draws one row of tab labels just above the chat input field and switches the active tab on a
 * left click. getBounds derives the row from the field's position and the summed label widths.
 * render and mouseClicked both walk ChatTabState.Tab.values() in the same order with the same
 * widths, so the drawn labels and their hit areas line up. Tab state lives in ChatTabState: render
 * only reads it, and a click is the one place this class changes it.
 */
package dev.telrono.schat.client.chat;

import dev.telrono.schat.client.ui.ChatUi;
import dev.telrono.schat.client.ui.ChatUiSounds;

import net.minecraft.class_11909;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;

// The row of chat tabs above the chat field, at its left.
public final class ChatTabBar {

    private static final int HEIGHT = 14;

    private static final int PADDING_X = 4;

    private static final int ROW_OFFSET = 16;

    private static final int UNREAD_MARK_SIZE = 2;

    private static final int UNREAD_COLOR = 0xFFFFFF55;

    private final class_327 textRenderer;

    public ChatTabBar(class_327 textRenderer) {
        this.textRenderer = textRenderer;
    }

    public Bounds getBounds(class_342 chatField) {
        int width = 0;

        for (ChatTabState.Tab tab : ChatTabState.Tab.values()) {
            width += getTabWidth(tab);
        }

        // The row starts 2 pixels left of the field and ROW_OFFSET (16) above its top; with HEIGHT
        // 14 its bottom edge sits 2 pixels above the field.
        return new Bounds(chatField.method_46426() - 2, chatField.method_46427() - ROW_OFFSET, width, HEIGHT);
    }

    public void render(class_332 context, int mouseX, int mouseY, class_342 chatField) {
        Bounds bounds = getBounds(chatField);
        context.method_25294(bounds.x(), bounds.y(), bounds.x() + bounds.width(), bounds.y() + HEIGHT, ChatUi.backgroundColor());
        int x = bounds.x();

        for (ChatTabState.Tab tab : ChatTabState.Tab.values()) {
            int width = getTabWidth(tab);
            boolean hovered = ChatUi.isInside(mouseX, mouseY, x, bounds.y(), width, HEIGHT);
            // A label is white when hovered or active and grey otherwise, so hovering gives the
            // same highlight as selection.
            int color = hovered || tab == ChatTabState.getActiveTab() ? 0xFFFFFFFF : 0xFFB0B0B0;
            context.method_51433(textRenderer, tab.label(), x + PADDING_X, bounds.y() + 3, color, false);

            if (ChatTabState.hasUnread(tab)) {
                // The unread mark is a 2x2 square inset 1 pixel from the tab's top-right corner.
                int markX = x + width - UNREAD_MARK_SIZE - 1;
                context.method_25294(markX, bounds.y() + 1, markX + UNREAD_MARK_SIZE, bounds.y() + 1 + UNREAD_MARK_SIZE, UNREAD_COLOR);
            }

            x += width;
        }
    }

    public boolean mouseClicked(class_11909 click, class_342 chatField) {
        Bounds bounds = getBounds(chatField);

        if (!ChatUi.isInside(click.comp_4798(), click.comp_4799(), bounds.x(), bounds.y(), bounds.width(), bounds.height())) {
            return false;
        }

        // Other buttons inside the row still report the click as handled, but they switch nothing.
        if (click.method_74245() != 0) {
            return true;
        }

        int x = bounds.x();

        for (ChatTabState.Tab tab : ChatTabState.Tab.values()) {
            int width = getTabWidth(tab);

            // Tabs are scanned left to right, so the first tab whose right edge lies past the
            // click is the hit; the bounds check already excludes clicks left of the row. Example:
            // with a row starting at x 0 and widths 20 and 30, a click at x 25 fails 25 < 20 and
            // passes 25 < 50, so the second tab is chosen.
            if (click.comp_4798() < x + width) {
                if (tab != ChatTabState.getActiveTab()) {
                    ChatTabState.setActiveTab(tab);
                    // The sound plays only when the tab actually changes.
                    ChatUiSounds.tabSwitch();
                }
                return true;
            }

            x += width;
        }

        return true;
    }

    private int getTabWidth(ChatTabState.Tab tab) {
        // The label's text width plus 4 pixels on each side, which matches the label being drawn
        // at x + PADDING_X.
        return textRenderer.method_1727(tab.label()) + PADDING_X * 2;
    }

    public record Bounds(int x, int y, int width, int height) {
    }
}
