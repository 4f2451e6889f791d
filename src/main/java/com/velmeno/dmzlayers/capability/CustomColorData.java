package com.velmeno.dmzlayers.capability;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.INBTSerializable;

/**
 * Datos de colores personalizados por jugador, almacenados como {@code String hex}.
 *
 * <p>Almacena overrides de color por jugador. El mapeo de las fuentes de color
 * ({@code customColor1}–{@code customColor6}) lo resuelve
 * {@link com.velmeno.dmzlayers.util.ColorSourceResolver} en el cliente.</p>
 *
 * <p>Persistencia: se serializa a NBT via {@link INBTSerializable}.</p>
 */
public class CustomColorData implements INBTSerializable<CompoundTag> {

    /**
     * Mapa de overrides de color: clave de la fuente ("customColor1"..."customColor6"),
     * valor string hexadecimal.
     *
     * <p>Una entrada ausente significa que "customColorN" se resuelve desde el config de capas.</p>
     */
    private final Map<String, String> overrides = new HashMap<>();

    // ==========================================
    // API PÚBLICA
    // ==========================================

    /** Obtiene el valor hex asociado a la clave de color, o {@code null} si no hay override. */
    public String get(String key) {
        return overrides.get(key);
    }

    /** Guarda un valor hex para una clave de color. */
    public void set(String key, String hexValue) {
        overrides.put(key, hexValue);
    }

    /** Indica si hay un override activo para esa clave. */
    public boolean has(String key) {
        return overrides.containsKey(key);
    }

    /** Copia todos los overrides desde otra instancia (usado en clone/respawn). */
    public void copyFrom(CustomColorData other) {
        // Clearing first makes this a full replace, so keys that exist only on this side are
        // dropped.
        this.overrides.clear();
        this.overrides.putAll(other.overrides);
    }

    /** Elimina todos los overrides de color. */
    public void clearAll() {
        this.overrides.clear();
    }

    /**
     * Devuelve una copia de todos los overrides actuales.
     * Usado por el servidor al sincronizar datos con el cliente via paquete S2C.
     */
    public Map<String, String> getAllOverrides() {
        // Returns a copy, so callers and packets cannot change the stored overrides through it.
        return new HashMap<>(overrides);
    }

    // ==========================================
    // SERIALIZACIÓN NBT
    // ==========================================

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag nbt = new CompoundTag();
        // Writes each key as a string tag; the tag holds exactly the override keys, with no
        // wrapper key.
        overrides.forEach(nbt::m_128359_);
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // Clearing first makes loading a full replace; every tag key is read back as a string
        // override.
        overrides.clear();
        for (String key : nbt.m_128431_()) {
            overrides.put(key, nbt.m_128461_(key));
        }
    }
}
