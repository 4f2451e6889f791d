// Stand-in for the host mod's RaceCharacterConfig: how a race's body is drawn, and its form group.
package com.dragonminez.common.config;

public class RaceCharacterConfig {
    private final Boolean hasGender;
    private final Boolean useVanillaSkin;
    private final Boolean isLayered;
    private final String formGroup;

    public RaceCharacterConfig(Boolean hasGender, Boolean useVanillaSkin, Boolean isLayered, String formGroup) {
        this.hasGender = hasGender;
        this.useVanillaSkin = useVanillaSkin;
        this.isLayered = isLayered;
        this.formGroup = formGroup;
    }

    public Boolean getHasGender() { return hasGender; }
    public Boolean getUseVanillaSkin() { return useVanillaSkin; }
    public Boolean getIsLayered() { return isLayered; }
    public String getFormGroup() { return formGroup; }
}
