/*
 * Reads and writes three display settings, read text color, unread text color and text size, in
 * the default shared preferences, each under its own key. Each getter falls back to the matching
 * public static field while its key has never been written, so changing a field changes the result
 * only until that setting is first saved.
 */
package com.selmeno.tools.vioces.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsHelper {

    public final static String KEY_READ_TEXT_COLOR = "read_text_color";
    public final static String KEY_UNREAD_TEXT_COLOR = "unread_text_color";
    public final static String KEY_TEXT_SIZE = "text_size";

    public static int readTextColor = 0xFFFB8C00;
    public static int unreadTextColor = 0xFF333333;
    /**
     * Stored as a bare int; the unit is chosen by whatever applies it.
     */
    public static int textSize = 16;

    public static int getReadTextColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_READ_TEXT_COLOR, readTextColor);
    }

    public static int getUnreadTextColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_UNREAD_TEXT_COLOR, unreadTextColor);
    }

    public static int getTextSize(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_TEXT_SIZE,textSize);
    }

    public static void updateReadTextColor(Context context, int color) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(KEY_READ_TEXT_COLOR, color);
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a getter called right after already sees the new value.
        editor.apply();
    }

    public static void updateUnreadTextColor(Context context, int color) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(KEY_UNREAD_TEXT_COLOR, color);
        // As with the read color, the change is visible to getUnreadTextColor before the disk
        // write ends.
        editor.apply();
    }

    public static void updateTextSize(Context context, int size) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(KEY_TEXT_SIZE, size);
        editor.apply();
    }
}
