/*
 * Builds a sweep gradient drawable from three random colors, sized to a Point given at
 * construction.
 */
package com.lanvefen.me.batterydoctor;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;

public class GradientDrawableManager {

    private Context mContext;
    /**
     * The Point is kept by reference, so later changes to its x and y change the size of drawables
     * built afterwards.
     */
    private Point mSize;

    public GradientDrawableManager(Context context, Point size) {
        mContext = context;
        mSize = size;
    }

    /**
     * A sweep gradient over random colors, sized from the Point as it stands at this call.
     */
    protected GradientDrawable getSweepGradientDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
        // Each of the three stops gets its own random hue at saturation 0.5, so repeated calls
        // rarely give the same gradient.
        drawable.setColors(new int[]{
                StaticDrawable.getRandomHSVColorBySaturation(0.5f),
                StaticDrawable.getRandomHSVColorBySaturation(0.5f),
                StaticDrawable.getRandomHSVColorBySaturation(0.5f)});
        drawable.setSize(mSize.x, mSize.y);
        return drawable;
    }
}
