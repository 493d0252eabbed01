/*
 * Wraps the ui_comms_dialog_exit layout: a LinearLayout root holding a LinearLayout and two
 * TextViews. inflate builds the tree from that layout, and bind looks up exit_bls_line, tv_cancel
 * and tv_positive by id. bind stores them in public fields or throws a NullPointerException naming
 * the first absent one. The ids and field types match my_dialog_exit, but the two classes share no
 * type.
 */
package com.selmeno.tools.vioces.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmeno.tools.vioces.R;

public final class UiCommsDialogExitBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns it without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout exitBlsLine;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvPositive;

  private UiCommsDialogExitBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout exitBlsLine, @NonNull TextView tvCancel, @NonNull TextView tvPositive) {
    this.rootView = rootView;
    this.exitBlsLine = exitBlsLine;
    this.tvCancel = tvCancel;
    this.tvPositive = tvPositive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiCommsDialogExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiCommsDialogExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to inflate so that the parent is used only for layout params and the returned
    // view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.ui_comms_dialog_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiCommsDialogExitBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // First lookup: if exit_bls_line is absent, the other two are never looked up.
      id = R.id.exit_bls_line;
      LinearLayout exitBlsLine = ViewBindings.findChildViewById(rootView, id);
      if (exitBlsLine == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_positive;
      TextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }

      return new UiCommsDialogExitBinding((LinearLayout) rootView, exitBlsLine, tvCancel,
          tvPositive);
    }
    // Reached only through a break, so id names a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
