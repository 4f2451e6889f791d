// Stand-in for Minecraft's Language: the en_us strings of each loaded mod's
// assets/<modid>/lang/en_us.json, with %s arguments filled in.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

public class Language {
    private static final Map<String, String> STRINGS = new HashMap<>();

    /**
     * Only en_us is read here, whatever language the game is set to.
     */
    public static void load(String namespace) {
        String file = "/assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Language.class.getResourceAsStream(file)) {
            if (in == null) return;
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .entrySet().forEach(e -> STRINGS.put(e.getKey(), e.getValue().getAsString()));
        } catch (Exception e) {
            throw new IllegalStateException("Bad language file " + file, e);
        }
    }

    public static String format(String key, Object... args) {
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        }
        // A malformed pattern or too few arguments throws here, where Minecraft's I18n gives a
        // "Format error" text instead.
        return String.format(STRINGS.getOrDefault(key, key), shown);
    }
}
