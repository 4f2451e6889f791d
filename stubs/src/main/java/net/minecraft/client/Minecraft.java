// Stand-in for Minecraft's client: the running instance, its local player, its font, the server it
// is connected to (null in single player, where the integrated server runs in this JVM) and its
// resource manager.
package net.minecraft.client;

import java.nio.file.Path;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static Minecraft instance;

    /** player */
    public LocalPlayer f_91074_;
    /** font */
    public final Font f_91062_ = new Font();
    private final ResourceManager resourceManager;
    private final MinecraftServer singleplayerServer;
    private ServerData currentServer;

    public Minecraft(Path gameDir, MinecraftServer singleplayerServer) {
        this.resourceManager = new ResourceManager(gameDir.resolve("resourcepacks"));
        this.singleplayerServer = singleplayerServer;
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() { return instance; }

    /** getCurrentServer */
    public ServerData m_91089_() { return currentServer; }

    public void setCurrentServer(ServerData server) { currentServer = server; }

    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }

    /** getResourceManager */
    public ResourceManager m_91098_() { return resourceManager; }
}
