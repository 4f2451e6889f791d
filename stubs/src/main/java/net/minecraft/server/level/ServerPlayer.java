// Stand-in for Minecraft's ServerPlayer: a player on the server; the chat it is sent is printed, as
// its client would show it, and kept.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public final List<String> receivedChat = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, String name) {
        super(name);
        this.server = server;
    }

    /** createCommandSourceStack */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(server, this, server.getProfilePermissions(m_7755_().getString()));
    }

    /** sendSystemMessage */
    public void m_213846_(Component message) {
        receivedChat.add(message.getString());
        System.out.println("[Chat to " + m_7755_().getString() + "] " + message.getString());
    }
}
