// Stand-in for Forge's SimpleChannel: a message is encoded into a FriendlyByteBuf after its
// discriminator, decoded again and handled on the other side with a NetworkEvent.Context. One JVM
// plays both sides: a message to a player reaches this JVM's client only when the client plays that
// player; a message to the server reaches the integrated server, from the player this client plays.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(index, encoder, decoder, handler);
        byType.put(type, message);
        byIndex.put(index, message);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        FriendlyByteBuf buf = encode(message);
        Minecraft client = FMLEnvironment.dist == Dist.CLIENT ? Minecraft.m_91087_() : null;
        if (client != null && client.f_91074_ != null
                && client.f_91074_.m_7755_().getString().equals(target.player().m_7755_().getString())) {
            deliver(buf, null);
        }
    }

    public <M> void sendToServer(M message) {
        FriendlyByteBuf buf = encode(message);
        Minecraft client = Minecraft.m_91087_();
        // With no integrated server the message is dropped without notice, where Forge would send
        // it to the remote server the client is connected to.
        if (client.getSingleplayerServer() == null || client.f_91074_ == null) return;
        ServerPlayer sender = client.getSingleplayerServer().m_6846_().m_11255_(client.f_91074_.m_7755_().getString());
        if (sender != null) deliver(buf, sender);
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message) {
        Message<M> registered = (Message<M>) byType.get(message.getClass());
        if (registered == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(registered.index());
        registered.encoder().accept(message, buf);
        return buf;
    }

    @SuppressWarnings("unchecked")
    private void deliver(FriendlyByteBuf buf, ServerPlayer sender) {
        // A discriminator with no registered message ends in a NullPointerException on the next
        // line, while Forge logs the bad discriminator and drops the packet.
        Message<Object> registered = (Message<Object>) byIndex.get((int) buf.readUnsignedByte());
        Object message = registered.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        registered.handler().accept(message, () -> context);
    }
}
