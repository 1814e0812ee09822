/*
 * Maps six lowercase color names to packed ARGB ints, building a new map on every call so callers
 * can change their copy freely.
 */
package com.lanvefen.me.batterydoctor;

import android.graphics.Color;

import java.util.HashMap;

/**
 * Named colors.
 */
public class ColorManager {

    protected HashMap<String, Integer> getHashMap() {
        HashMap<String, Integer> colors = new HashMap<>();
        colors.put("red", Color.RED);
        colors.put("green", Color.GREEN);
        colors.put("blue", Color.BLUE);
        colors.put("yellow", Color.YELLOW);
        // The hex string gets the same packed ARGB form as the Color constants around it.
        colors.put("orange", Color.parseColor("#FFA500"));
        colors.put("gray", Color.GRAY);
        return colors;
    }
}
