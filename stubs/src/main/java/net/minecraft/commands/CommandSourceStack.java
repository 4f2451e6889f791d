// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player, or the server console
// when the player is null), with the permission level the server gives it, and where its replies go.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** getServer */
    public MinecraftServer m_81377_() { return server; }

    /** sendSuccess: to this source, and when broadcast to the other operators online */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        Component text = message.get();
        sendSystemMessage(text);
        if (!broadcastToOps) return;
        String name = player != null ? player.m_7755_().getString() : "Server";
        for (ServerPlayer op : server.m_6846_().m_11314_()) {
            if (op != player && op.m_20203_().m_6761_(2)) {
                // Literal text here; Minecraft sends the translatable chat.type.admin message in
                // gray italics.
                op.m_213846_(Component.m_237113_("[" + name + ": " + text.getString() + "]"));
            }
        }
    }

    public void sendFailure(Component message) { sendSystemMessage(message); }

    private void sendSystemMessage(Component message) {
        if (player != null) player.m_213846_(message);
        else System.out.println("[Server] " + message.getString());
    }
}
