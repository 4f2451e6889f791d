// Stand-in for Minecraft's PlayerList: the players online on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return players; }

    /** getPlayerByName: the online player of that name, or null */
    public ServerPlayer m_11255_(String name) {
        // Names must match exactly here, case included; Minecraft's lookup ignores case.
        return players.stream().filter(player -> player.m_7755_().getString().equals(name)).findFirst().orElse(null);
    }
}
