/*
 * Wraps the item_lines layout: four TextViews under a ConstraintLayout root. inflate(inflater,
 * parent, false) builds a root that takes layout params from parent without being added to it.
 * bind finds the four text views by id and throws a NullPointerException naming the first one
 * absent.
 */
package com.selmeno.tools.vioces.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmeno.tools.vioces.R;

public final class ItemLinesBinding implements ViewBinding {
  /**
   * Root of one inflated item; each inflate call makes a new tree and a new binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView linesDesc;

  @NonNull
  public final TextView linesTitle;

  @NonNull
  public final TextView readMore;

  @NonNull
  public final TextView useLines;

  /**
   * Private, so the only way in is bind, which has already ensured all four views are non-null.
   */
  private ItemLinesBinding(@NonNull ConstraintLayout rootView, @NonNull TextView linesDesc,
      @NonNull TextView linesTitle, @NonNull TextView readMore, @NonNull TextView useLines) {
    this.rootView = rootView;
    this.linesDesc = linesDesc;
    this.linesTitle = linesTitle;
    this.readMore = readMore;
    this.useLines = useLines;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The three-argument form lets a caller pass a parent just for layout params; with attach
    // false, the root comes back unattached.
    View root = inflater.inflate(R.layout.item_lines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLinesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // Lookups stop at the first null: with lines_desc absent, no other id is tried and
      // lines_desc is reported.
      id = R.id.lines_desc;
      TextView linesDesc = ViewBindings.findChildViewById(rootView, id);
      if (linesDesc == null) {
        break missingId;
      }

      id = R.id.lines_title;
      TextView linesTitle = ViewBindings.findChildViewById(rootView, id);
      if (linesTitle == null) {
        break missingId;
      }

      id = R.id.read_more;
      TextView readMore = ViewBindings.findChildViewById(rootView, id);
      if (readMore == null) {
        break missingId;
      }

      id = R.id.use_lines;
      TextView useLines = ViewBindings.findChildViewById(rootView, id);
      if (useLines == null) {
        break missingId;
      }

      return new ItemLinesBinding((ConstraintLayout) rootView, linesDesc, linesTitle, readMore,
          useLines);
    }
    // The message holds the resource name rather than the int, so the absent view can be found in
    // the layout by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
