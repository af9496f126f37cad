/*
 * Each case types into the chat and presses Enter, then compares what the server recorded. An
 * schat server records decoded ChatSubmitPayload records; a vanilla server records "chat " and
 * "command " strings. The last case reopens the chat and checks that Up restores both the text and
 * its bold styling.
 */
package dev.telrono.schat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.telrono.schat.network.ChatSubmitPayload;

import java.util.List;

import net.minecraft.class_11908;
import net.minecraft.class_2583;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

// Job 4: Enter sends through ChatSubmissionResolver; over-long lines are refused; Up restores the formatting.
class SendingTest {
    /**
     * Opens a new chat screen for each line, so every send starts from an empty field.
     */
    private static void send(Session session, String line) {
        session.openChat();
        session.type(line);
        session.enter();
    }

    @Test
    void enterOnAnSchatServerSendsPayloadsAndRefusesOverlongLines() {
        Session session = Session.join().config(20, "me", "msg");
        send(session, "hello");
        send(session, "/me waves");
        send(session, "/msg Alexander hello there"); // 21 with the name: the name does not count
        // 21 characters are over the limit of 20, so no payload is sent and the red notice is
        // shown.
        send(session, "x".repeat(21));
        // A managed command is sent with its flag set, the command name, and the rest of the line;
        // plain chat has an empty name.
        assertEquals(List.of(new ChatSubmitPayload(false, "", "hello"), new ChatSubmitPayload(true, "me", "waves"),
                new ChatSubmitPayload(true, "msg", "Alexander hello there")), session.received);

        class_332.Drawn notice = session.find("[schat] Сообщение превышает лимит в 20 символов.");
        // The notice's first code point is red, 0xFF5555.
        assertEquals(0xFF5555, notice.styles().get(0).method_10973().method_27716());
        session.leave();
    }

    @Test
    void enterOnAVanillaServerSendsVanillaChatAndCommands() {
        Session session = Session.joinVanilla();
        send(session, "hello");
        send(session, "/me waves");
        // On a vanilla server "/me waves" goes as the command "me waves", without the slash.
        assertEquals(List.of("chat hello", "command me waves"), session.received);
        session.leave();
    }

    @Test
    void upInAReopenedChatRestoresTheLastLineWithItsFormatting() {
        Session session = Session.join().config(256);
        session.openChat();
        session.type("hello");
        session.select(0, 5);
        // Clicking "B" bolds the selected 0..5, so the payload text is "&lhello&r".
        session.clickText("B");
        session.enter();
        assertEquals(List.of(new ChatSubmitPayload(false, "", "&lhello&r")), session.received);

        session.openChat();
        // Up recalls the last line: the field shows "hello" without codes, and all five code
        // points are bold.
        session.press(class_11908.UP);
        assertEquals("hello", session.field().method_1882());
        List<class_2583> styles = session.fieldStyles();
        assertEquals(5, styles.size());
        assertTrue(styles.stream().allMatch(class_2583::method_10984), styles.toString());
        session.leave();
    }
}
