// Stand-in for Minecraft's client I18n: a translation key resolved through the loaded language.
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

public class I18n {
    /** get */
    public static String m_118938_(String key, Object... args) { return Language.format(key, args); }
}
