/*
 * Draws a floating formatting toolbar above the chat text field, centred over the current
 * selection, and turns clicks on it into style changes stored in a ChatFormattingState. Layout is
 * not cached: render, mouseClicked, overlaps and getOccupiedBounds each rebuild the same geometry
 * from the field, the selection and the screen and formatting limits, so callers must pass the
 * same values to all four. The only instance state is whether the colour palette is open. The last
 * picked colour index is static, so it is shared by every toolbar and survives close.
 */
package dev.telrono.schat.client.chat;

import dev.telrono.schat.client.ui.ChatOverlayState;
import dev.telrono.schat.client.ui.ChatUi;
import dev.telrono.schat.client.ui.ChatUiSounds;
import dev.telrono.schat.mixin.TextFieldWidgetAccessor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_5481;

public final class FormattingToolbar {
    private static final int HEIGHT = 14;
    private static final int PADDING_X = 3;
    private static final int ITEM_WIDTH = 12;
    private static final int ITEM_GAP = 1;
    private static final int ITEM_COUNT = 5;
    private static final int LAST_COLOR_GAP = 3;
    private static final int LAST_COLOR_SIZE = 7;
    /**
     * 3*2 + 5*12 + 4*1 + 3 + 12 = 85 px: padding on both sides, five items with four gaps between
     * them, then a wider gap and the last-colour slot.
     */
    private static final int WIDTH = PADDING_X * 2 + ITEM_COUNT * ITEM_WIDTH
            + (ITEM_COUNT - 1) * ITEM_GAP + LAST_COLOR_GAP + ITEM_WIDTH;

    private static final int PALETTE_COLUMNS = 4;
    private static final int PALETTE_ROWS = 4;
    private static final int PALETTE_PADDING = 3;
    private static final int COLOR_CELL_SIZE = 11;
    private static final int COLOR_SQUARE_SIZE = 7;
    /**
     * 3*2 + 4*11 = 50 px each way, enough for a 4 by 4 grid of colour cells.
     */
    private static final int PALETTE_WIDTH = PALETTE_PADDING * 2 + PALETTE_COLUMNS * COLOR_CELL_SIZE;
    private static final int PALETTE_HEIGHT = PALETTE_PADDING * 2 + PALETTE_ROWS * COLOR_CELL_SIZE;
    /**
     * Holds -1 until a palette colour has been picked, and otherwise an index into
     * ChatFormattingState.COLORS.
     */
    private static int lastUsedColor = -1;

    private final ChatFormattingState state = new ChatFormattingState();

    /**
     * Cleared by close, by choosing a colour, and by any left click outside the toolbar and
     * palette.
     */
    private boolean paletteOpen;

    public void sync(String rawText) {
        state.sync(rawText);
    }

    public class_5481 format(String visibleText, int offset) {
        return state.format(visibleText, offset);
    }

    public String encode(String visibleText, String rawText) {
        return state.encode(visibleText, rawText);
    }

    public String restoreHistory(String message) {
        return state.restoreLegacy(message);
    }

    public void close() {
        paletteOpen = false;
    }

    /**
     * Returns an empty list when there is no usable selection. The palette rectangle is added only
     * while the palette is open, and it uses the same positions render draws at.
     */
    public List<ChatOverlayState.Bounds> getOccupiedBounds(int screenWidth, int formattingRight, class_342 field, int formattingStart) {
        Selection selection = getSelection(field, formattingStart);
        if (selection == null)
            return List.of();

        int toolbarX = getToolbarX(screenWidth, formattingRight, field, selection);
        int toolbarY = getToolbarY(field);
        List<ChatOverlayState.Bounds> occupiedBounds = new ArrayList<>();

        occupiedBounds.add(new ChatOverlayState.Bounds(toolbarX, toolbarY, WIDTH, HEIGHT));

        if (paletteOpen) {
            int paletteX = getPaletteX(screenWidth, toolbarX);
            int paletteY = getPaletteY(toolbarY);
            occupiedBounds.add(new ChatOverlayState.Bounds(paletteX, paletteY, PALETTE_WIDTH, PALETTE_HEIGHT));
        }

        return occupiedBounds;
    }

