/*
 * Room entity for one saved text, a row of the lines table holding a title and a content; LinesDao
 * inserts, updates, deletes and reads these rows and sorts its lists by id.
 */
package com.selmeno.tools.vioces.database.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Saved lines. The id is given by the caller, the time they were added in milliseconds.
 */
@Entity(tableName = "lines")
public class Lines {

    /**
     * The key is not generated, so callers must set it; as a creation time it also makes sorting
     * by id sort by age.
     */
    @PrimaryKey
    private long id;
    private String title;
    private String content;

    public Lines(long id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
