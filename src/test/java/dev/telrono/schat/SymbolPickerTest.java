/*
 * Opens the ☺ symbol panel in chat and checks which code points its glyph grid lists and skips. It
 * also checks that clicking a glyph inserts it into the chat field and that the mouse wheel
 * scrolls by rows and stops at the end. Clicking the scrollbar track's top must return to the
 * start, and Escape must close only the panel.
 */
package dev.telrono.schat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_11908;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

// Job 9: the ☺ panel shows the default font's allowed glyphs, inserts one on a click, scrolls and closes.
class SymbolPickerTest {
    // the texts drawn in the panel's grid (x 205, y 80 to 206 on the 427 x 240 screen)
    private static List<String> glyphs(Session session) {
        // Fills carry null text and are dropped, and text is kept only when its top y lies in [80,
        // 206).
        return session.frame().drawn().stream().filter(d -> d.text() != null && d.y1() >= 80 && d.y1() < 206)
                .map(class_332.Drawn::text).toList();
    }

    @Test
    void panelInsertsAllowedGlyphsScrollsAndCloses() {
        Session session = Session.join();
        session.openChat();
        session.clickText("☺");
        assertNotNull(session.find("Символы"));
        List<String> page = glyphs(session);
        assertEquals("¡", page.get(0), "no ASCII, no U+00A0");
        assertEquals("‐", page.get(30), "U+00C0..00FF left out");
        assertTrue(page.contains("←"));

        session.clickText("←");
        assertEquals("←", session.field().method_1882());

        // One notch down (a negative amount) moves three rows of 15, so the first glyph shown
        // becomes the 46th in the list.
        session.client.scroll(300, 100, -1);
        assertEquals("\u201F", glyphs(session).get(0), "three rows of 15 down");
        // A scroll far past the end must stop at the last row, so the final glyph is still drawn.
        session.client.scroll(300, 100, -100);
        List<String> end = glyphs(session);
        assertEquals("🙏", end.get(end.size() - 1));
        assertFalse(end.contains("\uE000"), "private use left out");

        class_332.Drawn track = session.findFill(0x55333333);
        // Clicks one pixel inside the left edge of the track's top row.
        session.client.click(track.x1() + 1, track.y1(), 0);
        assertEquals("¡", glyphs(session).get(0), "the scrollbar's top jumps to the start");

        session.press(class_11908.ESCAPE);
        assertNull(session.find("Символы"));
        // Escape closes only the panel, and the chat screen stays open.
        assertNotNull(session.client.currentScreen);
        session.leave();
    }
}
