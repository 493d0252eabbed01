/*
 * Builds a floating panel that shows text lines, lets the user drag it by its container, resize it
 * from a drag handle, and change background alpha and speaking speed with two seek bars that share
 * one slide-in operation area. getView inflates the layout lazily on first use and then wires
 * listeners, applies text settings and builds the animators. The touch handlers share curRect, the
 * panel's screen bounds, and report each change to FloatingManageNew, which owns window position,
 * size, alpha and speech state. A main-thread Handler hides the play controller 1500 ms after
 * startASR. After release the binding is gone, so only a fresh instance can be shown again.
 */
package com.selmeno.tools.vioces.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.selmeno.tools.vioces.App;
import com.selmeno.tools.vioces.R;
import com.selmeno.tools.vioces.databinding.ViewFloatBinding;
import com.selmeno.tools.vioces.ui.SettingsActivity;
import com.selmeno.tools.vioces.utils.AndroidUtils;
import com.selmeno.tools.vioces.utils.SettingsHelper;
import com.selmeno.tools.vioces.utils.log;
import com.selmeno.tools.vioces.view.LinesTextView;

public class FloatingView {

    private ViewFloatBinding binding;

    /**
     * Screen bounds of the root view, captured on each ACTION_DOWN and then shifted by move and
     * resize deltas; its left and top are what get sent to the manager as the window position.
     */
    private Rect curRect = new Rect();
    /**
     * Resize floor in pixels for the container; adjustWidthHeight clamps each axis to these
     * values.
     */
    private static final int MIN_WIDTH = AndroidUtils.dp2px(150);
    private static final int MIN_HEIGHT = AndroidUtils.dp2px(150);

    /**
     * Accumulated resize overshoot per axis: negative while the finger has dragged past the
     * minimum size, which pins that edge until the finger comes back; reset to zero on ACTION_UP
     * of the drag handle.
     */
    private float offsetX;
    private float offsetY;

    // 透明度最小20%
    private static final int MIN_ALPHA = 20;
    // 最大语速差值.非最大语速
    private static final int MAX_SPEED = 2000;
    // 最小语速差值.非最小语速
    private static final int MIN_SPEED = 100;

    /**
     * alphaAnimatorShow and alphaAnimatorHide slide and fade the operation area; the two
     * play-control animators scale and fade the play controller icon.
     */
    private AnimatorSet alphaAnimatorShow;
    private AnimatorSet alphaAnimatorHide;
    private AnimatorSet playControlAnimatorShow;
    private AnimatorSet playerControlAnimatorHide;

    /**
     * Chosen by the alpha or speed button before alphaAnimatorShow starts, because the show
     * animation's start listener makes exactly this view visible.
     */
    private View curOperationView; // 当前正在操作的view.

    private long lastClickTime;

    private int MSG_HIDE_PLAY_CONTROLLER = 10;

    /**
     * Bound to the main looper so the hide animation starts on the UI thread even when the message
     * is delayed.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_HIDE_PLAY_CONTROLLER) {
                playerControlAnimatorHide.start();
            }
        }
    };

    /**
     * init is empty, so creation amounts to inflating the view; returns this for chaining.
     */
    public FloatingView create() {
        init();
        getView();
        return this;
    }

    private void init() {

    }

