/*
 * Coordinates the chat input's extra widgets (formatting toolbar, radius selector, tab bar,
 * message context menu and symbol picker) around the single chatField handed to init. Every public
 * method except restoreHistory does nothing until init has run: it returns null, false or nothing
 * at all. Each render and each click first calls prepareOverlayLayout. That call decides
 * tabsVisible and publishes the occupied regions to ChatOverlayState, so other code can keep clear
 * of them. Clicks are offered to the widgets in a fixed priority order, and a widget that takes a
 * click closes the popups it competes with.
 */
package dev.telrono.schat.client.ui;

import dev.telrono.schat.client.chat.ChatDeletionSender;
import dev.telrono.schat.client.chat.ChatFormattingHistory;
import dev.telrono.schat.client.chat.ChatMessageContextMenu;
import dev.telrono.schat.client.chat.ChatMessageRegistry;
import dev.telrono.schat.client.chat.ChatRulesState;
import dev.telrono.schat.client.chat.ChatSubmissionResolver;
import dev.telrono.schat.client.chat.ChatTabBar;
import dev.telrono.schat.client.chat.FormattingToolbar;
import dev.telrono.schat.client.radius.ChatRadiusState;
import dev.telrono.schat.client.radius.RadiusSelector;
import dev.telrono.schat.client.symbol.UnicodeSymbolPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_5481;

public final class ChatScreenController {

    /**
     * Pixels subtracted from the chatField's method_46427 value to place the radius selector row;
     * a value of 300 puts it at 284.
     */
    private static final int TOOLBAR_OFFSET = 16;

    private final class_327 textRenderer;
    private final FormattingToolbar formattingToolbar;
    private final RadiusSelector radiusSelector;
    private final ChatTabBar tabBar;
    private final ChatMessageContextMenu messageContextMenu;
    private final UnicodeSymbolPicker symbolPicker;

    /**
     * Null until init; every null check in this class treats that state as inactive.
     */
    private class_342 chatField;
    /**
     * Recomputed on every prepareOverlayLayout call. When false, the tab bar is not drawn, ignores
     * clicks and is left out of the blocked regions.
     */
    private boolean tabsVisible = true;

    public ChatScreenController(class_327 textRenderer) {
        this.textRenderer = textRenderer;
        this.formattingToolbar = new FormattingToolbar();
        this.radiusSelector = new RadiusSelector(textRenderer);
        this.tabBar = new ChatTabBar(textRenderer);
        this.messageContextMenu = new ChatMessageContextMenu(textRenderer);
        this.symbolPicker = new UnicodeSymbolPicker(textRenderer);
    }

    /**
     * The field is assigned first because updateInputLimit ignores calls while chatField is null.
     * The toolbar is synced to the text already present before every popup is closed, so a
     * reopened screen starts with no popup showing.
     */
    public void init(class_342 chatField) {
        this.chatField = chatField;
        symbolPicker.attach(chatField);
        formattingToolbar.sync(chatField.method_1882());
        formattingToolbar.close();
        radiusSelector.reset();
        messageContextMenu.close();
        symbolPicker.close();
        updateInputLimit(chatField.method_1882());
    }

    public class_342 getRadiusField() {
        return radiusSelector.getField();
    }

    /**
     * Any edit closes the context menu and refreshes both the toolbar state and the input limit
     * for the new text.
     */
    public void onTextChanged(String text) {
        formattingToolbar.sync(text);
        messageContextMenu.close();
        updateInputLimit(text);
    }

    public class_5481 format(String text, int firstCharacterIndex) {
        // With no field there is nothing to format against, so the caller gets null.
        if (chatField == null) {
            return null;
        }
        return formattingToolbar.format(text, firstCharacterIndex);
    }