    /**
     * Checks the toolbar first and the palette only while it is open. Touching edges do not count
     * as overlap; see intersects.
     */
    public boolean overlaps(int screenWidth, int formattingRight, class_342 field, int formattingStart,
            int overlayX, int overlayY, int overlayWidth, int overlayHeight) {
        Selection selection = getSelection(field, formattingStart);
        if (selection == null)
            return false;

        int toolbarX = getToolbarX(screenWidth, formattingRight, field, selection);
        int toolbarY = getToolbarY(field);

        if (intersects(toolbarX, toolbarY, WIDTH, HEIGHT, overlayX, overlayY, overlayWidth, overlayHeight))
            return true;

        if (!paletteOpen)
            return false;

        int paletteX = getPaletteX(screenWidth, toolbarX);
        int paletteY = getPaletteY(toolbarY);

        return intersects(paletteX, paletteY, PALETTE_WIDTH, PALETTE_HEIGHT,
                overlayX, overlayY, overlayWidth, overlayHeight);
    }

    /**
     * Closing when nothing is selected means the palette starts closed the next time a selection
     * appears. The palette is drawn before the toolbar.
     */
    public void render(class_332 context, int mouseX, int mouseY, int screenWidth,
            int formattingRight, class_342 field, class_327 textRenderer, int formattingStart) {
        Selection selection = getSelection(field, formattingStart);
        if (selection == null) {
            close();
            return;
        }

        int toolbarX = getToolbarX(screenWidth, formattingRight, field, selection);
        int toolbarY = getToolbarY(field);

        if (paletteOpen)
            drawPalette(context, mouseX, mouseY, screenWidth, toolbarX, toolbarY, selection);

        drawToolbar(context, mouseX, mouseY, toolbarX, toolbarY, selection, textRenderer);
    }

