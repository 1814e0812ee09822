/*
 * Checks that BackupCode.createDrawable returns a three-layer LayerDrawable whose ids are the ones
 * ProgressBar looks up, in drawing order.
 */
package com.lanvefen.me.batterydoctor;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.LayerDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackupCodeTest {

    @Test
    public void drawableHasTheThreeProgressLayers() {
        LayerDrawable drawable = (LayerDrawable) BackupCode.createDrawable(RuntimeEnvironment.getApplication());
        assertEquals(3, drawable.getNumberOfLayers());
        assertEquals(android.R.id.background, drawable.getId(0));
        assertEquals(android.R.id.secondaryProgress, drawable.getId(1));
        // The last layer is drawn on top, so the level stays visible over the secondary progress.
        assertEquals(android.R.id.progress, drawable.getId(2));
    }
}
