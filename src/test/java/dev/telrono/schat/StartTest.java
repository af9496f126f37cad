/*
 * Checks that client start-up registered the mod's networking and chat screen. The three
 * client-to-server payload types must have codecs, and the three server-to-client types must have
 * both codecs and receivers. Opening chat in a joined session must give two child fields, with the
 * second one hidden.
 */
package dev.telrono.schat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import dev.telrono.schat.network.ChatDeletePayload;
import dev.telrono.schat.network.ChatDeleteRequestPayload;
import dev.telrono.schat.network.ChatDisplayPayload;
import dev.telrono.schat.network.ChatSubmitPayload;
import dev.telrono.schat.network.ClientConfigPayload;
import dev.telrono.schat.network.RadiusPayload;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_342;

import org.junit.jupiter.api.Test;

// Job 1: the agent read fabric.mod.json, applied the mixins and called schatClient before the tests began.
class StartTest {
    @Test
    void loaderRegistersPayloadsReceiversAndTheChatScreenController() {
        for (class_2960 id : List.of(RadiusPayload.ID.comp_2242(), ChatSubmitPayload.ID.comp_2242(),
                ChatDeleteRequestPayload.ID.comp_2242())) {
            // A null codec means the client-to-server registry never got this payload type, so
            // canSend would refuse that channel.
            assertNotNull(PayloadTypeRegistry.playC2S().codec(id), id.toString());
        }
        for (class_2960 id : List.of(ClientConfigPayload.ID.comp_2242(), ChatDisplayPayload.ID.comp_2242(),
                ChatDeletePayload.ID.comp_2242())) {
            assertNotNull(PayloadTypeRegistry.playS2C().codec(id), id.toString());
            // Both lookups are needed: the codec decodes an incoming packet, and the receiver is
            // what handles it once decoded.
            assertNotNull(ClientPlayNetworking.receiver(id), id.toString());
        }

        Session session = Session.join();
        session.openChat();
        List<class_342> children = session.client.currentScreen.children();
        assertEquals(2, children.size(), "chat field and the radius selector's field");
        // The radius selector's field starts hidden, so only the chat field shows when chat first
        // opens.
        assertFalse(children.get(1).isVisible());
        session.leave();
    }
}
