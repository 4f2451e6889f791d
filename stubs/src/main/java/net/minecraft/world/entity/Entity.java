// Stand-in for Minecraft's Entity with Forge's capability holder: the capabilities are gathered
// through AttachCapabilitiesEvent when the entity is created, looked up while valid, invalidated and
// revived, and saved to and loaded from NBT with the entity.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements ICapabilityProvider {
    private final String name;
    private Map<ResourceLocation, ICapabilityProvider> capabilities = Map.of();
    private boolean capsValid = true;

    protected Entity(String name) {
        this.name = name;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities = event.getCapabilities();
    }

    /** getName */
    public Component m_7755_() { return Component.m_237113_(name); }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!capsValid || !cap.isRegistered()) return LazyOptional.empty();
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    public void reviveCaps() { capsValid = true; }

    public void invalidateCaps() { capsValid = false; }

    /**
     * Returns an empty tag even when nothing was attached, where Forge returns null in that case.
     */
    @SuppressWarnings("unchecked")
    public CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> s) {
                tag.m_128365_(key.toString(), ((INBTSerializable<CompoundTag>) s).serializeNBT());
            }
        });
        return tag;
    }

    /**
     * Every serializable provider is loaded, from an empty compound when the tag lacks its key,
     * while Forge skips the keys the tag lacks.
     */
    @SuppressWarnings("unchecked")
    public void deserializeCaps(CompoundTag tag) {
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> s) {
                ((INBTSerializable<CompoundTag>) s).deserializeNBT(tag.m_128469_(key.toString()));
            }
        });
    }
}
