/*
 * Draws a compact radius label at the right edge of the chat row and, on click, either a preset
 * strip or a numeric entry panel one row above it, writing the chosen value to ChatRadiusState.
 * Two flags hold the mode: expanded shows the preset strip and manualOpen shows the entry panel
 * with customField, and every path that sets one clears the other. The host screen passes the same
 * width and y to render and mouseClicked, so the drawn areas and the clickable areas match. It
 * must also route keys to keyPressed while the entry panel is open. When a radius choice is
 * unavailable, render closes both panels and draws nothing.
 */
package dev.telrono.schat.client.radius;

import dev.telrono.schat.client.ui.ChatUi;
import dev.telrono.schat.client.ui.ChatUiSounds;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

public final class RadiusSelector {

  private static final int HEIGHT = 14;
  private static final int PADDING_X = 4;

  private static final int PRESET_WIDTH = 18;
  private static final int ITEM_GAP = 1;
  private static final int PANEL_PADDING = 3;
  private static final int PANEL_ITEMS = 6;
  /**
   * Six 18-pixel slots with 1-pixel gaps and 3 pixels of padding on each side: 6 + 108 + 5 = 119
   * pixels.
   */
  private static final int PANEL_WIDTH = PANEL_PADDING * 2 + PANEL_ITEMS * PRESET_WIDTH
      + (PANEL_ITEMS - 1) * ITEM_GAP;

  private static final int FIELD_WIDTH = 36;
  private static final int FIELD_HEIGHT = 12;

  private final class_327 textRenderer;
  private final class_342 customField;

  private boolean expanded;
  private boolean manualOpen;

  public RadiusSelector(class_327 textRenderer) {
    this.textRenderer = textRenderer;

    this.customField = new class_342(textRenderer, 0, 0, FIELD_WIDTH, FIELD_HEIGHT, class_2561.method_43473());
    this.customField.method_1880(9);
    // Accepts only empty text or one to nine digits, so any non-empty value fits an int (at most
    // 999,999,999) when applyManual parses it.
    this.customField.method_1890(value -> value.isEmpty() || value.matches("\\d{1,9}"));
    this.customField.method_1858(false);
    // The field stays hidden until openManual shows it.
    this.customField.method_1862(false);
  }

  public class_342 getField() {
    return customField;
  }

  public void reset() {
    this.expanded = false;
    this.manualOpen = false;
    this.customField.method_1862(false);
  }

  /**
   * Right-aligned with a 2-pixel margin: for a screen 400 wide and a label 20 wide, the collapsed
   * width is 28 and x is 370.
   */
  public int getCollapsedX(int screenWidth) {
    return screenWidth - getCollapsedWidth() - 2;
  }

  public void render(class_437 screen, class_332 ctx, int mouseX, int mouseY, float delta, int width, int y) {
    if (!ChatRadiusState.isAvailable()) {
      // Passing null as the chat field closes the panels without moving focus.
      close(screen, null);
      return;
    }

    int textWidth = getCollapsedWidth();
    int x = width - textWidth - 2;

    // Panels draw before the collapsed label, at y - 16, so they sit one row above it.
    if (manualOpen) {
      drawManualPanel(screen, ctx, mouseX, mouseY, delta, width, y);
    } else if (expanded) {
      drawPresetPanel(ctx, mouseX, mouseY, width, y);
    }

    ctx.method_25294(x, y, x + textWidth, y + HEIGHT, ChatUi.backgroundColor());

    boolean hovered = ChatUi.isInside(mouseX, mouseY, x, y, textWidth, HEIGHT);
    String label = ChatRadiusState.getDisplayLabel();
    int labelX = x + (textWidth - textRenderer.method_1727(label)) / 2;
    int labelColor = hovered || expanded || manualOpen ? 0xFFFFFFFF : 0xFFB0B0B0;
    ctx.method_51433(textRenderer, label, labelX, y + 2, labelColor, false);
  }

