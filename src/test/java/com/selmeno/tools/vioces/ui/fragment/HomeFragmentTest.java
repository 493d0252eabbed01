/*
 * Exercises the home list of lines through MainActivity: ordering by id, adding through the dialog
 * while refusing blank fields, editing by tap or popup, and deleting from the popup. Database work
 * runs on MyThreadPool, and its results reach the adapter only on the main thread. Several tests
 * therefore occupy the pool with holdPool, or wait for it to go quiet with settlePool, to pin down
 * when rows may appear. sway samples translationX while the Choreographer is paused, so the field
 * that moves sideways marks which blank input was refused.
 */
package com.selmeno.tools.vioces.ui.fragment;

import static com.selmeno.tools.vioces.AppDriver.all;
import static com.selmeno.tools.vioces.AppDriver.insert;
import static com.selmeno.tools.vioces.AppDriver.openAddDialog;
import static com.selmeno.tools.vioces.AppDriver.openMain;
import static com.selmeno.tools.vioces.AppDriver.shownTitles;
import static com.selmeno.tools.vioces.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmeno.tools.vioces.R;
import com.selmeno.tools.vioces.database.bean.Lines;
import com.selmeno.tools.vioces.ui.MainActivity;
import com.selmeno.tools.vioces.utils.MyThreadPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private MainActivity main;
    private RecyclerView list;

    /**
     * Seeds the rows, opens the main screen and waits until the adapter holds exactly that many,
     * so each test starts with a loaded list.
     */
    private void openWith(Lines... lines) {
        insert(lines);
        main = openMain();
        list = main.findViewById(R.id.recycler);
        waitUntil(() -> list.getAdapter().getItemCount() == lines.length);
    }

    /**
     * Fills both inputs and presses the finish button.
     */
    private static void type(Dialog dialog, String title, String content) {
        ((EditText) dialog.findViewById(R.id.input_lines_title)).setText(title);
        ((EditText) dialog.findViewById(R.id.input_lines_content)).setText(content);
        dialog.findViewById(R.id.add_finish).performClick();
    }

    /**
     * How far each field moves sideways over the next 400 ms.
     */
    private static float[] sway(View... fields) {
        // Keeps the largest absolute translationX seen for each field; 40 steps of 10 ms cover the
        // 400 ms.
        float[] moved = new float[fields.length];
        for (int step = 0; step < 40; step++) {
            // idleFor advances the main looper's clock by 10 ms and runs whatever falls due, so
            // movement is sampled frame by frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            for (int i = 0; i < fields.length; i++) {
                moved[i] = Math.max(moved[i], Math.abs(fields[i].getTranslationX()));
            }
        }
        return moved;
    }

    /**
     * Long-clicks the visible child at position row and returns the view with id entry from the
     * popup window that click opened.
     */
    private View popupEntry(int row, int entry) {
        shownTitles(list);
        list.getChildAt(row).performLongClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry);
    }

    /**
     * Keeps each of the pool's threads busy until the returned latch is counted down.
     */
    private static CountDownLatch holdPool() throws InterruptedException {
        MyThreadPool pool = MyThreadPool.getInstance();
        // One count per core thread; each task counts down once it starts, so the await below
        // returns only when every core thread is occupied.
        CountDownLatch busy = new CountDownLatch(pool.getCorePoolSize());
        CountDownLatch release = new CountDownLatch(1);
        for (int i = 0; i < pool.getCorePoolSize(); i++) {
            pool.execute(() -> {
                busy.countDown();
                try {
                    // Each task blocks here until release is counted down, so work the app submits
                    // meanwhile waits in the queue.
                    release.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        // Fails the test if the core threads have not all started within 10 seconds.
        assertTrue(busy.await(10, TimeUnit.SECONDS));
        return release;
    }

    /**
     * Waits, without running the main looper, until the pool has been idle for 200 ms.
     */
    private static void settlePool() throws InterruptedException {
        MyThreadPool pool = MyThreadPool.getInstance();
        // quiet counts consecutive 10 ms checks that found no active task and an empty queue; any
        // busy check resets it to 0, so 20 in a row means 200 ms of idleness.
        for (int quiet = 0; quiet < 20; ) {
            Thread.sleep(10);
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
        }
    }

    @Test
    public void listShowsSavedLinesNewestFirst() throws InterruptedException {
        insert(new Lines(1000, "旧的", "第一段"), new Lines(3000, "最新", "第三段"), new Lines(2000, "中间", "第二段"));
        // The pool is held before the screen opens, so the initial load is queued and cannot
        // finish early.
        CountDownLatch release = holdPool();
        main = openMain();
        list = main.findViewById(R.id.recycler);
        // Releasing and then settling lets the load finish on the pool while the looper has not
        // run, so the adapter must still be empty.
        release.countDown();
        settlePool();
        // The rows reach the list on the main thread only.
        assertEquals(0, list.getAdapter().getItemCount());
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Rows were inserted as 1000, 3000, 2000 but are listed by id descending: 3000, 2000,
        // 1000.
        assertEquals(Arrays.asList("最新", "中间", "旧的"), shownTitles(list));
        TextView desc = list.getChildAt(0).findViewById(R.id.lines_desc);
        assertEquals("第三段", desc.getText().toString());
    }

    @Test
    public void addSavesNothingWhileTitleOrTextIsBlankThenAddsTheRowOnTop() throws InterruptedException {
        openWith(new Lines(1000, "旧的", "第一段"));
        Dialog dialog = openAddDialog(main);
        assertEquals("添加台词", ((TextView) dialog.findViewById(R.id.add_title)).getText().toString());
        EditText title = dialog.findViewById(R.id.input_lines_title);
        EditText content = dialog.findViewById(R.id.input_lines_content);

        // With the Choreographer paused, frames fire only as sway advances the clock, so the
        // animation's positions can be sampled.
        ShadowChoreographer.setPaused(true);
        type(dialog, "   ", "有内容");
        float[] moved = sway(title, content);
        // A blank title moves only the title field; a blank content (below) moves only the content
        // field.
        assertTrue(moved[0] > 1 && moved[1] == 0);
        type(dialog, "标题", "  ");
        moved = sway(title, content);
        assertTrue(moved[0] == 0 && moved[1] > 1);
        ShadowChoreographer.setPaused(false);
        assertTrue(dialog.isShowing());
        // Neither blank attempt closed the dialog or stored a row.
        assertEquals(1, all().size());

        type(dialog, "新台词", "第一行\n第二行");
        // After the pool settles the row is saved, but the adapter still shows 1 until the main
        // looper runs.
        settlePool();
        // The new row, too, reaches the list on the main thread only.
        assertEquals(1, list.getAdapter().getItemCount());
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("新台词", "旧的"), shownTitles(list));
        List<Lines> saved = all();
        assertEquals("新台词", saved.get(0).getTitle());
        // The line break in the content survives saving.
        assertEquals("第一行\n第二行", saved.get(0).getContent());
    }

    @Test
    public void tapOrPopupViewOpensTheRowForEditingAndSavingChangesIt() throws InterruptedException {
        openWith(new Lines(1000, "甲", "甲的内容"), new Lines(2000, "乙", "乙的内容"));
        shownTitles(list);
        // The list is newest first, so child 1 is the older row, 甲.
        list.getChildAt(1).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("编辑台词", ((TextView) dialog.findViewById(R.id.add_title)).getText().toString());
        assertEquals("甲", ((EditText) dialog.findViewById(R.id.input_lines_title)).getText().toString());
        assertEquals("甲的内容", ((EditText) dialog.findViewById(R.id.input_lines_content)).getText().toString());
        // The pool's threads are busy until the dialog has closed, so the save runs after that.
        CountDownLatch release = holdPool();
        type(dialog, "甲改", "新内容");
        // Idling closes the dialog while the save is still queued behind the held threads.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        release.countDown();
        waitUntil(() -> shownTitles(list).contains("甲改"));
        // The edited row keeps its place below 乙 and is still the second stored row, so editing
        // kept its id.
        assertEquals(Arrays.asList("乙", "甲改"), shownTitles(list));
        assertEquals("新内容", all().get(1).getContent());
        // Still two rows, so the save updated the entry rather than inserting one.
        assertEquals(2, all().size());

        // Child 0 is 乙; the popup's playView entry opens the same edit dialog as a tap.
        popupEntry(0, R.id.playView).performClick();
        // Requiring a dialog other than the first keeps the wait from matching the already
        // dismissed edit dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("乙", ((EditText) second.findViewById(R.id.input_lines_title)).getText().toString());
        type(second, "乙改", "乙的新内容");
        waitUntil(() -> shownTitles(list).contains("乙改"));
        assertEquals(Arrays.asList("乙改", "甲改"), shownTitles(list));
        assertEquals(2, all().size());
    }

    @Test
    public void popupDeleteRemovesTheRowFromListAndDatabase() {
        openWith(new Lines(1000, "甲", "一"), new Lines(2000, "乙", "二"), new Lines(3000, "丙", "三"));
        // Child 1 of 丙, 乙, 甲 is 乙.
        popupEntry(1, R.id.deleteView).performClick();
        waitUntil(() -> all().size() == 2);
        assertEquals(Arrays.asList("丙", "甲"), shownTitles(list));
        // The remaining ids, 3000 and 1000, show that the database lost exactly the middle entry.
        assertEquals(Arrays.asList(3000L, 1000L), Arrays.asList(all().get(0).getId(), all().get(1).getId()));
    }
}