    /**
     * Inflation happens once without a parent view; initAnimator may run after initView because
     * the listeners only touch the animators when they fire later.
     */
    public View getView() {
        if (null == binding) {
            binding = ViewFloatBinding.inflate((LayoutInflater) App.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE), null, false);
            initView();
            updateConfig();
            initAnimator();
        }
        return binding.getRoot();
    }

    /**
     * Returns the live field, so a caller sees and shares later changes made by the touch
     * handlers.
     */
    public Rect getLocation() {
        return curRect;
    }

    private void initView() {
        // 可移动
        binding.container.setOnTouchListener(new View.OnTouchListener() {
            // Raw screen coordinates of the previous event, used to turn each move into a delta.
            float lastX;
            float lastY;
            int[] loc = new int[2];

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Refresh bounds from the real on-screen position so a drag starts where
                        // the panel actually is, not where curRect last pointed.
                        binding.getRoot().getLocationOnScreen(loc);
                        curRect.left = loc[0];
                        curRect.top = loc[1];
                        curRect.right = loc[0] + binding.getRoot().getWidth();
                        curRect.bottom = loc[1] + binding.getRoot().getHeight();
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: raw X going from 300 to 312 gives offsetX 12, moving the panel
                        // 12 px right; lastX then becomes 312 so deltas never accumulate twice.
                        float offsetX = event.getRawX() - lastX;
                        float offsetY = event.getRawY() - lastY;
                        adjustPosition(offsetX, offsetY);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                }
                // Consuming ACTION_DOWN is what keeps the following ACTION_MOVE events coming to
                // this listener.
                return true;
            }
        });

        // 可放大缩小
        binding.drag.setOnTouchListener(new View.OnTouchListener() {
            float lastX;
            float lastY;
            int[] loc = new int[2];

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Same capture as for dragging; resizing then grows or shrinks only right
                        // and bottom from this starting rect.
                        binding.getRoot().getLocationOnScreen(loc);
                        curRect.left = loc[0];
                        curRect.top = loc[1];
                        curRect.right = loc[0] + binding.getRoot().getWidth();
                        curRect.bottom = loc[1] + binding.getRoot().getHeight();
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float offsetX = event.getRawX() - lastX;
                        float offsetY = event.getRawY() - lastY;
                        adjustWidthHeight(offsetX, offsetY);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Clears the pinned overshoot so the next resize gesture starts from the
                        // current size with no leftover offset.
                        FloatingView.this.offsetX = FloatingView.this.offsetY = 0;
                        break;
                }
                return true;
            }
        });

        // 控制透明度
        binding.seekBar.setMax(100);
        // Starts at full opacity; no stored alpha is read here.
        binding.seekBar.setProgress(100);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            boolean inTouchMode;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values under 20 are snapped back; setProgress(20) calls this listener again,
                // which takes the else branch and sends 0.2 a second time.
                if (progress < MIN_ALPHA) {
                    seekBar.setProgress(MIN_ALPHA);
                    FloatingManageNew.getInstance().updateAlpha(MIN_ALPHA / 100.0f);
                } else {
                    FloatingManageNew.getInstance().updateAlpha(progress / 100.0f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                inTouchMode = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                inTouchMode = false;
                // Lifting the finger closes the operation area.
                alphaAnimatorHide.start();
            }
        });

        binding.speedSeekBar.setMax(MAX_SPEED);
        // The bar runs opposite to the speed value: progress = 2100 - speed, so speed 600 gives
        // progress 1500, progress 2000 gives speed 100 and progress 0 gives 2100.
        binding.speedSeekBar.setProgress(MAX_SPEED + MIN_SPEED - (int) FloatingManageNew.getInstance().getSpeed());
        binding.speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Speech stops while the thumb is held and restarts on release with the new speed
                // from the same inverse mapping.
                FloatingManageNew.getInstance().stopASR();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                FloatingManageNew.getInstance().setSpeed(MAX_SPEED + MIN_SPEED - seekBar.getProgress());
                FloatingManageNew.getInstance().startASR();
                alphaAnimatorHide.start();
            }
        });

        // 监听滚动事件
        binding.lines.setOnScrollListener(new LinesTextView.OnScrollListener() {
            @Override
            public void onScroll(float dy, float offset) {
                log.d(dy, offset);
            }
        });

        // 文本行点击事件
        binding.lines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果播放停留在最后一句，点击后再次开始播放。并将颜色重置
                if (!FloatingManageNew.getInstance().isASRStart()) {
                    // When every line has been spoken, colours are reset to unread before
                    // restarting so the highlight starts fresh.
                    if (FloatingManageNew.getInstance().isSpeechAll()) {
                        binding.lines.resetToUnread();
                        log.d("reset");
                    }
                    FloatingManageNew.getInstance().startASR();
                } else {
                    FloatingManageNew.getInstance().stopASR();
                }
            }
        });

        // 关闭按钮
        binding.close.setOnClickListener(view -> FloatingManageNew.getInstance().close(true));

        // 设置
        binding.alpha.setOnClickListener(view -> {
            // Both buttons toggle the same area: pressing alpha while the speed bar is open hides
            // the area instead of switching bars.
            curOperationView = binding.seekBar;
            binding.operationHint.setText("透明度");
            if (binding.operation.getVisibility() != View.VISIBLE) {
                alphaAnimatorShow.start();
            } else {
                alphaAnimatorHide.start();
            }
        });

        // 设置
        binding.speed.setOnClickListener(view -> {
            curOperationView = binding.speedSeekBar;
            binding.operationHint.setText("语速");
            if (binding.operation.getVisibility() != View.VISIBLE) {
                alphaAnimatorShow.start();
            } else {
                alphaAnimatorHide.start();
            }
        });

        // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK; SINGLE_TOP
        // reuses the activity if it is already on top. Speech stops and the panel hides while
        // settings are open.
        binding.settings.setOnClickListener(view -> {
            Intent intent = new Intent(App.getInstance(), SettingsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance().startActivity(intent);
            FloatingManageNew.getInstance().stopASR();
            FloatingManageNew.getInstance().hide();
        });
    }

    /**
     * 更新配置
     */
    public void updateConfig() {
        // Settings are read on every call, so calling this again after settings change restyles
        // the lines.
        int textSize = SettingsHelper.getTextSize(App.getInstance());
        int readTextColor = SettingsHelper.getReadTextColor(App.getInstance());
        int unreadTextColor = SettingsHelper.getUnreadTextColor(App.getInstance());

        binding.lines.setReadColor(readTextColor);
        binding.lines.setUnreadColor(unreadTextColor);

        // Interpreted as scaled pixels, so the size follows the system font scale.
        binding.lines.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * 显示重新播放控制器
     */
    public void showRestart() {
        // Unlike startASR, no delayed hide is scheduled, so the restart icon stays visible.
        binding.playController.setImageResource(R.drawable.ic_restart);
        playControlAnimatorShow.start();
    }

    /**
     * 显示播放控制器
     */
    public void startASR() {
        binding.playController.setImageResource(R.drawable.ic_pause);
        playControlAnimatorShow.start();
        // Dropping any pending hide first means repeated calls restart the 1500 ms timer instead
        // of hiding early.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(MSG_HIDE_PLAY_CONTROLLER, 1500l);
    }

    /**
     * 暂停播放
     */
    public void pauseASR() {
        // Cancels a pending hide so the play icon stays on screen while paused.
        handler.removeCallbacksAndMessages(null);
        binding.playController.setImageResource(R.drawable.ic_play);
        playControlAnimatorShow.start();
    }

    /**
     * 显示初始化进度圈
     */
    public void showInitProgress() {
        binding.initProgress.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏初始化进度圈
     */
    public void hideInitProgress() {
        binding.initProgress.setVisibility(View.GONE);
    }

    /**
     * 隐藏操作区域
     */
    public void hideOperationView() {
        // Only hides a visible area, so the end listener does not run on an area that is already
        // gone.
        if (binding.operation.getVisibility() == View.VISIBLE) {
            alphaAnimatorHide.start();
        }
    }

    /**
     * 初始化所有动画
     */
    private void initAnimator() {
        alphaAnimatorShow = new AnimatorSet();
        alphaAnimatorShow.setDuration(300);
        // Cloned while still empty, so every set shares the 300 ms duration but gets its own child
        // animators and listeners below.
        alphaAnimatorHide = alphaAnimatorShow.clone();
        playControlAnimatorShow = alphaAnimatorShow.clone();
        playerControlAnimatorHide = playControlAnimatorShow.clone();
        alphaAnimatorShow.playTogether(ObjectAnimator.ofFloat(binding.operation, "translationY", -50, 0), ObjectAnimator.ofFloat(binding.operation, "alpha", 0f, 1f));
        alphaAnimatorHide.playTogether(ObjectAnimator.ofFloat(binding.operation, "translationY", 0, -50), ObjectAnimator.ofFloat(binding.operation, "alpha", 1f, 0f));
        alphaAnimatorShow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                binding.operation.setVisibility(View.VISIBLE);
                // Hides both seek bars first, so only the bar chosen by the last button press is
                // shown.
                hideAllOperaView();
                curOperationView.setVisibility(View.VISIBLE);
            }
        });

        alphaAnimatorHide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE is set after the fade ends so the slide-up animation stays visible.
                binding.operation.setVisibility(View.GONE);
                hideAllOperaView();
            }
        });

        // 播放控制器展示和隐藏动画
        playControlAnimatorShow.playTogether(ObjectAnimator.ofFloat(binding.playController, "scaleX", 0.3f, 1.0f, 1.1f, 1f),
                ObjectAnimator.ofFloat(binding.playController, "scaleY", 0.3f, 1.0f, 1.1f, 1f),
                ObjectAnimator.ofFloat(binding.playController, "alpha", 0.5f, 1.0f));
        playerControlAnimatorHide.playTogether(ObjectAnimator.ofFloat(binding.playController, "scaleX", 1.0f, 0.3f),
                ObjectAnimator.ofFloat(binding.playController, "scaleY", 1.0f, 0.3f),
                ObjectAnimator.ofFloat(binding.playController, "alpha", 1.0f, 0.5f));
        playControlAnimatorShow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                binding.playController.setVisibility(View.VISIBLE);
            }
        });
        playerControlAnimatorHide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Becomes GONE only after shrinking, so a later show animation starts from a
                // hidden view again.
                binding.playController.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 隐藏所有操作视图
     */
    private void hideAllOperaView() {
        // Only SeekBar children are hidden; the hint text stays visible.
        for (int i = 0; i < binding.operation.getChildCount(); i++) {
            if (binding.operation.getChildAt(i) instanceof SeekBar) {
                binding.operation.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置是否可以自动滚动
     */
    public void canAutoScroll(boolean canAutoScroll) {
        binding.lines.canAutoScroll(canAutoScroll);
    }

    /**
     * 设置语句信息
     */
    public void setLines(String lines) {
        binding.lines.setText(lines);
    }

    /**
     * 更新行高亮
     */
    public void updateHighLight(int pos) {
        binding.lines.updateHighLightPosition(pos);
    }

    /**
     * Compound assignment adds the float to the int and truncates the sum: left 100 plus 2.7
     * becomes 102, plus -2.7 becomes 97.
     */
    private void adjustPosition(float offsetX, float offsetY) {
        curRect.left += offsetX;
        curRect.right += offsetX;
        curRect.top += offsetY;
        curRect.bottom += offsetY;
        FloatingManageNew.getInstance().updatePosition(curRect.left, curRect.top);
    }

    private void adjustWidthHeight(float offsetX, float offsetY) {
        // While an axis is pinned, every delta goes into the overshoot; once it climbs back to
        // zero or above, that edge follows the finger again.
        if (this.offsetX < 0 || this.offsetY < 0) {
            this.offsetX += offsetX;
            this.offsetY += offsetY;
        }

        if (this.offsetX >= 0) {
            curRect.right += offsetX;
        }
        if (this.offsetY >= 0) {
            curRect.bottom += offsetY;
        }
        int width = curRect.width();
        int height = curRect.height();
        // If both axes would be too small, this move is undone and nothing is reported; offsets
        // are left unchanged.
        if (width < MIN_WIDTH && height < MIN_HEIGHT) {
            curRect.right -= offsetX;
            curRect.bottom -= offsetY;
            return;
        } else if (width < MIN_WIDTH) {
            // Example: MIN_WIDTH reached and the finger moves 10 px further left, so right stays
            // at left + MIN_WIDTH and this.offsetX drops to -10.
            curRect.right = curRect.left + MIN_WIDTH;
            this.offsetX += offsetX;
        }

        if (height < MIN_HEIGHT) {
            curRect.bottom = curRect.top + MIN_HEIGHT;
            this.offsetY += offsetY;
        }
        updateWidthHeight(curRect.width(), curRect.height());
        FloatingManageNew.getInstance().updateWidthHeight(curRect.width(), curRect.height());
    }

    /**
     * Sizes the container, not the root, which is what the resize handle reads back through
     * curRect on the next touch.
     */
    private void updateWidthHeight(int width, int height) {
        ViewGroup.LayoutParams params = binding.container.getLayoutParams();
        params.width = width;
        params.height = height;
        binding.container.setLayoutParams(params);
    }

    /**
     * Only the root background fades: alpha 0.5 becomes 127 of 255, and the text keeps full
     * opacity.
     */
    public void updateAlpha(float alpha) {
        binding.getRoot().getBackground().setAlpha((int) (alpha * 255));
        binding.getRoot().requestLayout();
    }

    /**
     * 根据播放位置更新高亮行
     */
    public void speechTo(int curPos) {
        // Same effect as updateHighLight.
        binding.lines.updateHighLightPosition(curPos);
    }

    public void release(){
        // Pending messages are cleared first so no delayed hide fires after release; any later
        // call that touches binding or curRect throws NullPointerException.
        handler.removeCallbacksAndMessages(null);
        binding = null;
        curRect = null;
        curOperationView = null;
    }
}
