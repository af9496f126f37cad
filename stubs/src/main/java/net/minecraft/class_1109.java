// Stand-in for Minecraft's PositionedSoundInstance (class_1109), so schat builds and runs outside the game.
package net.minecraft;

public record class_1109(class_3414 sound, float pitch, float volume) {
    // master: a sound not placed in the world
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, pitch, volume);
    }
}
