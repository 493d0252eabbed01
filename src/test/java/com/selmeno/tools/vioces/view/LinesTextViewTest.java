package com.selmeno.tools.vioces.view;

import static com.selmeno.tools.vioces.AppDriver.drawn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinesTextViewTest {

    private static final String LONG = new String(new char[20]).replace("\0", "一二三四五六七八九十");

    private static LinesTextView laidOut(String text, int width, int height) {
        LinesTextView view = new LinesTextView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        view.setReadColor(Color.RED);
        view.setText(text);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    /**
     * Each piece of text that the view draws, with its baseline and whether it is read.
     */
    private static List<String> pieces(LinesTextView view) {
        List<String> pieces = new ArrayList<>();
        view.draw(new Canvas() {
            @Override
            public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
                pieces.add((int) y + (paint.getColor() == Color.RED ? " read " : " ") + new String(text, index, count));
            }
        });
        return pieces;
    }

    private static void drag(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void highlightCoversThroughThePositionOnlyInsideTheText() {
        LinesTextView view = laidOut("床前明月光", 300, 100);
        assertArrayEquals(new String[]{"", "床前明月光"}, drawn(view, Color.RED));
        view.updateHighLightPosition(2);
        assertArrayEquals(new String[]{"床前明", "月光"}, drawn(view, Color.RED));
        view.updateHighLightPosition(4);
        assertArrayEquals(new String[]{"床前明月光", ""}, drawn(view, Color.RED));
        view.updateHighLightPosition(5);
        assertArrayEquals(new String[]{"", "床前明月光"}, drawn(view, Color.RED));
        view.updateHighLightPosition(3);
        view.resetToUnread();
        assertArrayEquals(new String[]{"", "床前明月光"}, drawn(view, Color.RED));
    }

    @Test
    public void aLineBreakStartsANewLineInReadAndUnreadText() {
        LinesTextView view = laidOut("床前\n明月光", 300, 100);
        int first = (int) view.getTextSize();
        int second = (int) (view.getTextSize() + view.getLineHeight());
        assertEquals(Arrays.asList(first + " 床前", second + " 明月光"), pieces(view));
        view.updateHighLightPosition(3);
        assertEquals(Arrays.asList(first + " read 床前", second + " read 明", second + " 月光"), pieces(view));
    }

    @Test
    public void draggingScrollsOnlyWithinTheTextAndAutoScrollFollowsTheHighlightForward() {
        LinesTextView fits = laidOut("床前", 300, 100);
        drag(fits, 90, -500);
        assertEquals(0, fits.getScrollY());
        fits.setText(LONG);
        drag(fits, 90, -5000);
        assertEquals(fits.getLayout().getHeight() - 100, fits.getScrollY());

        LinesTextView tall = laidOut(LONG, 100, 60);
        int range = tall.getLayout().getHeight() - 60;
        assertTrue(range > 0);
        drag(tall, 50, -5000);
        assertEquals(range, tall.getScrollY());
        drag(tall, 10, 5000);
        assertEquals(0, tall.getScrollY());

        tall.canAutoScroll(false);
        tall.updateHighLightPosition(150);
        drawn(tall, Color.RED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tall.getScrollY());

        tall.canAutoScroll(true);
        drawn(tall, Color.RED);
        shadowOf(Looper.getMainLooper()).idle();
        int followed = tall.getScrollY();
        assertTrue(followed > 0);
        tall.updateHighLightPosition(10);
        drawn(tall, Color.RED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(followed, tall.getScrollY());
    }
}
