// Stand-in for Minecraft's ClientPlayerEntity (class_746), so schat builds and runs outside the game.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class class_746 extends class_1657 {
    private final Set<Integer> hidden = new HashSet<>();

    public class_746(int id, UUID uuid, String name) {
        super(id, uuid, name);
    }

    // canSee: true unless the host hid that entity (a wall in between)
    public boolean method_6057(class_1297 other) {
        return !hidden.contains(other.getId());
    }

    public void hide(int id) {
        hidden.add(id);
    }
}
