// Stand-in for Minecraft's chat Component: a literal text, or a translation key and its arguments
// that getString() resolves through the loaded language files, as the game's language does.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public class Component {
    private final String text;
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    /** literal */
    public static Component m_237113_(String text) { return new Component(text, null); }

    /** translatable */
    public static Component m_237110_(String key, Object... args) { return new Component(key, args); }

    public String getString() { return args == null ? text : Language.format(text, args); }
}
