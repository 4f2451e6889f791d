/*
 * Calls ColorSourceResolver.resolve directly on a fresh StatsData and a saiyan config whose six
 * colours run from #000011 to #000066, and compares the results as hex. Body, eye and hair sources
 * come from the character unless an active form, then an active stack form, supplies a value.
 * Custom colours come from the override map, else the config. While an action charges, form
 * colours blend toward the next form or stack form. Unknown sources and none give white.
 */
package com.velmeno.dmzlayers.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.character.Character;
import com.dragonminez.common.stats.extras.ActionMode;
import com.velmeno.dmzlayers.api.RaceLayerConfig;

import host.ExampleHost;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ColorSourceResolverTest {

    private final StatsData stats = new StatsData();
    private final Character character = stats.getCharacter();
    /**
     * customcolor2 resolves to #000022 below, the second of these.
     */
    private final RaceLayerConfig cfg = new RaceLayerConfig("saiyan", "", "", "", "",
            "#000011", "#000022", "#000033", "#000044", "#000055", "#000066", List.of());

    private String color(String source) {
        // Every call shares one override map, which sets customColor1 to #ABCDEF.
        return ExampleHost.hex(ColorSourceResolver.resolve(source, character, cfg, stats, Map.of("customColor1", "#ABCDEF")));
    }

    @Test
    void characterColoursGiveWayToTheFormsThenTheStackFormsAndCustomColoursToOverrides() {
        character.setRaceName("saiyan");
        character.setColors("#FF0000", "#00FF00", "#0000FF", "#111111", "#222222", "#333333");
        assertEquals("#FF0000", color("bodycolor"));
        // bodycolor3 gives the third set colour; haircolor gives the fourth and eye2color the
        // sixth.
        assertEquals("#0000FF", color("bodycolor3"));
        assertEquals("#111111", color("haircolor"));
        assertEquals("#333333", color("eye2color"));

        character.setActiveForm("supersaiyan", "ssj1");
        // With ssj1 active the form supplies hair and eye1 colours, while body stays the
        // character's.
        assertEquals("#FFD700", color("haircolor"));
        assertEquals("#2BB5A4", color("eye1color"));
        assertEquals("#FF0000", color("bodycolor"));
        character.setActiveStackForm("ultrainstinct", "mastered");
        // An active stack form overrides the main form's hair colour.
        assertEquals("#E8E8E8", color("haircolor"));

        // The override beats the config for customcolor1; customcolor2 has no override, so the
        // config gives #000022.
        assertEquals("#ABCDEF", color("customcolor1"));
        assertEquals("#000022", color("customcolor2"));
        // With no config and no override map the result is white.
        assertEquals("#FFFFFF", ExampleHost.hex(ColorSourceResolver.resolve("customcolor2", character, null, stats, null)));
        assertEquals("#FFFFFF", color("none"));
        // An unknown source such as sparkle falls back to white, like none.
        assertEquals("#FFFFFF", color("sparkle"));
    }

    @Test
    void chargingBlendsTowardTheNextFormOrStackFormByTheClampedCharge() {
        character.setRaceName("saiyan");
        character.setActiveForm("supersaiyan", "ssj1");
        stats.getResources().setActionCharge(40);
        // A charge alone changes nothing until the charging flag is set.
        assertEquals("#FFD700", color("haircolor"), "not charging");

        stats.getStatus().setActionCharging(true);
        // At charge 40 the hair blends from ssj1's colour: green goes from 0xD7 to 0xDB and blue
        // from 0x00 to 0x15.
        assertEquals("#FFDB15", color("haircolor"), "40% from ssj1 to ssj2");
        // Body does not blend toward ssj2.
        assertEquals("#F2C9A0", color("bodycolor"), "ssj2 keeps the body colour");
        assertEquals("#ABCDEF", color("customcolor1"), "custom colours never blend");

        stats.getStatus().setSelectedAction(ActionMode.KI_BLAST);
        // With KI_BLAST selected the charge no longer blends.
        assertEquals("#FFD700", color("haircolor"));

        stats.getStatus().setSelectedAction(ActionMode.STACK);
        character.setActiveStackForm("kaioken", "x2");
        stats.getResources().setActionCharge(150);
        // With STACK selected the stack form blends toward the next one; charge 150 is clamped to
        // 100, so the result is fully x10's body colour.
        assertEquals("#FF2020", color("bodycolor"), "x2 to x10, charge clamped to 100%");
    }
}
