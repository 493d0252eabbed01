/*
 * Single-method callback that receives the Lines entry to be opened.
 */
package com.selmeno.tools.vioces.dialog;

import com.selmeno.tools.vioces.database.bean.Lines;

/**
 * 文案 打开文案编辑
 */
public interface OpenDialog {
    void onOpen(Lines lines);
}
