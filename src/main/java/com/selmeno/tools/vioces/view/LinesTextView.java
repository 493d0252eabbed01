/*
 * Draws its own text character by character, with characters 0 through highLightPosition in a
 * highlight paint and the rest in the normal paint, and scrolls itself vertically by drag and by
 * animation. initChars caches the characters and per-character widths that both draw methods use
 * to wrap lines at the view width. onDraw draws the highlighted part first, leaving curBaseX and
 * curBaseY where it ended, and the normal part continues from there. scrollableY bounds both drag
 * scrolling and the auto scroll that keeps the highlighted line in view.
 */
package com.selmeno.tools.vioces.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selmeno.tools.vioces.App;
import com.selmeno.tools.vioces.utils.log;

public class LinesTextView extends AppCompatTextView {

    private Paint highLightPaint;
    private Paint paint;
    private char[] textChar;
    private float[] charWidths;

    /**
     * -1 means nothing is highlighted; otherwise the index of the last highlighted character,
     * inclusive.
     */
    private int highLightPosition = -1;
    /**
     * Where the highlighted part ended; drawNormalText starts from this point, and zero means
     * start again at the top left.
     */
    private float curBaseY;
    private float curBaseX;
    private float downY;
    private float downX;
    private boolean inTouch = false;
    /**
     * Largest scrollY: layout height minus view height. It is -1 before any layout, and 0 or less
     * means the text fits and nothing scrolls.
     */
    private float scrollableY = -1;
    private ValueAnimator scrollAnimator;
    /**
     * Previous move position, so each move scrolls by the step since the last event, not since the
     * down.
     */
    private float lastY;
    private boolean autoScrollAble = true;

    private OnScrollListener onScrollListener;

    public LinesTextView(Context context) {
        this(context,null);
    }

