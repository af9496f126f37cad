/*
 * Adds a button just right of the chat input that toggles a symbol panel above it; clicking a cell
 * inserts that character into the chat field. The symbol list is loaded lazily from
 * UnicodeGlyphIndex the first time it is needed. It is shown as a 15-column, 9-row grid, scrolled
 * by whole rows through scrollRow. attach narrows the chat field once so the button fits beside
 * it. All geometry helpers derive from the chat field and the screen width, so rendering, clicks
 * and scrolling agree on positions.
 */
package dev.telrono.schat.client.symbol;

import dev.telrono.schat.client.ui.ChatOverlayState;
import dev.telrono.schat.client.ui.ChatUi;
import dev.telrono.schat.client.ui.ChatUiSounds;

import net.minecraft.class_11909;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

public final class UnicodeSymbolPicker {

  private static final String BUTTON_LABEL = "☺";
  private static final String TITLE = "Символы";

  private static final int BUTTON_WIDTH = 14;
  private static final int BUTTON_GAP = 2;
  private static final int PANEL_WIDTH = 224;
  private static final int HEADER_HEIGHT = 16;
  private static final int PANEL_PADDING = 4;
  private static final int CELL_SIZE = 14;
  private static final int COLUMNS = 15;
  private static final int VISIBLE_ROWS = 9;
  private static final int GRID_WIDTH = COLUMNS * CELL_SIZE;
  private static final int GRID_HEIGHT = VISIBLE_ROWS * CELL_SIZE;
  private static final int SCROLLBAR_GAP = 2;
  private static final int SCROLLBAR_WIDTH = 4;
  /**
   * 16 + 4 + 126 = 146 pixels tall. The width of 224 fits 4 padding, the 210-pixel grid, a 2-pixel
   * gap and the 4-pixel scrollbar.
   */
  private static final int PANEL_HEIGHT =
      HEADER_HEIGHT + PANEL_PADDING + GRID_HEIGHT;
  private static final int SCREEN_MARGIN = 2;
  private static final int TOOLBAR_RESERVED_HEIGHT = 18;

  private final class_327 textRenderer;

  private int[] symbols = new int[0];
  private boolean loaded;
  private boolean open;
  /**
   * Guards attach so repeated calls shrink the chat field only once.
   */
  private boolean inputSpaceReserved;
  /**
   * Index of the first visible grid row, kept between 0 and getMaxScroll by clampScroll.
   */
  private int scrollRow;

  public UnicodeSymbolPicker(class_327 textRenderer) {
    this.textRenderer = textRenderer;
  }

  public void attach(class_342 chatField) {
    if (chatField == null || inputSpaceReserved) {
      return;
    }

    // 20 pixels cover the 14-pixel button plus its 2-pixel gap; the field never shrinks below 40
    // pixels.
    int reservedWidth = 20;
    chatField.method_25358(Math.max(40, chatField.method_25368() - reservedWidth));
    inputSpaceReserved = true;
  }

  public void render(class_332 ctx, int mouseX, int mouseY, int width, class_342 chatField) {
    if (chatField == null) {
      return;
    }

    renderButton(ctx, mouseX, mouseY, chatField);

    if (!open) {
      return;
    }

    // After the first load this call returns at once.
    ensureLoaded();
    Bounds panel = getPanelBounds(width, chatField);
    ctx.method_25294(panel.x, panel.y, panel.x + panel.width, panel.y + panel.height,
        ChatUi.backgroundColor());
    ctx.method_51433(textRenderer, TITLE, panel.x + PANEL_PADDING, panel.y + PANEL_PADDING,
        0xFFB0B0B0, false);
    renderGrid(ctx, mouseX, mouseY, panel);
    renderScrollbar(ctx, panel);
  }

