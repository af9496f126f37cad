/*
 * Holds the chat tab filter as static, process-wide state that ChatTabBar reads and changes. Each
 * chat line is tied to a category by object identity. shouldShow decides from the active tab
 * whether a line is displayed, and onMessage marks a tab unread when a message for another tab
 * arrives. Switching tabs clears that tab's unread marks and asks the chat HUD to rebuild through
 * refresh. reset returns all of it, including the deleted-message archive, to the starting state.
 */
package dev.telrono.schat.client.chat;

import dev.telrono.schat.mixin.ChatHudAccessor;
import dev.telrono.schat.network.ChatCategory;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_303;
import net.minecraft.class_310;

// Stores the active chat tab, the category of each chat line and the tabs with unread messages.
public final class ChatTabState {

    /**
     * Keyed by identity rather than equals, so two lines with equal content are tracked
     * separately, and replace and remove only match the exact instance that was bound.
     */
    private static final Map<class_303, ChatCategory> CATEGORIES = new IdentityHashMap<>();

    /**
     * Maps a message id to the tab it is unread in; a tab counts as unread while any entry points
     * at it.
     */
    private static final Map<UUID, Tab> UNREAD = new HashMap<>();

    private static Tab activeTab = Tab.ALL;

    private ChatTabState() {
    }

    public static Tab getActiveTab() {
        return activeTab;
    }

    public static void setActiveTab(Tab tab) {
        activeTab = tab;
        // Opening a tab drops every unread mark for that tab; the other tabs keep theirs.
        UNREAD.values().removeIf(unreadTab -> unreadTab == tab);
        refresh();
    }

    public static boolean hasUnread(Tab tab) {
        return UNREAD.containsValue(tab);
    }

    public static void bind(class_303 line, ChatCategory category) {
        CATEGORIES.put(line, category);
    }

    public static void replace(class_303 original, class_303 replacement) {
        // The replacement inherits the original's category; a line that was never bound stays
        // unbound, and shouldShow then treats it as OTHER.
        ChatCategory category = CATEGORIES.remove(original);

        if (category != null) {
            CATEGORIES.put(replacement, category);
        }
    }

    public static void remove(class_303 line) {
        CATEGORIES.remove(line);
    }

    public static void prune(List<class_303> messages) {
        Set<class_303> present = Collections.newSetFromMap(new IdentityHashMap<>());
        present.addAll(messages);
        // Compared by identity, so a category is kept only while its exact line object is still in
        // the given list.
        CATEGORIES.keySet().removeIf(line -> !present.contains(line));
    }

    public static boolean shouldShow(class_303 line) {
        return switch (activeTab) {
            case ALL -> true;
            case DELETED -> false;
            // A line with no bound category counts as OTHER, so it appears under the OTHER tab;
            // DELETED returns false for every line here.
            default -> activeTab.category == CATEGORIES.getOrDefault(line, ChatCategory.OTHER);
        };
    }

    public static void onMessage(UUID id, ChatCategory category) {
        Tab tab = Tab.of(category);

        // No unread mark while viewing ALL, where every message is visible, or when the message's
        // own tab is open. Example: while viewing IC, an OOC message puts (id, OOC) into UNREAD.
        if (activeTab != Tab.ALL && activeTab != tab) {
            UNREAD.put(id, tab);
        }
    }

    public static void onMessageRemoved(UUID id) {
        UNREAD.remove(id);
    }

    public static void refresh() {
        class_310 client = class_310.method_1551();

        // With no client or HUD yet there is nothing to rebuild, so the state change is kept and
        // the refresh is skipped.
        if (client == null || client.field_1705 == null) {
            return;
        }

        ((ChatHudAccessor) client.field_1705.method_1743()).schat$refresh();
    }

    public static void reset() {
        activeTab = Tab.ALL;
        CATEGORIES.clear();
        UNREAD.clear();
        DeletedMessageArchive.clear();
    }

    public enum Tab {
        ALL("Все", null),
        IC("IC", ChatCategory.IC),
        OOC("OOC", ChatCategory.OOC),
        OTHER("Прочее", ChatCategory.OTHER),
        DELETED("Удалённые", null);

        private final String label;

        private final ChatCategory category;

        Tab(String label, ChatCategory category) {
            this.label = label;
            this.category = category;
        }

        public String label() {
            return label;
        }

        static Tab of(ChatCategory category) {
            // The switch expression has no default, so every ChatCategory constant needs a case
            // here for the code to compile.
            return switch (category) {
                case IC -> IC;
                case OOC -> OOC;
                case OTHER -> OTHER;
            };
        }
    }
}
