/*
 * Checks only that ImageEditorActivity runs through the full lifecycle and that its content view
 * holds exactly one root, a plain FrameLayout.
 */
package com.zentatix.photosuit;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageEditorActivityTest {

    @Test
    public void opensWithItsLayout() {
        ImageEditorActivity editor = Robolectric.buildActivity(ImageEditorActivity.class).setup().get();
        ViewGroup content = editor.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        // Compares exact classes, so a subclass of FrameLayout as the root would fail this check.
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
    }
}
