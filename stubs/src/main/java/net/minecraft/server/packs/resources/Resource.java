// Stand-in for Minecraft's Resource: an asset found, and the pack that holds it.
package net.minecraft.server.packs.resources;

public class Resource {
    private final String sourcePackId;

    public Resource(String sourcePackId) { this.sourcePackId = sourcePackId; }

    public String sourcePackId() { return sourcePackId; }
}
