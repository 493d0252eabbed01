/*
 * Static helpers built on the app context: dp-to-pixel conversion by screen density, copying text
 * to the clipboard, a per-activity first-visit flag kept in default shared preferences, a runtime
 * permission request and check, and today's date as text. The first-visit pair shares one key per
 * activity class, so isFirstInActivity reports true until notFirstInActivity has run for that
 * class.
 */
package com.selmeno.tools.vioces.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.selmeno.tools.vioces.App;
import com.selmeno.tools.vioces.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AndroidUtils {

    public static int dp2px(float dp) {
        float scale = App.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 10 dp gives
        // 27.5 + 0.5, which becomes 28 px.
        return (int) (dp * scale + 0.5f);
    }

    //复制字符串
    public static void putTextIntoClip(Context context,String text) {
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The app name is only the clip's label; the clip's content is the text.
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text));
    }

    public static boolean isFirstInActivity(Context context, Class<? extends AppCompatActivity> activity) {
        // The key is the class's simple name, and a key never written reads as true.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(activity.getSimpleName(), true);
    }

    public static void notFirstInActivity(Context context, Class<? extends AppCompatActivity> activity) {
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(activity.getSimpleName(), false)
                .apply();
    }

    public static class Permission {
        public static void request(Activity activity,int requestCode, String... permission) {
            if (activity != null && permission != null) {
                ActivityCompat.requestPermissions(activity, permission, requestCode);
            }
        }

        /**
         * Returns just the permissions not yet granted, for example only the microphone when
         * camera and microphone are asked for and the camera is granted. It returns null when all
         * are granted, when none are given or when an argument is null, so a null result does not
         * say which case happened.
         */
        public static String[] check(Activity activity,String... permission) {
            if (activity != null && permission != null) {
                List<String> need2Require = new ArrayList<>();
                for (String perm:permission){
                    if (ActivityCompat.checkSelfPermission(activity, perm) !=
                            PackageManager.PERMISSION_GRANTED) {
                        need2Require.add(perm);
                    }
                }
                if (need2Require.size()>0){
                    return need2Require.toArray(new String[0]);
                }
                return null;
            }
            return null;
        }
    }

    public static String getCurrentTime() {
        Date date = new Date();
        // Year, month and day with zero padding and slashes; the default locale decides the digits
        // used.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return formatter.format(date);
    }
}