    public boolean mouseClicked(class_11909 click, int screenWidth, int formattingRight, class_342 field, int formattingStart) {
        // Only button 0 is handled. Any other button returns false and leaves the palette as it
        // is.
        if (click.method_74245() != 0)
            return false;

        Selection selection = getSelection(field, formattingStart);
        if (selection == null) {
            close();
            return false;
        }

        int toolbarX = getToolbarX(screenWidth, formattingRight, field, selection);
        int toolbarY = getToolbarY(field);

        // Palette cells are tested before the toolbar. A hit colours the selection, remembers the
        // index as the last used colour and closes the palette. The sound plays only when the
        // selection's uniform colour index differs from the one picked.
        if (paletteOpen) {
            int paletteX = getPaletteX(screenWidth, toolbarX);
            int paletteY = getPaletteY(toolbarY);

            for (int i = 0; i < ChatFormattingState.COLORS.length; i++) {
                int cellX = getColorCellX(paletteX, i);
                int cellY = getColorCellY(paletteY, i);

                if (ChatUi.isInside(click.comp_4798(), click.comp_4799(), cellX, cellY, COLOR_CELL_SIZE, COLOR_CELL_SIZE)) {
                    int previousColor = state.getUniformColorIndex(selection.start(), selection.end());
                    state.setColor(selection.start(), selection.end(), i);
                    if (previousColor != i)
                        ChatUiSounds.colorSelect();
                    lastUsedColor = i;
                    paletteOpen = false;
                    return true;
                }
            }

            // A click on the palette background between cells is consumed, so it does not reach
            // the close-on-outside-click path below.
            if (ChatUi.isInside(click.comp_4798(), click.comp_4799(), paletteX, paletteY, PALETTE_WIDTH, PALETTE_HEIGHT))
                return true;
        }

        // The item index decides the action: 0 flips the palette, and 1 to 4 toggle bold, italic,
        // underline and strikethrough on the selection. A hit on any item returns true.
        for (int i = 0; i < ITEM_COUNT; i++) {
            int itemX = getItemX(toolbarX, i);

            if (!ChatUi.isInside(click.comp_4798(), click.comp_4799(), itemX, toolbarY, ITEM_WIDTH, HEIGHT))
                continue;

            switch (i) {
                case 0 -> {
                    paletteOpen = !paletteOpen;
                    if (paletteOpen)
                        ChatUiSounds.paletteOpen();
                }
                case 1 -> {
                    state.toggleBold(selection.start(), selection.end());
                    ChatUiSounds.formatToggle();
                }
                case 2 -> {
                    state.toggleItalic(selection.start(), selection.end());
                    ChatUiSounds.formatToggle();
                }
                case 3 -> {
                    state.toggleUnderline(selection.start(), selection.end());
                    ChatUiSounds.formatToggle();
                }
                case 4 -> {
                    state.toggleStrikethrough(selection.start(), selection.end());
                    ChatUiSounds.formatToggle();
                }
                default -> {
                }
            }

            return true;
        }

        // With no colour used yet (-1), a click on this slot is consumed but changes nothing.
        int lastColorX = getLastColorX(toolbarX);
        if (ChatUi.isInside(click.comp_4798(), click.comp_4799(), lastColorX, toolbarY, ITEM_WIDTH, HEIGHT)) {
            if (lastUsedColor >= 0) {
                int previousColor = state.getUniformColorIndex(selection.start(), selection.end());
                state.setColor(selection.start(), selection.end(), lastUsedColor);
                if (previousColor != lastUsedColor)
                    ChatUiSounds.colorSelect();
                paletteOpen = false;
            }
            return true;
        }

        // Clicks on padding or gaps inside the toolbar are consumed so they do not close the
        // palette.
        if (ChatUi.isInside(click.comp_4798(), click.comp_4799(), toolbarX, toolbarY, WIDTH, HEIGHT))
            return true;

        // Any other left click closes the palette and returns false, leaving the click unhandled.
        paletteOpen = false;
        return false;
    }

    private void drawToolbar(class_332 context, int mouseX, int mouseY, int toolbarX, int toolbarY,
            Selection selection, class_327 textRenderer) {
        // The background is filled first so the items draw on top of it.
        context.method_25294(toolbarX, toolbarY, toolbarX + WIDTH, toolbarY + HEIGHT, ChatUi.backgroundColor());

        for (int i = 0; i < ITEM_COUNT; i++) {
            int itemX = getItemX(toolbarX, i);
            boolean hovered = ChatUi.isInside(mouseX, mouseY, itemX, toolbarY, ITEM_WIDTH, HEIGHT);

            // The indexes match mouseClicked's switch. A style label is bright when hovered or
            // when the state reports that style active for the selection.
            switch (i) {
                case 0 -> drawColorItem(context, textRenderer, itemX, toolbarY, hovered);
                case 1 -> drawStyleItem(context, textRenderer, itemX, toolbarY, "B", class_124.field_1067,
                        hovered, state.isBoldActive(selection.start(), selection.end()));
                case 2 -> drawStyleItem(context, textRenderer, itemX, toolbarY, "I", class_124.field_1056,
                        hovered, state.isItalicActive(selection.start(), selection.end()));
                case 3 -> drawStyleItem(context, textRenderer, itemX, toolbarY, "U", class_124.field_1073,
                        hovered, state.isUnderlineActive(selection.start(), selection.end()));
                case 4 -> drawStyleItem(context, textRenderer, itemX, toolbarY, "S", class_124.field_1055,
                        hovered, state.isStrikethroughActive(selection.start(), selection.end()));
            }
        }

        int lastColorX = getLastColorX(toolbarX);
        drawLastColorItem(context, lastColorX, toolbarY,
                ChatUi.isInside(mouseX, mouseY, lastColorX, toolbarY, ITEM_WIDTH, HEIGHT));
    }

