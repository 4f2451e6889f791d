// Stand-in for the host mod's FormConfig: a form group, its forms in order, and each form's colours
// (null where the form keeps the character's) and model (null where it keeps the character's).
package com.dragonminez.common.config;

import com.dragonminez.client.util.ColorUtils;

import java.util.List;

public class FormConfig {
    private final List<FormData> forms;

    public FormConfig(FormData... forms) { this.forms = List.of(forms); }

    public FormData getForm(String name) {
        return forms.stream().filter(f -> f.name.equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** The form after the given one, or the first when none is given; null after the last. */
    public FormData getNextForm(String current) {
        if (current == null || current.isEmpty()) return forms.get(0);
        int index = forms.indexOf(getForm(current));
        return index >= 0 && index + 1 < forms.size() ? forms.get(index + 1) : null;
    }

    public static class FormData {
        private final String name;
        private final String[] colors;
        private final String customModel;

        /** colors: body 1, body 2, body 3, hair, eye 1, eye 2 as "#RRGGBB" or null */
        public FormData(String name, String customModel, String... colors) {
            this.name = name;
            this.customModel = customModel;
            this.colors = colors;
        }

        private float[] rgb(int i) { return colors[i] == null ? null : ColorUtils.hexToRgb(colors[i]); }

        public String getCustomModel() { return customModel; }
        public float[] getRgbBodyColor1() { return rgb(0); }
        public float[] getRgbBodyColor2() { return rgb(1); }
        public float[] getRgbBodyColor3() { return rgb(2); }
        public float[] getRgbHairColor() { return rgb(3); }
        public float[] getRgbEye1Color() { return rgb(4); }
        public float[] getRgbEye2Color() { return rgb(5); }
    }
}
