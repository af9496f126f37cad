// Stand-in for Minecraft's RegistryByteBuf (class_9129), so schat builds and runs outside the game.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Wraps a Netty buffer rather than being a ByteBuf itself as in Minecraft, so raw access goes
 * through buffer().
 */
public class class_9129 {
    private final ByteBuf buffer;

    public class_9129(ByteBuf buffer) {
        this.buffer = buffer;
    }

    public ByteBuf buffer() {
        return buffer;
    }

    public void method_10804(int value) { // writeVarInt
        while ((value & ~0x7F) != 0) {
            buffer.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buffer.writeByte(value);
    }

    public int method_10816() { // readVarInt
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buffer.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalArgumentException("VarInt too big");
    }

    public void method_10788(String value, int maxLength) { // writeString
        // Only the character count is checked; Minecraft also rejects text over three UTF-8 bytes
        // per allowed character and throws Netty's EncoderException.
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("String too big (" + value.length() + " > " + maxLength + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        buffer.writeBytes(bytes);
    }

    public String method_10800(int maxLength) { // readString
        int length = method_10816();
        if (length < 0 || length > maxLength * 3) {
            throw new IllegalArgumentException("String byte length " + length + " out of range for " + maxLength);
        }
        String value = buffer.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("String too big (" + value.length() + " > " + maxLength + ")");
        }
        return value;
    }

    public void method_10797(UUID uuid) { // writeUuid
        buffer.writeLong(uuid.getMostSignificantBits());
        buffer.writeLong(uuid.getLeastSignificantBits());
    }

    public UUID method_10790() { // readUuid
        return new UUID(buffer.readLong(), buffer.readLong());
    }

    public void method_52964(boolean value) { // writeBoolean
        buffer.writeBoolean(value);
    }

    public void method_52997(int value) { // writeByte
        buffer.writeByte(value);
    }

    public boolean readBoolean() {
        return buffer.readBoolean();
    }

    public short readUnsignedByte() {
        return buffer.readUnsignedByte();
    }
}
