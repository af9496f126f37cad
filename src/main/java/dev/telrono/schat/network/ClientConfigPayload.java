/*
 * Payload registered as schat:config that carries radius bounds and the current radius, a message
 * length limit, deletion settings, a chat style and a list of per-command style rules. Both
 * directions use one fixed order: five ints, the deletion flag, the timeout, the style string,
 * then a rule count followed by each rule's command and style. The rule count is capped at
 * MAX_COMMAND_RULES on both sides, so any list that encodes also decodes.
 */
package dev.telrono.schat.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ClientConfigPayload(
        int minimumRadius,
        int maximumRadius,
        int defaultRadius,
        int currentRadius,
        int maximumMessageLength,
        boolean deletionEnabled,
        int deletionTimeoutSeconds,
        String chatStyle,
        List<ClientConfigPayload.CommandRule> commands
) implements class_8710 {
    public static final class_8710.class_9154<ClientConfigPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("schat", "config"));

    public static final class_9139<class_9129, ClientConfigPayload> CODEC = class_9139.method_56438(
            ClientConfigPayload::encode,
            ClientConfigPayload::decode
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    private static ClientConfigPayload decode(class_9129 buf) {
        // Read in exactly the order encode writes: minimum, maximum, default and current radius,
        // then maximumMessageLength.
        int minimum = buf.method_10816();
        int maximum = buf.method_10816();
        int defaultRadius = buf.method_10816();
        int current = buf.method_10816();
        int maximumMessageLength = buf.method_10816();
        boolean deletionEnabled = buf.readBoolean();
        int deletionTimeoutSeconds = buf.method_10816();
        String chatStyle = buf.method_10800(ChatProtocol.MAX_STYLE_LENGTH);
        int count = buf.method_10816();
        // Checked before any rule is read: a count of 65 or a negative count throws, while 0
        // yields an empty rule list.
        if (count < 0 || count > ChatProtocol.MAX_COMMAND_RULES) {
            throw new IllegalArgumentException("Invalid command rule count: " + count);
        }
        List<CommandRule> commands = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            commands.add(new CommandRule(
                    buf.method_10800(ChatProtocol.MAX_COMMAND_LENGTH),
                    buf.method_10800(ChatProtocol.MAX_STYLE_LENGTH)));
        }
        // List.copyOf makes the decoded rule list unmodifiable.
        return new ClientConfigPayload(
                minimum,
                maximum,
                defaultRadius,
                current,
                maximumMessageLength,
                deletionEnabled,
                deletionTimeoutSeconds,
                chatStyle,
                List.copyOf(commands));
    }

    private static void encode(ClientConfigPayload payload, class_9129 buf) {
        buf.method_10804(payload.minimumRadius());
        buf.method_10804(payload.maximumRadius());
        buf.method_10804(payload.defaultRadius());
        buf.method_10804(payload.currentRadius());
        buf.method_10804(payload.maximumMessageLength());
        buf.method_52964(payload.deletionEnabled());
        buf.method_10804(payload.deletionTimeoutSeconds());
        buf.method_10788(payload.chatStyle(), ChatProtocol.MAX_STYLE_LENGTH);
        // Enforces the same bound that decode checks, so a list longer than 64 rules is refused
        // here rather than by the receiver.
        if (payload.commands().size() > ChatProtocol.MAX_COMMAND_RULES) {
            throw new IllegalArgumentException("Too many command rules");
        }
        buf.method_10804(payload.commands().size());
        for (CommandRule rule : payload.commands()) {
            buf.method_10788(rule.command(), ChatProtocol.MAX_COMMAND_LENGTH);
            buf.method_10788(rule.messageStyle(), ChatProtocol.MAX_STYLE_LENGTH);
        }
    }

    /**
     * One command name paired with its message style; on the wire they are capped by
     * MAX_COMMAND_LENGTH and MAX_STYLE_LENGTH.
     */
    public record CommandRule(String command, String messageStyle) {
    }
}
