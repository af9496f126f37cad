/*
 * Joins a client named Alex under PLAYER_ID to a connection whose server side is this object.
 * Payloads the client sends are decoded back into records and kept in received, with vanilla chat
 * and commands kept as strings. Traffic to the client goes through toClient, which encodes a
 * payload and hands the raw bytes to the connection, so the codecs run in both directions. The UI
 * helpers render a frame and search its drawn items by text or fill colour, so positions always
 * come from the latest frame. Tests pair join or joinVanilla with leave.
 */
package dev.telrono.schat;

import dev.telrono.schat.network.ChatCategory;
import dev.telrono.schat.network.ChatDeletePayload;
import dev.telrono.schat.network.ChatDeleteRequestPayload;
import dev.telrono.schat.network.ChatDisplayPayload;
import dev.telrono.schat.network.ChatSubmitPayload;
import dev.telrono.schat.network.ClientConfigPayload;
import dev.telrono.schat.network.RadiusPayload;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_11908;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_303;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_408;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

// A stand-in client joined to a small schat server: what the server got, and the player's hands.
final class Session implements class_634.Server {
    /**
     * Both the joined player and the sender of every display payload, so display messages come
     * from the local player.
     */
    static final UUID PLAYER_ID = new UUID(0, 1);

    final class_310 client = new class_310("Alex");
    /**
     * The connection's server is this Session, which receives the channels and onChat, onCommand
     * and onPayload calls below.
     */
    final class_634 connection = new class_634(this);
    /**
     * Holds payload records and "chat "/"command " strings together; tests compare it with List.of
     * of either kind.
     */
    final List<Object> received = new ArrayList<>();
    /**
     * Decides whether channels lists the schat channels; without them the client falls back to
     * vanilla chat and commands.
     */
    private final boolean schatServer;

    private Session(boolean schatServer) {
        this.schatServer = schatServer;
        client.connect(connection, new class_746(1, PLAYER_ID, "Alex"));
    }

    static Session join() {
        return start(true);
    }

    static Session joinVanilla() {
        return start(false);
    }

    // a test that failed before leave() left the mod's state behind: disconnect it first
    private static Session start(boolean schatServer) {
        // If an earlier client still has a connection, it is disconnected first, so its state is
        // reset before the new session joins.
        class_310 previous = class_310.method_1551();
        if (previous != null && previous.method_1562() != null) {
            previous.disconnect();
        }
        return new Session(schatServer);
    }

    /**
     * Sends a config with fixed values except the message length and the managed commands; each
     * named command gets a rule with "&e". Returns this, so it chains after join.
     */
    Session config(int maximumMessageLength, String... commandRules) {
        List<ClientConfigPayload.CommandRule> rules = new ArrayList<>();
        for (String rule : commandRules) {
            rules.add(new ClientConfigPayload.CommandRule(rule, "&e"));
        }
        toClient(ClientConfigPayload.ID.comp_2242(), ClientConfigPayload.CODEC,
                new ClientConfigPayload(2, 60, 15, 15, maximumMessageLength, true, 30, "", rules));
        return this;
    }

    /**
     * A new random id for each message, returned so the test can delete it; own fills both of the
     * payload's flags.
     */
    UUID display(ChatCategory category, boolean own, String message) {
        UUID id = UUID.randomUUID();
        toClient(ChatDisplayPayload.ID.comp_2242(), ChatDisplayPayload.CODEC,
                new ChatDisplayPayload(id, PLAYER_ID, category, own, own, true, message));
        return id;
    }

    /**
     * The delete payload names "Alex", the joined player.
     */
    void delete(UUID id, String message) {
        toClient(ChatDeletePayload.ID.comp_2242(), ChatDeletePayload.CODEC, new ChatDeletePayload(id, "Alex", message));
    }

