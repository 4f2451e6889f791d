// Stand-in for the host mod's Character: a player's race, look, and active form and stack form; the
// resolved custom model is the active form's model when it has one, else the character's own.
package com.dragonminez.common.stats.character;

import com.dragonminez.client.util.ColorUtils;
import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.FormConfig;

public class Character {
    private String raceName = "human";
    private String gender = "male";
    private int bodyType;
    private String customModel = "";
    /** body 1, body 2, body 3, hair, eye 1, eye 2 */
    private String[] colors = { "#F2C9A0", "#E0B080", "#C89060", "#1A1A1A", "#202020", "#202020" };
    private String activeFormGroup = "";
    private String activeForm = "";
    private String activeStackFormGroup = "";
    private String activeStackForm = "";

    public String getRaceName() { return raceName; }
    public void setRaceName(String raceName) { this.raceName = raceName; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public int getBodyType() { return bodyType; }
    public void setBodyType(int bodyType) { this.bodyType = bodyType; }
    public void setCustomModel(String customModel) { this.customModel = customModel; }

    public void setColors(String body1, String body2, String body3, String hair, String eye1, String eye2) {
        colors = new String[]{ body1, body2, body3, hair, eye1, eye2 };
    }

    public float[] getRgbBodyColor() { return ColorUtils.hexToRgb(colors[0]); }
    public float[] getRgbBodyColor2() { return ColorUtils.hexToRgb(colors[1]); }
    public float[] getRgbBodyColor3() { return ColorUtils.hexToRgb(colors[2]); }
    public float[] getRgbHairColor() { return ColorUtils.hexToRgb(colors[3]); }
    public float[] getRgbEye1Color() { return ColorUtils.hexToRgb(colors[4]); }
    public float[] getRgbEye2Color() { return ColorUtils.hexToRgb(colors[5]); }

    public boolean hasActiveForm() { return !activeForm.isEmpty(); }
    public String getActiveForm() { return activeForm; }
    public String getActiveFormGroup() { return activeFormGroup; }

    public void setActiveForm(String group, String form) {
        activeFormGroup = group;
        activeForm = form;
    }

    public void clearActiveForm() { setActiveForm("", ""); }

    public boolean hasActiveStackForm() { return !activeStackForm.isEmpty(); }
    public String getActiveStackForm() { return activeStackForm; }
    public String getActiveStackFormGroup() { return activeStackFormGroup; }

    public void setActiveStackForm(String group, String form) {
        activeStackFormGroup = group;
        activeStackForm = form;
    }

    public void clearActiveStackForm() { setActiveStackForm("", ""); }

    public FormConfig.FormData getActiveFormData() {
        FormConfig group = ConfigManager.getFormGroup(activeFormGroup);
        return group == null ? null : group.getForm(activeForm);
    }

    public FormConfig.FormData getActiveStackFormData() {
        FormConfig group = ConfigManager.getStackFormGroup(activeStackFormGroup);
        return group == null ? null : group.getForm(activeStackForm);
    }

    public String getResolvedCustomModel() {
        FormConfig.FormData form = getActiveFormData();
        return form != null && form.getCustomModel() != null ? form.getCustomModel() : customModel;
    }

    /** The model key the body is drawn with: the resolved custom model, else "base". */
    public String getRenderLogicKey() {
        String model = getResolvedCustomModel();
        return model.isEmpty() ? "base" : model;
    }
}
