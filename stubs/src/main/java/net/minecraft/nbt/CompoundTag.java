// Stand-in for Minecraft's CompoundTag: named string and compound tags, as a player's data is saved.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    /** putString */
    public void m_128359_(String key, String value) { tags.put(key, value); }

    /** put */
    public void m_128365_(String key, CompoundTag tag) { tags.put(key, tag); }

    /** getAllKeys */
    public Set<String> m_128431_() { return tags.keySet(); }

    /** getString: "" when absent */
    public String m_128461_(String key) { return tags.get(key) instanceof String s ? s : ""; }

    /** getCompound: an empty tag when absent */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }
}
