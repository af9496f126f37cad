package dev.telrono.schat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

// ChatUi.isInside and ChatOverlayState.Bounds.intersects: right and bottom edges are outside; touching is no overlap.
class OverlayRulesTest {
    @Test
    void edgesAreOutsideAndTouchingRectanglesDoNotOverlap() {
        Session session = Session.joinVanilla();
        session.openChat();
        // tab bar x 2..179; toolbar 85 wide at its selection's centre - 42 (letters 6 px, spaces 4, from x 4)
        session.type(" " + "a".repeat(60));
        // Character 30 is at 4 + 4 + 29×6 = 182 and character 43 at 4 + 4 + 42×6 = 260. The centre
        // is 221, so the toolbar starts at 221 − 42 = 179.
        session.select(30, 43);
        assertNull(session.find("IC"), "toolbar at x 179 overlaps the tabs by a column: tabs hidden");

        session.field().method_1852("  " + "a".repeat(60));
        // Two leading spaces: 180 and 264 give centre 222, so the toolbar starts at 180.
        session.select(30, 44);
        assertNotNull(session.find("IC"), "toolbar at x 180 touches the tabs: tabs shown");

        // the toolbar covers x 180..264, y 212..225
        assertTrue(session.client.click(264, 225, 0));
        assertFalse(session.client.click(265, 212, 0));
        assertFalse(session.client.click(200, 226, 0));
        // A right click on the toolbar is taken too.
        assertTrue(session.client.click(264, 225, 1), "right click over blocked UI");
        assertFalse(session.client.click(265, 225, 1));
        session.leave();
    }
}
