package com.velmeno.dmzlayers.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.velmeno.dmzlayers.DMZLayersPlus;
import com.velmeno.dmzlayers.api.LayerDefinition;
import com.velmeno.dmzlayers.api.RaceLayerConfig;

import java.io.IOException;
import java.io.StringReader;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Lee TODOS los .json de config/dmz_layers/ y construye los mapas internos.
 *
 * Los archivos se leen en modo lenient, de modo que se toleran comentarios
 * y otras desviaciones menores del JSON estricto.
 *
 * Modo servidor: applyServerSyncChunk() reemplaza los mapas locales con los
 * datos recibidos del paquete.
 */
public final class LayerConfigLoader {

    private static final Map<String, RaceLayerConfig> BY_RACE  = new HashMap<>();
    private static final Map<String, RaceLayerConfig> BY_MODEL = new HashMap<>();
    private static final Map<String, List<RaceLayerConfig>> BY_FORM = new HashMap<>();

    private static boolean serverSyncReceived = false;

    // Acumula chunks hasta recibir el último
    private static final List<RaceLayerConfig> SYNC_BUFFER = new ArrayList<>();

    private LayerConfigLoader() {}

    /* ── Carga desde disco ───────────────────────────────────────────────── */

    public static void loadAll() {
        // Maps are cleared before reading, so a file that fails to parse simply drops its entries
        // rather than keeping stale ones.
        BY_RACE.clear();
        BY_MODEL.clear();
        BY_FORM.clear();

        Path dir = FMLPaths.CONFIGDIR.get().resolve("dmz_layers");
        // Only a missing directory triggers the examples; an existing empty directory loads
        // nothing and writes nothing.
        if (!Files.exists(dir)) {
            try {
                Files.createDirectories(dir);
                writeDefaultExamples(dir);
                DMZLayersPlus.LOGGER.info("[DMZ Layers+] Directorio de config creado: {}", dir);
            } catch (IOException e) {
                DMZLayersPlus.LOGGER.error("[DMZ Layers+] No se pudo crear el directorio de config", e);
                // Returns with the maps already emptied, leaving zero configs loaded.
                return;
            }
        }

        // Directory iteration order is not defined, so when two files share a race or model key,
        // which one wins is unpredictable.
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir, "*.json")) {
            for (Path file : stream) {
                loadFile(file);
            }
        } catch (IOException e) {
            DMZLayersPlus.LOGGER.error("[DMZ Layers+] Error leyendo el directorio de config", e);
        }

        DMZLayersPlus.LOGGER.info("[DMZ Layers+] {} configs cargados.", getLoadedCount());
    }

    /**
     * Any failure here (bad JSON, a top-level value that is not an object or array) skips the
     * whole file; an array element that is not an object aborts the remaining elements of that
     * file too.
     */
    private static void loadFile(Path file) {
        try {
            String jsonContent = Files.readString(file);
            JsonReader reader = new JsonReader(new StringReader(jsonContent));
            // Lenient mode is what lets the comment lines in the written examples file parse.
            reader.setLenient(true);
            JsonElement root = JsonParser.parseReader(reader);

            if (root.isJsonArray()) {
                // El archivo contiene un array de entradas
                for (JsonElement elem : root.getAsJsonArray()) {
                    parseConfig(elem.getAsJsonObject(), file);
                }
            } else {
                parseConfig(root.getAsJsonObject(), file);
            }
        } catch (Exception e) {
            DMZLayersPlus.LOGGER.error("[DMZ Layers+] Error al parsear {}: {}", file.getFileName(), e.getMessage());
        }
    }

    /**
     * Entry-level errors are caught here, so one bad entry does not stop the rest of the array.
     */
    private static void parseConfig(JsonObject root, Path file) {
        try {
            JsonArray layersArray = root.has("layers") && root.get("layers").isJsonArray()
                ? root.getAsJsonArray("layers") : null;

            if (layersArray == null) {
                DMZLayersPlus.LOGGER.warn("[DMZ Layers+] entrada en {} no tiene 'layers', ignorada", file.getFileName());
                return;
            }

            // Parsear layers
            List<LayerDefinition> layers = new ArrayList<>();
            for (JsonElement elem : layersArray) {
                // A non-object element in "layers" throws and discards the whole entry, not just
                // that layer.
                JsonObject o = elem.getAsJsonObject();
                // Missing texture yields a null texture; colorSource is lowercased, so "bodyColor"
                // is stored as "bodycolor".
                ResourceLocation tex = o.has("texture")
                    ? parseRL(o.get("texture").getAsString()) : null;
                String colorSrc = o.has("colorSource")
                    ? o.get("colorSource").getAsString().toLowerCase() : "none";
                float alpha = o.has("alpha") ? o.get("alpha").getAsFloat() : 1.0f;
                layers.add(new LayerDefinition(tex, colorSrc, alpha));
            }

            // Keys are lowercased here and lookups lowercase their argument, making matching
            // case-insensitive; the empty string means "not set".
            String raceName = root.has("race") ? root.get("race").getAsString().toLowerCase() : "";
            String model = root.has("model") ? root.get("model").getAsString().toLowerCase() : "";
            String form = root.has("form") ? root.get("form").getAsString().toLowerCase() : "";
            String formGroup = root.has("formGroup") ? root.get("formGroup").getAsString().toLowerCase() : "";
            String raceFilter = root.has("raceFilter") ? root.get("raceFilter").getAsString().toLowerCase() : "";

            // Parsear colores personalizados (hasta 6)
            String customColor1 = root.has("customColor1") ? root.get("customColor1").getAsString() : "#FFFFFF";
            // Custom colors are kept as given, with no format check or lowercasing.
            String customColor2 = root.has("customColor2") ? root.get("customColor2").getAsString() : "#FFFFFF";
            String customColor3 = root.has("customColor3") ? root.get("customColor3").getAsString() : "#FFFFFF";
            String customColor4 = root.has("customColor4") ? root.get("customColor4").getAsString() : "#FFFFFF";
            String customColor5 = root.has("customColor5") ? root.get("customColor5").getAsString() : "#FFFFFF";
            String customColor6 = root.has("customColor6") ? root.get("customColor6").getAsString() : "#FFFFFF";

            RaceLayerConfig cfg = new RaceLayerConfig(raceName, model, form, formGroup, raceFilter,
                customColor1, customColor2, customColor3, customColor4, customColor5, customColor6, layers);

            // A single entry can be registered under race, model and form at once; later entries
            // with the same race or model replace earlier ones.
            if (!raceName.isEmpty()) {
                BY_RACE.put(raceName, cfg);
                DMZLayersPlus.LOGGER.info("[DMZ Layers+] raza '{}' cargada — {} capa(s)", raceName, layers.size());
            }
            if (!model.isEmpty()) {
                BY_MODEL.put(model, cfg);
                DMZLayersPlus.LOGGER.info("[DMZ Layers+] modelo '{}' cargado — {} capa(s)", model, layers.size());
            }
            if (!form.isEmpty()) {
                // Forms keep every entry in load order, because several may share a form name and
                // be told apart by formGroup and raceFilter in getByForm.
                BY_FORM.computeIfAbsent(form, k -> new ArrayList<>()).add(cfg);
                DMZLayersPlus.LOGGER.info("[DMZ Layers+] forma '{}' cargada{}{} — {} capa(s)",
                    form,
                    formGroup.isEmpty() ? "" : " (formGroup='" + formGroup + "')",
                    raceFilter.isEmpty() ? "" : " (raceFilter='" + raceFilter + "')",
                    layers.size());
            }
            // Such an entry is parsed but stored nowhere, like the first example entry that has
            // only layers.
            if (raceName.isEmpty() && model.isEmpty() && form.isEmpty()) {
                DMZLayersPlus.LOGGER.warn("[DMZ Layers+] entrada en {} no tiene 'race', 'model' ni 'form', ignorada", file.getFileName());
            }
        } catch (Exception e) {
            DMZLayersPlus.LOGGER.error("[DMZ Layers+] Error al parsear entrada en {}: {}", file.getFileName(), e.getMessage());
        }
    }

    /**
     * Splits at the first colon only, so "a:b:c" gives namespace "a" and path "b:c"; invalid
     * characters make the factory throw and the entry is dropped.
     */
    private static ResourceLocation parseRL(String s) {
        if (s.contains(":")) {
            String[] p = s.split(":", 2);
            return ResourceLocation.fromNamespaceAndPath(p[0], p[1]);
        }
        // Sin namespace: asume mismo namespace del mod
        return ResourceLocation.fromNamespaceAndPath("dmzlayers", s);
    }

    /* ── Consultas ───────────────────────────────────────────────────────── */

    public static Optional<RaceLayerConfig> getByRace(String raceName) {
        // Throws on a null name, unlike getByForm, which accepts null group and race.
        return Optional.ofNullable(BY_RACE.get(raceName.toLowerCase()));
    }

    public static Optional<RaceLayerConfig> getByModel(String model) {
        return Optional.ofNullable(BY_MODEL.get(model.toLowerCase()));
    }

    /**
     * Resuelve qué config de capas usar dado el estado activo del jugador.
     *
     * Solo se consideran los configs de la forma activa cuyo formGroup esté vacío
     * o coincida con el grupo activo. Prioridad entre ellos:
     *   1. formGroup + raceFilter coincidente
     *   2. sin formGroup + raceFilter coincidente
     *   3. formGroup sin raceFilter
     *   4. sin formGroup ni raceFilter
     *
     * @param activeForm    nombre de la forma activa del cuerpo principal
     * @param activeFg      grupo de carry/mastered activo
     * @param activeRace    nombre de la raza del jugador
     */
    public static Optional<RaceLayerConfig> getByForm(String activeForm, String activeFg, String activeRace) {
        // Within one tier the first matching entry in load order wins, so duplicates in the same
        // tier shadow later ones.
        List<RaceLayerConfig> cfgs = BY_FORM.get(activeForm.toLowerCase());
        if (cfgs == null || cfgs.isEmpty()) return Optional.empty();

        // A null group or race becomes empty, which never equals a non-empty filter, so only
        // unfiltered entries can match it.
        String fg   = activeFg   != null ? activeFg.toLowerCase()   : "";
        String race = activeRace != null ? activeRace.toLowerCase() : "";

        // Candidatos: form activo coincide; formGroup debe estar libre o coincidir con el activo
        List<RaceLayerConfig> candidates = new ArrayList<>();
        for (RaceLayerConfig cfg : cfgs) {
            // Si el config tiene formGroup, solo vale cuando coincide con el grupo activo
            if (!cfg.formGroup().isEmpty() && !cfg.formGroup().equals(fg)) continue;
            candidates.add(cfg);
        }
        if (candidates.isEmpty()) return Optional.empty();

        // 1. formGroup definido + raceFilter coincide con raza actual
        for (RaceLayerConfig cfg : candidates) {
            if (!cfg.formGroup().isEmpty() && !cfg.raceFilter().isEmpty()
                    && cfg.raceFilter().equals(race))
                return Optional.of(cfg);
        }
        // 2. No hay formGroup pero raceFilter coincide con la raza
        for (RaceLayerConfig cfg : candidates) {
            if (cfg.formGroup().isEmpty() && !cfg.raceFilter().isEmpty()
                    && cfg.raceFilter().equals(race))
                return Optional.of(cfg);
        }
        // 3. formGroup definido sin raceFilter (cualquier raza)
        for (RaceLayerConfig cfg : candidates) {
            if (!cfg.formGroup().isEmpty() && cfg.raceFilter().isEmpty())
                return Optional.of(cfg);
        }
        // 4. Sin grupo ni raceFilter
        for (RaceLayerConfig cfg : candidates) {
            if (cfg.formGroup().isEmpty() && cfg.raceFilter().isEmpty())
                return Optional.of(cfg);
        }
        return Optional.empty();
    }

    public static int getLoadedCount() {
        // An entry registered under several keys is counted once per key.
        int formCount = BY_FORM.values().stream().mapToInt(List::size).sum();
        return BY_RACE.size() + BY_MODEL.size() + formCount;
    }

    /* ── Sincronía cliente-servidor ──────────────────────────────────────── */

    /**
     * Aplica un chunk de configs recibido del paquete. Al recibir el último chunk
     * (isLast = true), reemplaza todos los mapas locales con el contenido del buffer.
     */
    public static void applyServerSyncChunk(List<RaceLayerConfig> chunk, boolean isLast) {
        // Chunks accumulate across calls until isLast; nothing is applied before then, so the
        // current maps stay in use during transfer.
        SYNC_BUFFER.addAll(chunk);
        if (isLast) {
            // Rebuild mirrors loadAll's keying but does not lowercase, relying on the sender
            // having stored lowercased names.
            BY_RACE.clear();
            BY_MODEL.clear();
            BY_FORM.clear();
            for (RaceLayerConfig cfg : SYNC_BUFFER) {
                if (!cfg.raceName().isEmpty()) BY_RACE.put(cfg.raceName(), cfg);
                if (!cfg.model().isEmpty())    BY_MODEL.put(cfg.model(), cfg);
                if (!cfg.form().isEmpty())     BY_FORM.computeIfAbsent(cfg.form(), k -> new ArrayList<>()).add(cfg);
            }
            // Buffer is emptied so the next sync starts fresh.
            SYNC_BUFFER.clear();
            serverSyncReceived = true;
            DMZLayersPlus.LOGGER.info("[DMZ Layers+] {} configs aplicados desde el servidor.", getLoadedCount());
        }
    }

    /** Limpia el estado de sincronía. */
    public static void resetServerSync() {
        serverSyncReceived = false;
        // Drops any partially received chunks along with the flag.
        SYNC_BUFFER.clear();
    }

    public static boolean isServerSyncReceived() { return serverSyncReceived; }

    /** Devuelve una lista nueva con todos los configs cargados (raza + modelo + forma juntos). */
    public static List<RaceLayerConfig> getAllConfigs() {
        // An entry stored under several keys is listed once, so it goes over the wire once; form
        // lists go first so their load order, which getByForm relies on, survives a sync.
        List<RaceLayerConfig> all = new ArrayList<>();
        BY_FORM.values().forEach(all::addAll);
        all.addAll(BY_RACE.values());
        all.addAll(BY_MODEL.values());
        Set<RaceLayerConfig> listed = Collections.newSetFromMap(new IdentityHashMap<>());
        all.removeIf(cfg -> !listed.add(cfg));
        return all;
    }

    /* ── Ejemplo de primer inicio ────────────────────────────────────────── */

    private static void writeDefaultExamples(Path dir) {
        // Un solo archivo de plantillas
        try {
            Path p = dir.resolve("examples.json");
            // Never overwrites an existing examples file.
            if (Files.exists(p)) return;
            Files.writeString(p, """
                [
                  {
                    "layers": [
                      { "colorSource": "bodyColor" },
                      { "colorSource": "bodyColor2" },
                      { "colorSource": "bodyColor3", "alpha": 0.9 }
                    ]
                  },
                  {
                    "model": "bioandroid_pmax",
                    "customColor1": "#D9B28D",
                    "customColor2": "#FF6B6B",
                    "layers": [
                      { "texture": "dmzlayers:textures/entity/races/bioandroid_pmax/bioandroid_pmax_layer1.png", "colorSource": "bodyColor" },
                      { "texture": "dmzlayers:textures/entity/races/bioandroid_pmax/bioandroid_pmax_layer2.png", "colorSource": "bodyColor2" }
                    ]
                  }

                  // ── PLANTILLA: FORMA / STACKFORM CON FILTROS (copia y descomenta) ──
                  // "formGroup" solo es necesario si el nombre de "form" se repite entre
                  // grupos de stackform (ej: "mastered" existe en ultrainstinct y en ultraego).
                  // ,{
                  //   "form": "mastered",
                  //   "formGroup": "ultrainstinct",
                  //   "raceFilter": "frostdemon",
                  //   "layers": [
                  //     { "colorSource": "bodyColor" }
                  //   ]
                  // }
                ]
                """);
        } catch (IOException e) {
            DMZLayersPlus.LOGGER.warn("[DMZ Layers+] No se pudo escribir el ejemplo: {}", "examples.json");
        }
    }
}