  public boolean mouseClicked(class_437 screen, class_342 chatField, class_11909 event, int width) {
    if (chatField == null || event.method_74245() != 0) {
      return false;
    }

    Bounds button = getButtonBounds(chatField);
    // The button toggles the panel; on opening, focus goes back to the chat field so typing
    // continues there.
    if (isInside(event.comp_4798(), event.comp_4799(), button)) {
      open = !open;
      if (open) {
        ensureLoaded();
        screen.method_25395(chatField);
      }
      ChatUiSounds.symbolPanelToggle();
      return true;
    }

    if (!open) {
      return false;
    }

    Bounds panel = getPanelBounds(width, chatField);
    // A click outside the panel closes it and returns false, so the screen still acts on the
    // click.
    if (!isInside(event.comp_4798(), event.comp_4799(), panel)) {
      close();
      return false;
    }

    Bounds scrollbar = getScrollbarBounds(panel);
    if (isInside(event.comp_4798(), event.comp_4799(), scrollbar)) {
      jumpScroll(event.comp_4799(), panel);
      return true;
    }

    int gridX = panel.x + PANEL_PADDING;
    int gridY = panel.y + HEADER_HEIGHT;
    if (ChatUi.isInside(event.comp_4798(), event.comp_4799(), gridX, gridY, GRID_WIDTH, GRID_HEIGHT)) {
      // The cell comes from the offset. A click 30 right of and 20 below the grid origin, with
      // scrollRow 2, lands in column 2, row 1, index (2 + 1) * 15 + 2 = 47. Empty cells past the
      // list insert nothing.
      int column = ((int) event.comp_4798() - gridX) / CELL_SIZE;
      int row = ((int) event.comp_4799() - gridY) / CELL_SIZE;
      int index = (scrollRow + row) * COLUMNS + column;
      if (index >= 0 && index < symbols.length) {
        String symbol = new String(Character.toChars(symbols[index]));
        chatField.method_1867(symbol);
        screen.method_25395(chatField);
        ChatUiSounds.symbolSelect();
      }
      return true;
    }

    // Clicks on the header or padding are consumed while the panel is open.
    return true;
  }

  public boolean mouseScrolled(double mouseX, double mouseY, double amount, int width,
      class_342 chatField) {
    if (!open || chatField == null) {
      return false;
    }

    Bounds panel = getPanelBounds(width, chatField);
    if (!isInside(mouseX, mouseY, panel)) {
      return false;
    }

    // A zero-amount wheel event over the panel is still consumed.
    if (amount == 0.0D) {
      return true;
    }

    // Three rows per wheel unit, at least one: an amount of 1.0 moves up three rows, and -0.1
    // moves down one.
    int step = Math.max(1, (int) Math.round(Math.abs(amount) * 3.0D));
    scrollRow += amount > 0.0D ? -step : step;
    clampScroll();
    return true;
  }

  /**
   * Any key press closes an open panel and is consumed; with the panel closed, keys pass through.
   */
  public boolean keyPressed() {
    if (!open) {
      return false;
    }

    close();
    return true;
  }

  public void close() {
    open = false;
  }

  public boolean isOpen() {
    return open;
  }

  /**
   * Exposes the panel rectangle in ChatOverlayState's Bounds type, whether or not the panel is
   * open.
   */
  public ChatOverlayState.Bounds getOverlayBounds(int width, class_342 chatField) {
    Bounds bounds = getPanelBounds(width, chatField);
    return new ChatOverlayState.Bounds(bounds.x, bounds.y, bounds.width, bounds.height);
  }

  private void ensureLoaded() {
    if (loaded) {
      return;
    }

    symbols = UnicodeGlyphIndex.load();
    // loaded is set even for an empty result, so the index is not read again by this picker.
    loaded = true;
    // Clamping after the load keeps scrollRow in range for the new list length.
    clampScroll();
  }

  private void renderButton(class_332 ctx, int mouseX, int mouseY, class_342 chatField) {
    Bounds bounds = getButtonBounds(chatField);
    boolean hovered = isInside(mouseX, mouseY, bounds);
    if (hovered || open) {
      ctx.method_25294(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height,
          0x553F3F3F);
    }

    int color = hovered || open ? 0xFFFFFFFF : 0xFFB0B0B0;
    int textX = bounds.x + (bounds.width - textRenderer.method_1727(BUTTON_LABEL)) / 2;
    // The button is as tall as the chat field and starts 2 pixels above it; the label is centred
    // using the font height.
    int textY = bounds.y + (bounds.height - textRenderer.field_2000) / 2;
    ctx.method_51433(textRenderer, BUTTON_LABEL, textX, textY, color, false);
  }

