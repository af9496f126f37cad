// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634), so schat builds and runs outside the game.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import io.netty.buffer.Unpooled;
import java.util.Set;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

public class class_634 {
    // The server side of the connection, played by the host.
    public interface Server {
        Set<class_2960> channels();

        void onChat(String message);

        void onCommand(String command);

        void onPayload(class_2960 channel, byte[] data);
    }

    private final Server server;
    private CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();

    public class_634(Server server) {
        this.server = server;
    }

    public void onJoin() {
        commands = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(commands, new class_7157());
    }

    /**
     * Unlike Minecraft's handler, which builds and sends a chat packet, this stub passes the text
     * straight to the host's onChat.
     */
    public void method_45729(String message) { // sendChatMessage
        server.onChat(message);
    }

    public void method_45730(String command) { // sendChatCommand
        // Minecraft's handler sends every command to the server; here a first word known to the
        // client dispatcher runs locally, and only other commands go to the host.
        if (!commands.knows(command.split(" ")[0])) {
            server.onCommand(command);
            return;
        }
        try {
            commands.execute(command, class_310::method_1551);
        } catch (CommandSyntaxException e) {
            class_310.method_1551().field_1705.method_1743()
                    .method_1812(class_2561.method_43470(e.getMessage()).method_27692(class_124.field_1061));
        }
    }

    public boolean accepts(class_2960 channel) {
        return server.channels().contains(channel);
    }

    public void send(class_2960 channel, byte[] data) {
        server.onPayload(channel, data);
    }

    public void receive(class_2960 channel, byte[] data) {
        class_9139<class_9129, class_8710> codec = PayloadTypeRegistry.playS2C().codec(channel);
        ClientPlayNetworking.PlayPayloadHandler<class_8710> receiver = ClientPlayNetworking.receiver(channel);
        if (codec == null || receiver == null) {
            return;
        }
        class_9129 buf = new class_9129(Unpooled.wrappedBuffer(data));
        class_8710 payload = codec.decode(buf);
        if (buf.buffer().isReadable()) {
            throw new IllegalStateException(buf.buffer().readableBytes() + " bytes left after reading " + channel);
        }
        receiver.receive(payload, class_310::method_1551);
    }
}
