/*
 * Registers a client-side command, overhead, that takes no arguments and flips the overhead chat
 * setting. It saves the new value through OverheadChatSettings, plays the toggle sound and prints
 * the new state as a chat line.
 */
package dev.telrono.schat.client.overhead;

import dev.telrono.schat.client.ui.ChatUiSounds;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;

// Client command /overhead: turns the chat bubbles over players' heads off and on.
public final class OverheadCommand {
    private static final String NAME = "overhead";

    private OverheadCommand() {
    }

    public static void register() {
        // The command is added when Fabric fires the registration event with its dispatcher, not
        // at this call itself.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                ClientCommandManager.literal(NAME).executes(context -> toggle())));
    }

    private static int toggle() {
        boolean enabled = !OverheadChatSettings.isEnabled();
        OverheadChatSettings.setEnabled(enabled);
        ChatUiSounds.overheadToggle(enabled);

        class_310 client = class_310.method_1551();
        String state = enabled ? "включены" : "выключены";
        client.field_1705.method_1743().method_1812(
                class_2561.method_43470("[schat] Сообщения над головой " + state + ".").method_54663(0xFFFF55));
        // The command reports 1 for every toggle; the save inside setEnabled logs its own failures
        // instead of throwing.
        return 1;
    }
}
