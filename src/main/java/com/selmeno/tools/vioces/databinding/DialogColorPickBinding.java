/*
 * Wraps the dialog_color_pick layout, whose only required child is a GridLayout: inflate builds
 * the tree, and bind finds the grid by id and keeps it with the FrameLayout root.
 */
package com.selmeno.tools.vioces.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmeno.tools.vioces.R;

public final class DialogColorPickBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Exposed as found in the layout; this class adds no cells to the grid.
   */
  @NonNull
  public final GridLayout colorPickGrid;

  private DialogColorPickBinding(@NonNull FrameLayout rootView,
      @NonNull GridLayout colorPickGrid) {
    this.rootView = rootView;
    this.colorPickGrid = colorPickGrid;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogColorPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off, so the parent only sets layout params; attaching, when requested,
    // is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_color_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorPickBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.color_pick_grid;
      GridLayout colorPickGrid = ViewBindings.findChildViewById(rootView, id);
      if (colorPickGrid == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException.
      return new DialogColorPickBinding((FrameLayout) rootView, colorPickGrid);
    }
    // color_pick_grid is the only id ever assigned, so the error can only name that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
