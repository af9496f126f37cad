// Stand-in for Minecraft's ClientWorld (class_638), so schat builds and runs outside the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_638 {
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();

    // getEntityById
    public class_1297 method_8469(int id) {
        return entities.get(id);
    }

    public void addEntity(class_1297 entity) {
        entities.put(entity.getId(), entity);
    }

    public List<class_1297> entities() {
        return List.copyOf(entities.values());
    }
}
