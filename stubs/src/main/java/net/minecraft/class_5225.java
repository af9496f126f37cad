// Stand-in for Minecraft's TextHandler (class_5225), so schat builds and runs outside the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class class_5225 {
    // Host: 6 px a code point, 4 for a space, one more when bold
    static int width(int codePoint, class_2583 style) {
        // The font is never consulted, so every non-space character measures alike, unlike
        // Minecraft, which takes each glyph's advance from its font.
        return (codePoint == ' ' ? 4 : 6) + (style.method_10984() ? 1 : 0);
    }

    // wrapLines: lines no wider than maxWidth, broken at a space where possible (the space is dropped)
    public List<class_5348> method_27495(class_5348 text, int maxWidth, class_2583 style) {
        List<class_2583> styles = new ArrayList<>();
        List<Integer> chars = new ArrayList<>();
        flatten(text, style, styles, chars);
        List<class_5348> lines = new ArrayList<>();
        int start = 0;
        while (start < chars.size()) {
            int end = start, width = 0, space = -1, next = -1;
            for (; end < chars.size(); end++) {
                int c = chars.get(end), w = width(c, styles.get(end));
                if (c == '\n') {
                    next = end + 1;
                    break;
                }
                if (width + w > maxWidth && end > start) {
                    if (c == ' ') {
                        next = end + 1;
                    } else if (space > start) {
                        end = space;
                        next = space + 1;
                    }
                    break;
                }
                if (c == ' ') {
                    space = end;
                }
                width += w;
            }
            lines.add(piece(styles, chars, start, end));
            start = next < 0 ? end : next;
        }
        return lines;
    }

    // trimToWidth: the longest prefix no wider than width
    public class_5348 method_27490(class_5348 text, int width, class_2583 style) {
        List<class_2583> styles = new ArrayList<>();
        List<Integer> chars = new ArrayList<>();
        flatten(text, style, styles, chars);
        int end = 0;
        for (int used = 0; end < chars.size(); end++) {
            used += width(chars.get(end), styles.get(end));
            if (used > width) {
                break;
            }
        }
        return piece(styles, chars, 0, end);
    }

    private static void flatten(class_5348 text, class_2583 style, List<class_2583> styles, List<Integer> chars) {
        text.method_27658((pieceStyle, string) -> {
            string.codePoints().forEach(codePoint -> {
                styles.add(pieceStyle);
                chars.add(codePoint);
            });
            return Optional.empty();
        }, style);
    }

    private static class_5348 piece(List<class_2583> styles, List<Integer> chars, int from, int to) {
        List<class_5348> parts = new ArrayList<>();
        StringBuilder run = new StringBuilder();
        for (int i = from; i < to; i++) {
            run.appendCodePoint(chars.get(i));
            if (i + 1 == to || !styles.get(i + 1).equals(styles.get(i))) {
                parts.add(class_5348.method_29431(run.toString(), styles.get(i)));
                run.setLength(0);
            }
        }
        return class_5348.method_29433(parts.toArray(new class_5348[0]));
    }
}
