// Stand-in for Minecraft's ChatScreen (class_408), so schat builds and runs outside the game.
package net.minecraft;

import java.util.List;

public class class_408 extends class_437 {
    protected class_342 field_2382; // chatField
    private class_4717 suggestor;
    private final String originalText;
    private int historyIndex;
    private String draft = "";

    public class_408(String originalText) {
        super(class_2561.method_43470("Chat"));
        this.originalText = originalText;
    }

    // init: the chat field at the bottom of the screen
    @Override
    protected void method_25426() {
        historyIndex = history().size();
        field_2382 = new class_342(field_22793, 4, field_22790 - 12, field_22789 - 4, 12, class_2561.method_43470("chat"));
        field_2382.method_1880(256);
        field_2382.method_1858(false);
        field_2382.setChangedListener(this::method_23945);
        field_2382.setFormatter(this::method_73216);
        method_25429(field_2382);
        suggestor = new class_4717(this, field_2382, field_22793);
        field_2382.method_1852(originalText);
        method_25395(field_2382);
    }

    // removed
    @Override
    public void method_25432() {
    }

    // onChatFieldUpdate
    private void method_23945(String chatText) {
        if (suggestor != null) {
            suggestor.refresh();
        }
    }

    // format: how the field shows its text
    private class_5481 method_73216(String text, int firstCharacterIndex) {
        return class_2561.method_43470(text).method_30937();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        context.method_25294(2, field_22790 - 14, field_22789 - 2, field_22790 - 2, 0x80000000);
        field_2382.method_25394(context, mouseX, mouseY, deltaTicks);
        super.method_25394(context, mouseX, mouseY, deltaTicks);
        suggestor.method_23923(context, mouseX, mouseY);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // The click goes straight to the base screen, while Minecraft's chat screen first offers
        // it to the suggestion box and the chat text.
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // The scroll goes straight to the base screen, while Minecraft's chat screen uses it to
        // scroll the suggestions or the chat.
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Keys never reach the suggestor first, unlike Minecraft's chat screen, which lets the
        // suggestion box handle them before these checks.
        if (input.method_74231()) {
            field_22787.setScreen(null);
            return true;
        }
        if (input.method_74230()) {
            method_44056(field_2382.method_1882(), true);
            if (field_22787.currentScreen == this) {
                field_22787.setScreen(null);
            }
            return true;
        }
        if (input.key() == class_11908.UP) {
            method_2114(-1);
            return true;
        }
        if (input.key() == class_11908.DOWN) {
            method_2114(1);
            return true;
        }
        return super.method_25404(input);
    }

    // sendMessage
    public void method_44056(String chatText, boolean addToHistory) {
        // The text is only trimmed here, unlike Minecraft, which also collapses inner runs of
        // whitespace and cuts the message to the chat length limit.
        String text = chatText.trim();
        if (text.isEmpty()) {
            return;
        }
        if (addToHistory) {
            field_22787.field_1705.method_1743().method_1803(text);
        }
        if (text.startsWith("/")) {
            field_22787.method_1562().method_45730(text.substring(1));
        } else {
            field_22787.method_1562().method_45729(text);
        }
    }

    // setChatFromHistory
    public void method_2114(int offset) {
        int index = Math.max(0, Math.min(historyIndex + offset, history().size()));
        if (index == historyIndex) {
            return;
        }
        if (index == history().size()) {
            historyIndex = index;
            field_2382.method_1852(draft);
            return;
        }
        if (historyIndex == history().size()) {
            draft = field_2382.method_1882();
        }
        historyIndex = index;
        field_2382.method_1852(history().get(index));
    }

    private List<String> history() {
        return field_22787.field_1705.method_1743().history();
    }
}
