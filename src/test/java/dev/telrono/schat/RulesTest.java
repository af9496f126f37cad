/*
 * Checks LegacyFormatting, the ChatFormattingState round trip through ChatFormattingHistory, and
 * ChatSubmissionResolver. Each test joins a session and leaves it at the end. The resolver cases
 * depend on that session: joinVanilla leaves the schat channels unset, so a resolve falls back to
 * vanilla, while join with a "me" rule makes /me a managed command.
 */
package dev.telrono.schat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.telrono.schat.client.chat.ChatFormattingHistory;
import dev.telrono.schat.client.chat.ChatFormattingState;
import dev.telrono.schat.client.chat.ChatSubmissionResolver;
import dev.telrono.schat.client.chat.ChatSubmissionResolver.Submission;
import dev.telrono.schat.client.chat.ChatSubmissionResolver.Transport;
import dev.telrono.schat.client.chat.LegacyFormatting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2583;

import org.junit.jupiter.api.Test;

// Jobs 3-5: the rules under them: & codes, the history encoding, the resolver's fallbacks.
class RulesTest {
    private static final class_2583 RED = class_2583.field_24360.method_36139(0xFF5555);

    @Test
    void legacyCodes() {
        Session session = Session.join();
        // &l and then &c: the colour drops the bold set before it, so the result is plain red.
        assertEquals(RED, LegacyFormatting.parse("&l&c"), "a colour resets decorations");
        // Codes are case-insensitive, and bold set after a colour is kept with it.
        assertEquals(RED.method_10982(true), LegacyFormatting.parse("&C&L"));
        // parse returns the style in force at the end of the string, and the trailing &r resets it
        // to the empty style.
        assertEquals(class_2583.field_24360, LegacyFormatting.parse("&c&lx&r"));
        // In "&cab&Lc&z😀", &c and &L are codes and are hidden; "&z" is not a code, so both
        // characters count; the emoji's surrogate pair counts once. That gives a, b, c, &, z and
        // the emoji: 6.
        assertEquals(6, LegacyFormatting.visibleLength("&cab&Lc&z\uD83D\uDE00"));
        session.leave();
    }

    @Test
    void historyRoundTripKeepsTextAndStylesWithTheMarkerInTheText() {
        Session session = Session.join();
        // The text holds a private-use character and a literal "&c", and both must come back as
        // text, not as styling.
        String text = "x\uE000&cy z";
        ChatFormattingState state = new ChatFormattingState();
        state.sync(text);
        state.setColor(0, 5, 12);
        state.toggleBold(1, 2);
        // The history entry is the result of encode passed through take; restoreLegacy must give
        // back the exact text, and every code point must have the same style.
        String history = ChatFormattingHistory.take(state.encode(text, text));

        ChatFormattingState restored = new ChatFormattingState();
        assertEquals(text, restored.restoreLegacy(history));
        assertEquals(styles(state, text), styles(restored, text));
        session.leave();
    }

    /**
     * format from index 0 reports one style per code point, collected in order.
     */
    private static List<class_2583> styles(ChatFormattingState state, String text) {
        List<class_2583> styles = new ArrayList<>();
        state.format(text, 0).accept((index, style, codePoint) -> styles.add(style));
        return styles;
    }

    @Test
    void resolverFallsBackToVanillaOrRefuses() {
        // configured, but the server does not take the payload: vanilla, with the vanilla 256 limit
        Session session = Session.joinVanilla().config(20);
        // 252 characters plus "&l" and "&r&l" make 2 + 252 + 4 = 258, over the vanilla 256. The
        // resolver therefore sends the plain text with a notice, and the configured 20 does not
        // apply because the server lacks the payload channel.
        String line = "a".repeat(252);
        assertEquals(new Submission(Transport.VANILLA_CHAT, line, line, "",
                "Форматирование не применено: после добавления кодов строка превышает 256 символов."),
                ChatSubmissionResolver.resolve(line, "&l" + line + "&r&l", "h"));
        // The same line after a slash falls back to a vanilla command.
        assertEquals(Transport.VANILLA_COMMAND,
                ChatSubmissionResolver.resolve("/" + line, "/&l" + line + "&r&l", "h").transport());
        // 257 characters are over 256 even without codes, so the line is refused.
        assertEquals(Transport.REJECT, ChatSubmissionResolver.resolve(line + "aaaaa", line + "aaaaa", "h").transport());
        session.leave();

        // This session has the schat channels, a limit of 20 and the "me" rule.
        session = Session.join().config(20, "me");
        // A /me with an empty body is not sent as a payload; it falls back to a vanilla command.
        assertEquals(new Submission(Transport.VANILLA_COMMAND, "me ", "h", "", null),
                ChatSubmissionResolver.resolve("/me ", "/me ", "h"));
        // A /me body of 252 characters is over the limit of 20 and is refused.
        assertEquals(Transport.REJECT, ChatSubmissionResolver.resolve("/me " + line, "/me " + line, "h").transport());
        session.leave();
    }
}
