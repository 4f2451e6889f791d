// Stand-in for the host mod's TransformationsHelper: the form a charge would reach next. Mastery and
// unlocks are not modelled: the next form of the active group (or of the race's group) is available.
package com.dragonminez.common.util;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.FormConfig;
import com.dragonminez.common.config.RaceCharacterConfig;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.character.Character;

public class TransformationsHelper {
    public static FormConfig.FormData getNextAvailableForm(StatsData stats) {
        Character character = stats.getCharacter();
        RaceCharacterConfig race = ConfigManager.getRaceCharacter(character.getRaceName());
        String group = character.hasActiveForm() ? character.getActiveFormGroup() : race != null ? race.getFormGroup() : "";
        FormConfig forms = ConfigManager.getFormGroup(group);
        return forms == null ? null : forms.getNextForm(character.getActiveForm());
    }

    public static FormConfig.FormData getNextAvailableStackForm(StatsData stats) {
        Character character = stats.getCharacter();
        FormConfig forms = ConfigManager.getStackFormGroup(character.getActiveStackFormGroup());
        return forms == null ? null : forms.getNextForm(character.getActiveStackForm());
    }
}
