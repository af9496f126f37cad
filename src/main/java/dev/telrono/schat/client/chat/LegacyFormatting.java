/*
 * Reads and writes &-prefixed formatting codes. It turns code strings into styles or styled text,
 * turns a style back into a code prefix, and measures text length with the codes left out. Both
 * parse and parseText build a style by passing each code through apply, so they combine codes the
 * same way.
 */
package dev.telrono.schat.client.chat;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

public final class LegacyFormatting {
    private LegacyFormatting() {
    }

    public static boolean isCode(char code) {
        return getFormatting(code) != null;
    }

    public static class_124 getFormatting(char code) {
        // The code letter is lowercased, so "&L" and "&l" resolve to the same formatting.
        return class_124.method_544(Character.toLowerCase(code));
    }

    public static class_2583 parse(String codes) {
        if (codes == null || codes.isEmpty())
            return class_2583.field_24360;

        class_2583 style = class_2583.field_24360;

        // Characters that are not '&', and '&' followed by an unknown letter, are skipped.
        // Stopping at length - 1 ignores a trailing '&'.
        for (int i = 0; i + 1 < codes.length(); i++) {
            if (codes.charAt(i) != '&')
                continue;

            class_124 formatting = getFormatting(codes.charAt(i + 1));
            if (formatting != null) {
                style = apply(style, formatting);
                i++;
            }
        }

        return style;
    }

    /**
     * Splits the text at each code into siblings, each styled with the style in effect before that
     * code. For example, "a&lb" gives "a" with the empty style and "b" with the style of the l
     * code.
     */
    public static class_2561 parseText(String legacy) {
        if (legacy == null || legacy.isEmpty())
            return class_2561.method_43473();

        class_5250 result = class_2561.method_43473();
        StringBuilder buffer = new StringBuilder();
        class_2583 style = class_2583.field_24360;

        for (int i = 0; i < legacy.length(); i++) {
            char character = legacy.charAt(i);

            // An unknown code, or an '&' at the very end, stays in the text as literal characters.
            if (character == '&' && i + 1 < legacy.length()) {
                class_124 formatting = getFormatting(legacy.charAt(i + 1));
                if (formatting != null) {
                    flush(result, buffer, style);
                    style = apply(style, formatting);
                    i++;
                    continue;
                }
            }

            buffer.append(character);
        }

        // Flushes the text after the last code. An empty buffer adds no sibling.
        flush(result, buffer, style);
        return result;
    }

    public static class_2583 apply(class_2583 style, class_124 formatting) {
        // The field_1070 formatting resets to the empty style, which drops everything built up so
        // far.
        if (formatting == class_124.field_1070)
            return class_2583.field_24360;

        // A formatting for which method_543 holds replaces the whole style with one carrying only
        // that formatting, so it clears earlier codes such as "&l". Any other formatting is added
        // onto the current style.
        if (formatting.method_543())
            return class_2583.field_24360.method_10977(formatting);

        return style.method_27706(formatting);
    }

    /**
     * The colour code, or "&r" when there is none, goes first because apply clears earlier codes
     * on such a formatting. The flag codes follow in the fixed order k, l, m, n, o so they
     * survive. A colour with no exact code match falls back to "&r".
     */
    public static String resetTo(class_2583 style) {
        StringBuilder result = new StringBuilder();

        class_124 color = findLegacyColor(style.method_10973());
        if (color != null)
            result.append('&').append(color.method_36145());
        else
            result.append("&r");

        if (style.method_10987())
            result.append("&k");
        if (style.method_10984())
            result.append("&l");
        if (style.method_10986())
            result.append("&m");
        if (style.method_10965())
            result.append("&n");
        if (style.method_10966())
            result.append("&o");

        return result.toString();
    }

    /**
     * Counts code points and skips two-character codes. For example, "&lab" gives 2, and a
     * surrogate pair counts as 1.
     */
    public static int visibleLength(String legacy) {
        if (legacy == null || legacy.isEmpty())
            return 0;

        int length = 0;

        for (int i = 0; i < legacy.length(); ) {
            if (legacy.charAt(i) == '&' && i + 1 < legacy.length() && isCode(legacy.charAt(i + 1))) {
                i += 2;
                continue;
            }

            int codePoint = legacy.codePointAt(i);
            length++;
            i += Character.charCount(codePoint);
        }

        return length;
    }

    /**
     * Matches only when the RGB value is exactly equal to the colour value of a formatting for
     * which method_543 holds. Anything else returns null.
     */
    private static class_124 findLegacyColor(class_5251 color) {
        if (color == null)
            return null;

        int rgb = color.method_27716();

        for (class_124 formatting : class_124.values()) {
            if (!formatting.method_543())
                continue;

            Integer colorValue = formatting.method_532();
            if (colorValue != null && colorValue == rgb)
                return formatting;
        }

        return null;
    }

    /**
     * Clearing the buffer after appending keeps the same text from being added again on the next
     * flush.
     */
    private static void flush(class_5250 result, StringBuilder buffer, class_2583 style) {
        if (buffer.isEmpty())
            return;

        result.method_10852(class_2561.method_43470(buffer.toString()).method_10862(style));
        buffer.setLength(0);
    }
}
