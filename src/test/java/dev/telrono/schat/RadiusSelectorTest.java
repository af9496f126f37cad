/*
 * Opens the chat with a radius range of 3 to 50 and drives the radius selector. Clicking the label
 * opens the presets: those outside the range are drawn 0xFF555555, those inside 0xFFB0B0B0. "..."
 * opens the number field, the screen's second child. Only values inside the range reach the
 * server, so received ends with 30 and 42. Last, the label follows the field's text: it is shown
 * for a managed command and hidden for an unmanaged one.
 */
package dev.telrono.schat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.telrono.schat.network.ClientConfigPayload;
import dev.telrono.schat.network.RadiusPayload;

import java.util.List;

import net.minecraft.class_11908;
import net.minecraft.class_342;

import org.junit.jupiter.api.Test;

// Job 6: the radius selector's label, presets and number field send RadiusPayload within the server's range.
class RadiusSelectorTest {
    @Test
    void presetsAndNumberFieldSendTheRadiusInsideTheServersRange() {
        Session session = Session.join();
        session.toClient(ClientConfigPayload.ID.comp_2242(), ClientConfigPayload.CODEC, new ClientConfigPayload(
                3, 50, 15, 15, 256, true, 30, "", List.of(new ClientConfigPayload.CommandRule("me", "&d"))));
        session.openChat();
        // Taken before it is shown, so its visibility can be checked throughout.
        class_342 number = session.client.currentScreen.children().get(1);

        assertTrue(session.clickText("Речь · 15"));
        assertEquals(0xFF555555, session.find("2").color(), "2 is below the range");
        assertEquals(0xFF555555, session.find("60").color(), "60 is above the range");
        assertEquals(0xFFB0B0B0, session.find("6").color());
        // Clicking the grey 2 sends nothing; 30 is picked and the label becomes "Громко · 30".
        session.clickText("2");
        session.clickText("30");
        assertNotNull(session.find("Громко · 30"));

        session.clickText("Громко · 30");
        session.clickText("...");
        assertTrue(number.isVisible());
        // "..." also focuses the number field, so the typed digits go into it.
        assertSame(number, session.client.currentScreen.method_25399());
        session.type("42");
        session.enter();
        // 42 is inside the range: the field closes, RadiusPayload(42) is sent and the label reads
        // "Радиус · 42".
        assertFalse(number.isVisible());

        session.clickText("Радиус · 42");
        session.clickText("...");
        session.type("55");
        session.enter();
        // 55 is above the maximum of 50, so the field stays open and nothing is sent.
        assertTrue(number.isVisible(), "55 is refused");
        // Escape closes the field and brings back the preset row.
        session.press(class_11908.ESCAPE);
        assertFalse(number.isVisible());
        assertNotNull(session.find("30"), "back to the presets");
        assertEquals(List.of(new RadiusPayload(30), new RadiusPayload(42)),
                session.received.stream().filter(RadiusPayload.class::isInstance).toList());

        // "me" is a configured rule, so the label stays; "msg" is not, so the label is hidden.
        session.field().method_1852("/me waves");
        assertNotNull(session.find("Радиус · 42"));
        session.field().method_1852("/msg Bob hi");
        assertNull(session.find("Радиус · 42"), "not for an unmanaged command");
        session.leave();
    }
}