  private void renderGrid(class_332 ctx, int mouseX, int mouseY, Bounds panel) {
    int firstIndex = scrollRow * COLUMNS;
    int gridX = panel.x + PANEL_PADDING;
    int gridY = panel.y + HEADER_HEIGHT;

    for (int row = 0; row < VISIBLE_ROWS; row++) {
      for (int column = 0; column < COLUMNS; column++) {
        int index = firstIndex + row * COLUMNS + column;
        // Indices grow along the grid, so the first index past the list ends drawing for every
        // later cell.
        if (index >= symbols.length) {
          return;
        }

        int cellX = gridX + column * CELL_SIZE;
        int cellY = gridY + row * CELL_SIZE;
        boolean hovered = ChatUi.isInside(mouseX, mouseY, cellX, cellY, CELL_SIZE, CELL_SIZE);
        if (hovered) {
          ctx.method_25294(cellX, cellY, cellX + CELL_SIZE, cellY + CELL_SIZE, 0x553F3F3F);
        }

        String symbol = new String(Character.toChars(symbols[index]));
        int symbolWidth = textRenderer.method_1727(symbol);
        int color = hovered ? 0xFFFFFFFF : 0xFFB0B0B0;
        ctx.method_51433(textRenderer, symbol, cellX + (CELL_SIZE - symbolWidth) / 2,
            cellY + 3, color, false);
      }
    }
  }

  private void renderScrollbar(class_332 ctx, Bounds panel) {
    int totalRows = getTotalRows();
    // The scrollbar is hidden when everything fits in nine rows.
    if (totalRows <= VISIBLE_ROWS) {
      return;
    }

    Bounds scrollbar = getScrollbarBounds(panel);
    ctx.method_25294(scrollbar.x, scrollbar.y, scrollbar.x + scrollbar.width,
        scrollbar.y + scrollbar.height, 0x55333333);

    // Thumb height is the visible share of the track, at least 12. With 1000 symbols there are 67
    // rows, so the thumb is round(9 / 67 * 126) = 17 and maxScroll is 58; scrollRow 29 then puts
    // the thumb 55 pixels down its 109-pixel travel.
    int thumbHeight = Math.max(12, Math.round((float) VISIBLE_ROWS / totalRows * scrollbar.height));
    int maxScroll = getMaxScroll();
    int trackTravel = scrollbar.height - thumbHeight;
    int thumbY = scrollbar.y;
    if (maxScroll > 0) {
      thumbY += Math.round((float) scrollRow / maxScroll * trackTravel);
    }
    ctx.method_25294(scrollbar.x, thumbY, scrollbar.x + scrollbar.width, thumbY + thumbHeight,
        0xFF777777);
  }

  private void jumpScroll(double mouseY, Bounds panel) {
    Bounds scrollbar = getScrollbarBounds(panel);
    int maxScroll = getMaxScroll();
    if (maxScroll <= 0) {
      scrollRow = 0;
      return;
    }

    // Maps the click's position along the track to a row; a click halfway down with maxScroll 58
    // gives row 29.
    double progress = (mouseY - scrollbar.y) / scrollbar.height;
    progress = Math.max(0.0D, Math.min(1.0D, progress));
    scrollRow = (int) Math.round(progress * maxScroll);
    clampScroll();
  }

  private void clampScroll() {
    scrollRow = Math.max(0, Math.min(scrollRow, getMaxScroll()));
  }

  private int getTotalRows() {
    if (symbols.length == 0) {
      return 0;
    }
    // Ceiling division: 16 symbols need two rows.
    return (symbols.length + COLUMNS - 1) / COLUMNS;
  }

  private int getMaxScroll() {
    return Math.max(0, getTotalRows() - VISIBLE_ROWS);
  }

  private Bounds getButtonBounds(class_342 chatField) {
    return new Bounds(
        chatField.method_46426() + chatField.method_25368() + BUTTON_GAP,
        chatField.method_46427() - 2,
        BUTTON_WIDTH,
        chatField.method_25364());
  }

  private Bounds getPanelBounds(int width, class_342 chatField) {
    int x = width - PANEL_WIDTH - SCREEN_MARGIN;
    // The panel is right-aligned, with its bottom 18 pixels above the chat field's top, clamped to
    // 2 pixels from the screen top; a field at y 300 gives a panel y of 136.
    int y = chatField.method_46427() - TOOLBAR_RESERVED_HEIGHT - PANEL_HEIGHT;
    y = Math.max(SCREEN_MARGIN, y);
    return new Bounds(x, y, PANEL_WIDTH, PANEL_HEIGHT);
  }

  private Bounds getScrollbarBounds(Bounds panel) {
    return new Bounds(
        panel.x + PANEL_PADDING + GRID_WIDTH + SCROLLBAR_GAP,
        panel.y + HEADER_HEIGHT,
        SCROLLBAR_WIDTH,
        GRID_HEIGHT);
  }

  private boolean isInside(double mouseX, double mouseY, Bounds bounds) {
    return ChatUi.isInside(mouseX, mouseY, bounds.x, bounds.y, bounds.width, bounds.height);
  }

  private record Bounds(int x, int y, int width, int height) {
  }
}
