/*
 * Room database for the app's saved lines: one table of Lines entities, reached through linesDao,
 * built once by App as vioces.db.
 */
package com.selmeno.tools.vioces.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.selmeno.tools.vioces.database.bean.Lines;
import com.selmeno.tools.vioces.database.dao.LinesDao;

@Database(entities = {Lines.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract LinesDao linesDao();
}
