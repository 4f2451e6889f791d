// Stand-in for Minecraft's server (the integrated one in single player): the players online, the
// operators, the saved player data and the command dispatcher.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<String, Integer> operators = new HashMap<>();
    /** What each player who left was saved with, by name, as the world's playerdata keeps it. */
    public final Map<String, CompoundTag> playerData = new HashMap<>();

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    public CommandDispatcher<CommandSourceStack> getCommandDispatcher() { return dispatcher; }

    public void setOperator(String name, int level) { operators.put(name, level); }

    public int getProfilePermissions(String name) { return operators.getOrDefault(name, 0); }

    /** Runs a typed command line ("/" optional) for a source; a refused one is answered with a failure. */
    public int performCommand(CommandSourceStack source, String command) {
        // Only syntax errors are caught; Minecraft also answers other exceptions with a failure
        // message.
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }
}
