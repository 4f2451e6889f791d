/*
 * Sends custom colour packets over the mod's channel between the hosted client and the server
 * player, then reads the CustomColorData capability on both sides. One test follows a client-sent
 * colour into the server player's data and through leave, rejoin and respawn. The other checks
 * which client packets the server drops and that a server packet replaces the client's whole set.
 */
package com.velmeno.dmzlayers.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velmeno.dmzlayers.capability.CustomColorCapability;
import com.velmeno.dmzlayers.capability.CustomColorData;

import host.ExampleHost;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomColorSyncTest {

    @TempDir
    Path gameDir;

    private ServerPlayer dev;

    @BeforeEach
    void bootAndJoin() throws Exception {
        // Each test gets a fresh client boot and a joined Dev at permission level 0.
        ExampleHost.boot(gameDir, Dist.CLIENT);
        dev = ExampleHost.join("Dev", 0, stats -> {});
    }

    private static CustomColorData colors(Entity player) {
        // null when the player has no such capability.
        return player.getCapability(CustomColorCapability.INSTANCE).orElse(null);
    }

    @Test
    void colourFromTheClientIsStoredSavedLoadedAndKeptOnRespawn() {
        DMZLayersNetwork.CHANNEL.sendToServer(new SyncCustomColorC2S("customColor3", "#123456"));
        // Asserted straight after the send, so the server has stored it by the time the call
        // returns.
        assertEquals("#123456", colors(dev).get("customColor3"));

        ExampleHost.leave(dev);
        // Rejoining under the same name brings the saved value back.
        dev = ExampleHost.join("Dev", 0, stats -> {});
        assertEquals("#123456", colors(dev).get("customColor3"));
        // After rejoining, the client holds exactly the server's overrides.
        assertEquals(Map.of("customColor3", "#123456"), colors(Minecraft.m_91087_().f_91074_).getAllOverrides());

        // respawn returns a new player object, and the colour must carry over to it.
        dev = ExampleHost.respawn(dev);
        assertEquals("#123456", colors(dev).get("customColor3"));
    }

    @Test
    void serverRefusesOtherKeysAndNullValuesAndTheClientTakesTheServersWholeSet() {
        // bodyColor is not a custom colour key, so the server drops it.
        DMZLayersNetwork.CHANNEL.sendToServer(new SyncCustomColorC2S("bodyColor", "#111111"));
        NetworkEvent.Context context = new NetworkEvent.Context(dev);
        // A null value is handed straight to the handler with a context for dev, and it is refused
        // too.
        SyncCustomColorC2S.handle(new SyncCustomColorC2S("customColor1", null), () -> context);
        assertEquals(Map.of(), colors(dev).getAllOverrides());

        CustomColorData local = colors(Minecraft.m_91087_().f_91074_);
        // A local-only override that the server's packet must wipe out.
        local.set("customColor2", "#222222");
        DMZLayersNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> dev),
                new SyncCustomColorS2C(Map.of("customColor1", "#111111")));
        // customColor2 is gone, so the packet replaces the map rather than merging into it.
        assertEquals(Map.of("customColor1", "#111111"), local.getAllOverrides());
    }
}
