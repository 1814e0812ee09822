package com.lanvefen.me.batterydoctor;

import android.graphics.Color;

import java.util.Random;

/**
 * Random and derived colors for the cards, backgrounds and the status bar.
 */
public class StaticDrawable {

    private static final Random sRandom = new Random();

    /**
     * A random hue, dark enough for white text on top of it.
     */
    protected static int getRandomDarkerHSVColor() {
        return Color.HSVToColor(new float[]{sRandom.nextFloat() * 360f, 0.8f, 0.5f});
    }

    /**
     * A random hue at the given saturation.
     */
    protected static int getRandomHSVColorBySaturation(float saturation) {
        return Color.HSVToColor(new float[]{sRandom.nextFloat() * 360f, saturation, 0.8f});
    }

    /**
     * The same hue as the given color, deeper by the given factor: its brightness is multiplied by
     * the factor.
     */
    protected static int getDeepColorBySaturation(int color, float factor) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= factor;
        return Color.HSVToColor(hsv);
    }
}
