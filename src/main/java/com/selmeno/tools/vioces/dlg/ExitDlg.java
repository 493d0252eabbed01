/*
 * Shows a plain Dialog holding the exit layout, whose two buttons either just close it or close it
 * and finish the calling activity.
 */
package com.selmeno.tools.vioces.dlg;

import android.app.Activity;
import android.app.Dialog;

import com.selmeno.tools.vioces.databinding.MyDialogExitBinding;

/**
 * 退出确认对话框
 */
public class ExitDlg {

    /**
     * Cancel only closes the dialog; confirm also finishes the activity.
     */
    public static void dlg(Activity activity) {
        Dialog dialog = new Dialog(activity);
        MyDialogExitBinding binding = MyDialogExitBinding.inflate(activity.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        binding.tvCancel.setOnClickListener(v -> dialog.dismiss());
        binding.tvPositive.setOnClickListener(v -> {
            dialog.dismiss();
            // The dialog is dismissed first so it is not left attached to the window of an
            // activity that is finishing.
            activity.finish();
        });
        dialog.show();
    }
}
