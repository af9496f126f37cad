/*
 * Runs one session through the tab bar. It feeds display payloads of three categories plus one
 * line added straight to the chat HUD, then clicks tabs by their drawn labels and reads the HUD's
 * visible lines through texts. Clicks, the unread mark and the toolbar check all use what the
 * latest rendered frame drew, so every lookup renders a new frame through Session.
 */
package dev.telrono.schat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.telrono.schat.network.ChatCategory;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

// Job 7: the tab bar filters the chat HUD by category, marks unread tabs, lists deleted lines, hides under the toolbar.
class ChatTabsTest {
    @Test
    void tabsFilterTheHudMarkUnreadAndShowTheDeleted() {
        Session s = Session.join().config(256);
        UUID ic = s.display(ChatCategory.IC, false, "ic line");
        s.display(ChatCategory.OOC, false, "ooc line");
        // This line skips the display payload, so it has no schat category; the Прочее tab later
        // lists it together with the OTHER line.
        s.client.field_1705.method_1743().method_1812(class_2561.method_43470("game line"));
        s.display(ChatCategory.OTHER, false, "other line");
        s.openChat();

        s.clickText("IC");
        assertEquals(List.of("ic line"), texts(s));
        // One sound is counted by the time the IC tab has been clicked.
        assertEquals(1, s.client.method_1483().played().size(), "tab sound");
        s.clickText("Прочее");
        assertEquals(List.of("other line", "game line"), texts(s));

        s.display(ChatCategory.OOC, false, "late");
        // The unread mark is an untextured fill of colour 0xFFFFFF55. It must sit between the OOC
        // and Прочее labels, because OOC got a line while Прочее was open.
        class_332.Drawn mark = s.findFill(0xFFFFFF55);
        assertTrue(mark.x1() > s.find("OOC").x1() && mark.x1() < s.find("Прочее").x1(), "unread mark on OOC");
        s.clickText("OOC");
        assertNull(s.findFill(0xFFFFFF55));
        // Newest first: "late" arrived after "ooc line", so it is listed above it.
        assertEquals(List.of("late", "ooc line"), texts(s));

        s.delete(ic, "ic line");
        s.clickText("Удалённые");
        assertEquals(List.of("[удалено] ic line"), texts(s));
        s.clickText("Все");
        assertTrue(texts(s).stream().noneMatch(text -> text.startsWith("[удалено")));

        s.type("hey");
        s.select(0, 2);
        // Selecting typed text brings up the toolbar, and while it is shown the tab labels are not
        // drawn at all.
        assertNull(s.find("Все"), "tabs hidden under the toolbar");
        s.leave();
    }

    static List<String> texts(Session s) {
        return s.lines().stream().map(line -> line.comp_893().getString()).toList();
    }
}
