// Stand-in for Minecraft's PlayerEntity (class_1657), so schat builds and runs outside the game.
package net.minecraft;

import java.util.UUID;

public class class_1657 extends class_1297 {
    private final UUID uuid;
    private final String name;

    public class_1657(int id, UUID uuid, String name) {
        super(id);
        this.uuid = uuid;
        this.name = name;
    }

    // getUuid
    public UUID method_5667() {
        return uuid;
    }

    public String getName() {
        return name;
    }
}
