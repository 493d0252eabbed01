/*
 * Stand-in for the maker's SDK (com.selmeno.comms), which is not published: a clickable span that
 * runs the given listener.
 */
package com.selmeno.comms.util;

import android.text.style.ClickableSpan;
import android.view.View;

public class Clickable extends ClickableSpan {
    private final View.OnClickListener listener;

    public Clickable(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }
}