    public void prepareOverlayLayout(int screenWidth) {
        if (chatField == null) {
            // Without a field nothing is shown, so regions left by an earlier screen are cleared.
            ChatOverlayState.clear();
            return;
        }

        ChatRulesState.InputContext context = ChatRulesState.resolve(chatField.method_1882());
        // The selector shows only when the rules for the current text enable radius and
        // ChatRadiusState reports it available. render and mouseClicked repeat this same test so
        // that drawing and hit-testing agree.
        boolean showRadiusSelector = context.radiusEnabled() && ChatRadiusState.isAvailable();
        // The toolbar ends 2 pixels left of the collapsed selector, or 2 pixels from the right
        // edge; a width of 400 with no selector gives 398.
        int formattingRight = showRadiusSelector
                ? radiusSelector.getCollapsedX(screenWidth) - 2
                : screenWidth - 2;
        ChatTabBar.Bounds tabBounds = tabBar.getBounds(chatField);
        List<ChatOverlayState.Bounds> formattingBounds = formattingToolbar.getOccupiedBounds(
                screenWidth,
                formattingRight,
                chatField,
                context.formattingStartIndex());

        // Reset before the scan so a hidden state from an earlier call does not stick; one
        // overlapping formatting region is enough to hide the tabs.
        tabsVisible = true;
        for (ChatOverlayState.Bounds bounds : formattingBounds) {
            if (bounds.intersects(tabBounds.x(), tabBounds.y(), tabBounds.width(), tabBounds.height())) {
                tabsVisible = false;
                break;
            }
        }

        // A new list is built so the additions below do not change the list returned by
        // getOccupiedBounds.
        List<ChatOverlayState.Bounds> blockedBounds = new ArrayList<>(formattingBounds);
        if (tabsVisible) {
            blockedBounds.add(new ChatOverlayState.Bounds(
                    tabBounds.x(),
                    tabBounds.y(),
                    tabBounds.width(),
                    tabBounds.height()));
        }
        // Open popups join the blocked set, so isOverBlockedUi and the suggestion-window mixin
        // both avoid them.
        if (messageContextMenu.isOpen()) {
            blockedBounds.add(messageContextMenu.getBounds());
        }
        if (symbolPicker.isOpen()) {
            blockedBounds.add(symbolPicker.getOverlayBounds(screenWidth, chatField));
        }
        ChatOverlayState.setBlockedBounds(blockedBounds);
    }

    public void render(class_437 screen, class_332 context, int mouseX, int mouseY, float deltaTicks, int screenWidth) {
        if (chatField == null) {
            return;
        }

        // The limit and layout are refreshed every frame; prepareOverlayLayout must run before
        // tabsVisible is read below.
        updateInputLimit(chatField.method_1882());
        prepareOverlayLayout(screenWidth);
        ChatRulesState.InputContext inputContext = ChatRulesState.resolve(chatField.method_1882());
        boolean showRadiusSelector = inputContext.radiusEnabled() && ChatRadiusState.isAvailable();

        if (showRadiusSelector) {
            radiusSelector.render(screen, context, mouseX, mouseY, deltaTicks, screenWidth, getToolbarY());
        } else {
            // While radius does not apply, the selector is closed on every frame.
            radiusSelector.close(screen, chatField);
        }

        int formattingRight = showRadiusSelector
                ? radiusSelector.getCollapsedX(screenWidth) - 2
                : screenWidth - 2;
        if (tabsVisible) {
            tabBar.render(context, mouseX, mouseY, chatField);
        }
        // Draw order is tabs, toolbar, symbol picker, and the context menu last.
        formattingToolbar.render(
                context,
                mouseX,
                mouseY,
                screenWidth,
                formattingRight,
                chatField,
                textRenderer,
                inputContext.formattingStartIndex());
        symbolPicker.render(context, mouseX, mouseY, screenWidth, chatField);
        messageContextMenu.render(context, mouseX, mouseY);
    }

