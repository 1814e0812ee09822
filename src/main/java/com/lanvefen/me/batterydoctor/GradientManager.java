package com.lanvefen.me.batterydoctor;

import android.content.Context;
import android.graphics.Point;

/**
 * Holds the context and screen size; the screens only construct it.
 */
public class GradientManager {

    private Context mContext;
    private Point mSize;

    public GradientManager(Context context, Point size) {
        mContext = context;
        mSize = size;
    }
}