    private void drawColorItem(class_332 context, class_327 textRenderer, int x, int y, boolean hovered) {
        int textColor = hovered || paletteOpen ? 0xFFFFFFFF : 0xFFB0B0B0;
        String text = "A";
        // Centres the label in the 12 px item. For example, a 6 px wide glyph is drawn 3 px in.
        int textX = x + (ITEM_WIDTH - textRenderer.method_1727(text)) / 2;
        context.method_51433(textRenderer, text, textX, y + 2, textColor, false);
    }

    private void drawStyleItem(class_332 context, class_327 textRenderer, int x, int y, String label,
            class_124 formatting, boolean hovered, boolean active) {
        int textColor = hovered || active ? 0xFFFFFFFF : 0xFFB0B0B0;
        class_2561 text = class_2561.method_43470(label).method_27692(formatting);
        int textX = x + (ITEM_WIDTH - textRenderer.method_1727(label)) / 2;
        context.method_51439(textRenderer, text, textX, y + 2, textColor, false);
    }

    private void drawLastColorItem(class_332 context, int x, int y, boolean hovered) {
        int squareX = x + 2;
        int squareY = y + 3;
        // A 9 px frame drawn under the 7 px swatch, which leaves a 1 px border. The border turns
        // white on hover.
        context.method_25294(squareX - 1, squareY - 1, squareX + LAST_COLOR_SIZE + 1, squareY + LAST_COLOR_SIZE + 1,
                hovered ? 0xFFFFFFFF : 0xFF555555);

        // OR-ing 0xFF000000 makes the colour opaque. A dark grey swatch stands in until a colour
        // has been picked.
        int color = lastUsedColor >= 0 ? 0xFF000000 | ChatFormattingState.COLORS[lastUsedColor].rgb() : 0xFF2F2F2F;
        context.method_25294(squareX, squareY, squareX + LAST_COLOR_SIZE, squareY + LAST_COLOR_SIZE, color);
    }

    private void drawPalette(class_332 context, int mouseX, int mouseY, int screenWidth,
            int toolbarX, int toolbarY, Selection selection) {
        int paletteX = getPaletteX(screenWidth, toolbarX);
        int paletteY = getPaletteY(toolbarY);

        context.method_25294(paletteX, paletteY, paletteX + PALETTE_WIDTH, paletteY + PALETTE_HEIGHT, ChatUi.backgroundColor());

        // The cell whose index equals the selection's uniform colour index gets the white border.
        // Other cells get a lighter border when hovered.
        int selectedColor = state.getUniformColorIndex(selection.start(), selection.end());

        for (int i = 0; i < ChatFormattingState.COLORS.length; i++) {
            int cellX = getColorCellX(paletteX, i);
            int cellY = getColorCellY(paletteY, i);
            boolean hovered = ChatUi.isInside(mouseX, mouseY, cellX, cellY, COLOR_CELL_SIZE, COLOR_CELL_SIZE);
            int squareX = cellX + 2;
            int squareY = cellY + 2;
            int border = selectedColor == i ? 0xFFFFFFFF : (hovered ? 0xFFB8B8B8 : 0xFF555555);

            context.method_25294(squareX - 1, squareY - 1, squareX + COLOR_SQUARE_SIZE + 1, squareY + COLOR_SQUARE_SIZE + 1,
                    border);
            context.method_25294(squareX, squareY, squareX + COLOR_SQUARE_SIZE, squareY + COLOR_SQUARE_SIZE,
                    0xFF000000 | ChatFormattingState.COLORS[i].rgb());
        }
    }

