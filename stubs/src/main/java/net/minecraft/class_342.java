// Stand-in for Minecraft's TextFieldWidget (class_342), so schat builds and runs outside the game.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class class_342 {
    private final class_327 textRenderer;
    private int x;
    private int y;
    private int width;
    private final int height;
    private String text = "";
    private int maxLength = 32;
    private int field_2102; // selectionStart: the cursor
    private int field_2101; // selectionEnd: the other end of the selection
    private Predicate<String> textPredicate = text -> true;
    private Consumer<String> changedListener;
    private BiFunction<String, Integer, class_5481> formatter = (text, first) -> class_2561.method_43470(text).method_30937();
    private boolean drawsBackground = true;
    private boolean visible = true;
    private class_2561 placeholder;

    /**
     * The message argument is dropped here, whereas Minecraft keeps it as the widget's message.
     */
    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        this.textRenderer = textRenderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    // setMaxLength
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
            changed();
        }
    }

    // setTextPredicate
    public void method_1890(Predicate<String> predicate) {
        this.textPredicate = predicate;
    }

    // setDrawsBackground
    public void method_1858(boolean drawsBackground) {
        this.drawsBackground = drawsBackground;
    }

    // setVisible
    public void method_1862(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    // setPlaceholder
    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    // setText
    public void method_1852(String newText) {
        if (!textPredicate.test(newText)) {
            return;
        }
        text = newText.length() > maxLength ? newText.substring(0, maxLength) : newText;
        method_1872(false);
        changed();
    }

    // getText
    public String method_1882() {
        return text;
    }

    // write: replaces the selection
    public void method_1867(String insert) {
        // The inserted text goes in unfiltered, unlike Minecraft, which first strips characters
        // that are not valid in chat.
        int start = Math.min(field_2102, field_2101);
        int end = Math.max(field_2102, field_2101);
        int room = maxLength - text.length() + (end - start);
        String added = insert.length() > room ? insert.substring(0, Math.max(0, room)) : insert;
        String newText = text.substring(0, start) + added + text.substring(end);
        if (!textPredicate.test(newText)) {
            return;
        }
        text = newText;
        field_2102 = field_2101 = start + added.length();
        changed();
    }

    // setCursorToEnd
    public void method_1872(boolean shiftKeyPressed) {
        field_2102 = text.length();
        if (!shiftKeyPressed) {
            field_2101 = field_2102;
        }
    }

    // setSelectionStart
    public void method_1875(int cursor) {
        field_2102 = clamp(cursor);
    }

    // setSelectionEnd
    public void method_1884(int index) {
        field_2101 = clamp(index);
    }

    // getCharacterX
    public int method_1889(int index) {
        return textX() + textRenderer.method_1727(text.substring(0, clamp(index)));
    }

    // keyPressed
    public boolean method_25404(class_11908 input) {
        if (!visible) {
            return false;
        }
        // Only backspace, the arrow keys, home and end are handled; Minecraft also handles delete,
        // word moves, select-all and clipboard keys, and needs the field to be focused.
        switch (input.key()) {
            case class_11908.BACKSPACE -> {
                if (field_2102 == field_2101 && field_2102 > 0) {
                    field_2101 = field_2102 - 1;
                }
                method_1867("");
            }
            case class_11908.LEFT -> moveCursor(field_2102 - 1, input.hasShift());
            case class_11908.RIGHT -> moveCursor(field_2102 + 1, input.hasShift());
            case class_11908.HOME -> moveCursor(0, input.hasShift());
            case class_11908.END -> moveCursor(text.length(), input.hasShift());
            default -> {
                return false;
            }
        }
        return true;
    }

    public boolean charTyped(char character) {
        if (!visible || Character.isISOControl(character)) {
            return false;
        }
        method_1867(String.valueOf(character));
        return true;
    }

    // mouseClicked: puts the cursor at the clicked character
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (!visible || click.comp_4798() < x || click.comp_4798() >= x + width
                || click.comp_4799() < y || click.comp_4799() >= y + height) {
            return false;
        }
        int index = 0;
        while (index < text.length() && method_1889(index + 1) <= click.comp_4798()) {
            index++;
        }
        moveCursor(index, false);
        return true;
    }

    // render: the text through the formatter the screen gave, the selection, the cursor
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!visible) {
            return;
        }
        if (drawsBackground) {
            context.method_25294(x - 1, y - 1, x + width + 1, y + height + 1, 0xFFA0A0A0);
            context.method_25294(x, y, x + width, y + height, 0xFF000000);
        }
        int textY = drawsBackground ? y + (height - 8) / 2 : y;
        if (text.isEmpty() && placeholder != null) {
            context.method_51439(textRenderer, placeholder, textX(), textY, 0xFF808080, true);
        } else {
            // The formatter always gets 0 as the first shown index, because this stub never
            // scrolls the text, and it draws no blinking cursor, unlike Minecraft.
            context.method_51430(textRenderer, formatter.apply(text, 0), textX(), textY, 0xFFE0E0E0, true);
        }
        if (field_2102 != field_2101) {
            context.method_25294(method_1889(Math.min(field_2102, field_2101)), textY - 1,
                    method_1889(Math.max(field_2102, field_2101)), textY + 10, 0xFF0000FF);
        }
    }

    public void setChangedListener(Consumer<String> listener) {
        this.changedListener = listener;
    }

    public void setFormatter(BiFunction<String, Integer, class_5481> formatter) {
        this.formatter = formatter;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public int method_25368() {
        return width;
    }

    public int method_25364() {
        return height;
    }

    public void method_25358(int width) {
        this.width = width;
    }

    private void moveCursor(int cursor, boolean select) {
        field_2102 = clamp(cursor);
        if (!select) {
            field_2101 = field_2102;
        }
    }

    private int textX() {
        return drawsBackground ? x + 4 : x;
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(index, text.length()));
    }

    private void changed() {
        field_2102 = clamp(field_2102);
        field_2101 = clamp(field_2101);
        if (changedListener != null) {
            changedListener.accept(text);
        }
    }
}
