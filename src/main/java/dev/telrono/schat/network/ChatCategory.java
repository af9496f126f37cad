/*
 * Three chat categories with fixed wire ids 0, 1 and 2; fromId maps an id back and throws
 * IllegalArgumentException for any other value, which makes decoding fail.
 */
package dev.telrono.schat.network;

public enum ChatCategory {
    IC(0),
    OOC(1),
    OTHER(2);

    private final int id;

    ChatCategory(int id) {
        this.id = id;
    }

    public int id() {
        return this.id;
    }

    public static ChatCategory fromId(int id) {
        return switch (id) {
            case 0 -> IC;
            case 1 -> OOC;
            case 2 -> OTHER;
            default -> throw new IllegalArgumentException("Unknown chat category: " + id);
        };
    }
}
