package com.selmeno.tools.vioces;

import android.app.Application;

import androidx.room.Room;

import com.selmeno.tools.vioces.database.AppDatabase;

public class App extends Application {

    private static App instance;
    private AppDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Built on first use; Room refuses queries on the main thread, so callers run them on a pool.
     */
    public synchronized AppDatabase getDatabase() {
        if (database == null) {
            database = Room.databaseBuilder(this, AppDatabase.class, "vioces.db").build();
        }
        return database;
    }
}
