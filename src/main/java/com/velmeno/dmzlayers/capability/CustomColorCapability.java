package com.velmeno.dmzlayers.capability;

import com.velmeno.dmzlayers.DMZLayersPlus;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Clase Forge Capability que registra y gestiona el sistema de colores personalizados por jugador.
 *
 * <p>Responsabilidades:</p>
 * <ul>
 *   <li>Declarar el token de la capability {@link #INSTANCE}.</li>
 *   <li>Registrar la capability.</li>
 *   <li>Adjuntar {@link CustomColorProvider} a todos los jugadores via evento.</li>
 *   <li>Copiar los datos al clonar el jugador (respawn).</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = DMZLayersPlus.MOD_ID)
public class CustomColorCapability {

    // ==========================================
    // TOKEN PÚBLICO (Capability<CustomColorData>)
    // ==========================================

    /**
     * Token de la capability.
     * Usar con {@link Player#getCapability(Capability)}.
     */
    public static final Capability<CustomColorData> INSTANCE =
            CapabilityManager.get(new CapabilityToken<>() {});

    // ==========================================
    // REGISTRO
    // ==========================================

    /**
     * Registra el tipo {@link CustomColorData} como capability.
     */
    @SubscribeEvent
    public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        // Registering the class is what gives INSTANCE a bound capability; until then
        // getCapability finds nothing.
        event.register(CustomColorData.class);
    }

    // ==========================================
    // ADJUNTAR A JUGADORES
    // ==========================================

    /**
     * Adjunta {@link CustomColorProvider} a todas las instancias de {@link Player}
     * que aún no tengan la capability (evita doble registro).
     */
    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only players receive color data; other entities are skipped.
        if (!(event.getObject() instanceof Player player)) return;

        // El guard evita re-adjuntar si otro mod ya lo hizo primero
        if (!player.getCapability(INSTANCE).isPresent()) {
            // Without this guard, a second attach under the same CustomColorProvider.ID would
            // clash.
            event.addCapability(CustomColorProvider.ID, new CustomColorProvider());
        }
    }



    /**
     * Copia los datos de color del jugador original al nuevo cuando este se clona (p. ej. al respawnear).
     * Sin este handler, el jugador perdería sus colores personalizados al morir.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Runs both on death and on returning from the End; data is copied in either case.
        Player newPlayer = event.getEntity();
        Player oldPlayer = event.getOriginal();

        // Revive los caps del jugador original para poder leerlos
        oldPlayer.reviveCaps();

        // Copia cada override al nuevo jugador
        newPlayer.getCapability(INSTANCE).ifPresent(newData ->
                oldPlayer.getCapability(INSTANCE).ifPresent(newData::copyFrom)
        );

        // Invalida los caps del original
        oldPlayer.invalidateCaps();
    }
}
