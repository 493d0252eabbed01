package com.selmeno.tools.vioces;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmeno.tools.vioces.database.bean.Lines;
import com.selmeno.tools.vioces.database.dao.LinesDao;
import com.selmeno.tools.vioces.ui.MainActivity;
import com.selmeno.tools.vioces.uistar.SplashActivity;
import com.selmeno.tools.vioces.view.LinesTextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * Helpers for the tests: the app started as a user starts it, waits for its pool threads, and the
 * database read off the main thread as Room requires.
 */
public final class AppDriver {

    /**
     * Launches SplashActivity, agrees to the consent panel and opens the main screen it starts.
     */
    public static MainActivity openMain() {
        return startMain().get();
    }

    public static ActivityController<MainActivity> startMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.privacy_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /**
     * Runs the main looper, its clock going on with the real one, until the condition holds, while
     * the app's threads do their work.
     */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /**
     * Taps the main screen's add button and returns the dialog that opens.
     */
    public static Dialog openAddDialog(MainActivity main) {
        main.findViewById(R.id.nv_add_lines).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static final ExecutorService DATABASE = Executors.newSingleThreadExecutor();

    public static <T> T offMain(Callable<T> call) {
        try {
            return DATABASE.submit(call).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static LinesDao dao() {
        return App.getInstance().getDatabase().linesDao();
    }

    public static void insert(Lines... lines) {
        offMain(() -> {
            for (Lines item : lines) {
                dao().insert(item);
            }
            return null;
        });
    }

    public static List<Lines> all() {
        return offMain(() -> dao().getAll());
    }

    /**
     * The titles that the list's rows show, top first.
     */
    public static List<String> shownTitles(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.lines_title)).getText().toString());
        }
        return titles;
    }

    /**
     * The characters that the text view draws in the read colour, and in any other colour.
     */
    public static String[] drawn(LinesTextView lines, int readColor) {
        StringBuilder read = new StringBuilder();
        StringBuilder unread = new StringBuilder();
        lines.draw(new Canvas() {
            @Override
            public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
                (paint.getColor() == readColor ? read : unread).append(text, index, count);
            }
        });
        return new String[]{read.toString(), unread.toString()};
    }

    /**
     * Moves a seek bar as a user's drag does.
     */
    public static void drag(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }
}
