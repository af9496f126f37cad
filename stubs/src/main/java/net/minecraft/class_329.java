// Stand-in for Minecraft's InGameHud (class_329), so schat builds and runs outside the game.
package net.minecraft;

public class class_329 {
    private final class_310 client;
    private final class_338 chatHud;
    private int field_2042; // ticks

    public class_329(class_310 client) {
        this.client = client;
        this.chatHud = new class_338(client);
    }

    // getChatHud
    public class_338 method_1743() {
        return chatHud;
    }

    public int getTicks() {
        return field_2042;
    }

    public void tick() {
        field_2042++;
    }

    public void render(class_332 context, int mouseX, int mouseY) {
        chatHud.method_75804(context, client.field_1772, field_2042, mouseX, mouseY,
                client.currentScreen instanceof class_408, false);
    }
}