  public boolean mouseClicked(class_437 screen, class_342 chatField, class_11909 event, boolean doubled, int width,
      int y) {
    // Only clicks with button 0 are handled; other buttons fall through to the screen.
    if (event.method_74245() != 0 || !ChatRadiusState.isAvailable()) {
      return false;
    }

    int textWidth = getCollapsedWidth();
    int x = width - textWidth - 2;

    // The manual panel gets the click first; a miss there continues to the label check and the
    // close-on-outside rule below.
    if (manualOpen && handleManualClick(screen, event, doubled, width, y)) {
      return true;
    }

    if (expanded) {
      int panelX = width - PANEL_WIDTH - 2;
      int panelY = y - HEIGHT - 2;
      // Slot i starts at panelX + 3 + i * 19. A click on an unavailable preset is consumed but
      // leaves both the radius and the strip as they are.
      for (int i = 0; i < ChatRadiusState.PRESETS.length; i++) {
        int radius = ChatRadiusState.PRESETS[i];
        int itemX = getPresetX(panelX, i);
        if (ChatUi.isInside(event.comp_4798(), event.comp_4799(), itemX, panelY, PRESET_WIDTH, HEIGHT)) {
          if (ChatRadiusState.isPresetAvailable(radius)) {
            int oldRadius = ChatRadiusState.getRadius();
            ChatRadiusState.setRadius(radius);
            // The sound plays only when the radius really changes; picking the current value again
            // just closes the strip.
            if (oldRadius != radius) {
              ChatUiSounds.radiusSelect();
            }
            expanded = false;
          }
          return true;
        }
      }

      // The custom slot is the last of the six, at panelX + 98.
      int customX = getPresetX(panelX, PANEL_ITEMS - 1);
      if (ChatUi.isInside(event.comp_4798(), event.comp_4799(), customX, panelY, PRESET_WIDTH, HEIGHT)) {
        openManual(screen);
        return true;
      }

      // Clicks in the gaps or padding of the strip are swallowed so they do not reach the chat
      // behind it.
      if (ChatUi.isInside(event.comp_4798(), event.comp_4799(), panelX, panelY, PANEL_WIDTH, HEIGHT)) {
        return true;
      }
    }

    // Clicking the label while the manual panel is open closes that panel instead of toggling the
    // strip.
    if (ChatUi.isInside(event.comp_4798(), event.comp_4799(), x, y, textWidth, HEIGHT)) {
      if (manualOpen) {
        closeManual(screen, chatField);
        expanded = false;
      } else {
        expanded = !expanded;
      }
      return true;
    }

    // Any other click closes open panels but returns false, so the screen still handles it.
    if (expanded || manualOpen) {
      close(screen, chatField);
    }
    return false;
  }

  public boolean keyPressed(class_437 screen, class_342 chatField, class_11908 event) {
    if (!manualOpen) {
      return false;
    }

    // One key check confirms the typed value; the other cancels and returns to the preset strip.
    // Every other key goes to customField and is consumed, so the chat input receives nothing
    // while the panel is open.
    if (event.method_74230()) {
      applyManual(screen, chatField);
      return true;
    }

    if (event.method_74231()) {
      closeManual(screen, chatField);
      expanded = true;
      return true;
    }

    customField.method_25404(event);
    return true;
  }

  public void close(class_437 screen, class_342 chatField) {
    expanded = false;
    closeManual(screen, chatField);
  }

  /**
   * Prefills the field with the current radius and limits its length to the digit count of the
   * maximum radius: a maximum of 1000 allows four characters, and the limit is never below one. It
   * then shows the range label as a grey placeholder and moves focus to the field.
   */
  private void openManual(class_437 screen) {
    expanded = false;
    manualOpen = true;
    String current = Integer.toString(ChatRadiusState.getRadius());
    customField.method_1880(Math.max(1, Integer.toString(ChatRadiusState.getMaximumRadius()).length()));
    customField.method_47404(class_2561.method_43470(ChatRadiusState.getRangeLabel()).method_54663(0x777777));
    customField.method_1852(current);
    customField.method_1862(true);
    // The two position calls span 0 to the text length, covering the whole prefilled value.
    customField.method_1875(0);
    customField.method_1884(current.length());
    screen.method_25395(customField);
  }

  private void applyManual(class_437 screen, class_342 chatField) {
    String value = customField.method_1882();
    // Empty, unparsable or invalid input leaves the panel open and the radius unchanged.
    if (value.isEmpty()) {
      return;
    }

    int radius;
    try {
      radius = Integer.parseInt(value);
    } catch (NumberFormatException ignored) {
      return;
    }

    if (ChatRadiusState.isValid(radius)) {
      int oldRadius = ChatRadiusState.getRadius();
      ChatRadiusState.setRadius(radius);
      if (oldRadius != radius) {
        ChatUiSounds.radiusConfirm();
      }
      closeManual(screen, chatField);
      expanded = false;
    }
  }

  private void closeManual(class_437 screen, class_342 chatField) {
    // Even when the panel is already closed, the field is hidden again, whatever state it was left
    // in.
    if (!manualOpen) {
      customField.method_1862(false);
      return;
    }

    manualOpen = false;
    customField.method_1862(false);
    // Focus returns to the chat field only if customField held it and a chat field was given;
    // otherwise focus stays where it is.
    if (screen.method_25399() == customField && chatField != null) {
      screen.method_25395(chatField);
    }
  }

