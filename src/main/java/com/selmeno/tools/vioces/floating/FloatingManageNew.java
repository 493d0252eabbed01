/*
 * Keeps one floating overlay window for a FloatingView and moves a highlight through a text one
 * character at a time on a timer. show adds the view to the WindowManager, creating it on first
 * use with the text from setLines, and hide or close take it out again. startASR posts a Handler
 * runnable that advances lastLinesIndex every speed milliseconds and calls updateHighLight;
 * stopASR cancels it.
 */
package com.selmeno.tools.vioces.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.selmeno.tools.vioces.App;
import com.selmeno.tools.vioces.utils.log;

public class FloatingManageNew {
    //判断是否将浮窗隐藏起来
    public static boolean isHidden = false;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    //所展示的视图
    private FloatingView floating;

    //台词内容
    private String lines;
    private char[] linesChar;

    //每次向后查找的最大字数，以及当前所在的位置
    private final int MAX_FIND_COUNT = 10;
    /**
     * Index of the character last highlighted; -1 means none yet, so the first tick's increment
     * lands on 0.
     */
    private int lastLinesIndex = -1;
    private boolean  isFinish = false;
    //是否显示视图
    private volatile boolean isShow;
    private boolean isStart;


    private FloatingManageNew() {
        init();
    }

    private static class InnerClass {
        private static final FloatingManageNew INSTANCE = new FloatingManageNew();
    }

    public static FloatingManageNew getInstance() {
        return InnerClass.INSTANCE;
    }

    private void init() {
        windowManager = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Not focusable and not touch-modal, so keys and touches outside the window go to whatever
        // is beneath it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.y = 50;
        layoutParams.x = 50;
    }

    /**
     * Needs a view created by show and currently in the window, since updateViewLayout acts on the
     * attached view.
     */
    public void updateWidthHeight(int width, int height) {
        layoutParams.width = width;
        layoutParams.height = height;
        windowManager.updateViewLayout(floating.getView(), layoutParams);
    }

    public void updatePosition(int x, int y) {
        this.layoutParams.x = x;
        this.layoutParams.y = y;
        windowManager.updateViewLayout(floating.getView(), layoutParams);
    }

    public void updateAlpha(float alpha) {
        floating.updateAlpha(alpha);
    }

    /**
     * Only stores the text; a view that already exists keeps its old text, because show passes
     * lines to the view only when it creates one.
     */
    public FloatingManageNew setLines(String lines) {
        this.lines = lines;
        if (lines != null) {
            linesChar = lines.toCharArray();
        } else {
            linesChar = null;
        }
        return this;
    }

    public void updateAppearance() {
        if (floating != null) {
            floating.updateConfig();
        }
    }

    public void show() {
        isShow = true;
        isHidden = false;
        if (floating == null) {
            floating = new FloatingView().create();
            //设置台词源
            floating.setLines(lines);
        }
        windowManager.addView(floating.getView(), layoutParams);
    }

    public void hide() {
        windowManager.removeView(floating.getView());
        isHidden = true;
        isShow = false;
    }

    /**
     * reset runs first so the timer is cancelled before the view goes away; with destroy, the size
     * goes back to wrap-content but x and y are kept.
     */
    public void close(boolean destroy) {
        reset();
        // A hidden view has already left the window.
        if (!isHidden) {
            windowManager.removeView(floating.getView());
        }
        if (destroy) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            floating.release();
            floating = null;
        }
        isShow = false;
    }

    public boolean isShowing() {
        return isShow;
    }

    public boolean isSpeechAll() {
        return isFinish;
    }



    /**
     * Delay between highlight steps in milliseconds; at the default 400, a 10-character text takes
     * about 4 seconds.
     */
    private long speed = 400;
    //设置播放速度，毫秒为单位。
    public void setSpeed(long speed) {
        this.speed = speed;
    }
    public long getSpeed() {
        return speed;
    }

    public boolean isASRStart() {
        return isStart;
    }


    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * the runnable runs there.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // With no view or no text, the runnable neither highlights nor reposts, which ends the
            // chain.
            if (floating != null && linesChar != null) {
                lastLinesIndex++;
                log.d(lastLinesIndex,linesChar.length);
                // For a 3-character text, ticks highlight 0, 1 and 2; the fourth reaches 3, marks
                // the text finished and puts the index back to -1 so the next start begins at 0.
                if (lastLinesIndex >= linesChar.length) {
                    handler.removeCallbacks(this);
                    isFinish = true;
                    isStart = false;
                    lastLinesIndex = -1;
                    floating.showRestart();
                    floating.canAutoScroll(false);
                    return;
                }
                isFinish = false;
                floating.updateHighLight(lastLinesIndex);
                handler.postDelayed(this, speed);
            }
        }
    };

    /**
     * Removing pending callbacks first keeps repeated calls from running two chains;
     * lastLinesIndex is not reset, so a start after stopASR resumes from the last highlighted
     * character.
     */
    public void startASR() {
        isStart = true;
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, speed);
        if (floating != null) {
            floating.startASR();
            floating.canAutoScroll(true);
        }
        log.d("start");
    }

    public void stopASR() {
        isStart = false;
        handler.removeCallbacks(runnable);
        if (floating != null) {
            floating.pauseASR();
            floating.canAutoScroll(false);
        }
    }



    private void reset() {
        handler.removeCallbacks(runnable);
        isStart = false;
        isShow = false;
        isFinish = false;
        lastLinesIndex = -1;
        lines = null;
        linesChar = null;
    }

}
