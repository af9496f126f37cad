/*
 * Decides how a submitted chat line is sent. Managed commands and plain chat go through the custom
 * channel when it is available and the visible length fits the configured limit. Anything else
 * falls back to vanilla chat or commands, which are limited to 256 characters. Every result is a
 * Submission naming the transport, the outgoing text, the history entry, the command and an
 * optional notice. REJECT carries only a notice.
 */
package dev.telrono.schat.client.chat;

import java.util.Set;

public final class ChatSubmissionResolver {

    private static final Set<String> PRIVATE_MESSAGE_COMMANDS = Set.of("m", "msg", "tell", "r", "reply");

    private ChatSubmissionResolver() {
    }

    /**
     * Blank input yields null, not a rejection. encoded is indexed with the message start found in
     * input, clamped to its own length.
     */
    public static Submission resolve(String input, String encoded, String history) {
        if (input == null || input.isBlank()) {
            return null;
        }

        ChatRulesState.InputContext context = ChatRulesState.resolve(input);

        if (input.startsWith("/")) {
            if (context.managedCommand() && ChatMessageSender.isAvailable()) {
                int messageStart = Math.min(context.formattingStartIndex(), input.length());
                int encodedMessageStart = Math.min(messageStart, encoded.length());
                String rawMessage = input.substring(messageStart);

                // Private-message commands skip the length check and are sent even when the
                // message is empty.
                if (PRIVATE_MESSAGE_COMMANDS.contains(context.commandName())) {
                    return new Submission(
                            Transport.CUSTOM_COMMAND,
                            encoded.substring(encodedMessageStart),
                            history,
                            context.commandName(),
                            null
                    );
                }

                // A managed command with a blank message goes on to the vanilla command path.
                if (!rawMessage.isBlank()) {
                    if (LegacyFormatting.visibleLength(rawMessage) > ChatRulesState.getMaximumMessageLength()) {
                        return Submission.reject(
                                "Сообщение превышает лимит в " + ChatRulesState.getMaximumMessageLength() + " символов."
                        );
                    }

                    return new Submission(
                            Transport.CUSTOM_COMMAND,
                            encoded.substring(encodedMessageStart),
                            history,
                            context.commandName(),
                            null
                    );
                }
            }

            return prepareVanillaCommand(input, encoded, history);
        }

        if (ChatRulesState.isConfigured() && ChatMessageSender.isAvailable()) {
            if (LegacyFormatting.visibleLength(input) > ChatRulesState.getMaximumMessageLength()) {
                return Submission.reject(
                        "Сообщение превышает лимит в " + ChatRulesState.getMaximumMessageLength() + " символов."
                );
            }

            return new Submission(Transport.CUSTOM_CHAT, encoded, history, "", null);
        }

        return prepareVanillaChat(input, encoded, history);
    }

    private static Submission prepareVanillaChat(String input, String encoded, String history) {
        // Falls back in order: the encoded text if it fits, then the raw input with a notice and
        // the input as history, then a rejection. Example: 250 raw characters that encode to 270
        // are sent raw with the notice.
        if (encoded.length() <= ChatRulesState.VANILLA_MAX_LENGTH) {
            return new Submission(Transport.VANILLA_CHAT, encoded, history, "", null);
        }

        if (input.length() <= ChatRulesState.VANILLA_MAX_LENGTH) {
            return new Submission(
                    Transport.VANILLA_CHAT,
                    input,
                    input,
                    "",
                    "Форматирование не применено: после добавления кодов строка превышает 256 символов."
            );
        }

        return Submission.reject(
                "Этот сервер не поддерживает расширенные сообщения, а строка превышает vanilla-лимит в 256 символов."
        );
    }

    private static Submission prepareVanillaCommand(String input, String encoded, String history) {
        // Strips the leading slash; a lone "/" becomes an empty command.
        String rawCommand = input.length() > 1 ? input.substring(1) : "";
        String encodedCommand = encoded.length() > 1 ? encoded.substring(1) : "";

        if (encodedCommand.length() <= ChatRulesState.VANILLA_MAX_LENGTH) {
            return new Submission(Transport.VANILLA_COMMAND, encodedCommand, history, "", null);
        }

        if (rawCommand.length() <= ChatRulesState.VANILLA_MAX_LENGTH) {
            return new Submission(
                    Transport.VANILLA_COMMAND,
                    rawCommand,
                    input,
                    "",
                    "Форматирование не применено: после добавления кодов команда превышает 256 символов."
            );
        }

        return Submission.reject("Команда превышает vanilla-лимит в 256 символов.");
    }

    public enum Transport {
        CUSTOM_CHAT,
        CUSTOM_COMMAND,
        VANILLA_CHAT,
        VANILLA_COMMAND,
        REJECT
    }

    public record Submission(
            Transport transport,
            String outgoing,
            String history,
            String command,
            String notice
    ) {
        public static Submission reject(String notice) {
            // A rejection has empty outgoing and history text, so only the notice is meaningful.
            return new Submission(Transport.REJECT, "", "", "", notice);
        }
    }
}