  /**
   * Recomputes the same geometry as drawManualPanel; the two must stay in step, or clicks miss the
   * drawn field.
   */
  private boolean handleManualClick(class_437 screen, class_11909 event, boolean doubled, int width, int y) {
    int panelY = y - HEIGHT - 2;
    int labelWidth = textRenderer.method_1727("Радиус");
    // Label width plus 47 (3 padding, 5 gap, 36 field, 3 padding); a 40-pixel label gives an
    // 87-pixel panel.
    int panelWidth = PANEL_PADDING + labelWidth + 5 + FIELD_WIDTH + PANEL_PADDING;
    int panelX = width - panelWidth - 2;
    int fieldX = panelX + PANEL_PADDING + labelWidth + 5;
    int fieldY = panelY + 1;

    if (ChatUi.isInside(event.comp_4798(), event.comp_4799(), fieldX, fieldY, FIELD_WIDTH, FIELD_HEIGHT)) {
      screen.method_25395(customField);
      customField.method_25402(event, doubled);
      return true;
    }

    // Clicks on the label part of the panel are consumed; clicks outside it return false.
    return ChatUi.isInside(event.comp_4798(), event.comp_4799(), panelX, panelY, panelWidth, HEIGHT);
  }

  private void drawPresetPanel(class_332 ctx, int mouseX, int mouseY, int width, int y) {
    int panelX = width - PANEL_WIDTH - 2;
    int panelY = y - HEIGHT - 2;
    ctx.method_25294(panelX, panelY, panelX + PANEL_WIDTH, panelY + HEIGHT, ChatUi.backgroundColor());

    for (int i = 0; i < ChatRadiusState.PRESETS.length; i++) {
      int radius = ChatRadiusState.PRESETS[i];
      int x = getPresetX(panelX, i);
      boolean available = ChatRadiusState.isPresetAvailable(radius);
      boolean hovered = available && ChatUi.isInside(mouseX, mouseY, x, panelY, PRESET_WIDTH, HEIGHT);
      boolean selected = ChatRadiusState.getRadius() == radius;
      String text = Integer.toString(radius);
      int textX = x + (PRESET_WIDTH - textRenderer.method_1727(text)) / 2;
      // Unavailable presets draw dark grey and never highlight; otherwise hover or being the
      // current radius draws white.
      int color = !available ? 0xFF555555 : hovered || selected ? 0xFFFFFFFF : 0xFFB0B0B0;
      ctx.method_51433(textRenderer, text, textX, panelY + 2, color, false);
    }

    int customX = getPresetX(panelX, PANEL_ITEMS - 1);
    boolean customHovered = ChatUi.isInside(mouseX, mouseY, customX, panelY, PRESET_WIDTH, HEIGHT);
    // The custom slot shows as selected whenever the current radius is not one of the presets.
    boolean customSelected = !ChatRadiusState.isPreset(ChatRadiusState.getRadius());
    String custom = "...";
    int customTextX = customX + (PRESET_WIDTH - textRenderer.method_1727(custom)) / 2;
    int customColor = customHovered || customSelected ? 0xFFFFFFFF : 0xFFB0B0B0;
    ctx.method_51433(textRenderer, custom, customTextX, panelY + 2, customColor, false);
  }

  private void drawManualPanel(class_437 screen, class_332 ctx, int mouseX, int mouseY, float delta, int width,
      int y) {
    int labelWidth = textRenderer.method_1727("Радиус");
    int panelWidth = PANEL_PADDING + labelWidth + 5 + FIELD_WIDTH + PANEL_PADDING;
    int panelX = width - panelWidth - 2;
    int panelY = y - HEIGHT - 2;
    ctx.method_25294(panelX, panelY, panelX + panelWidth, panelY + HEIGHT, ChatUi.backgroundColor());
    ctx.method_51433(textRenderer, "Радиус", panelX + PANEL_PADDING, panelY + 2,
        0xFFB0B0B0, false);

    int fieldX = panelX + PANEL_PADDING + labelWidth + 5;
    int fieldY = panelY + 1;
    // The field is repositioned each frame because its x depends on the screen width and the
    // label's rendered width.
    customField.method_46421(fieldX);
    customField.method_46419(fieldY);
    customField.method_1862(true);
    // A 1-pixel underline along the bottom of the field, white while the field has focus.
    ctx.method_25294(fieldX, panelY + HEIGHT - 2, fieldX + FIELD_WIDTH, panelY + HEIGHT - 1,
        screen.method_25399() == customField ? 0xFFFFFFFF : 0xFF666666);
    customField.method_25394(ctx, mouseX, mouseY, delta);
  }

  private int getCollapsedWidth() {
    // Label width plus 4 pixels of padding on each side.
    return textRenderer.method_1727(ChatRadiusState.getDisplayLabel()) + PADDING_X * 2;
  }

  private int getPresetX(int panelX, int index) {
    return panelX + PANEL_PADDING + index * (PRESET_WIDTH + ITEM_GAP);
  }
}
