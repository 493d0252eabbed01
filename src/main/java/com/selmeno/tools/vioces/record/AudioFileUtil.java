package com.selmeno.tools.vioces.record;

import com.selmeno.tools.vioces.App;

import java.io.File;

public class AudioFileUtil {

    /**
     * The recording's WAV file, in the app's external "record" folder that the FileProvider shares.
     */
    public static String getWavFileAbsolutePath(String fileName) {
        File dir = new File(App.getInstance().getExternalFilesDir(null), "record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName + ".wav").getAbsolutePath();
    }
}
