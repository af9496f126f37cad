/*
 * Works out the style for the character at one index of the chat input by replaying the text from
 * the message start up to that index. Along the way it applies & formatting codes and a roleplay
 * colour for text between a pair of stars. Text before the message start gets either the empty
 * style or a fixed command style.
 */
package dev.telrono.schat.client.chat;

import net.minecraft.class_124;
import net.minecraft.class_2583;

public final class InlineChatStyleResolver {
    private InlineChatStyleResolver() {
    }

    public static class_2583 resolve(String visibleText, int index, ChatRulesState.InputContext context) {
        // Null text or a null context yields the empty style instead of failing.
        if (visibleText == null || context == null)
            return class_2583.field_24360;

        int messageStart = Math.max(0, Math.min(context.formattingStartIndex(), visibleText.length()));

        // For commands, anything before the message start, such as the command word itself, gets
        // one fixed colour.
        if (visibleText.startsWith("/") && index < messageStart)
            return class_2583.field_24360.method_10977(class_124.field_1080);

        if (index < messageStart)
            return class_2583.field_24360;

        class_2583 current = context.baseStyle();
        class_124 roleplayColor = getRoleplayColor(visibleText, context);
        // The loop looks only at characters strictly before index. Codes and stars at or after
        // index do not affect its style.
        int limit = Math.max(messageStart, Math.min(index, visibleText.length()));
        int cursor = messageStart;
        int activeRoleplayClose = -1;
        class_2583 roleplayRestore = null;

        while (cursor < limit) {
            // Reaching the closing star restores the style from before the opening star and skips
            // the star. This also drops any & codes applied inside the span.
            if (activeRoleplayClose >= 0 && cursor == activeRoleplayClose) {
                current = roleplayRestore == null ? class_2583.field_24360 : roleplayRestore;
                activeRoleplayClose = -1;
                roleplayRestore = null;
                cursor++;
                continue;
            }

            char character = visibleText.charAt(cursor);

            // Star spans do not nest, since openings are ignored inside a span. A star without a
            // valid closing star is treated as plain text.
            if (activeRoleplayClose < 0 && roleplayColor != null && character == '*') {
                int closing = findClosingStar(visibleText, cursor);
                if (closing >= 0) {
                    roleplayRestore = current;
                    current = current.method_10977(roleplayColor);
                    activeRoleplayClose = closing;
                    cursor++;
                    continue;
                }
            }

            // A code counts only when its letter also lies before limit. For "&l" with index at
            // the 'l', the style is not yet changed.
            if (character == '&' && cursor + 1 < limit) {
                class_124 formatting = LegacyFormatting.getFormatting(visibleText.charAt(cursor + 1));
                if (formatting != null) {
                    current = LegacyFormatting.apply(current, formatting);
                    cursor += 2;
                    continue;
                }
            }

            cursor++;
        }

        // When the queried character is the closing star itself, it gets the style from outside
        // the span. The opening star gets the outside style too, because the loop stops before it.
        if (activeRoleplayClose == index && roleplayRestore != null)
            return roleplayRestore;

        return current;
    }

    private static class_124 getRoleplayColor(String visibleText, ChatRulesState.InputContext context) {
        // Ordinary chat uses one roleplay colour, and the me, do and try commands use another. Any
        // other command returns null, which turns off star spans.
        if (!visibleText.startsWith("/"))
            return class_124.field_1064;

        return switch (context.commandName()) {
            case "me", "do", "try" -> class_124.field_1068;
            default -> null;
        };
    }

    private static int findClosingStar(String visibleText, int opening) {
        // Needs at least three characters from the opening star: the star, one body character and
        // a closing star.
        if (opening < 0 || opening + 2 >= visibleText.length())
            return -1;

        char first = visibleText.charAt(opening + 1);
        // The opening star must be followed by a non-space that is not a star, and the closing
        // star must follow one. "*waves*" closes at index 6, while "* x*" and "**" do not close.
        if (Character.isWhitespace(first) || first == '*')
            return -1;

        for (int i = opening + 2; i < visibleText.length(); i++) {
            if (visibleText.charAt(i) != '*')
                continue;

            char previous = visibleText.charAt(i - 1);
            if (!Character.isWhitespace(previous) && previous != '*')
                return i;
        }

        return -1;
    }
}
