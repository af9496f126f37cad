// Stand-in for Minecraft's PlayerEntityRenderer (class_1007), so schat builds and runs outside the game.
package net.minecraft;

public class class_1007 {
    private static final class_1007 RENDERER = new class_1007();

    // renderLabelIfPresent: the name label above the player
    protected void method_4213(class_10055 state, class_4587 matrices, class_11659 queue, class_12075 camera) {
        String name = state.name;
        matrices.method_22903();
        matrices.method_22904(0.0D, state.field_53330 + 0.5D, 0.0D);
        matrices.method_22907(camera.field_63081);
        matrices.method_22905(0.025F, -0.025F, 0.025F);
        class_5481 text = visitor -> {
            for (int i = 0; i < name.length(); i = name.offsetByCodePoints(i, 1)) {
                if (!visitor.accept(i, class_2583.field_24360, name.codePointAt(i))) {
                    return false;
                }
            }
            return true;
        };
        // Centres the name by assuming 6 pixels per code point and draws it with an empty style,
        // while the game measures the text with its font.
        queue.method_73529(0).method_73478(matrices, -3.0F * name.codePointCount(0, name.length()), 0.0F, text, false,
                class_327.class_6415.field_33995, state.field_61820, 0xFFFFFFFF, 0x40000000, 0);
        matrices.method_22909();
    }

    // host: one frame, every player in the world as seen from the camera player
    public static void renderAll(class_638 world, class_746 camera, class_11659 queue) {
        if (world == null || camera == null) {
            return;
        }
        class_12075 cameraState = new class_12075();
        for (class_1297 entity : world.entities()) {
            if (!(entity instanceof class_1657 player)) {
                continue;
            }
            double dx = player.x - camera.x;
            double dy = player.y - camera.y;
            double dz = player.z - camera.z;
            class_10055 state = new class_10055();
            state.field_53528 = player.getId();
            state.field_53332 = dx * dx + dy * dy + dz * dz;
            state.field_53330 = 1.8F;
            state.field_61820 = 0xF000F0;
            state.name = player.getName();
            class_4587 matrices = new class_4587();
            matrices.method_22904(dx, dy, dz);
            RENDERER.method_4213(state, matrices, queue, cameraState);
        }
    }
}
