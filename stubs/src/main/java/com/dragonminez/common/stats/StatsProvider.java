// Stand-in for the host mod's StatsProvider: registers the stats capability, attaches a StatsData to
// every player and looks it up.
package com.dragonminez.common.stats;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class StatsProvider implements ICapabilityProvider {
    private final StatsData stats = new StatsData();
    private final LazyOptional<StatsData> optional = LazyOptional.of(() -> stats);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return StatsCapability.INSTANCE.orEmpty(cap, optional);
    }

    public static <T> LazyOptional<T> get(Capability<T> cap, Entity entity) { return entity.getCapability(cap); }

    @SubscribeEvent
    public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) { event.register(StatsData.class); }

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            event.addCapability(ResourceLocation.fromNamespaceAndPath("dragonminez", "stats"), new StatsProvider());
        }
    }
}
