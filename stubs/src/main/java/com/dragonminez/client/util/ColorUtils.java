// Stand-in for the host mod's ColorUtils: conversions between "#RRGGBB" hex, RGB (0-255 or 0-1) and
// HSV (hue 0-360, saturation and value 0-100). A hex that does not parse reads as white.
package com.dragonminez.client.util;

import java.awt.Color;

public class ColorUtils {
    public static int hexToInt(String hex) {
        try {
            return Integer.parseInt(hex.startsWith("#") ? hex.substring(1) : hex, 16) & 0xFFFFFF;
        } catch (NumberFormatException e) {
            return 0xFFFFFF;
        }
    }

    public static float[] hexToRgb(String hex) {
        int c = hexToInt(hex);
        return new float[]{ ((c >> 16) & 255) / 255f, ((c >> 8) & 255) / 255f, (c & 255) / 255f };
    }

    public static float[] hexToHsv(String hex) {
        int c = hexToInt(hex);
        float[] hsb = Color.RGBtoHSB((c >> 16) & 255, (c >> 8) & 255, c & 255, null);
        return new float[]{ hsb[0] * 360f, hsb[1] * 100f, hsb[2] * 100f };
    }

    public static int[] hsvToRgb(float h, float s, float v) {
        int c = Color.HSBtoRGB(h / 360f, s / 100f, v / 100f);
        return new int[]{ (c >> 16) & 255, (c >> 8) & 255, c & 255 };
    }

    public static int rgbToInt(int r, int g, int b) { return (r << 16) | (g << 8) | b; }

    public static String hsvToHex(float h, float s, float v) {
        int[] rgb = hsvToRgb(h, s, v);
        return String.format("#%06X", rgbToInt(rgb[0], rgb[1], rgb[2]));
    }
}
