/*
 * Settings screen for the text size and the read and unread colors of the floating lines, with a
 * live preview built from the floating layout. Stored values from SettingsHelper fill the preview,
 * the two color swatches and the size seek bar. Moving the seek bar resizes only the preview, and
 * the size is saved when a drag ends, while a picked color updates the preview, swatch and storage
 * at once. Leaving by back refreshes the floating window's look and shows it if FloatingManageNew
 * reports it hidden.
 */
package com.selmeno.tools.vioces.ui;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.selmeno.tools.vioces.R;
import com.selmeno.tools.vioces.databinding.ActivitySettingsBinding;
import com.selmeno.tools.vioces.dialog.ColorPickDialog;
import com.selmeno.tools.vioces.floating.FloatingManageNew;
import com.selmeno.tools.vioces.utils.ActivityUtils;
import com.selmeno.tools.vioces.utils.SettingsHelper;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Sizes are in sp; the seek bar runs from 0 to MAX minus MIN, and progress plus MIN gives the
     * size.
     */
    private static final int MIN_TEXT_SIZE = 10;//字体最小值
    private static final int MAX_TEXT_SIZE = 30;//字体最大值
    private ActivitySettingsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.initStatusBar(getWindow(), this);
        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActivityUtils.addBackButtonToToolbar(this, binding.toolbar);
        initView();
    }

    private void initView() {
        int readColor = SettingsHelper.getReadTextColor(this);
        int unReadColor = SettingsHelper.getUnreadTextColor(this);
        int textSize = SettingsHelper.getTextSize(this);
        //将10 ~ 30 分布在seekBar中
        updateViewColor(binding.normalColor, unReadColor);
        updateViewColor(binding.highlightColor, readColor);
        // The preview takes the stored size in sp, the same unit the seek bar applies.
        binding.floatingTest.lines.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        binding.floatingTest.lines.setReadColor(readColor);
        binding.floatingTest.lines.setUnreadColor(unReadColor);
        // The play controls are hidden so only the text shows in the preview.
        binding.floatingTest.playController.setVisibility(View.INVISIBLE);
        // The container is stretched to fill its parent, overriding the floating layout's own
        // size.
        ViewGroup.LayoutParams container = binding.floatingTest.container.getLayoutParams();
        container.width = ViewGroup.LayoutParams.MATCH_PARENT;
        container.height = ViewGroup.LayoutParams.MATCH_PARENT;
        binding.floatingTest.container.setLayoutParams(container);
        binding.floatingTest.lines.setText(R.string.settings_text_test);
        binding.floatingTest.lines.updateHighLightPosition(2);
        binding.textSizeSeekBar.setMax(MAX_TEXT_SIZE - MIN_TEXT_SIZE);
        // Example: a stored size of 18 gives a max of 20 and a progress of 8. A stored size
        // outside 10 to 30 is clamped by the seek bar to its range.
        binding.textSizeSeekBar.setProgress(textSize - MIN_TEXT_SIZE);
        binding.textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the preview changes during a drag and nothing is saved; progress 5 shows
                // 15sp.
                binding.floatingTest.lines.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress + MIN_TEXT_SIZE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saved once per drag from the final progress; a progress set in code without a
                // touch is never saved.
                SettingsHelper.updateTextSize(SettingsActivity.this, seekBar.getProgress() + MIN_TEXT_SIZE);
            }
        });
        binding.normalColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickDialog dialog = new ColorPickDialog(SettingsActivity.this);
                dialog.setOnColorPick(new ColorPickDialog.OnColorPickListener() {
                    @Override
                    public void onPick(int color) {
                        // The normal swatch controls the unread color.
                        binding.floatingTest.lines.setUnreadColor(color);
                        updateViewColor(binding.normalColor, color);
                        SettingsHelper.updateUnreadTextColor(getApplicationContext(), color);
                    }
                });
                dialog.show();
            }
        });

        binding.highlightColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickDialog dialog = new ColorPickDialog(SettingsActivity.this);
                dialog.setOnColorPick(new ColorPickDialog.OnColorPickListener() {
                    @Override
                    public void onPick(int color) {
                        // The highlight swatch controls the read color.
                        binding.floatingTest.lines.setReadColor(color);
                        updateViewColor(binding.highlightColor, color);
                        SettingsHelper.updateReadTextColor(getApplicationContext(), color);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * setColor replaces the drawable's fill with one solid color and keeps its shape.
     */
    private void updateViewColor(@NonNull View v, @ColorInt int color) {
        if (v.getBackground() instanceof GradientDrawable) {//背景为GradientDrawable时才设置颜色
            ((GradientDrawable) v.getBackground()).setColor(color);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow takes the same path as the back key, so the floating window is
        // handled the same way either way.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A static flag; only when it is set is the appearance refreshed and the window shown,
        // after super has begun finishing the activity.
        if (FloatingManageNew.isHidden) {
            FloatingManageNew.getInstance().updateAppearance();
            FloatingManageNew.getInstance().show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the binding stops this activity from holding the destroyed view tree.
        binding = null;
    }
}
