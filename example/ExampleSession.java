// Example session: the stand-in client (stubs/) loads schat through the stand-in loader agent, joins a small
// schat server and plays a short session. Started by `mvn -q -DskipTests package exec:exec` (see README).
import dev.telrono.schat.network.ChatCategory;
import dev.telrono.schat.network.ChatDisplayPayload;
import dev.telrono.schat.network.ChatSubmitPayload;
import dev.telrono.schat.network.ClientConfigPayload;
import dev.telrono.schat.network.RadiusPayload;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_11908;
import net.minecraft.class_2960;
import net.minecraft.class_303;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public class ExampleSession {
    /**
     * The fixed id is also passed as the second id of the display payload that the server sends
     * back.
     */
    private static final UUID PLAYER_ID = UUID.fromString("00000000-0000-0000-0000-00000000a1e5");

    /**
     * Shared by main and toClient, which feeds server-to-client packets into it; it must be set
     * before the first toClient call.
     */
    private static class_634 connection;

    public static void main(String[] args) {
        class_310 client = new class_310("Alex");
        connection = new class_634(new SchatServer());
        client.connect(connection, new class_746(1, PLAYER_ID, "Alex"));

        // The config payload is delivered first, before the chat screen opens and any input is
        // typed.
        toClient(ClientConfigPayload.ID.comp_2242(), ClientConfigPayload.CODEC, new ClientConfigPayload(
                2, 60, 15, 15, 256, true, 30, "&f",
                List.of(new ClientConfigPayload.CommandRule("me", "&d"))));

        client.setScreen(new class_408(""));
        client.type("Привет, мир");
        // One Shift+Left for each character of the last word, three here, moving back over that
        // word.
        for (int i = 0; i < "мир".length(); i++) {
            client.key(class_11908.LEFT, class_11908.SHIFT);
        }
        // The targets are found in the screen's drawn output rather than at fixed coordinates: the
        // text "B", then "A", then the first fill in 0xFFFF5555.
        clickText(client, "B");
        clickText(client, "A");
        clickFill(client, 0xFFFF5555);
        // Enter sends the composed message, which reaches SchatServer.onPayload or onChat.
        client.key(class_11908.ENTER, 0);

        System.out.println("Chat HUD:");
        for (class_303 line : client.field_1705.method_1743().visibleLines()) {
            // Each visible HUD line is drawn into its own fresh context, so drawn().get(0) is
            // exactly that line.
            class_332 context = new class_332();
            context.method_51439(client.field_1772, line.comp_893(), 0, 0, -1, false);
            class_332.Drawn drawn = context.drawn().get(0);
            StringBuilder runs = new StringBuilder();
            int[] codePoints = drawn.text().codePoints().toArray();
            for (int i = 0; i < codePoints.length; i++) {
                // A new quoted run opens whenever a code point's style differs from the previous
                // one's. Example: "abc" with styles s1, s1, s2 prints s1 "ab" s2 "c".
                if (i == 0 || !drawn.styles().get(i).equals(drawn.styles().get(i - 1))) {
                    runs.append(i == 0 ? "" : "\" ").append(drawn.styles().get(i)).append(" \"");
                }
                runs.appendCodePoint(codePoints[i]);
            }
            System.out.println("  " + runs + "\"");
        }
        client.disconnect();
    }

    private static void clickText(class_310 client, String text) {
        // Renders a frame with the mouse at 0,0 and clicks one pixel inside the top-left corner of
        // the first element whose text matches exactly; if none matches, nothing is clicked.
        for (class_332.Drawn drawn : client.render(0, 0).drawn()) {
            if (text.equals(drawn.text())) {
                client.click(drawn.x1() + 1, drawn.y1() + 1, 0);
                return;
            }
        }
    }

    private static void clickFill(class_310 client, int color) {
        for (class_332.Drawn drawn : client.render(0, 0).drawn()) {
            // A null text marks a filled box rather than drawn text.
            if (drawn.text() == null && drawn.color() == color) {
                client.click(drawn.x1() + 1, drawn.y1() + 1, 0);
                return;
            }
        }
    }

    private static <T> void toClient(class_2960 channel, class_9139<class_9129, T> codec, T payload) {
        // Encodes with the payload's codec into a fresh buffer and hands the raw bytes to the
        // connection as if they came from the server.
        ByteBuf buffer = Unpooled.buffer();
        codec.encode(new class_9129(buffer), payload);
        connection.receive(channel, ByteBufUtil.getBytes(buffer));
    }

    private static final class SchatServer implements class_634.Server {
        @Override
        public Set<class_2960> channels() {
            // The channels this test server declares it accepts.
            return Set.of(ChatSubmitPayload.ID.comp_2242(), RadiusPayload.ID.comp_2242());
        }

        @Override
        public void onChat(String message) {
            System.out.println("server got vanilla chat: " + message);
        }

        @Override
        public void onCommand(String command) {
            System.out.println("server got vanilla command: /" + command);
        }

        @Override
        public void onPayload(class_2960 channel, byte[] data) {
            // Anything other than a chat submission is only logged.
            if (!channel.equals(ChatSubmitPayload.ID.comp_2242())) {
                System.out.println("server got " + channel);
                return;
            }
            ChatSubmitPayload submit = ChatSubmitPayload.CODEC.decode(new class_9129(Unpooled.wrappedBuffer(data)));
            System.out.println("server got " + submit);
            // Echoes the submitted text back as an IC display line with a new random message id,
            // prefixed with "&7Alex: &f".
            toClient(ChatDisplayPayload.ID.comp_2242(), ChatDisplayPayload.CODEC, new ChatDisplayPayload(
                    UUID.randomUUID(), PLAYER_ID, ChatCategory.IC, true, true, true, "&7Alex: &f" + submit.message()));
        }
    }
}
