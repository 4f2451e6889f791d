/*
 * Checks the /dmzlayersreload command on a hosted client game. An operator's call rereads the
 * config folder, sends the configs to the operator's client and replies in chat. A
 * lower-permission player's call is answered as an unknown command, and the loaded set stays as it
 * was.
 */
package com.velmeno.dmzlayers.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velmeno.dmzlayers.config.LayerConfigLoader;

import host.ExampleHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DMZLayersCommandTest {

    @TempDir
    Path gameDir;

    private void write(String file, String json) throws Exception {
        Files.createDirectories(gameDir.resolve("config/dmz_layers"));
        Files.writeString(gameDir.resolve("config/dmz_layers/" + file), json);
    }

    /**
     * Last chat line received; with an empty list the get throws.
     */
    private static String last(List<String> chat) { return chat.get(chat.size() - 1); }

    @Test
    void operatorReloadReadsDiskResendsAndRepliesWhileOthersAreRefused() throws Exception {
        write("a.json", "{\"race\":\"namekian\",\"layers\":[{\"colorSource\":\"bodyColor\"}]}");
        ExampleHost.boot(gameDir, Dist.CLIENT);
        // Dev joins at level 2 and Guest at level 1; only Dev's call succeeds below.
        ServerPlayer operator = ExampleHost.join("Dev", 2, stats -> {});
        ServerPlayer guest = ExampleHost.join("Guest", 1, stats -> {});

        // The files change on disk after boot; the loaded set must not follow them until a reload.
        write("a.json", "{\"race\":\"majin\",\"layers\":[]}");
        write("b.json", "[{\"model\":\"m1\",\"layers\":[]},{\"form\":\"ssj1\",\"layers\":[]}]");

        assertEquals(0, ExampleHost.command("Guest", "/dmzlayersreload"));
        // A refused call returns 0 and the player is told the command is unknown.
        assertTrue(last(guest.receivedChat).startsWith("Unknown or incomplete command"));
        assertTrue(LayerConfigLoader.getByRace("namekian").isPresent());
        assertTrue(LayerConfigLoader.getByRace("majin").isEmpty());

        // Cleared so a true value afterwards can only come from the reload's resend.
        LayerConfigLoader.resetServerSync();
        assertEquals(1, ExampleHost.command("Dev", "/dmzlayersreload"));
        assertTrue(LayerConfigLoader.getByRace("namekian").isEmpty());
        assertTrue(LayerConfigLoader.getByRace("majin").isPresent());
        assertTrue(LayerConfigLoader.isServerSyncReceived(), "configs re-sent to the operator's client");
        // Three entries: majin from a.json, and model m1 and form ssj1 from b.json.
        assertEquals("DMZ Layers+: 3 layer configs reloaded.", last(operator.receivedChat));
        assertFalse(last(guest.receivedChat).contains("reloaded"), "not broadcast to a non-operator");
    }
}
