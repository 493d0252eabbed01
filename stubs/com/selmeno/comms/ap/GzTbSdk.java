/*
 * Stand-in for the maker's SDK (com.selmeno.comms), which is not published. Ads are not rebuilt:
 * isad() is false and start() reports that no ad is set up. Its key-value store is real: set()
 * keeps a value, save() writes the values to the app's SharedPreferences, and gother() reads them,
 * also after the app restarts, with "" for a key never set.
 */
package com.selmeno.comms.ap;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.selmeno.comms.ap.ad.KpBean;
import com.selmeno.comms.ap.inter.InitCallBack;

import java.util.HashMap;
import java.util.Map;

public class GzTbSdk {
    private static final String PREFS = "gztb_sdk";
    private static final GzTbSdk INSTANCE = new GzTbSdk();
    private Context application;
    private Map<String, String> values;

    public static GzTbSdk instance() {
        return INSTANCE;
    }

    public boolean isad() {
        return false;
    }

    public void start(Activity activity, InitCallBack callBack) {
        callBack.initBack(false);
    }

    public KpBean getKp() {
        return new KpBean();
    }

    public synchronized String gother(String key) {
        String value = values().get(key);
        return value == null ? "" : value;
    }

    public synchronized void set(String key, String value) {
        values().put(key, value);
    }

    public synchronized void save(Context context) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values().entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /**
     * Loads the saved values on first use in each run of the application, from its preferences.
     */
    private Map<String, String> values() {
        Context current = currentApplication();
        if (values == null || current != application) {
            application = current;
            values = new HashMap<>();
            for (Map.Entry<String, ?> entry : current.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getAll().entrySet()) {
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return values;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
