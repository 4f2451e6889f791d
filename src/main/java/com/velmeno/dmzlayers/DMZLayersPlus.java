/*
 * Bootstraps the mod on Forge. Common setup loads the race layer configs and registers the network
 * channel. On the physical client it swaps in the layer-adding skin gatherer and resets the
 * server-sync state on disconnect. On each server-side login it pushes every loaded config to that
 * player in fixed-size packets, followed by the player's custom color overrides.
 * LayerConfigLoader's static state is shared by setup, login sync and logout reset, and the login
 * sends use the channel registered during common setup.
 */
package com.velmeno.dmzlayers;

import com.dragonminez.client.util.SkinGathererProvider;
import com.velmeno.dmzlayers.api.RaceLayerConfig;
import com.velmeno.dmzlayers.capability.CustomColorCapability;
import com.velmeno.dmzlayers.client.DMZLayersPlusGatherer;
import com.velmeno.dmzlayers.command.DMZLayersCommand;
import com.velmeno.dmzlayers.config.LayerConfigLoader;
import com.velmeno.dmzlayers.network.DMZLayersNetwork;
import com.velmeno.dmzlayers.network.SyncCustomColorS2C;
import com.velmeno.dmzlayers.network.SyncLayerConfigS2C;

import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.PacketDistributor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(DMZLayersPlus.MOD_ID)
public class DMZLayersPlus {

    public static final String MOD_ID = "dmzlayers";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    /**
     * Maximum number of configs per SyncLayerConfigS2C packet, so a large config set is split
     * across several messages.
     */
    private static final int SYNC_CHUNK_SIZE = 10;

    public DMZLayersPlus(FMLJavaModLoadingContext ctx) {
        LOGGER.info("DMZ Layers+");
        LOGGER.info("Hecho por Autor Ejemplo");

        // Mod-bus listeners receive lifecycle events such as setup, while game events like login,
        // command registration and logout go to MinecraftForge.EVENT_BUS instead.
        IEventBus bus = ctx.getModEventBus();
        bus.addListener(this::onCommonSetup);

        // The gatherer replacement and the logout reset touch client-only classes, so their
        // listeners are registered only on the physical client, the only side with a sync state.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            bus.addListener(this::onClientSetup);
            // Logout: la desconexión del propio cliente, de cualquier servidor
            MinecraftForge.EVENT_BUS.addListener(this::onPlayerLogout);
        }

        // Comandos
        MinecraftForge.EVENT_BUS.addListener(this::onRegisterCommands);

        // Login: sincronizar configs y colores
        MinecraftForge.EVENT_BUS.addListener(this::onPlayerLogin);

        // Capability (colores personalizados); su registro se publica en el bus del mod
        bus.addListener(CustomColorCapability::onRegisterCapabilities);
        // Registers the class's static @SubscribeEvent handlers, which attach the color capability
        // to players and copy it when a player is cloned.
        MinecraftForge.EVENT_BUS.register(CustomColorCapability.class);
    }

    // ==========================================================
    // COMMON SETUP
    // ==========================================================
    private void onCommonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("[DMZ Layers+] Cargando configs de razas...");
        LayerConfigLoader.loadAll();
        LOGGER.info("[DMZ Layers+] {} configs de raza cargadas.", LayerConfigLoader.getLoadedCount());
        // Registers the channel that the login sync sends its packets through.
        DMZLayersNetwork.register();
    }

    // ==========================================
    // CLIENT SETUP (reemplazar SkinGatherer)
    // ==========================================
    private void onClientSetup(FMLClientSetupEvent event) {
        // From here on, code reading SkinGathererProvider.INSTANCE gets the gatherer that adds
        // config layers after the base layers.
        SkinGathererProvider.INSTANCE = new DMZLayersPlusGatherer();
        LOGGER.info("[DMZ Layers+] SkinGathererProvider reemplazado.");
    }

    // ==========================================
    // COMANDOS
    // ==========================================
    private void onRegisterCommands(RegisterCommandsEvent event) {
        DMZLayersCommand.register(event.getDispatcher());
        LOGGER.info("[DMZ Layers+] Comando /dmzlayersreload registrado.");
    }

    // ==========================================
    // LOGIN: SINCRONIZACIÓN AL JUGADOR
    // ==========================================
    private void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only a ServerPlayer can be targeted by PacketDistributor.PLAYER, so any other entity
        // type returns without sending anything.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        sendConfigsToPlayer(player);
        sendCustomColorsToPlayer(player);
        LOGGER.info("[DMZ Layers+] Configs sincronizados a '{}'.", player.m_7755_().getString());
    }

    public static void sendConfigsToPlayer(ServerPlayer player) {
        List<RaceLayerConfig> all = LayerConfigLoader.getAllConfigs();

        // Example with 23 configs: i takes 0, 10 and 20, giving chunks [0,10), [10,20) and
        // [20,23); only the third has isLast set, since 20 + 10 >= 23.
        for (int i = 0; i < all.size(); i += SYNC_CHUNK_SIZE) {
            // subList is a view over the loader's list, and Math.min trims the final chunk to the
            // end of the list.
            List<RaceLayerConfig> chunk = all.subList(i, Math.min(i + SYNC_CHUNK_SIZE, all.size()));
            boolean isLast = (i + SYNC_CHUNK_SIZE >= all.size());
            DMZLayersNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new SyncLayerConfigS2C(chunk, isLast)
            );
        }
    }

    public static void sendCustomColorsToPlayer(ServerPlayer player) {
        // If the player has no capability attached, nothing is sent or logged.
        player.getCapability(CustomColorCapability.INSTANCE).ifPresent(data -> {
            // getAllOverrides returns a fresh HashMap, so the packet holds a snapshot that later
            // edits to the capability do not affect.
            Map<String, String> allOverrides = data.getAllOverrides();
            DMZLayersNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new SyncCustomColorS2C(allOverrides)
            );
            LOGGER.info("[DMZ Layers+] {} custom colors enviados a '{}'.",
                    allOverrides.size(), player.m_7755_().getString());
        });
    }

    // ==========================================================
    // LOGOUT: CLIENT WORLD SYNC RESET
    // ==========================================================
    private void onPlayerLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Resets the loader's server-sync state, which the gatherer checks through
        // isServerSyncReceived before drawing config layers in multiplayer.
        LayerConfigLoader.resetServerSync();
        LOGGER.info("[DMZ Layers+] Server sync reseteado.");
    }
}
