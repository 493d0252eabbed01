/*
 * View binding for the main screen's layout: inflate builds activity_main's views and hands the
 * root to bind, which looks up each required child by id and keeps it in a final field. Callers
 * then reach the tab container, navigation and add button through these fields and the whole
 * layout through getRoot, without searching again. Lookups run in a fixed order and stop at the
 * first absent view.
 */
package com.selmeno.tools.vioces.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.selmeno.tools.vioces.R;

/**
 * Binding for activity_main: the tab container, the bottom navigation and the add button.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The layout's root, which bind casts to ConstraintLayout, so activity_main's top element must
   * be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final ImageView nvAddLines;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull BottomNavigationView navigation,
      @NonNull ImageView nvAddLines) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.navigation = navigation;
    this.nvAddLines = nvAddLines;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated unattached so that its own root, not the parent, comes back and reaches
   * bind; it is added to the parent afterwards only when asked, which then needs a non-null
   * parent.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    // Checks follow the order fragment_container, navigation, nv_add_lines, so the error names
    // only the first absent view even when several are gone.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.nv_add_lines;
      ImageView nvAddLines = ViewBindings.findChildViewById(rootView, id);
      if (nvAddLines == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, fragmentContainer, navigation,
          nvAddLines);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
