/*
 * Checks that the settings SeekBar for text size runs from 0 to 20 and stores progress plus ten.
 * Bar positions 0 and 20 therefore save sizes 10 and 30.
 */
package com.selmeno.tools.vioces.ui;

import static com.selmeno.tools.vioces.AppDriver.drag;
import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;

import com.selmeno.tools.vioces.R;
import com.selmeno.tools.vioces.utils.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void theSizeBarMapsTenToThirtyOntoZeroToTwentyAndSavesProgressPlusTen() {
        // The stored 35 lies above the range; 35 - 10 = 25 exceeds the bar's maximum of 20, and
        // SeekBar clamps progress to its max, so the bar shows 20.
        SettingsHelper.updateTextSize(RuntimeEnvironment.getApplication(), 35);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SeekBar size = settings.findViewById(R.id.text_size_seek_bar);
        assertEquals(20, size.getMax());
        assertEquals(20, size.getProgress());
        // Dragging to 0 saves 0 + 10 = 10, and dragging to 20 saves 20 + 10 = 30.
        drag(size, 0);
        assertEquals(10, SettingsHelper.getTextSize(settings));
        drag(size, 20);
        assertEquals(30, SettingsHelper.getTextSize(settings));
    }
}
