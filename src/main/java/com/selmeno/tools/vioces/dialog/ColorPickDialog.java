/*
 * An AlertDialog that builds a grid of sixteen color swatches in code; tapping one resolves that
 * swatch's color resource to an int, passes it to the listener if set, and closes the dialog.
 * Swatches are added in array order, so a child's position in the grid equals its index in
 * colorArrayRes, which is how a click is mapped back to a color. dismiss removes the swatches and
 * drops the binding.
 */
package com.selmeno.tools.vioces.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.selmeno.tools.vioces.R;
import com.selmeno.tools.vioces.databinding.DialogColorPickBinding;
import com.selmeno.tools.vioces.utils.AndroidUtils;

/**
 * 颜色选择对话框
 */
public class ColorPickDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Created in onCreate and set to null in dismiss, after the grid's children are removed.
     */
    private DialogColorPickBinding mBinding;
    private OnColorPickListener onColorPick;
    /**
     * The order here fixes the grid order; onClick relies on child index i matching entry i.
     */
    private final int[] colorArrayRes = {R.color.pick_color_1, R.color.pick_color_2, R.color.pick_color_3,
            R.color.pick_color_4, R.color.pick_color_5, R.color.pick_color_6, R.color.pick_color_7,
            R.color.pick_color_8, R.color.pick_color_9, R.color.pick_color_10, R.color.pick_color_11,
            R.color.pick_color_12, R.color.pick_color_13, R.color.pick_color_14,
            R.color.pick_color_15, R.color.pick_color_16};

    public ColorPickDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background and wrap-content sizing let only the layout's own shapes
        // show, at their natural size.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mBinding = DialogColorPickBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        initView();
    }

    private void initView() {
        // Each swatch is a plain View with a rounded background of radius 10 dp, 5 dp elevation
        // and a centered 50 by 50 dp cell.
        for (int index = 0; index < colorArrayRes.length; index++) {
            View colorBtn = new View(getContext());
            colorBtn.setElevation(AndroidUtils.dp2px(5));
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(AndroidUtils.dp2px(10));
            gradientDrawable.setColor(getContext().getResources().getColor(colorArrayRes[index]));
            colorBtn.setBackground(gradientDrawable);
            colorBtn.setOnClickListener(this);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = layoutParams.height = AndroidUtils.dp2px(50);
            layoutParams.setGravity(Gravity.CENTER);
            mBinding.colorPickGrid.addView(colorBtn, layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Linear search for the tapped child; a tap on the third swatch stops at i = 2 and reports
        // pick_color_3.
        for (int i = 0; i < mBinding.colorPickGrid.getChildCount(); i++) {
            if (v == mBinding.colorPickGrid.getChildAt(i)) {
                if (onColorPick != null) {
                    onColorPick.onPick(getContext().getResources().getColor(colorArrayRes[i]));
                }
                dismiss();
                break;
            }
        }
    }

    public void setOnColorPick(OnColorPickListener onColorPick) {
        this.onColorPick = onColorPick;
    }

    @Override
    public void dismiss() {
        // The grid is emptied through mBinding before the binding is dropped, since nulling it
        // first would leave no way to reach the grid.
        super.dismiss();
        mBinding.colorPickGrid.removeAllViews();
        mBinding = null;
    }

    public interface OnColorPickListener {
        void onPick(int color);
    }
}
