/*
 * Checks the field's limit before and after the config payload. Without a config, 300 typed
 * characters are cut to 256. A config with range 3..40, a 100 limit and the "me" rule then sets
 * the radius, rules and deletion states and lets the reopened field take all 300.
 */
package dev.telrono.schat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.telrono.schat.client.chat.ChatDeletionState;
import dev.telrono.schat.client.chat.ChatRulesState;
import dev.telrono.schat.client.radius.ChatRadiusState;
import dev.telrono.schat.network.ClientConfigPayload;

import java.util.List;

import org.junit.jupiter.api.Test;

// Job 2: the server's config bytes set the radius range, the rules, the deletion window and the field's limit.
class ServerConfigTest {
    @Test
    void configFromTheServerSetsTheStatesAndTheInputLimit() {
        Session session = Session.join();
        session.openChat();
        session.type("a".repeat(300));
        assertEquals(256, session.field().method_1882().length(), "vanilla limit before the config");

        session.toClient(ClientConfigPayload.ID.comp_2242(), ClientConfigPayload.CODEC, new ClientConfigPayload(
                3, 40, 10, 50, 100, true, 5, "&7", List.of(new ClientConfigPayload.CommandRule("me", "&d"))));
        assertEquals(3, ChatRadiusState.getMinimumRadius());
        assertEquals(40, ChatRadiusState.getMaximumRadius());
        // The radius sent in the config lies outside 3..40, so it is clamped to the maximum, 40.
        assertEquals(40, ChatRadiusState.getRadius(), "current radius clamped into the range");
        assertEquals(100, ChatRulesState.getMaximumMessageLength());
        assertTrue(ChatRulesState.resolve("/me waves").managedCommand());
        assertTrue(ChatDeletionState.isEnabled());

        session.openChat();
        session.type("a".repeat(300));
        // 100 visible characters at four raw characters each allow 400, so all 300 fit.
        assertEquals(300, session.field().method_1882().length(), "100 visible characters, four raw each");
        session.select(0, 0);
        // A "/" at the start makes the text a command, and the command's 256 limit still keeps all
        // 301 characters.
        session.type("/");
        assertEquals(301, session.field().method_1882().length(), "a command's 256 limit does not cut the typed text");
        session.leave();
    }
}
