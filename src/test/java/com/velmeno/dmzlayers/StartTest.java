/*
 * Boots the example host with a config folder under a temporary game directory, then checks what
 * start-up leaves in place on each side. On a client and on a dedicated server, it checks configs
 * loaded by race and model, which skin gatherer is installed, and that the reload command answers.
 * On the client it also checks that a login sync reaches the client. A run with no config folder
 * expects an examples file to be written and loaded.
 */
package com.velmeno.dmzlayers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.client.util.SkinGathererProvider;
import com.velmeno.dmzlayers.client.DMZLayersPlusGatherer;
import com.velmeno.dmzlayers.config.LayerConfigLoader;

import host.ExampleHost;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @TempDir
    Path gameDir;

    private void writeConfig(String json) throws Exception {
        Files.createDirectories(gameDir.resolve("config/dmz_layers"));
        Files.writeString(gameDir.resolve("config/dmz_layers/races.json"), json);
    }

    private int runReloadAsConsole() {
        // The source has no entity and permission level 4; every test here expects the reload to
        // return 1 with it.
        return ExampleHost.server.performCommand(new CommandSourceStack(ExampleHost.server, null, 4), "/dmzlayersreload");
    }

    @Test
    void clientBootLoadsConfigsRegistersChannelGathererAndCommand() throws Exception {
        // One array file holds a race entry and a model entry, and both must be found by their
        // keys after boot.
        writeConfig("[{\"race\":\"namekian\",\"layers\":[{\"colorSource\":\"bodyColor\"}]},"
                + "{\"model\":\"m1\",\"layers\":[{\"colorSource\":\"none\"}]}]");
        ExampleHost.boot(gameDir, Dist.CLIENT);

        assertTrue(LayerConfigLoader.getByRace("namekian").isPresent());
        assertTrue(LayerConfigLoader.getByModel("m1").isPresent());
        assertTrue(SkinGathererProvider.INSTANCE instanceof DMZLayersPlusGatherer);
        assertEquals(1, runReloadAsConsole());
        // The channel carries the login sync to this client.
        LayerConfigLoader.resetServerSync();
        // The mark was cleared just above, so only the join itself can set it back to true.
        ExampleHost.join("Dev", 4, stats -> {});
        assertTrue(LayerConfigLoader.isServerSyncReceived());
    }

    @Test
    void dedicatedServerKeepsTheHostGatherer() throws Exception {
        // A single object, not an array, is also accepted as a whole file.
        writeConfig("{\"race\":\"namekian\",\"layers\":[]}");
        ExampleHost.boot(gameDir, Dist.DEDICATED_SERVER);

        assertFalse(SkinGathererProvider.INSTANCE instanceof DMZLayersPlusGatherer);
        assertTrue(LayerConfigLoader.getByRace("namekian").isPresent());
        assertEquals(1, runReloadAsConsole());
    }

    @Test
    void missingFolderGetsTheExamplesFileAndItsModelEntry() throws Exception {
        // No writeConfig call here, so the config folder does not exist when the host boots.
        ExampleHost.boot(gameDir, Dist.CLIENT);

        assertTrue(Files.exists(gameDir.resolve("config/dmz_layers/examples.json")));
        assertEquals(1, LayerConfigLoader.getLoadedCount());
        // The generated examples give exactly one entry, keyed by model, with two layers.
        assertEquals(2, LayerConfigLoader.getByModel("bioandroid_pmax").orElseThrow().layers().size());
    }
}
