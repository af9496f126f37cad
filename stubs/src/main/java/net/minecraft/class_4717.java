// Stand-in for Minecraft's ChatInputSuggestor (class_4717), so schat builds and runs outside the game.
// It knows a fixed set of command names with their usage lines instead of the game's command tree.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class class_4717 {
    public static final Map<String, String> COMMANDS = new TreeMap<>(Map.of(
            "me", "/me <действие>",
            "do", "/do <описание>",
            "try", "/try <действие>",
            "b", "/b <сообщение>",
            "msg", "/msg <игрок> <сообщение>",
            "overhead", "/overhead"));

    private final class_437 field_21598; // owner
    private final class_342 textField;
    private final class_327 textRenderer;
    private final List<class_5481> field_21607 = new ArrayList<>(); // messages
    private int field_21608; // x
    private int field_21609; // width
    private class_464 field_21612; // window

    public class_4717(class_437 owner, class_342 textField, class_327 textRenderer) {
        this.field_21598 = owner;
        this.textField = textField;
        this.textRenderer = textRenderer;
    }

    // refresh: a window of matching names while the command name is typed, its usage line after it
    public void refresh() {
        String text = textField.method_1882();
        field_21612 = null;
        field_21607.clear();
        if (!text.startsWith("/")) {
            return;
        }
        int space = text.indexOf(' ');
        if (space < 0) {
            method_23920(false);
            return;
        }
        String usage = COMMANDS.get(text.substring(1, space));
        if (usage != null) {
            field_21607.add(class_2561.method_43470(usage).method_30937());
            field_21608 = textField.method_1889(0);
            field_21609 = textRenderer.method_1727(usage);
        }
    }

    // show
    public void method_23920(boolean narrateFirstSuggestion) {
        String typed = textField.method_1882().substring(1);
        List<String> matches = new ArrayList<>();
        int width = 0;
        for (String name : COMMANDS.keySet()) {
            if (name.startsWith(typed)) {
                matches.add(name);
                width = Math.max(width, textRenderer.method_1727(name));
            }
        }
        if (matches.isEmpty()) {
            field_21612 = null;
            return;
        }
        int height = matches.size() * 12;
        int x = textField.method_1889(1);
        field_21612 = new class_464(new class_768(x, field_21598.field_22790 - 14 - height, width + 1, height), matches);
    }

    // render
    public void method_23923(class_332 context, int mouseX, int mouseY) {
        if (field_21612 != null) {
            field_21612.render(context);
        } else {
            method_44932(context);
        }
    }

    // renderMessages: usage lines above the chat field
    public void method_44932(class_332 context) {
        int y = field_21598.field_22790 - 14 - 13 * field_21607.size();
        for (class_5481 message : field_21607) {
            context.method_25294(field_21608 - 1, y, field_21608 + field_21609 + 1, y + 12, 0xD0000000);
            context.method_51430(textRenderer, message, field_21608, y + 2, -1, true);
            y += 13;
        }
    }

    // SuggestionWindow
    public class class_464 {
        private final class_768 field_2771; // area
        private final List<String> suggestions;

        class_464(class_768 area, List<String> suggestions) {
            this.field_2771 = area;
            this.suggestions = suggestions;
        }

        void render(class_332 context) {
            int x = field_2771.method_3321();
            int y = field_2771.method_3322();
            context.method_25294(x - 1, y - 1, x + field_2771.method_3319() + 1, y + field_2771.method_3320() + 1, 0xD0000000);
            for (int i = 0; i < suggestions.size(); i++) {
                context.method_51433(textRenderer, suggestions.get(i), x + 1, y + 2 + 12 * i, 0xFFAAAAAA, true);
            }
        }
    }
}