    public LinesTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // paint is the view's own TextPaint, so super.setTextSize and setUnreadColor change it
        // directly; the highlight paint is a copy and is kept in step by hand.
        this.paint = getPaint();
        paint.setColor(getCurrentTextColor());
        highLightPaint = new TextPaint(paint);
        highLightPaint.setColor(Color.RED);
        scrollAnimator = new ValueAnimator();
        scrollAnimator.setDuration(200);
        scrollAnimator.setInterpolator(new LinearInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // setIntValues is the only way values are given, so the animated value is always
                // an Integer.
                int value = (int) animation.getAnimatedValue();
                scrollTo(0,value);
            }
        });
        // Text set while the superclass constructor runs reaches initChars before paint exists and
        // is skipped, so the text is cached again here.
        initChars(getText());
    }

    private void initChars(CharSequence text){
        // Null or empty text clears textChar and charWidths, so nothing old is drawn.
        if (paint != null && text != null && text.length() > 0) {
            textChar = text.toString().toCharArray();
            charWidths = new float[text.length()];
            paint.getTextWidths(text.toString(), charWidths);
        } else {
            textChar = null;
            charWidths = null;
        }
    }

    public void setReadColor(@ColorInt int color) {
        highLightPaint.setColor(color);
        invalidate();
    }

    public void setUnreadColor(@ColorInt int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // The array is filled in place; its length still fits because new text always goes through
        // setText, which rebuilds it.
        if (charWidths != null){
            paint.getTextWidths(getText().toString(),charWidths);
        }
        // Both paints need the same size, or the two parts would measure and wrap differently.
        highLightPaint.setTextSize(paint.getTextSize());
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        initChars(text);
        // A view already laid out keeps its size, so the scroll range follows the new text here.
        if (getLayout() != null) {
            scrollableY = getLayout().getHeight() - getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed by the true return, so drag and tap are handled here and not by
        // TextView.
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downX = event.getX();
                downY = event.getY();
                inTouch = true;
                break;

            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getY();
                // && binds tighter than ||, so this reads as (range positive, finger moving up and
                // not at the end) or (finger moving down and not at the top).
                if (scrollableY > 0
                        && dy > 0 && getScrollY() < scrollableY || dy<0
                        && getScrollY() > 0  ){
                    // Clamps to 0..scrollableY: at scrollY 480, range 500 and dy 40 it goes to
                    // 500, not 520.
                    if (dy > 0 && getScrollY() + dy > scrollableY){
                        scrollTo(0, (int) scrollableY);
                    }else if (dy<0 && getScrollY() + dy <0 ){
                        scrollTo(0,0);
                    }else {
                        scrollBy(0,(int) dy);
                    }

                    if (onScrollListener !=null){
                        // The fraction runs from 0 at the top to 1 at the end.
                        onScrollListener.onScroll(getScrollY(),getScrollY()/scrollableY);
                    }
                }
                lastY = event.getY();
                break;

            case MotionEvent.ACTION_CANCEL:
                inTouch = false;
                break;

            case MotionEvent.ACTION_UP:
                inTouch = false;
                int touchSlop = ViewConfiguration.get(App.getInstance()).getScaledTouchSlop();
                // A release within touch slop of the down point on both axes counts as a tap; any
                // longer drag does not click.
                if (Math.abs(event.getY() - downY) < touchSlop
                        && Math.abs(event.getX() - downX) < touchSlop) {
                    performClick();
                }
        }

        return true;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // When the highlight reaches the last character the whole text is highlighted and there is
        // no normal part to draw.
        if (textChar != null && highLightPosition >= 0 && highLightPosition < textChar.length) {
            if (highLightPosition >= textChar.length - 1) {
                drawHighLightText(canvas, 0, highLightPosition);
            } else {
                drawHighLightText(canvas, 0, highLightPosition);
                drawNormalText(canvas, highLightPosition + 1, textChar.length - 1);
            }
            return;
        }
        // With no highlight the whole text goes through drawNormalText; super draws only when no
        // characters are cached.
        if (textChar != null) {
            drawNormalText(canvas, 0, textChar.length - 1);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Widths have changed, so the saved end point is dropped and the next draw starts at the
        // top left.
        curBaseX = curBaseY = 0;
        scrollableY = getLayout().getHeight() - getHeight();
    }

    public void updateHighLightPosition(int position) {
        highLightPosition = position;
        invalidate();
    }

    public void canAutoScroll(boolean canAutoScroll){
        this.autoScrollAble = canAutoScroll;
    }

    /**
     * curLineBaseY is the baseline of the line where the highlight ends, passed in on each
     * highlight draw.
     */
    private void tryScrollHighLight(final int curLineBaseY) {
       if (scrollableY <= 0){
           return;
       }
        if (inTouch || !autoScrollAble) {
            // A running animation is stopped so it does not pull against the finger or a disabled
            // auto scroll.
            scrollAnimator.cancel();
            return;
        }
        log.d("high cur ",curLineBaseY);
        if (curLineBaseY == getLineHeight()){
            return;
        }

        int upY = getScrollY();
        // Scrolls only forward: with line height 40, baseline 400 and scrollY 200, 200 < 360, so
        // it animates from 200 to min(360, scrollableY), bringing the current line near the top.
        if (upY < curLineBaseY - getLineHeight()) {
            // Never past the end of the text.
            scrollAnimator.setIntValues(upY, Math.min(curLineBaseY - getLineHeight(), (int) scrollableY));
            scrollAnimator.start();
        }
    }

    private void drawHighLightText(Canvas canvas, int start, int end) {
        float baseY;
        // The first baseline is one text size down, just below the top edge; padding is not
        // applied.
        baseY = getTextSize();
        curBaseY = baseY;
        float lW = charWidths[start];
        if (start == end) {
            // A single highlighted character is drawn alone, and its width is where the normal
            // text goes on.
            canvas.drawText(textChar, start, 1, 0, baseY, highLightPaint);
            curBaseX = charWidths[start];
            return;
        }
        // s is the first char of the current visual line, and lW is that line's width including
        // char i+1. With width 100 and 30 px chars, chars 0–2 total 90. Adding char 3 gives 120,
        // so chars 0–2 are drawn and char 3 starts the next line with lW 30. A newline at i ends
        // the line before it, and char i+1 starts the next one.
        for (int i = start,s=start; i < end; i++) {
            lW += charWidths[i + 1];
            if (textChar[i] == '\n'){
                // The count i - s leaves the newline itself out of what is drawn.
                canvas.drawText(textChar, s, i - s, 0, baseY, highLightPaint);
                s = i + 1;
                baseY += getLineHeight();
                lW = charWidths[i + 1];
            }
            if (lW > getWidth()) {
                canvas.drawText(textChar, s, i - s +1, 0, baseY, highLightPaint);
                baseY += getLineHeight();
                lW = charWidths[i + 1];
                s = i+1;
                log.d("draw1",textChar[i+1],i,end);
            }
            if (i == end -1){
                canvas.drawText(textChar, s, end - s +1, 0, baseY, highLightPaint);
                // Runs on each draw that reaches the end, so the scroll follows the line where the
                // highlight now ends.
                tryScrollHighLight((int)baseY);
                curBaseX = lW;
                log.d("draw3");
            }
            log.d(i);
            if (i == end - 1) {
                // Hands off to drawNormalText: x just after the last highlighted character, on
                // that character's baseline.
                curBaseX = lW;
                curBaseY = baseY;
            }
        }
    }

    private void drawNormalText(Canvas canvas, int start, int end) {
        // Zero, after a reset or size change, means no highlight was drawn first, so drawing
        // starts at the first baseline.
        if (curBaseY <= 0) {
            curBaseY = getTextSize();
        }

        // lW begins at the x where the highlight stopped, so normal text continues on the same
        // line.
        float lW = charWidths[start]+curBaseX;
        if (start == end) {
            canvas.drawText(textChar, start, 1, curBaseX, curBaseY, paint);
            return;
        }
        float y = curBaseY;

        // If the first normal character does not fit after the highlight, it moves to the next
        // line at x 0: width 300, highlight ending at 290 and a 20 px character give 310, which is
        // over 300.
        if (lW > getWidth()){
            y += getLineHeight();
            lW = charWidths[start];
            curBaseX = 0;
        }

        for (int i = start, s=start; i < end; i++) {
            lW += charWidths[i + 1];
            if (textChar[i] == '\n') {
                canvas.drawText(textChar, s, i - s, curBaseX, y, paint);
                y += getLineHeight();
                lW = charWidths[i + 1];
                s = i + 1;
                curBaseX = 0;
            }
            if (lW > getWidth()) {
                canvas.drawText(textChar, s, i - s +1 , curBaseX, y, paint);
                y += getLineHeight();
                lW = charWidths[i + 1];
                s = i+1;
                curBaseX = 0;
                log.d("draw1");
            }
            if (i == end -1){
                canvas.drawText(textChar,s,end - s +1,curBaseX,y,paint);
                // x goes back to 0, but curBaseY keeps the start baseline for the next draw.
                curBaseX = 0;
                log.d("draw3");
            }
        }
    }

    /**
     * Clears the highlight, scroll and animation so the next draw shows all text in the normal
     * paint from the top.
     */
    public void resetToUnread() {
        highLightPosition = -1;
        curBaseX = curBaseY = 0;
        scrollAnimator.cancel();
        scrollTo(0,0);
        invalidate();
        log.d("linesTextview reset", textChar == null ? "char is null" : "char size" + textChar.length);
    }


    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the listener and stops the animator so neither runs while the view is detached.
        onScrollListener =null;
        scrollAnimator.cancel();
    }

    public interface OnScrollListener {
        void onScroll(float scrolledY,float fraction);
    }
}
