/*
 * Unit checks, run under Robolectric, on the two bounds-checked mutators of LinesAdapter.
 * deleteItem returns false for an empty adapter or any index outside 0..size-1 and leaves the
 * count alone. updateItem returns the position of the row whose id matches, or -1 for an empty
 * list, a null replacement or an unknown id.
 */
package com.selmeno.tools.vioces.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selmeno.tools.vioces.database.bean.Lines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LinesAdapterTest {

    /**
     * Wraps the rows in an ArrayList so the adapter gets a resizable list, because Arrays.asList
     * alone returns a fixed-size view.
     */
    private static LinesAdapter adapterOf(Lines... lines) {
        LinesAdapter adapter = new LinesAdapter();
        adapter.setItemList(new ArrayList<>(Arrays.asList(lines)));
        return adapter;
    }

    @Test
    public void deleteItemRemovesOnlyPositionsInsideTheList() {
        assertFalse(new LinesAdapter().deleteItem(0));
        LinesAdapter adapter = adapterOf(new Lines(1, "a", "1"), new Lines(2, "b", "2"));
        assertFalse(adapter.deleteItem(-1));
        // With two rows, index 2 is one past the end and is refused just as -1 is.
        assertFalse(adapter.deleteItem(2));
        assertEquals(2, adapter.getItemCount());
        assertTrue(adapter.deleteItem(1));
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void updateItemReplacesTheEntryWithTheSameIdOrReportsMinusOne() {
        assertEquals(-1, new LinesAdapter().updateItem(1, new Lines(1, "a", "1")));
        LinesAdapter adapter = adapterOf(new Lines(1, "a", "1"), new Lines(2, "b", "2"));
        assertEquals(-1, adapter.updateItem(1, null));
        assertEquals(-1, adapter.updateItem(3, new Lines(3, "c", "3")));
        Lines changed = new Lines(2, "b改", "2改");
        // The row with id 2 sits at index 1, so 1 comes back, and assertSame checks that the
        // stored entry is the very object passed in.
        assertEquals(1, adapter.updateItem(2, changed));
        assertSame(changed, adapter.data.get(1));
    }
}
