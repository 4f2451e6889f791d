package com.velmeno.dmzlayers.command;

import com.velmeno.dmzlayers.DMZLayersPlus;
import com.velmeno.dmzlayers.config.LayerConfigLoader;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * Comando /dmzlayersreload
 *
 * Nivel 2 de permisos (operador). Al ejecutarse:
 *   1. Recarga todos los configs desde disco vía LayerConfigLoader.loadAll().
 *   2. Reenvía el paquete de sincronía a todos los jugadores conectados.
 */
public class DMZLayersCommand {

    /**
     * Registers the reload command; only sources passing the permission-level-2 check can run it,
     * and success always returns 1.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("dmzlayersreload")
                .requires(source -> source.m_6761_(2)) // solo operadores (nivel 2)
                .executes(ctx -> {
                    // 1. Recargar archivos del disco
                    LayerConfigLoader.loadAll();

                    // 2. Notificar a todos los jugadores conectados
                    ctx.getSource().m_81377_().m_6846_().m_11314_()
                        .forEach(DMZLayersPlus::sendConfigsToPlayer);

                    // The count sums race, model and form entries, so one entry keyed by both race
                    // and form counts twice.
                    ctx.getSource().m_288197_(
                        () -> Component.m_237110_("command.dmzlayers.reload.success",
                                LayerConfigLoader.getLoadedCount()),
                        true // broadcast a ops
                    );
                    return 1;
                })
        );
    }
}
