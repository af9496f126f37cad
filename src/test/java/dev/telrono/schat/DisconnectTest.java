/*
 * Moves the client's states away from their defaults in one session: a deleted line in the
 * archive, the IC tab, a 30 radius chosen in the selector, and an overhead snapshot from sending
 * "hi". Then it leaves and checks each state's getter against its default.
 */
package dev.telrono.schat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.telrono.schat.client.chat.ChatDeletionState;
import dev.telrono.schat.client.chat.ChatMessageRegistry;
import dev.telrono.schat.client.chat.ChatRulesState;
import dev.telrono.schat.client.chat.ChatTabState;
import dev.telrono.schat.client.chat.DeletedMessageArchive;
import dev.telrono.schat.client.overhead.OverheadChatState;
import dev.telrono.schat.client.radius.ChatRadiusState;
import dev.telrono.schat.network.ChatCategory;

import java.util.UUID;

import net.minecraft.class_2583;

import org.junit.jupiter.api.Test;

// Job 12: a disconnect puts every state of the mod back to its default.
class DisconnectTest {
    @Test
    void disconnectResetsEveryState() {
        Session s = Session.join().config(100, "me");
        UUID gone = s.display(ChatCategory.OOC, true, "bye");
        UUID id = s.display(ChatCategory.IC, true, "hello");
        s.delete(gone, "bye");
        s.openChat();
        s.clickText("IC");
        // The selector label shows the starting radius 15 until a preset is picked.
        s.clickText("Речь · 15");
        s.clickText("30");
        assertEquals(30, ChatRadiusState.getRadius());
        s.type("hi");
        s.enter();
        // Sending through the chat field creates an overhead snapshot under the player's own id.
        assertNotNull(OverheadChatState.getSnapshot(Session.PLAYER_ID));
        s.leave();

        assertEquals(15, ChatRadiusState.getRadius());
        assertFalse(ChatRadiusState.isConfigured());
        assertFalse(ChatRulesState.isConfigured());
        assertFalse(ChatRulesState.resolve("/me waves").managedCommand());
        // 256 is the length limit without a config, not the 100 configured above.
        assertEquals(256, ChatRulesState.getMaximumMessageLength());
        assertFalse(ChatDeletionState.isEnabled());
        // The registry is probed through a hovered style that carries "schat:message:" and the id
        // of a message shown before leaving; it must no longer be tracked. The hovered style is
        // then cleared again.
        ChatMessageRegistry.setHoveredStyle(class_2583.field_24360.method_10975("schat:message:" + id));
        assertFalse(ChatMessageRegistry.isTrackedMessage(), "registry");
        ChatMessageRegistry.clearHoveredStyle();
        assertEquals(ChatTabState.Tab.ALL, ChatTabState.getActiveTab());
        // The archive holds the deleted "bye" before leaving; it must be empty afterwards.
        assertTrue(DeletedMessageArchive.getLinesForRefresh().isEmpty());
        assertNull(OverheadChatState.getSnapshot(Session.PLAYER_ID));
    }
}
