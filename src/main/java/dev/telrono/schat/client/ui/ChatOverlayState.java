package dev.telrono.schat.client.ui;

import java.util.List;

// Screen areas occupied by schat's overlays while the chat screen is open, so other parts keep clear of them.
public final class ChatOverlayState {

    private static List<Bounds> blockedBounds = List.of();

    private ChatOverlayState() {
    }

    public static void setBlockedBounds(List<Bounds> bounds) {
        blockedBounds = List.copyOf(bounds);
    }

    public static List<Bounds> getBlockedBounds() {
        return blockedBounds;
    }

    public static void clear() {
        blockedBounds = List.of();
    }

    public record Bounds(int x, int y, int width, int height) {
        public boolean intersects(int otherX, int otherY, int otherWidth, int otherHeight) {
            return x < otherX + otherWidth
                    && x + width > otherX
                    && y < otherY + otherHeight
                    && y + height > otherY;
        }
    }
}