    public boolean mouseClicked(class_437 screen, class_11909 click, boolean doubled, int screenWidth) {
        if (chatField == null) {
            return false;
        }

        // Recomputes the layout so tabsVisible and the blocked regions match the current text
        // before any hit test.
        prepareOverlayLayout(screenWidth);
        // The click goes to the context menu, symbol picker, radius selector, tab bar and
        // formatting toolbar in that order, and the first one to consume it wins.
        if (messageContextMenu.mouseClicked(click)) {
            symbolPicker.close();
            return true;
        }

        if (symbolPicker.mouseClicked(screen, chatField, click, screenWidth)) {
            messageContextMenu.close();
            return true;
        }

        ChatRulesState.InputContext inputContext = ChatRulesState.resolve(chatField.method_1882());
        boolean showRadiusSelector = inputContext.radiusEnabled() && ChatRadiusState.isAvailable();
        // The selector is only hit-tested while it is shown, matching render.
        if (showRadiusSelector
                && radiusSelector.mouseClicked(screen, chatField, click, doubled, screenWidth, getToolbarY())) {
            formattingToolbar.close();
            symbolPicker.close();
            return true;
        }

        int formattingRight = showRadiusSelector
                ? radiusSelector.getCollapsedX(screenWidth) - 2
                : screenWidth - 2;
        if (tabsVisible && tabBar.mouseClicked(click, chatField)) {
            formattingToolbar.close();
            messageContextMenu.close();
            symbolPicker.close();
            return true;
        }
        if (formattingToolbar.mouseClicked(click, screenWidth, formattingRight, chatField, inputContext.formattingStartIndex())) {
            messageContextMenu.close();
            symbolPicker.close();
            return true;
        }

        // For button value 1, a click over any blocked region is swallowed without opening a menu.
        // Otherwise the menu opens only over a deletable message while deletion is available.
        if (click.method_74245() == 1) {
            if (isOverBlockedUi(click.comp_4798(), click.comp_4799())) {
                return true;
            }

            UUID hoveredMessageId = ChatMessageRegistry.getDeletableMessage();
            if (hoveredMessageId != null && ChatDeletionSender.isAvailable()) {
                formattingToolbar.close();
                symbolPicker.close();
                messageContextMenu.open(
                        hoveredMessageId,
                        click.comp_4798(),
                        click.comp_4799(),
                        screen.field_22789,
                        screen.field_22790);
                return true;
            }
            return false;
        }

        // Button value 0 is consumed exactly when ChatMessageRegistry reports a tracked message;
        // any other value returns false.
        if (click.method_74245() == 0) {
            return ChatMessageRegistry.isTrackedMessage();
        }

        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount, int screenWidth) {
        if (chatField == null) {
            return false;
        }
        return symbolPicker.mouseScrolled(mouseX, mouseY, verticalAmount, screenWidth, chatField);
    }

    public boolean keyPressed(class_437 screen, class_11908 input) {
        if (chatField == null) {
            return false;
        }

        // When method_74231 is true, one popup closes per key press, the context menu before the
        // symbol picker; otherwise the radius selector handles the key.
        if (messageContextMenu.isOpen() && input.method_74231()) {
            messageContextMenu.close();
            return true;
        }

        if (symbolPicker.isOpen() && input.method_74231()) {
            symbolPicker.close();
            return true;
        }

        return radiusSelector.keyPressed(screen, chatField, input);
    }

    public ChatSubmissionResolver.Submission prepareSubmission(String input) {
        // Null or blank input, or no field yet, produces no submission.
        if (chatField == null || input == null || input.isBlank()) {
            return null;
        }

        // encode sees both the submitted input and the field's current text. The history entry is
        // taken for the encoded string, and all three values go to the resolver.
        String encoded = formattingToolbar.encode(input, chatField.method_1882());
        String history = ChatFormattingHistory.take(encoded);
        return ChatSubmissionResolver.resolve(input, encoded, history);
    }

    public String restoreHistory(String encoded) {
        String restored = formattingToolbar.restoreHistory(encoded);
        // Raises the limit so it is not below the length of the restored text.
        updateInputLimit(restored);
        return restored;
    }

    private boolean isOverBlockedUi(double mouseX, double mouseY) {
        for (ChatOverlayState.Bounds bounds : ChatOverlayState.getBlockedBounds()) {
            // The pointer is tested as a 1x1 box at the truncated coordinates; a click at (10.7,
            // 5.2) is tested at (10, 5).
            if (bounds.intersects((int) mouseX, (int) mouseY, 1, 1)) {
                return true;
            }
        }
        return false;
    }

    private void updateInputLimit(String text) {
        if (chatField == null) {
            return;
        }
        // The larger of the rules' limit and the text length is used: a limit of 256 with 300
        // characters present gives 300, so the value is never below the text already entered.
        chatField.method_1880(Math.max(ChatRulesState.getInputLimit(text), text.length()));
    }

    private int getToolbarY() {
        return chatField.method_46427() - TOOLBAR_OFFSET;
    }
}
