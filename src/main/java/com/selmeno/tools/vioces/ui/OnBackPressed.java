/*
 * Back-press hook returning a boolean; MainActivity reads true from its search fragment as the
 * press being handled.
 */
package com.selmeno.tools.vioces.ui;

public interface OnBackPressed {
    boolean onBackPress();
}
