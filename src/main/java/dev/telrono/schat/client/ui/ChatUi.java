package dev.telrono.schat.client.ui;

// Shared look and hit test of schat's chat overlays.
public final class ChatUi {

    private static final int BACKGROUND_COLOR = 0xAA000000;

    private ChatUi() {
    }

    public static boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public static int backgroundColor() {
        return BACKGROUND_COLOR;
    }
}
