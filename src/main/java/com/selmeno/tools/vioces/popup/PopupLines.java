/*
 * A transparent, wrap-content popup that inflates the popup_lines layout once, in its constructor,
 * and passes taps on its play and delete views to the caller's listener as onView and onDelete. It
 * is focusable and touchable outside, so a touch outside it dismisses it. Dismissing also clears
 * the stored listener.
 */
package com.selmeno.tools.vioces.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selmeno.tools.vioces.R;

public class PopupLines extends PopupWindow {

    private View view;
    private OnClickListener listener;

    public PopupLines(Context context) {
        super(context);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view = LayoutInflater.from(context).inflate(R.layout.popup_lines, null, false);
        setContentView(view);
    }

    @Override
    public int getWidth() {
        // Reports the content view's measured size, not the WRAP_CONTENT set in the constructor,
        // so it is zero until the view has been measured.
        return view == null ? 0 : view.getMeasuredWidth();
    }

    @Override
    public int getHeight() {
        return view == null ? 0 : view.getMeasuredHeight();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        listener = null;
    }

    public void setListener(final OnClickListener listener) {
        this.listener = listener;
        if(null != view) {
            // The listener must be non-null: each lambda calls the argument directly on every tap,
            // not the field.
            view.findViewById(R.id.playView).setOnClickListener(v -> listener.onView());
            view.findViewById(R.id.deleteView).setOnClickListener(v -> listener.onDelete());
        }
    }

    public interface OnClickListener {

        void onView();

        void onDelete();
    }
}
