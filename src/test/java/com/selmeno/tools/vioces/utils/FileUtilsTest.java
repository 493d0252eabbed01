package com.selmeno.tools.vioces.utils;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void anAudioFileWithoutABitrateHasNoDuration() throws Exception {
        File wav = File.createTempFile("speech", ".wav");
        Files.write(wav.toPath(), new byte[1000]);
        assertEquals(0, FileUtils.getAudioDuration(RuntimeEnvironment.getApplication(), Uri.fromFile(wav)));
    }
}
