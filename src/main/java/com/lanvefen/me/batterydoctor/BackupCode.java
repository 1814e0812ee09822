/*
 * Builds a three-layer progress drawable from the app's battery bitmap. The plain bitmap is the
 * background, and two color-tinted copies are wrapped in clip drawables that reveal them from the
 * bottom up. The layers are tagged with the platform ids that a ProgressBar looks up, so a bar
 * using this drawable clips the tinted layers by its progress and secondary progress. The method
 * is static and keeps no state, so each call decodes the resource and builds new drawables.
 */
package com.lanvefen.me.batterydoctor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;

public class BackupCode {

    @SuppressWarnings("deprecation")
    public static Drawable createDrawable(Context context) {

        ShapeDrawable backgroundShape = new ShapeDrawable(new RectShape());
        // One decoded bitmap is shared by the three BitmapDrawables made from it below, so the
        // resource is decoded once per call.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.battery);
        BitmapDrawable backgroundBatteryBitmap = new BitmapDrawable(context.getResources(), bitmap);
        backgroundShape.getPaint().setColor(Color.LTGRAY);
        backgroundShape.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);

        Drawable[] backgroundDrawableArray = new Drawable[1];
        backgroundDrawableArray[0] = backgroundShape;
        LayerDrawable backgroundLayerDrawable = new LayerDrawable(backgroundDrawableArray);

        ShapeDrawable progressShape = new ShapeDrawable(new RectShape());
        BitmapDrawable primaryBatteryBitmap = new BitmapDrawable(context.getResources(), bitmap);
        // MULTIPLY with pure red keeps only each pixel's red channel, so the progress layer shows
        // the battery image in red tones.
        primaryBatteryBitmap.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        progressShape.getPaint().setColor(Color.GREEN);
        progressShape.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);

        Drawable[] primaryDrawableArray = new Drawable[1];
        primaryDrawableArray[0] = progressShape;
        LayerDrawable progressLayerDrawable = new LayerDrawable(primaryDrawableArray);

        ShapeDrawable secondaryProgressShape = new ShapeDrawable(new RectShape());
        secondaryProgressShape.getPaint().setColor(Color.RED);
        secondaryProgressShape.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        BitmapDrawable secondaryBatteryBitmap = new BitmapDrawable(context.getResources(), bitmap);
        // Same tinting as the primary layer, but with blue, so the secondary progress can be told
        // apart where it extends past the primary.
        secondaryBatteryBitmap.setColorFilter(Color.BLUE, PorterDuff.Mode.MULTIPLY);

        // Both progress layers fill the battery image from the bottom up
        ClipDrawable primaryClip = new ClipDrawable(primaryBatteryBitmap, Gravity.BOTTOM, ClipDrawable.VERTICAL);
        ClipDrawable secondaryClip = new ClipDrawable(secondaryBatteryBitmap, Gravity.BOTTOM, ClipDrawable.VERTICAL);

        // LayerDrawable draws in array order, so the primary clip at index 2 is painted over the
        // secondary clip, and both are painted over the untinted background.
        Drawable[] array = new Drawable[3];
        array[0] = backgroundBatteryBitmap;
        array[1] = secondaryClip;
        array[2] = primaryClip;

        LayerDrawable d = new LayerDrawable(array);
        // ProgressBar finds layers by these ids and sets the clip level from its value, for
        // example progress 40 of max 100 gives level 4000 and shows the bottom 40% of the red
        // layer.
        d.setId(0, android.R.id.background);
        d.setId(1, android.R.id.secondaryProgress);
        d.setId(2, android.R.id.progress);

        return d;
    }
}
