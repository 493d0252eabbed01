/*
 * Robolectric tests of the floating lines window: each opens the main screen over two saved rows,
 * taps a row's use button with chosen permissions, then finds the overlay among the window
 * manager's views and checks playback, controls, settings and closing. Playback is read by drawing
 * the text view and splitting characters by the read colour while the clock moves in 10 ms steps.
 * FloatingManageNew is a singleton kept across tests, so setup hands it the current window manager
 * and teardown closes it and restores one character per 400 ms.
 */
package com.selmeno.tools.vioces.floating;

import static com.selmeno.tools.vioces.AppDriver.insert;
import static com.selmeno.tools.vioces.AppDriver.openMain;
import static com.selmeno.tools.vioces.AppDriver.shownTitles;
import static com.selmeno.tools.vioces.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.selmeno.tools.vioces.App;
import com.selmeno.tools.vioces.AppDriver;
import com.selmeno.tools.vioces.R;
import com.selmeno.tools.vioces.database.bean.Lines;
import com.selmeno.tools.vioces.ui.MainActivity;
import com.selmeno.tools.vioces.ui.SettingsActivity;
import com.selmeno.tools.vioces.utils.AndroidUtils;
import com.selmeno.tools.vioces.utils.SettingsHelper;
import com.selmeno.tools.vioces.view.LinesTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {

    /**
     * FIRST has five characters, so five ticks read all of it.
     */
    static final String FIRST = "床前明月光";
    static final String SECOND = "举头望明月，低头思故乡";
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void openHome() throws Exception {
        // The window manager singleton outlives each test's application; it is given this one's,
        // as a new process would give it.
        Field windowManager = FloatingManageNew.class.getDeclaredField("windowManager");
        // Reflection needs access switched on to write a field not visible from here.
        windowManager.setAccessible(true);
        windowManager.set(FloatingManageNew.getInstance(), App.getInstance().getSystemService(android.content.Context.WINDOW_SERVICE));
        // Paused, the choreographer runs frame callbacks only as the looper clock is advanced,
        // keeping animations under the test's timing.
        ShadowChoreographer.setPaused(true);
        // Ids 1000 and 2000 put SECOND, the newer row, at list position 0 and FIRST at position 1.
        insert(new Lines(1000, "甲", FIRST), new Lines(2000, "乙", SECOND));
        main = openMain();
        list = main.findViewById(R.id.recycler);
        // The list is filled off the main thread, so setup waits for both rows before any use.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    @After
    public void closeWindow() {
        if (FloatingManageNew.getInstance().isShowing()) {
            FloatingManageNew.getInstance().close(true);
        }
        // 400 ms per character is the pace the playback counts assume, for example 3 * 400 for
        // three characters.
        FloatingManageNew.getInstance().setSpeed(400);
    }

    /**
     * Moves the clock on in 10 ms steps, so that each task runs at its own time.
     */
    static void advance(long millis) {
        // Stepping instead of one long jump lets each posted task run and post its successor at
        // its own time.
        for (long done = 0; done < millis; done += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    static List<View> windows() {
        List<View> found = new ArrayList<>();
        WindowManager manager = (WindowManager) App.getInstance().getSystemService(android.content.Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            // Only application-overlay windows count, leaving out the activity's own windows.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                found.add(view);
            }
        }
        return found;
    }

    static View window() {
        List<View> found = windows();
        // Exactly one overlay must exist, so a second window from a repeated use fails here.
        assertEquals(1, found.size());
        return found.get(0);
    }

    static String[] drawn(LinesTextView lines) {
        // Splits drawn characters by the colour SettingsHelper gives for read text.
        return AppDriver.drawn(lines, SettingsHelper.getReadTextColor(App.getInstance()));
    }

    void use(int row, boolean audio, boolean overlay) {
        if (audio) {
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        ShadowSettings.setCanDrawOverlays(overlay);
        // Measuring and laying out the list creates the row views that getChildAt returns.
        shownTitles(list);
        list.getChildAt(row).findViewById(R.id.use_lines).performClick();
        // Gives the window time to be added after the tap.
        advance(50);
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void useAsksForMissingPermissionsThenShowsOneWindowWithTheRowsText() {
        use(0, false, false);
        // Without audio permission the tap only asks for it.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        use(0, true, false);
        // With audio but without overlay permission it opens the system overlay settings and adds
        // no window.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(windows().isEmpty());

        use(0, true, true);
        assertEquals(SECOND, ((LinesTextView) window().findViewById(R.id.lines)).getText().toString());
        // Using another row keeps a single window and swaps in that row's text.
        use(1, true, true);
        assertEquals(FIRST, ((LinesTextView) window().findViewById(R.id.lines)).getText().toString());
    }

    @Test
    public void tapPlaysAtThePacePausesAndAtTheEndOffersARestart() {
        use(1, true, true);
        LinesTextView lines = window().findViewById(R.id.lines);
        lines.performClick();
        // Three 400 ms ticks read the first three characters and leave the last two unread.
        advance(3 * 400);
        assertEquals("床前明", drawn(lines)[0]);
        assertEquals("月光", drawn(lines)[1]);

        lines.performClick();
        // The second tap pauses, so 2000 ms later still only three characters are read.
        advance(2000);
        assertEquals("床前明", drawn(lines)[0]);

        lines.performClick();
        advance(3 * 400);
        // Resuming reads the last two; at the end the play control shows the restart icon.
        assertEquals(FIRST, drawn(lines)[0]);
        assertEquals(R.drawable.ic_restart, shadowOf(((android.widget.ImageView) window().findViewById(R.id.play_controller)).getDrawable()).getCreatedFromResId());

        lines.performClick();
        advance(400);
        // A tap at the end starts over, with one character read after 400 ms.
        assertEquals("床", drawn(lines)[0]);
    }

    static void drag(SeekBar bar, int progress) {
        AppDriver.drag(bar, progress);
        // Gives the effects of the drag time to appear before checks.
        advance(400);
    }

    @Test
    public void alphaSpeedMoveResizeAndCloseControlTheWindow() {
        use(1, true, true);
        View root = window();
        root.findViewById(R.id.alpha).performClick();
        advance(400);
        SeekBar alpha = root.findViewById(R.id.seek_bar);
        assertTrue(alpha.isShown());
        alpha.setProgress(50);
        // Progress is a percentage of full alpha: 50 gives 255 * 50 / 100 = 127.
        assertEquals(127, root.getBackground().getAlpha());
        drag(alpha, 5);
        // The drag to 5 ends at 20, giving alpha 51 (20% of 255), and closes the operation panel.
        assertEquals(20, alpha.getProgress());
        assertEquals(51, root.getBackground().getAlpha());
        assertEquals(View.GONE, root.findViewById(R.id.operation).getVisibility());

        root.findViewById(R.id.speed).performClick();
        advance(400);
        SeekBar speed = root.findViewById(R.id.speed_seek_bar);
        // Opening the speed bar hides the alpha bar.
        assertTrue(speed.isShown() && !alpha.isShown());
        drag(speed, 1600);
        LinesTextView lines = root.findViewById(R.id.lines);
        assertEquals("", drawn(lines)[0]);
        // At the pace the drag to 1600 sets, one character per 500 ms, nothing is read 400 ms
        // after the drag and two characters after 1000 ms.
        advance(2 * 500 - 400);
        assertEquals("床前", drawn(lines)[0]);

        View container = root.findViewById(R.id.container);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        // Dragging the container by (30, 40) moves the window from (50, 50) by the same amount.
        touch(container, MotionEvent.ACTION_DOWN, 250, 10);
        touch(container, MotionEvent.ACTION_MOVE, 280, 50);
        assertEquals(50 + 30, params.x);
        assertEquals(50 + 40, params.y);

        View corner = root.findViewById(R.id.drag);
        int height = root.getHeight();
        touch(corner, MotionEvent.ACTION_DOWN, 5, 5);
        // A move of (-200, +60) from the press shrinks the content to its 150 dp minimum width and
        // adds 60 px of height, and the window width follows it.
        touch(corner, MotionEvent.ACTION_MOVE, -195, 65);
        assertEquals(AndroidUtils.dp2px(150), container.getLayoutParams().width);
        assertEquals(height + 60, container.getLayoutParams().height);
        assertEquals(container.getLayoutParams().width, params.width);
        // The test expects a move far up and left to leave both sizes as the previous move set
        // them.
        touch(corner, MotionEvent.ACTION_MOVE, -295, -935);
        assertEquals(AndroidUtils.dp2px(150), params.width);
        assertEquals(height + 60, params.height);
        touch(corner, MotionEvent.ACTION_UP, -295, -935);
        advance(50);
        int[] handle = new int[2];
        corner.getLocationInWindow(handle);
        // After release the resize handle must lie wholly inside the window.
        assertTrue(handle[0] + corner.getWidth() <= root.getWidth() && handle[1] + corner.getHeight() <= root.getHeight());

        root.findViewById(R.id.close).performClick();
        // Close removes the overlay and clears the showing flag.
        assertTrue(windows().isEmpty());
        assertFalse(FloatingManageNew.getInstance().isShowing());
    }

    @Test
    public void settingsPauseAndHideTheWindowThenItsPicksPersistAndTheWindowReturnsWithThem() {
        use(1, true, true);
        LinesTextView lines = window().findViewById(R.id.lines);
        lines.performClick();
        window().findViewById(R.id.settings).performClick();
        // The settings button hides the window, stops playback and starts SettingsActivity through
        // the application.
        assertTrue(windows().isEmpty());
        assertFalse(FloatingManageNew.getInstance().isASRStart());
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();

        SeekBar size = settings.findViewById(R.id.text_size_seek_bar);
        // Seek progress is text size minus 10, so the default 16 shows as 6 and a drag to 14 gives
        // 24.
        assertEquals(16 - 10, size.getProgress());
        drag(size, 14);
        assertEquals(24, SettingsHelper.getTextSize(settings));
        pick(settings, R.id.normal_color, 3);
        pick(settings, R.id.highlight_color, 9);
        // Swatch indexes start at 0 while colour resources are numbered from 1, so index 3 is
        // pick_color_4 and index 9 is pick_color_10.
        int unread = settings.getColor(R.color.pick_color_4);
        int read = settings.getColor(R.color.pick_color_10);
        assertEquals(unread, SettingsHelper.getUnreadTextColor(settings));
        assertEquals(read, SettingsHelper.getReadTextColor(settings));
        View preview = settings.findViewById(R.id.floating_test);
        LinesTextView previewLines = preview.findViewById(R.id.lines);
        assertEquals(24f, previewLines.getTextSize(), 0.01f);
        // The preview already plays with the new settings, its first three characters drawn in the
        // read colour.
        assertEquals("这是一", drawn(previewLines)[0]);

        settings.onBackPressed();
        advance(50);
        LinesTextView shown = window().findViewById(R.id.lines);
        // Leaving settings brings back the same text view with the new size and unread colour, and
        // playback restarts from the first character.
        assertSame(lines, shown);
        assertEquals(24f, shown.getTextSize(), 0.01f);
        assertEquals(unread, shown.getPaint().getColor());
        shown.performClick();
        advance(400);
        assertEquals("床", drawn(shown)[0]);
    }

    @Test
    public void aRowUsedWhileTheWindowIsHiddenForSettingsReplacesIt() {
        use(1, true, true);
        window().findViewById(R.id.lines).performClick();
        advance(2 * 400);
        window().findViewById(R.id.settings).performClick();
        advance(50);
        assertTrue(windows().isEmpty());
        // A row used while the window is hidden replaces its text, and playback starts from that
        // text's first character.
        use(0, true, true);
        LinesTextView shown = window().findViewById(R.id.lines);
        assertEquals(SECOND, shown.getText().toString());
        shown.performClick();
        advance(400);
        assertEquals("举", drawn(shown)[0]);
    }

    @Test
    public void aWindowClosedButKeptShowsAgainWithoutLinesAndPlaysNothing() {
        use(1, true, true);
        FloatingManageNew manager = FloatingManageNew.getInstance();
        // close(false) removes the window; shown and started again, it is expected to read no
        // characters at all.
        manager.close(false);
        advance(50);
        assertTrue(windows().isEmpty());
        manager.show();
        manager.startASR();
        advance(2 * 400);
        assertEquals("", drawn((LinesTextView) window().findViewById(R.id.lines))[0]);
    }

    @Test
    public void theEarlierWindowShowsLinesSetLaterAndClosesWhileHidden() {
        FloatingManageOld old = FloatingManageOld.getInstance();
        old.setLines(FIRST).show();
        // Lines set after show replace the text already on screen.
        old.setLines(SECOND);
        assertEquals(SECOND, ((LinesTextView) window().findViewById(R.id.lines)).getText().toString());
        old.hide();
        advance(50);
        // close(true) on a hidden window still leaves no overlay.
        old.close(true);
        assertTrue(windows().isEmpty());
    }

    private static void pick(SettingsActivity settings, int swatch, int index) {
        settings.findViewById(swatch).performClick();
        GridLayout grid = ShadowDialog.getLatestDialog().findViewById(R.id.color_pick_grid);
        // The colour dialog offers 16 swatches.
        assertEquals(16, grid.getChildCount());
        grid.getChildAt(index).performClick();
    }
}
