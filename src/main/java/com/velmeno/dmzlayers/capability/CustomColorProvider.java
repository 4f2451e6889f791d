package com.velmeno.dmzlayers.capability;

import com.velmeno.dmzlayers.DMZLayersPlus;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Proveedor de la capability de colores personalizados: guarda un único {@link CustomColorData}
 * por jugador, lo entrega para {@link CustomColorCapability#INSTANCE} y lo persiste en NBT.
 */
public class CustomColorProvider implements ICapabilitySerializable<CompoundTag> {

    /** Clave con la que se adjunta la capability a cada jugador. */
    public static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath(DMZLayersPlus.MOD_ID, "custom_colors");

    private final CustomColorData data = new CustomColorData();
    /**
     * A single LazyOptional over the one data instance, so every capability lookup for this player
     * reads and edits the same colours that serializeNBT writes and deserializeNBT fills.
     */
    private final LazyOptional<CustomColorData> optional = LazyOptional.of(() -> data);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Any capability other than CustomColorCapability.INSTANCE gets an empty optional.
        return CustomColorCapability.INSTANCE.orEmpty(cap, optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        return data.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        data.deserializeNBT(nbt);
    }
}
