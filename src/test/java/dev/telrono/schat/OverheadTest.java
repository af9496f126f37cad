/*
 * Adds a second player, Bob, to the world, sends an IC display payload from his id, and reads the
 * text that one world render submits at order 1. Typing /overhead into the chat toggles the bubble
 * and writes schat-overhead.properties. The finally block turns the setting back on, so a failed
 * assertion does not leave it off for later tests. Hiding entity 2 must also remove the bubble.
 */
package dev.telrono.schat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.telrono.schat.client.overhead.OverheadChatSettings;
import dev.telrono.schat.network.ChatCategory;
import dev.telrono.schat.network.ChatDisplayPayload;

import java.io.Reader;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;

import org.junit.jupiter.api.Test;

// Job 10: IC overhead messages show above the sender's head; /overhead turns them off, with the setting saved.
class OverheadTest {
    @Test
    void icMessageShowsAboveTheSenderUntilTurnedOff() throws Exception {
        Session s = Session.join();
        UUID bob = new UUID(0, 2);
        s.client.field_1687.addEntity(new class_1657(2, bob, "Bob"));
        // An OOC line from the player comes first; the four-line count below must come from Bob's
        // IC text alone.
        s.display(ChatCategory.OOC, false, "ooc");
        s.toClient(ChatDisplayPayload.ID.comp_2242(), ChatDisplayPayload.CODEC, new ChatDisplayPayload(
                UUID.randomUUID(), bob, ChatCategory.IC, false, false, true, "word ".repeat(60)));
        Thread.sleep(200);
        List<String> lines = bubble(s);
        // Sixty "word " repeats are cut to four bubble lines, the last ending in "..."; the list
        // is printed if the check fails.
        assertEquals(4, lines.size(), lines.toString());
        assertTrue(lines.get(0).startsWith("word") && lines.get(3).endsWith("..."), lines.toString());

        try {
            overheadCommand(s);
            assertTrue(bubble(s).isEmpty());
            // The toggle reports through an "[schat] " line at the top of the chat and plays one
            // sound.
            assertTrue(s.lineText(0).startsWith("[schat] "));
            assertEquals(1, s.client.method_1483().played().size());
            Properties file = new Properties();
            try (Reader reader = Files.newBufferedReader(
                    FabricLoader.getInstance().getConfigDir().resolve("schat-overhead.properties"))) {
                file.load(reader);
            }
            assertEquals("false", file.getProperty("enabled"));
            // Reloading the settings from the saved file must keep them off.
            OverheadChatSettings.initialize();
            assertFalse(OverheadChatSettings.isEnabled());
            // A second /overhead turns the bubble back on, with the same four lines.
            overheadCommand(s);
            assertEquals(4, bubble(s).size());
        } finally {
            OverheadChatSettings.setEnabled(true);
        }
        // Entity 2 is Bob, added above with that id, so hiding it removes his bubble.
        s.client.field_1724.hide(2);
        assertTrue(bubble(s).isEmpty(), "hidden");
        s.leave();
    }

    // the overhead text submitted in one frame (the name labels go first, in order 0)
    private static List<String> bubble(Session s) {
        // Each call renders a whole world frame and keeps only the text items at order 1.
        return s.client.renderWorld().submitted().stream()
                .filter(item -> item.order() == 1 && item.text() != null).map(item -> item.text()).toList();
    }

    private static void overheadCommand(Session s) {
        s.openChat();
        s.type("/overhead");
        s.enter();
    }
}