    <T> void toClient(class_2960 channel, class_9139<class_9129, T> codec, T payload) {
        // A new buffer for each payload; its written bytes are copied into an array, so the
        // connection decodes from raw bytes.
        class_9129 buf = new class_9129(Unpooled.buffer());
        codec.encode(buf, payload);
        connection.receive(channel, ByteBufUtil.getBytes(buf.buffer()));
    }

    class_408 openChat() {
        // A new chat screen with empty starting text, replacing whatever screen is open.
        class_408 screen = new class_408("");
        client.setScreen(screen);
        return screen;
    }

    class_342 field() {
        // The chat field is the first child; RadiusSelectorTest takes the radius number field as
        // the second.
        return client.currentScreen.children().get(0);
    }

    void type(String text) {
        client.type(text);
    }

    void press(int key) {
        client.key(key, 0);
    }

    void enter() {
        press(class_11908.ENTER);
    }

    /**
     * Takes start, then end, as positions in the field's text; select(0, 5) covers all of "hello".
     */
    void select(int start, int end) {
        field().method_1884(start);
        field().method_1875(end);
    }

    class_332 frame() {
        // Renders with the mouse at 0, 0, so each lookup sees a fresh frame.
        return client.render(0, 0);
    }

    // the first drawn item with this text (or fill colour), or null
    class_332.Drawn find(String text) {
        // When several items share the text, the first drawn one is returned.
        return frame().drawn().stream().filter(drawn -> text.equals(drawn.text())).findFirst().orElse(null);
    }

    class_332.Drawn findFill(int color) {
        // Only untextured items match, and the colour must be equal including its alpha byte.
        return frame().drawn().stream().filter(drawn -> drawn.text() == null && drawn.color() == color)
                .findFirst().orElse(null);
    }

    boolean click(class_332.Drawn drawn, int button) {
        // Clicks one pixel right of and below the item's top-left corner, and returns the client's
        // answer to the click.
        return client.click(drawn.x1() + 1, drawn.y1() + 1, button);
    }

    boolean clickText(String text) {
        // If the text is not drawn, find returns null and this throws NullPointerException instead
        // of returning false.
        return click(find(text), 0);
    }

    List<class_303> lines() {
        // The HUD's visible lines, newest first, as the tests read them.
        return client.field_1705.method_1743().visibleLines();
    }

    String lineText(int index) {
        return lines().get(index).comp_893().getString();
    }

    // the style of each code point of the text the field shows
    List<class_2583> fieldStyles() {
        // Renders the field alone into a fresh context and takes the styles of its first text
        // item.
        class_332 context = new class_332();
        field().method_25394(context, 0, 0, 0.0F);
        return context.drawn().stream().filter(drawn -> drawn.text() != null).findFirst().orElseThrow().styles();
    }

    void leave() {
        client.disconnect();
    }

    @Override
    public Set<class_2960> channels() {
        // The three schat channels to the server; the config, display and delete payloads travel
        // the other way.
        return schatServer ? Set.of(ChatSubmitPayload.ID.comp_2242(), RadiusPayload.ID.comp_2242(),
                ChatDeleteRequestPayload.ID.comp_2242()) : Set.of();
    }

    @Override
    public void onChat(String message) {
        received.add("chat " + message);
    }

    @Override
    public void onCommand(String command) {
        received.add("command " + command);
    }

    @Override
    public void onPayload(class_2960 channel, byte[] data) {
        // Any channel other than submit and radius is decoded as a delete request, since channels
        // lists only these three.
        class_9129 buf = new class_9129(Unpooled.wrappedBuffer(data));
        if (channel.equals(ChatSubmitPayload.ID.comp_2242())) {
            received.add(ChatSubmitPayload.CODEC.decode(buf));
        } else if (channel.equals(RadiusPayload.ID.comp_2242())) {
            received.add(RadiusPayload.CODEC.decode(buf));
        } else {
            received.add(ChatDeleteRequestPayload.CODEC.decode(buf));
        }
    }
}
