/*
 * A one-item popup menu for deleting a chat message. open() stores the message id and places a
 * fixed-height box next to the cursor. render() draws the box and brightens the label while the
 * cursor is over it. mouseClicked() closes the menu on a click outside the box; a button-0 click
 * inside sends a delete request for the stored id and then closes. The width is the label's
 * rendered width plus padding on both sides, and getBounds reports that same rectangle to other UI
 * code.
 */
package dev.telrono.schat.client.chat;

import dev.telrono.schat.client.ui.ChatOverlayState;
import dev.telrono.schat.client.ui.ChatUi;

import java.util.UUID;

import net.minecraft.class_11909;
import net.minecraft.class_327;
import net.minecraft.class_332;

public final class ChatMessageContextMenu {

    private static final int HEIGHT = 14;

    private static final int PADDING_X = 5;

    private static final int SCREEN_MARGIN = 2;

    private static final String DELETE_LABEL = "Удалить";

    private final class_327 textRenderer;

    private UUID messageId;

    private int x;

    private int y;

    private boolean open;

    public ChatMessageContextMenu(class_327 textRenderer) {
        this.textRenderer = textRenderer;
    }

    public void open(UUID messageId, double mouseX, double mouseY, int screenWidth, int screenHeight) {
        if (messageId == null) {
            return;
        }

        this.messageId = messageId;
        int width = getWidth();
        // The box is placed above the cursor by default; if that would cross the top margin, it is
        // moved to just below the cursor instead.
        int desiredX = (int) mouseX + SCREEN_MARGIN;
        int desiredY = (int) mouseY - HEIGHT - SCREEN_MARGIN;

        if (desiredY < SCREEN_MARGIN) {
            desiredY = (int) mouseY + SCREEN_MARGIN;
        }

        // Clamps the box so it stays SCREEN_MARGIN inside each edge. Math.max runs last, so the
        // left margin wins when the screen is narrower than the box: width 50 and screenWidth 40
        // give min(...) = -12, and the final x is 2.
        x = Math.max(SCREEN_MARGIN, Math.min(desiredX, screenWidth - width - SCREEN_MARGIN));
        y = Math.max(SCREEN_MARGIN, Math.min(desiredY, screenHeight - HEIGHT - SCREEN_MARGIN));
        open = true;
    }

    public void render(class_332 context, int mouseX, int mouseY) {
        if (!open) {
            return;
        }

        int width = getWidth();
        boolean hovered = ChatUi.isInside(mouseX, mouseY, x, y, width, HEIGHT);
        context.method_25294(x, y, x + width, y + HEIGHT, ChatUi.backgroundColor());
        int color = hovered ? 0xFFFFFFFF : 0xFFB0B0B0;
        context.method_51433(textRenderer, DELETE_LABEL, x + PADDING_X, y + 2, color, false);
    }

    public boolean mouseClicked(class_11909 click) {
        if (!open) {
            return false;
        }

        boolean inside = ChatUi.isInside(click.comp_4798(), click.comp_4799(), x, y, getWidth(), HEIGHT);

        if (!inside) {
            close();
            return false;
        }

        // A click inside the box with any other button is consumed, but the menu stays open.
        if (click.method_74245() == 0 && messageId != null) {
            ChatDeletionSender.requestDelete(messageId);
            close();
            return true;
        }

        return true;
    }

    public boolean isOpen() {
        return open;
    }

    public ChatOverlayState.Bounds getBounds() {
        return new ChatOverlayState.Bounds(x, y, getWidth(), HEIGHT);
    }

    public void close() {
        open = false;
        messageId = null;
    }

    private int getWidth() {
        return textRenderer.method_1727(DELETE_LABEL) + PADDING_X * 2;
    }
}
