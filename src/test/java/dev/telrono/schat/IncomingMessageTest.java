/*
 * Sends one display payload with & codes and reads the single HUD line back. Drawing that line
 * into a fresh context gives one style per code point, which is used to check the colour, the bold
 * flag and the message id.
 */
package dev.telrono.schat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.telrono.schat.network.ChatCategory;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2583;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

// Job 3: a display payload's & codes become styled text in the chat HUD, carrying the message id.
class IncomingMessageTest {
    @Test
    void displayPayloadBecomesAStyledLineWithTheMessageId() {
        Session session = Session.join().config(256);
        UUID id = session.display(ChatCategory.IC, false, "&aHi &lthere");

        assertEquals(1, session.lines().size());
        // The codes are removed from the shown text: "&aHi &lthere" becomes "Hi there".
        assertEquals("Hi there", session.lineText(0));
        class_332 context = new class_332();
        context.method_51439(session.client.field_1772, session.lines().get(0).comp_893(), 0, 0, -1, false);
        List<class_2583> styles = context.drawn().get(0).styles();
        class_2583 green = styles.get(0);
        // Index 3 is the "t" of "there" (H 0, i 1, space 2, t 3), the first code point after &l.
        // Index 0 is "H", green and not bold.
        class_2583 greenBold = styles.get(3);
        assertEquals(0x55FF55, green.method_10973().method_27716());
        assertTrue(!green.method_10984() && greenBold.method_10984());
        assertEquals(0x55FF55, greenBold.method_10973().method_27716());
        // Every code point, the space included, carries "schat:message:" followed by the id.
        assertTrue(styles.stream().allMatch(style -> ("schat:message:" + id).equals(style.method_10955())));
        session.leave();
    }
}
