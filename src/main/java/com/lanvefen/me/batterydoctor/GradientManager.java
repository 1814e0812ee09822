package com.lanvefen.me.batterydoctor;

import android.content.Context;
import android.graphics.Point;

/**
 * The home screen only constructs it; nothing reads the context or size back.
 */
public class GradientManager {

    public GradientManager(Context context, Point size) {
    }
}
