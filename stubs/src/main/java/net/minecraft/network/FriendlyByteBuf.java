// Stand-in for Minecraft's FriendlyByteBuf: the packet buffer over netty's ByteBuf, with strings
// written as a length and their UTF-8 bytes.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    /** writeUtf */
    public void m_130070_(String text) {
        // The length goes as a four-byte int with no maximum, where Minecraft writes a VarInt and
        // refuses strings over its limit.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        source.writeInt(bytes.length);
        source.writeBytes(bytes);
    }

    /** readUtf */
    public String m_130277_() {
        return source.readCharSequence(source.readInt(), StandardCharsets.UTF_8).toString();
    }

    public void writeByte(int value) { source.writeByte(value); }
    public short readUnsignedByte() { return source.readUnsignedByte(); }
    public void writeInt(int value) { source.writeInt(value); }
    public int readInt() { return source.readInt(); }
    public void writeBoolean(boolean value) { source.writeBoolean(value); }
    public boolean readBoolean() { return source.readBoolean(); }
    public void writeFloat(float value) { source.writeFloat(value); }
    public float readFloat() { return source.readFloat(); }
}
