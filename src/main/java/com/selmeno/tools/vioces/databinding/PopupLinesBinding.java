/*
 * Wraps the popup_lines layout: a FrameLayout root with two TextViews, deleteView and playView.
 * inflate creates the tree, and bind resolves both views by id in that order. bind returns the
 * binding or throws a NullPointerException naming the first id not found.
 */
package com.selmeno.tools.vioces.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmeno.tools.vioces.R;

public final class PopupLinesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView deleteView;

  @NonNull
  public final TextView playView;

  private PopupLinesBinding(@NonNull FrameLayout rootView, @NonNull TextView deleteView,
      @NonNull TextView playView) {
    this.rootView = rootView;
    this.deleteView = deleteView;
    this.playView = playView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupLinesBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: with no parent, the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupLinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by inflate, so bind always receives the
    // popup's own root.
    View root = inflater.inflate(R.layout.popup_lines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupLinesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.deleteView;
      TextView deleteView = ViewBindings.findChildViewById(rootView, id);
      if (deleteView == null) {
        break missingId;
      }

      id = R.id.playView;
      TextView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      // The cast needs the root of popup_lines to be a FrameLayout.
      return new PopupLinesBinding((FrameLayout) rootView, deleteView, playView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
