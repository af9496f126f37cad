// Stand-in for Minecraft's DrawContext (class_332), so schat builds and runs outside the game.
// It draws nothing: it keeps what was drawn (text with position, colour and styles; filled rectangles).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final List<Drawn> drawn = new ArrayList<>();

    // getMatrices
    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    // fill
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Vector2f from = matrices.transformPosition(x1, y1, new Vector2f());
        Vector2f to = matrices.transformPosition(x2, y2, new Vector2f());
        drawn.add(new Drawn(null, List.of(), (int) from.x, (int) from.y, (int) to.x, (int) to.y, color));
    }

    // drawText(String)
    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        method_51430(textRenderer, class_2561.method_43470(text).method_30937(), x, y, color, shadow);
    }

    // drawText(Text)
    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        method_51430(textRenderer, text.method_30937(), x, y, color, shadow);
    }

    // drawText(OrderedText)
    public void method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        StringBuilder string = new StringBuilder();
        List<class_2583> styles = new ArrayList<>();
        text.accept((index, style, codePoint) -> {
            string.appendCodePoint(codePoint);
            styles.add(style);
            return true;
        });
        Vector2f at = matrices.transformPosition(x, y, new Vector2f());
        int width = textRenderer.method_30880(text);
        drawn.add(new Drawn(string.toString(), styles, (int) at.x, (int) at.y, (int) at.x + width, (int) at.y + 9, color));
    }

    public List<Drawn> drawn() {
        return drawn;
    }

    // text is null for a filled rectangle; styles has one entry per code point
    public record Drawn(String text, List<class_2583> styles, int x1, int y1, int x2, int y2, int color) {
        @Override
        public String toString() {
            String where = "(" + x1 + "," + y1 + ")-(" + x2 + "," + y2 + ") #" + Integer.toHexString(color);
            return text == null ? "fill " + where : "text \"" + text + "\" " + where;
        }
    }
}
