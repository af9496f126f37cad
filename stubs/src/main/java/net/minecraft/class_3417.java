// Stand-in for Minecraft's SoundEvents (class_3417), so schat builds and runs outside the game.
package net.minecraft;

public final class class_3417 {
    public static final class_6880<class_3414> field_15015 = entry("ui.button.click"); // UI_BUTTON_CLICK
    public static final class_6880<class_3414> field_15204 = entry("block.note_block.hat");
    public static final class_3414 field_26980 = sound("block.amethyst_block.chime");

    private class_3417() {
    }

    private static class_3414 sound(String path) {
        return new class_3414(class_2960.method_60655("minecraft", path));
    }

    private static class_6880<class_3414> entry(String path) {
        class_3414 sound = sound(path);
        return () -> sound;
    }
}
