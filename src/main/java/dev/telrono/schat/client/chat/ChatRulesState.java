/*
 * Holds the server-sent chat rules: the maximum visible length, the default chat style codes and
 * per-command styles. apply() replaces all of them and marks the state as configured, and reset()
 * restores the defaults. resolve() splits typed input into a command name and a message start, and
 * picks the style and flags that apply. getInputLimit turns that result into a raw character limit
 * for the input box.
 */
package dev.telrono.schat.client.chat;

import dev.telrono.schat.network.ClientConfigPayload;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2583;

public final class ChatRulesState {

    public static final int VANILLA_MAX_LENGTH = 256;

    /**
     * Raw input may be this many times the visible limit, to leave room for formatting codes.
     */
    private static final int RAW_INPUT_EXPANSION = 4;

    private static final Set<String> RADIUS_COMMANDS = Set.of("me", "do", "b", "try");

    private static final Map<String, CommandRule> COMMANDS = new HashMap<>();

    private static String chatStyleCodes = "";

    private static class_2583 chatStyle = class_2583.field_24360;

    private static int maximumMessageLength = VANILLA_MAX_LENGTH;

    private static boolean configured;

    private ChatRulesState() {
    }

    public static void apply(int newMaximumMessageLength,
            String newChatStyle,
            List<ClientConfigPayload.CommandRule> rules) {
        // Values of zero or less are raised to 1.
        maximumMessageLength = Math.max(1, newMaximumMessageLength);
        chatStyleCodes = newChatStyle == null ? "" : newChatStyle;
        chatStyle = LegacyFormatting.parse(chatStyleCodes);
        COMMANDS.clear();

        // Names are lowercased so that resolve's lowercased lookup matches them; a repeated name
        // overwrites the earlier rule.
        for (ClientConfigPayload.CommandRule rule : rules) {
            String name = rule.command().toLowerCase(Locale.ROOT);
            COMMANDS.put(name, new CommandRule(rule.messageStyle(), LegacyFormatting.parse(rule.messageStyle())));
        }

        configured = true;
    }

    public static void reset() {
        chatStyleCodes = "";
        chatStyle = class_2583.field_24360;
        maximumMessageLength = VANILLA_MAX_LENGTH;
        configured = false;
        COMMANDS.clear();
    }

    public static boolean isConfigured() {
        return configured;
    }

    public static int getMaximumMessageLength() {
        return maximumMessageLength;
    }

    /**
     * Example with max 100: "/me hi" for a managed command gives a start of 4 and a limit of 4 +
     * 400 = 404. An unmanaged command gives 256, and plain chat gives 400.
     */
    public static int getInputLimit(String input) {
        if (!configured) {
            return VANILLA_MAX_LENGTH;
        }

        if (input != null && input.startsWith("/")) {
            InputContext context = resolve(input);

            if (!context.managedCommand()) {
                return VANILLA_MAX_LENGTH;
            }

            return expandedLimit(context.formattingStartIndex(), maximumMessageLength);
        }

        return expandedLimit(0, maximumMessageLength);
    }

    public static InputContext resolve(String input) {
        if (input == null || !input.startsWith("/")) {
            // Plain chat uses the global style from index 0, with radius enabled and no managed
            // command.
            return new InputContext(0, chatStyleCodes, chatStyle, true, false, "");
        }

        // The command name runs from after the slash to the first whitespace, and the message
        // starts after any whitespace that follows. "/ME  hi" gives "me" with messageStart 5.
        int commandEnd = 1;

        while (commandEnd < input.length() && !Character.isWhitespace(input.charAt(commandEnd))) {
            commandEnd++;
        }

        String command = input.substring(1, commandEnd).toLowerCase(Locale.ROOT);
        int messageStart = commandEnd;

        while (messageStart < input.length() && Character.isWhitespace(input.charAt(messageStart))) {
            messageStart++;
        }

        CommandRule rule = COMMANDS.get(command);

        // Unknown commands get no style and are marked unmanaged, which makes callers fall back to
        // vanilla handling.
        if (rule == null) {
            return new InputContext(messageStart, "", class_2583.field_24360, false, false, command);
        }

        return new InputContext(
                messageStart,
                rule.messageStyleCodes(),
                rule.messageStyle(),
                RADIUS_COMMANDS.contains(command),
                true,
                command
        );
    }

    private static int expandedLimit(int prefixLength, int visibleLength) {
        // Computed as a long and capped at Integer.MAX_VALUE, so a very large configured length
        // cannot overflow.
        long result = (long) prefixLength + (long) visibleLength * RAW_INPUT_EXPANSION;
        return result > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) result;
    }

    public record InputContext(
            int formattingStartIndex,
            String fallbackCodes,
            class_2583 baseStyle,
            boolean radiusEnabled,
            boolean managedCommand,
            String commandName
    ) {
    }

    private record CommandRule(String messageStyleCodes, class_2583 messageStyle) {
    }
}
