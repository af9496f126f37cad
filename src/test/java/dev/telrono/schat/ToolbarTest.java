/*
 * Drives the formatting toolbar over selections in the chat field, then checks the live preview
 * styles, the toolbar's click sounds and the submitted text. A server config sets the default chat
 * style to &b and gives /me the &d style, and the preview applies both. Text between asterisks is
 * shown as roleplay in dark purple.
 */
package dev.telrono.schat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.telrono.schat.network.ChatSubmitPayload;
import dev.telrono.schat.network.ClientConfigPayload;

import java.util.List;

import net.minecraft.class_1109;
import net.minecraft.class_2583;

import org.junit.jupiter.api.Test;

// Job 5: the toolbar over a selection formats it (palette, B, last colour) with sounds; the preview shows the styles.
class ToolbarTest {
    /**
     * Returns the style's text colour as a plain RGB int, so it can be compared with the hex
     * literals below.
     */
    private static int color(class_2583 style) {
        return style.method_10973().method_27716();
    }

    @Test
    void toolbarFormatsTheSelectionAndThePreviewShowsChatStyleRoleplayAndCommandPrefix() {
        Session session = Session.join();
        // The config's "&b" becomes the default preview colour 0x55FFFF, and its single rule gives
        // the /me command the "&d" style.
        session.toClient(ClientConfigPayload.ID.comp_2242(), ClientConfigPayload.CODEC, new ClientConfigPayload(
                2, 60, 15, 15, 256, true, 30, "&b", List.of(new ClientConfigPayload.CommandRule("me", "&d"))));
        session.openChat();
        session.type("hi *waves* ok");
        assertNull(session.find("B"), "no toolbar without a selection");
        List<class_2583> preview = session.fieldStyles();
        assertEquals(0x55FFFF, color(preview.get(0)), "server chat style");
        assertEquals(0xAA00AA, color(preview.get(4)), "roleplay");

        // Selects "hi", opens the palette with A, picks red and bolds it with B. For "ok" a red
        // fill is clicked without reopening the palette, which is the last-colour button.
        session.select(0, 2);
        session.clickText("A");
        session.click(session.findFill(0xFFFF5555), 0);
        session.clickText("B");
        session.select(11, 13);
        session.click(session.findFill(0xFFFF5555), 0);
        preview = session.fieldStyles();
        assertTrue(color(preview.get(0)) == 0xFF5555 && preview.get(1).method_10984());
        assertTrue(color(preview.get(12)) == 0xFF5555 && !preview.get(12).method_10984());
        // One sound for each of the four toolbar clicks, in click order.
        assertEquals(List.of(1.2F, 1.65F, 1.35F, 1.65F),
                session.client.method_1483().played().stream().map(class_1109::pitch).toList());
        session.enter();
        // Formatting is sent as & codes: &c&l on "hi", &b again for the unstyled middle, and &c on
        // "ok".
        assertEquals(List.of(new ChatSubmitPayload(false, "", "&c&lhi&b *waves* &cok&b")), session.received);

        session.openChat();
        session.type("/me nods");
        preview = session.fieldStyles();
        // In "/me nods" the prefix is grey, and from index 4 on the text takes the rule's &d
        // colour, 0xFF55FF.
        assertEquals(0xAAAAAA, color(preview.get(0)), "command prefix");
        assertEquals(0xFF55FF, color(preview.get(4)), "the command's style");
        session.leave();
    }
}
