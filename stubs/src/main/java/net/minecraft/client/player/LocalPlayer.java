// Stand-in for Minecraft's LocalPlayer: the player this client plays.
package net.minecraft.client.player;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(String name) { super(name); }
}
