/*
 * Room data-access interface for the lines table; Room generates the implementation, and each
 * method runs its statement directly, so callers keep these calls off the main thread as App's
 * database requires.
 */
package com.selmeno.tools.vioces.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.selmeno.tools.vioces.database.bean.Lines;

import java.util.List;

@Dao
public interface LinesDao {

    @Insert
    void insert(Lines lines);

    @Update
    void update(Lines lines);

    @Delete
    void delete(Lines lines);

    /**
     * Newest first.
     */
    @Query("SELECT * FROM lines ORDER BY id DESC")
    List<Lines> getAll();

    /**
     * Returns null when no row has that id, as LinesDaoTest checks for id 40.
     */
    @Query("SELECT * FROM lines WHERE id = :id")
    Lines query(long id);

    /**
     * The lines whose title or content contains the keyword, newest first.
     */
    @Query("SELECT * FROM lines WHERE instr(title, :keyword) > 0 OR instr(content, :keyword) > 0 ORDER BY id DESC")
    List<Lines> query(String keyword);
}
