/*
 * Checks how layer configs loaded on the server reach the client. A join sends them, possibly in
 * several chunks, and the client swaps its own set for the server's only when the last chunk
 * arrives. On a client boot, the sync mark set by that chunk is cleared when the client's own
 * player leaves, not when another player leaves the hosted game. On a dedicated-server boot a
 * player's leave does not clear it.
 */
package com.velmeno.dmzlayers.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velmeno.dmzlayers.api.RaceLayerConfig;
import com.velmeno.dmzlayers.config.LayerConfigLoader;

import host.ExampleHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LayerSyncTest {

    @TempDir
    Path gameDir;

    private void boot(Dist dist, String json) throws Exception {
        Files.createDirectories(gameDir.resolve("config/dmz_layers"));
        Files.writeString(gameDir.resolve("config/dmz_layers/layers.json"), json);
        ExampleHost.boot(gameDir, dist);
        // Cleared after boot so each test starts with no sync received.
        LayerConfigLoader.resetServerSync();
    }

    private static RaceLayerConfig race(String name) {
        // A race-only config with four empty string fields, six white colours and no layers.
        return new RaceLayerConfig(name, "", "", "", "", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", List.of());
    }

    @Test
    void joinSendsEachConfigOnceAndTheClientEndsWithTheServersSet() throws Exception {
        // A race-and-form entry plus a model entry with every layer field set.
        StringBuilder json = new StringBuilder("[{\"race\":\"saiyan\",\"form\":\"ssj1\",\"layers\":[]},"
                + "{\"model\":\"m1\",\"layers\":[{\"texture\":\"dmzlayers:a.png\",\"colorSource\":\"hairColor\",\"alpha\":0.5}]}");
        // 23 more race entries bring the total to 25.
        for (int i = 0; i < 23; i++) json.append(",{\"race\":\"r").append(i).append("\",\"layers\":[{}]}");
        boot(Dist.CLIENT, json + "]");
        List<RaceLayerConfig> onServer = LayerConfigLoader.getAllConfigs();
        int loaded = LayerConfigLoader.getLoadedCount();

        ExampleHost.join("Dev", 0, stats -> {});

        assertTrue(LayerConfigLoader.isServerSyncReceived());
        assertEquals(25, onServer.size());
        List<RaceLayerConfig> onClient = LayerConfigLoader.getAllConfigs();
        assertEquals(25, onClient.size());
        // Equal sizes and equal sets mean no config is lost or duplicated, though order may
        // differ.
        assertEquals(new HashSet<>(onServer), new HashSet<>(onClient));
        // The saiyan and ssj1 entry must count the same whether it was read from disk or rebuilt
        // from the packets.
        assertEquals(loaded, LayerConfigLoader.getLoadedCount(), "an entry keyed by race and form counts the same");
    }

    @Test
    void chunksApplyOnlyOnTheLastAndOnlyTheClientsOwnLogoutClearsTheMark() throws Exception {
        boot(Dist.CLIENT, "{\"race\":\"old\",\"layers\":[]}");
        // A non-final chunk is held back: old stays loaded and a is not yet visible.
        LayerConfigLoader.applyServerSyncChunk(List.of(race("a")), false);
        assertFalse(LayerConfigLoader.isServerSyncReceived());
        assertTrue(LayerConfigLoader.getByRace("old").isPresent());
        assertTrue(LayerConfigLoader.getByRace("a").isEmpty());

        // The final chunk replaces old with the entries of both chunks.
        LayerConfigLoader.applyServerSyncChunk(List.of(race("b")), true);
        assertTrue(LayerConfigLoader.isServerSyncReceived());
        assertTrue(LayerConfigLoader.getByRace("old").isEmpty());
        assertTrue(LayerConfigLoader.getByRace("a").isPresent() && LayerConfigLoader.getByRace("b").isPresent());

        ServerPlayer dev = ExampleHost.join("Dev", 0, stats -> {});
        // Guest joins and leaves at once.
        ExampleHost.leave(ExampleHost.join("Guest", 0, stats -> {}));
        assertTrue(LayerConfigLoader.isServerSyncReceived(), "a guest leaving the hosted game");
        ExampleHost.leave(dev);
        assertFalse(LayerConfigLoader.isServerSyncReceived());

        boot(Dist.DEDICATED_SERVER, "[]");
        // Sets the mark by hand after the dedicated-server boot.
        LayerConfigLoader.applyServerSyncChunk(List.of(), true);
        ExampleHost.leave(ExampleHost.join("Dev", 0, stats -> {}));
        assertTrue(LayerConfigLoader.isServerSyncReceived());
    }
}
