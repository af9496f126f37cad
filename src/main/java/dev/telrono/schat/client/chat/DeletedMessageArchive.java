package dev.telrono.schat.client.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_303;

// Keeps the messages deleted during this session for the Deleted tab, newest first.
public final class DeletedMessageArchive {

    private static final int MAX_LINES = 100;

    private static final List<class_303> LINES = new ArrayList<>();

    private DeletedMessageArchive() {
    }

    public static void add(UUID messageId, class_2561 text, int tick, boolean ownMessage) {
        class_2561 marker = class_2561.method_43470(ownMessage ? "[удалено вами] " : "[удалено] ")
                .method_27692(class_124.field_1080);
        class_303 line = new class_303(tick, class_2561.method_43473().method_10852(marker).method_10852(text), null, null);
        LINES.add(0, line);

        while (LINES.size() > MAX_LINES) {
            LINES.remove(LINES.size() - 1);
        }
    }

    public static boolean isArchiveLine(class_303 line) {
        for (class_303 archived : LINES) {
            if (archived == line) {
                return true;
            }
        }

        return false;
    }

    // Oldest first: each added line goes above the previous one, so the newest ends at the bottom.
    public static List<class_303> getLinesForRefresh() {
        List<class_303> lines = new ArrayList<>(LINES);
        Collections.reverse(lines);
        return lines;
    }

    static void clear() {
        LINES.clear();
    }
}
