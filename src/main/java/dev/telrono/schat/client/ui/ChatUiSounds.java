/*
 * Plays short interface sounds for chat actions. Each public method fixes a sound, pitch and
 * volume and passes them to play, which scales the volume by UI_VOLUME and submits the sound
 * through the method_1483 object of the class_310 instance. Several actions share one sound and
 * differ only in pitch and volume. paletteOpen and symbolPanelToggle pass identical values.
 */
package dev.telrono.schat.client.ui;

import net.minecraft.class_1109;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;

public final class ChatUiSounds {

    /**
     * Shared multiplier for every volume; at 1.0 the per-call values apply unchanged, so tabSwitch
     * plays at 0.22.
     */
    private static final float UI_VOLUME = 1.0F;

    private ChatUiSounds() {
    }

    public static void tabSwitch() {
        play(class_3417.field_15015.comp_349(), 1.15F, 0.22F);
    }

    public static void radiusSelect() {
        play(class_3417.field_15015.comp_349(), 1.3F, 0.2F);
    }

    public static void radiusConfirm() {
        play(class_3417.field_26980, 1.45F, 0.12F);
    }

    public static void formatToggle() {
        play(class_3417.field_15015.comp_349(), 1.35F, 0.14F);
    }

    public static void paletteOpen() {
        play(class_3417.field_15015.comp_349(), 1.2F, 0.16F);
    }

    public static void colorSelect() {
        play(class_3417.field_15204.comp_349(), 1.65F, 0.1F);
    }

    public static void messageDelete() {
        play(class_3417.field_26980, 0.85F, 0.1F);
    }

    public static void symbolPanelToggle() {
        play(class_3417.field_15015.comp_349(), 1.2F, 0.16F);
    }

    public static void symbolSelect() {
        play(class_3417.field_15015.comp_349(), 1.35F, 0.12F);
    }

    public static void overheadToggle(boolean enabled) {
        // Pitch 1.55 when enabled and 0.7 when disabled, so the two states sound different.
        play(class_3417.field_26980, enabled ? 1.55F : 0.7F, 0.12F);
    }

    private static void play(class_3414 sound, float pitch, float volume) {
        class_310 client = class_310.method_1551();
        // Without a class_310 instance from method_1551, no sound is played.
        if (client == null) {
            return;
        }
        client.method_1483().method_4873(
                class_1109.method_4757(sound, pitch, volume * UI_VOLUME));
    }
}