    /**
     * Orders and clamps the field's two selection ends into [0, text length], then raises the
     * start to formattingStart. For example, with formattingStart 5 and a selection of 8..2, the
     * result is 5..8.
     */
    private Selection getSelection(class_342 field, int formattingStart) {
        TextFieldWidgetAccessor accessor = (TextFieldWidgetAccessor) field;
        int first = accessor.schat$getSelectionStart();
        int second = accessor.schat$getSelectionEnd();

        int start = Math.min(first, second);
        int end = Math.max(first, second);
        int textLength = field.method_1882().length();

        start = Math.max(0, Math.min(start, textLength));
        end = Math.max(0, Math.min(end, textLength));

        start = Math.max(start, formattingStart);

        // Returns null when the selection lies entirely before formattingStart or ends up empty.
        // Every caller treats null as "no toolbar".
        if (end <= formattingStart || start >= end)
            return null;

        return new Selection(start, end);
    }

    private int getToolbarX(int screenWidth, int formattingRight, class_342 field, Selection selection) {
        int selectionStartX = field.method_1889(selection.start());
        int selectionEndX = field.method_1889(selection.end());
        // Centres the toolbar on the selection's pixel span. Ends at x 100 and 200 give a centre
        // of 150 and x = 150 - 42 = 108.
        int selectionCenterX = (selectionStartX + selectionEndX) / 2;
        int x = selectionCenterX - WIDTH / 2;

        // The right limit is the smaller of the screen edge less a 2 px margin and
        // formattingRight. It is raised to 2 so the final clamp stays valid on very narrow
        // screens.
        int maxX = Math.min(screenWidth - WIDTH - 2, formattingRight - WIDTH);
        maxX = Math.max(2, maxX);

        return Math.max(2, Math.min(x, maxX));
    }

    private int getToolbarY(class_342 field) {
        // Places the toolbar 2 px above the field's top: field y - 16.
        return field.method_46427() - HEIGHT - 2;
    }

    private int getItemX(int toolbarX, int index) {
        // Items are 13 px apart. Item 4 starts at toolbarX + 3 + 52 = +55 and ends at +67.
        return toolbarX + PADDING_X + index * (ITEM_WIDTH + ITEM_GAP);
    }

    private int getLastColorX(int toolbarX) {
        // toolbarX + 3 + 60 + 4 + 3 = toolbarX + 70, so the 12 px slot ends at +82, leaving the 3
        // px right padding of the 85 px toolbar.
        return toolbarX + PADDING_X + ITEM_COUNT * ITEM_WIDTH + (ITEM_COUNT - 1) * ITEM_GAP + LAST_COLOR_GAP;
    }

    private int getPaletteX(int screenWidth, int toolbarX) {
        // Centred over the toolbar at toolbarX + 42 - 25 = toolbarX + 17, then clamped to [2,
        // screenWidth - 52].
        int centeredX = toolbarX + WIDTH / 2 - PALETTE_WIDTH / 2;
        return Math.max(2,
                Math.min(centeredX, screenWidth - PALETTE_WIDTH - 2));
    }

    private int getPaletteY(int toolbarY) {
        // The palette sits 2 px above the toolbar: toolbarY - 52.
        return toolbarY - PALETTE_HEIGHT - 2;
    }

    private int getColorCellX(int paletteX, int index) {
        // Cells are laid out row by row: index 5 gives column 1 and row 1, so the cell starts 3 +
        // 11 px right and down of the palette's corner.
        int column = index % PALETTE_COLUMNS;
        return paletteX + PALETTE_PADDING + column * COLOR_CELL_SIZE;
    }

    private int getColorCellY(int paletteY, int index) {
        int row = index / PALETTE_COLUMNS;
        return paletteY + PALETTE_PADDING + row * COLOR_CELL_SIZE;
    }

    private boolean intersects(int firstX, int firstY, int firstWidth, int firstHeight,
            int secondX, int secondY, int secondWidth, int secondHeight) {
        // Rectangles are treated as half-open, so shared edges do not intersect. For example, x 0
        // with width 10 against x 10 fails on 10 > 10.
        return firstX < secondX + secondWidth
                && firstX + firstWidth > secondX
                && firstY < secondY + secondHeight
                && firstY + firstHeight > secondY;
    }

    /**
     * Built only by getSelection, so formattingStart <= start < end <= the text length.
     */
    private record Selection(int start, int end) {
    }
}
