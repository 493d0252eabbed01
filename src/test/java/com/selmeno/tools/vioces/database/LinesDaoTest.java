/*
 * Robolectric tests of LinesDao through AppDriver, which runs each query on a worker thread as
 * Room requires: sorting and lookup by id first, then the matching rules of the keyword search.
 */
package com.selmeno.tools.vioces.database;

import static com.selmeno.tools.vioces.AppDriver.all;
import static com.selmeno.tools.vioces.AppDriver.dao;
import static com.selmeno.tools.vioces.AppDriver.insert;
import static com.selmeno.tools.vioces.AppDriver.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selmeno.tools.vioces.database.bean.Lines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinesDaoTest {

    private static List<Long> ids(List<Lines> lines) {
        List<Long> ids = new ArrayList<>();
        for (Lines line : lines) {
            ids.add(line.getId());
        }
        return ids;
    }

    @Test
    public void getAllIsNewestFirstAndQueryByIdFindsOnlyThatRow() {
        // Inserted out of order so that the check proves the sort comes from the query and not
        // from insertion order.
        insert(new Lines(20, "b", "2"), new Lines(30, "c", "3"), new Lines(10, "a", "1"));
        assertEquals(Arrays.asList(30L, 20L, 10L), ids(all()));
        assertEquals("b", offMain(() -> dao().query(20)).getTitle());
        assertNull(offMain(() -> dao().query(40)));
    }

    @Test
    public void keywordMatchesTitleOrContentLiterallyNewestFirst() {
        insert(new Lines(1, "Hello", "world"), new Lines(2, "标题", "包含hello的内容"),
                new Lines(3, "100%", "满分"), new Lines(4, "其他", "无关"));
        // Matching is case-sensitive: lowercase hello is only in row 2's content and Hello only in
        // row 1's title.
        assertEquals(Arrays.asList(2L), ids(offMain(() -> dao().query("hello"))));
        assertEquals(Arrays.asList(1L), ids(offMain(() -> dao().query("Hello"))));
        // % and _ are taken literally, not as LIKE wildcards: 0% matches 100%, and _ matches
        // nothing.
        assertEquals(Arrays.asList(3L), ids(offMain(() -> dao().query("0%"))));
        assertEquals(Arrays.asList(), ids(offMain(() -> dao().query("_"))));
        // An empty keyword matches every row, all four newest first.
        assertEquals(Arrays.asList(4L, 3L, 2L, 1L), ids(offMain(() -> dao().query(""))));
    }
}
