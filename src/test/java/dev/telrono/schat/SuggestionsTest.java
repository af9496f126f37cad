package dev.telrono.schat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

// Job 11: the command suggestion window and the usage line move up clear of the tab bar and the symbol panel.
class SuggestionsTest {
    @Test
    void suggestionWindowAndUsageLineMoveAboveTheOverlays() {
        Session session = Session.join();
        session.client.setScreenSize(240, 240); // narrow: the symbol panel (x 14..237, y 64..209) covers x 10
        session.openChat();
        // Both "me" and "msg" start with "m", so the window has two rows of 12, making it 24 high.
        session.type("/m");
        // the window (me, msg: 24 high, text at y + 2) would sit at y 202, over the tab bar at y 212..225
        assertEquals(212 - 2 - 24 + 2, session.find("me").y1());

        session.clickText("☺");
        // "msg" is the second row, drawn 12 below the first, whose text should be at 64 - 2 - 24 +
        // 2 = 40.
        assertEquals(64 - 2 - 24 + 2, session.find("msg").y1() - 12, "above the symbol panel");

        // This makes "/me ", so the window gives way to the usage line of /me.
        session.type("e ");
        // the usage line (12 high, text at y + 2) would sit at y 213
        assertEquals(64 - 2 - 12 + 2, session.find("/me <действие>").y1(), "above the panel too");
        session.leave();
    }
}
