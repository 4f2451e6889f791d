// Stand-in for Minecraft's Resource: an asset found, and the pack that holds it.
package net.minecraft.server.packs.resources;

public record Resource(String sourcePackId) {}
