/*
 * Holds the client's chat radius and the server-given bounds in static fields, with defaults of 1
 * to 60 and 15 until applyServerConfig replaces them and sets configured. setRadius accepts a
 * value only inside the bounds and only while isAvailable holds, then stores it and sends a
 * RadiusPayload. Label helpers format the mode name and the range for display, and reset brings
 * back the defaults.
 */
package dev.telrono.schat.client.radius;

import dev.telrono.schat.network.RadiusPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

public final class ChatRadiusState {
    /**
     * isPreset checks only this list; whether a preset fits the current bounds is a separate
     * isPresetAvailable check.
     */
    public static final int[] PRESETS = {2, 6, 15, 30, 60};
    private static int minimumRadius = 1;
    private static int maximumRadius = 60;
    private static int defaultRadius = 15;
    private static int radius = 15;
    private static boolean configured;

    private ChatRadiusState() {
    }

    public static void applyServerConfig(int minimum, int maximum, int defaultValue, int current) {
        // Example: minimum 0 and maximum -5 become 1 and 1. The bounds must be set before the two
        // clamps below, because clamp reads these fields.
        minimumRadius = Math.max(1, minimum);
        maximumRadius = Math.max(minimumRadius, maximum);
        defaultRadius = clamp(defaultValue);
        radius = clamp(current);
        configured = true;
    }

    public static void reset() {
        minimumRadius = 1;
        maximumRadius = 60;
        defaultRadius = 15;
        radius = 15;
        configured = false;
    }

    public static int getRadius() {
        return radius;
    }

    public static int getMinimumRadius() {
        return minimumRadius;
    }
    public static int getMaximumRadius() {
        return maximumRadius;
    }
    public static int getDefaultRadius() {
        return defaultRadius;
    }
    public static boolean isConfigured() {
        return configured;
    }

    public static boolean isValid(int value) {
        return value >= minimumRadius && value <= maximumRadius;
    }

    /**
     * Presets use the same bounds check as any other value.
     */
    public static boolean isPresetAvailable(int value) {
        return isValid(value);
    }

    public static boolean isPreset(int value) {
        for (int preset : PRESETS) {
            if (preset == value) {
                return true;
            }
        }

        return false;
    }

    /**
     * Invalid values, or calls made while sending is unavailable, change nothing. Otherwise the
     * local radius is set before the payload goes out.
     */
    public static void setRadius(int newRadius) {
        if (!isValid(newRadius) || !isAvailable()) {
            return;
        }

        radius = newRadius;
        ClientPlayNetworking.send(new RadiusPayload(newRadius));
    }

    /**
     * Requires the server config to have arrived, a non-null method_1562 on the client, and
     * permission to send the payload's channel.
     */
    public static boolean isAvailable() {
        class_310 client = class_310.method_1551();
        return configured
                && client.method_1562() != null
                && ClientPlayNetworking.canSend(RadiusPayload.ID.comp_2242());
    }

    /**
     * Only the five preset values have their own names; any other value gets the generic label.
     */
    public static String getModeName(int value) {
        return switch (value) {
            case 2 -> "Шепот";
            case 6 -> "Тихо";
            case 15 -> "Речь";
            case 30 -> "Громко";
            case 60 -> "Крик";
            default -> "Радиус";
        };
    }

    /**
     * Example: a radius of 30 shows that preset's name, then " · 30".
     */
    public static String getDisplayLabel() {
        return getModeName(radius) + " · " + radius;
    }

    public static String getRangeLabel() {
        return minimumRadius + "-" + maximumRadius;
    }

    /**
     * Clamps to whatever bounds are current when it is called.
     */
    private static int clamp(int value) {
        return Math.max(minimumRadius, Math.min(value, maximumRadius));
    }
}
