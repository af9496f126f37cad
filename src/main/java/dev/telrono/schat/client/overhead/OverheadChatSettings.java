/*
 * Holds the overhead-bubble flag in a static field and mirrors it in a properties file in Fabric's
 * config directory. initialize reads the file and falls back to enabled, and setEnabled changes
 * the field and then rewrites the whole file.
 */
package dev.telrono.schat.client.overhead;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

// Whether chat bubbles over players' heads are shown; kept in the game's config folder across restarts.
public final class OverheadChatSettings {
    private static final String FILE_NAME = "schat-overhead.properties";
    private static final String ENABLED_KEY = "enabled";

    private static boolean enabled = true;

    private OverheadChatSettings() {
    }

    public static void initialize() {
        // Reset first, so that a missing file leaves the default of enabled.
        enabled = true;
        Path file = getFile();

        if (!Files.isRegularFile(file)) {
            return;
        }

        Properties properties = new Properties();

        try (Reader reader = Files.newBufferedReader(file)) {
            properties.load(reader);
            // Only the text false, in any letter case and with surrounding spaces trimmed,
            // disables the bubbles; a missing key or any other value means enabled.
            enabled = !"false".equalsIgnoreCase(properties.getProperty(ENABLED_KEY, "true").trim());
        } catch (IOException | IllegalArgumentException exception) {
            enabled = true;
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean newEnabled) {
        enabled = newEnabled;
        Properties properties = new Properties();
        properties.setProperty(ENABLED_KEY, Boolean.toString(newEnabled));

        try (Writer writer = Files.newBufferedWriter(getFile())) {
            properties.store(writer, "schat overhead chat");
        } catch (IOException exception) {
            // A failed save is only logged; the field has already changed, so the new value still
            // holds until the next initialize.
            System.err.println("[schat] Could not save " + FILE_NAME + ": " + exception.getMessage());
        }
    }

    private static Path getFile() {
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }
}
