/*
 * Keeps one floating overlay window for a FloatingView and moves its highlight through a text as
 * recognized speech arrives. asrCallBack takes each recognition result, findLinesIndex matches its
 * last character against the text just after the last match, and speechTo highlights that
 * position. Matching the last character marks the text finished and shows the restart control.
 * startASR and stopASR set the asrStart flag and switch the view's progress display.
 */
package com.selmeno.tools.vioces.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.selmeno.tools.vioces.App;
import com.selmeno.tools.vioces.utils.log;

public class FloatingManageOld {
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
    private boolean isFinish = false;
    private boolean asrStart = false;
    /**
     * Index of the last matched character; -1 means nothing matched, so the search starts at 0.
     */
    private int lastLinesIndex = -1;
    private volatile boolean isShow;//是否显示视图

    private FloatingManageOld() {
        init();
        initASR();
    }

    private static class InnerClass {
        private static final FloatingManageOld INSTANCE = new FloatingManageOld();
    }

    public static FloatingManageOld getInstance() {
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
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.y = 50;
        layoutParams.x = 50;
    }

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
     * Also passes the text to an existing view; lastLinesIndex is kept, so matching continues from
     * the old position unless close or a finish has reset it.
     */
    public FloatingManageOld setLines(String lines) {
        this.lines = lines;
        if (lines != null) {
            linesChar = lines.toCharArray();
        } else {
            linesChar = null;
        }
        if (floating != null) {
            floating.setLines(lines);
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
     * reset goes first, while the view still exists, so stopASR can pause it; with destroy, the
     * size goes back to wrap-content.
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

    /**
     * Clears isFinish but keeps lastLinesIndex, so a session after stopASR continues from the last
     * match.
     */
    public void startASR() {
        asrStart = true;
        isFinish = false;
        if (floating != null) {
            floating.hideOperationView();
            floating.showInitProgress();
        }
        log.d("start");
    }

    public void stopASR() {
        asrStart = false;
        if (floating != null) {
            floating.pauseASR();
            floating.hideInitProgress();
        }
        log.d("stop");
    }

    //不关闭浮空对话框，直接关闭语音。
    public void stopASRDirectly() {
        asrStart = false;
    }

    public boolean isSpeechAll() {
        return isFinish;
    }

    public boolean isASRStart() {
        log.d("is start? " + asrStart);
        return asrStart;
    }

    private void initASR() {

    }

    /**
     * Without text or a view there is nothing to match, so recognition is stopped; otherwise a
     * miss leaves the position unchanged and waits for the next result.
     */
    public void asrCallBack(String result) {
        if (linesChar == null || linesChar.length == 0 || floating == null) {
            stopASR();
            return;
        }
        //查找index
        if (findLinesIndex(result)) {
            log.d("找到了台词。" + lastLinesIndex);
            //当找到台词时，高亮显示
            floating.speechTo(lastLinesIndex);
            //如果这个位置在歌词的结尾
            if (lastLinesIndex != -1 && linesChar != null && lastLinesIndex == linesChar.length - 1) {
                isFinish = true;
                lastLinesIndex = -1;
                stopASRDirectly();
                floating.showRestart();
            }
        } else {
            log.d("未查找到位置。" + result);
        }
    }

    /**
     * @param str asr返回的识别字符串
     */
    private boolean findLinesIndex(String str) {
        // Empty input returns here, which keeps resultChars[vocLastIndex] in bounds below.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Only the last recognized character is compared. Example: text "ABCDE" with
        // lastLinesIndex 1 and result "xD" checks index 2 ('C'), then 3 ('D'), matches and sets
        // lastLinesIndex to 3; a character not among the next 10 returns false.
        char[] resultChars = str.toCharArray();
        int foundCount = lastLinesIndex + 1;
        int numberIndex;
        int vocLastIndex = resultChars.length - 1;
        log.d("识别结果的最后一个字:" + resultChars[vocLastIndex]);
        for (; foundCount < lastLinesIndex + 1 + MAX_FIND_COUNT && foundCount < linesChar.length; foundCount++) {
            log.d("比较", resultChars[vocLastIndex], linesChar[foundCount]);
            numberIndex = numberIndexOf(resultChars[vocLastIndex]);
            // A number character matches only a number of the same value, never a plain character;
            // continue moves on to the next position.
            if (numberIndex >= 0) {
                if (numberIndexOf(linesChar[foundCount]) >= 0 && compareNumber(numberIndex, numberIndexOf(linesChar[foundCount]))) {
                    lastLinesIndex = foundCount;
                    return true;
                }
                continue;
            } else if (resultChars[vocLastIndex] == linesChar[foundCount]) {
                lastLinesIndex = foundCount;
                return true;
            }
        }
        return false;
    }

    /**
     * Indexes 0-9 are ASCII digits and 10-19 the Chinese numerals for zero to nine, in the same
     * order.
     */
    private final char[] numberArray = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};

    private int numberIndexOf(char ch) {
        for (int i = 0; i < numberArray.length; i++) {
            if (ch == numberArray[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Both scripts of one digit share the same index mod 10: '3' at 3 and '三' at 13 both give 3,
     * so they match.
     */
    private boolean compareNumber(int number1, int number2) {
        if (number1 == number2) {
            return true;
        }
        return number1 % 10 == number2 % 10;
    }

    /**
     * Pauses the view if there is one; the text is cleared, so setLines is needed before the next
     * show.
     */
    private void reset() {
        stopASR();
        isShow = false;
        isFinish = false;
        lastLinesIndex = -1;
        lines = null;
        linesChar = null;
    }

}
