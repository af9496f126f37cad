// Stand-in for Minecraft's MinecraftClient (class_310), so schat builds and runs outside the game.
// Beside the members schat calls, it offers the host's own calls: connect, disconnect, screens, ticks,
// frames and input, as a test or the example plays a session.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

public class class_310 {
    public static final class_2960 field_1740 = class_2960.method_60655("minecraft", "default"); // DEFAULT_FONT_ID

    private static class_310 instance;

    public final class_327 field_1772 = new class_327(); // textRenderer
    public final class_329 field_1705; // inGameHud
    public class_638 field_1687; // world
    public class_746 field_1724; // player
    public class_437 currentScreen;
    private final class_378 field_1708 = new class_378(); // fontManager
    private final class_320 session;
    private final class_1144 soundManager = new class_1144();
    private class_634 networkHandler;
    /**
     * This is a fixed scaled size until setScreenSize is called, whereas Minecraft takes it from
     * the window.
     */
    private int screenWidth = 427;
    private int screenHeight = 240;

    public class_310(String username) {
        instance = this;
        session = new class_320(username);
        field_1705 = new class_329(this);
    }

    // getInstance
    public static class_310 method_1551() {
        return instance;
    }

    // getNetworkHandler
    public class_634 method_1562() {
        return networkHandler;
    }

    // getSession
    public class_320 method_1548() {
        return session;
    }

    // getSoundManager
    public class_1144 method_1483() {
        return soundManager;
    }

    public void connect(class_634 handler, class_746 player) {
        networkHandler = handler;
        field_1687 = new class_638();
        field_1724 = player;
        field_1687.addEntity(player);
        handler.onJoin();
    }

    public void disconnect() {
        // In this stub setScreen(null) leaves no screen open; Minecraft's setScreen puts a title
        // screen in place of null when no world is loaded.
        setScreen(null);
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(networkHandler, this);
        networkHandler = null;
        field_1687 = null;
        field_1724 = null;
    }

    public void setScreen(class_437 screen) {
        if (currentScreen != null) {
            currentScreen.method_25432();
        }
        currentScreen = screen;
        if (screen != null) {
            screen.init(this, screenWidth, screenHeight);
        }
    }

    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public int currentScreenHeight() {
        return screenHeight;
    }

    public void tick() {
        // Only the end-of-tick event fires here; Minecraft fires a start-of-tick event as well.
        field_1705.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    // Renders the HUD and the open screen; returns what was drawn.
    public class_332 render(int mouseX, int mouseY) {
        class_332 context = new class_332();
        field_1705.render(context, mouseX, mouseY);
        if (currentScreen != null) {
            currentScreen.method_25394(context, mouseX, mouseY, 0.0F);
        }
        return context;
    }

    // Renders the players of the world; returns what was submitted.
    public class_11659.Recording renderWorld() {
        class_11659.Recording queue = new class_11659.Recording();
        class_1007.renderAll(field_1687, field_1724, queue);
        return queue;
    }

    public boolean click(double x, double y, int button) {
        return currentScreen != null && currentScreen.method_25402(new class_11909(x, y, button), false);
    }

    public boolean scroll(double x, double y, double amount) {
        return currentScreen != null && currentScreen.method_25401(x, y, 0.0D, amount);
    }

    public boolean key(int key, int modifiers) {
        return currentScreen != null && currentScreen.method_25404(new class_11908(key, modifiers));
    }

    public void type(String text) {
        for (char character : text.toCharArray()) {
            if (currentScreen != null) {
                currentScreen.charTyped(character);
            }
        }
    }
}
