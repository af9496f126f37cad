/*
 * Checks the delete menu and its effects. The menu is probed by rendering a line's drawn text and
 * right-clicking it, the Удалить click must reach the server as one ChatDeleteRequestPayload, and
 * then the server's delete payload is replayed. The first config uses a deletion window the
 * assertion message calls 1 s, so "stale" loses its menu after the sleep; config(256) then sends
 * the usual session config before the fresh lines.
 */
package dev.telrono.schat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.telrono.schat.network.ChatCategory;
import dev.telrono.schat.network.ChatDeleteRequestPayload;
import dev.telrono.schat.network.ClientConfigPayload;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

// Job 8: right-click on one's own latest message offers Удалить; the server's delete dissolves the line into the archive.
class DeletionTest {
    @Test
    void ownLatestMessageIsDeletedOnRequestAndDissolves() throws InterruptedException {
        Session s = Session.join();
        s.toClient(ClientConfigPayload.ID.comp_2242(), ClientConfigPayload.CODEC,
                new ClientConfigPayload(2, 60, 15, 15, 256, true, 1, "", List.of()));
        s.display(ChatCategory.IC, true, "stale");
        s.openChat();
        // 1100 ms outlasts the 1 s window with a small margin.
        Thread.sleep(1100);
        assertFalse(menuOn(s, "stale"), "after the 1 s window");
        s.config(256);
        s.display(ChatCategory.IC, true, "old");
        s.display(ChatCategory.IC, false, "theirs");
        UUID id = s.display(ChatCategory.IC, true, "mine");
        s.openChat();
        // "old" is the player's own message but not the latest, because "mine" came after it.
        assertFalse(menuOn(s, "old"), "an older own message");
        assertFalse(menuOn(s, "theirs"), "another's message");
        assertTrue(menuOn(s, "mine"));
        s.clickText("Удалить");
        assertEquals(List.of(new ChatDeleteRequestPayload(id)), s.received);

        s.delete(id, "mine");
        // Right after the delete the line is still first in the HUD; it dissolves over the
        // following ticks rather than vanishing at once.
        assertEquals("mine", s.lineText(0));
        assertTrue(s.lines().get(0).comp_892() < 0, "fading: created earlier");
        // After twenty client ticks the line has left the All view, while the other three lines
        // stay in order.
        for (int i = 0; i < 20; i++) {
            s.client.tick();
        }
        assertEquals(List.of("theirs", "old", "stale"), ChatTabsTest.texts(s));
        s.clickText("Удалённые");
        // The marker is "[удалено вами] " because the line was shown as the player's own;
        // DeletedMessageArchive.add picks the marker from that flag.
        assertEquals(List.of("[удалено вами] mine"), ChatTabsTest.texts(s));
        s.leave();
    }

    /**
     * Renders first so the click is hit-tested against this frame's positions, then clicks with
     * button 1, the right button. Returns whether Удалить was drawn afterwards.
     */
    private static boolean menuOn(Session s, String line) {
        class_332.Drawn drawn = s.find(line);
        s.client.render(drawn.x1() + 1, drawn.y1() + 1);
        s.client.click(drawn.x1() + 1, drawn.y1() + 1, 1);
        return s.find("Удалить") != null;
    }
}
