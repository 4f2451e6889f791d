// Stand-in for the host mod's ConfigManager: its built-in races, their form groups and the stack form
// groups any race can add on top (a small part of the host's data).
package com.dragonminez.common.config;

import com.dragonminez.common.config.FormConfig.FormData;

import java.util.Map;

public class ConfigManager {
    private static final Map<String, RaceCharacterConfig> RACES = Map.of(
            "human", new RaceCharacterConfig(true, true, false, ""),
            "saiyan", new RaceCharacterConfig(true, true, false, "supersaiyan"),
            "namekian", new RaceCharacterConfig(false, false, true, ""),
            "frostdemon", new RaceCharacterConfig(false, false, true, "frostdemonforms"),
            "bioandroid", new RaceCharacterConfig(false, false, true, "bioandroidforms"),
            "majin", new RaceCharacterConfig(true, false, true, ""));

    private static final Map<String, FormConfig> FORM_GROUPS = Map.of(
            "supersaiyan", new FormConfig(
                    new FormData("ssj1", null, null, null, null, "#FFD700", "#2BB5A4", "#2BB5A4"),
                    new FormData("ssj2", null, null, null, null, "#FFE135", "#1E90FF", "#1E90FF")),
            "frostdemonforms", new FormConfig(
                    new FormData("second", "frostdemon_second", "#F0E6F0", "#8E44AD", null, null, null, null),
                    new FormData("final", "frostdemon_final", "#FFFFFF", "#9B59B6", "#5B2C6F", null, "#C0392B", "#C0392B")),
            "bioandroidforms", new FormConfig(
                    new FormData("semiperfect", "bioandroid_semi", "#7DBA6A", null, null, null, null, null),
                    new FormData("perfect", "bioandroid_pmax", "#9BD17B", "#2E2E2E", null, null, "#B048B5", "#B048B5")),
            "androidforms", new FormConfig(
                    new FormData("upgraded", null, null, null, null, null, "#00BFFF", "#00BFFF")));

    private static final Map<String, FormConfig> STACK_FORM_GROUPS = Map.of(
            "kaioken", new FormConfig(
                    new FormData("x2", null, "#FF8080", null, null, null, null, null),
                    new FormData("x10", null, "#FF2020", null, null, "#FF2020", null, null)),
            "ultrainstinct", new FormConfig(
                    new FormData("sign", null, null, null, null, null, "#C0C0C0", "#C0C0C0"),
                    new FormData("mastered", null, null, null, null, "#E8E8E8", "#C0C0C0", "#C0C0C0")));

    public static RaceCharacterConfig getRaceCharacter(String race) { return RACES.get(race.toLowerCase()); }

    public static FormConfig getFormGroup(String group) { return FORM_GROUPS.get(group.toLowerCase()); }

    public static FormConfig getStackFormGroup(String group) { return STACK_FORM_GROUPS.get(group.toLowerCase()); }
}
