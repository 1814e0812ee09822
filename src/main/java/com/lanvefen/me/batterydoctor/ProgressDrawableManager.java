package com.lanvefen.me.batterydoctor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

/**
 * This will generate custom drawable for ProgressBar.
 * For now it just returns a Drawable.
 */
public class ProgressDrawableManager {

    /**
     * @param progressColor          The color which will be the color of the progress bar.
     * @param secondaryProgressColor The color which will be the color of the secondary progress.
     * @return {@link Drawable}
     */
    public static Drawable createDrawable(Context context, int progressColor, int secondaryProgressColor) {
        // The one decoded bitmap backs all three drawables, and each BitmapDrawable carries its
        // own color filter, so tinting one layer leaves the others unchanged.
        Bitmap battery = BitmapFactory.decodeResource(context.getResources(), R.drawable.battery);
        BitmapDrawable batteryBitmapDrawable = new BitmapDrawable(context.getResources(), battery);
        batteryBitmapDrawable.setDither(true);
        batteryBitmapDrawable.setAntiAlias(true);

        BitmapDrawable progressBitmapDrawable = new BitmapDrawable(context.getResources(), battery);
        // MULTIPLY keeps the battery image's shape and tints it toward progressColor. The untinted
        // copy in layer 0 stays as the background.
        progressBitmapDrawable.setColorFilter(progressColor, PorterDuff.Mode.MULTIPLY);
        progressBitmapDrawable.setDither(true);
        progressBitmapDrawable.setAntiAlias(true);

        BitmapDrawable backgroundProgressBitmapDrawable = new BitmapDrawable(context.getResources(), battery);
        backgroundProgressBitmapDrawable.setColorFilter(secondaryProgressColor, PorterDuff.Mode.MULTIPLY);
        backgroundProgressBitmapDrawable.setDither(true);
        backgroundProgressBitmapDrawable.setAntiAlias(true);


        // Clips from the bottom edge upward. ProgressBar sets the clip level in the range 0 to
        // 10000: progress 50 of max 100 gives level 5000, which shows the lower half.
        ClipDrawable progressClip = new ClipDrawable(progressBitmapDrawable, Gravity.BOTTOM, ClipDrawable.VERTICAL);
        ClipDrawable backgroundProgressClip = new ClipDrawable(backgroundProgressBitmapDrawable, Gravity.BOTTOM, ClipDrawable.VERTICAL);

        //Layers for LayerDrawable
        Drawable[] layers = new Drawable[3];

        //Add background
        layers[0] = batteryBitmapDrawable;

        //Add background progress
        layers[1] = backgroundProgressClip;

        //Add progress to LayerDrawable
        layers[2] = progressClip;

        //Create LayerDrawable
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // ProgressBar finds its layers by these ids; without them it does not drive the clip
        // levels. Layer 2 draws over layer 1, so primary progress stays in view over secondary
        // progress.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);


        //And finally return the result
        return layerDrawable;
    }
}
