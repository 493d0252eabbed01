/*
 * View binding for the settings screen: inflate builds activity_settings and passes its root to
 * bind, which finds the toolbar, the text-size seek bar, the two colour swatches and the floating
 * preview by id. The preview is an included layout, so its view is wrapped in its own
 * ViewFloatBinding instead of being kept as a plain view. The first absent view stops binding with
 * a NullPointerException naming its resource.
 */
package com.selmeno.tools.vioces.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmeno.tools.vioces.R;

/**
 * Binding for activity_settings; floatingTest binds the included view_float preview.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewFloatBinding floatingTest;

  /**
   * The two colour swatches; FloatingWindowTest taps each to open a grid of colours to pick from.
   */
  @NonNull
  public final View highlightColor;

  @NonNull
  public final View normalColor;

  /**
   * Its progress is the text size minus 10, so a size of 16 reads 6 and progress 14 means 24.
   */
  @NonNull
  public final SeekBar textSizeSeekBar;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ViewFloatBinding floatingTest, @NonNull View highlightColor,
      @NonNull View normalColor, @NonNull SeekBar textSizeSeekBar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.floatingTest = floatingTest;
    this.highlightColor = highlightColor;
    this.normalColor = normalColor;
    this.textSizeSeekBar = textSizeSeekBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the layout's own root reaches bind; the parent receives it afterwards
    // only when attachToParent is set.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.floating_test;
      View floatingTest = ViewBindings.findChildViewById(rootView, id);
      if (floatingTest == null) {
        break missingId;
      }
      // The included view is bound as soon as it is found, before the remaining lookups run.
      ViewFloatBinding binding_floatingTest = ViewFloatBinding.bind(floatingTest);

      id = R.id.highlight_color;
      View highlightColor = ViewBindings.findChildViewById(rootView, id);
      if (highlightColor == null) {
        break missingId;
      }

      id = R.id.normal_color;
      View normalColor = ViewBindings.findChildViewById(rootView, id);
      if (normalColor == null) {
        break missingId;
      }

      id = R.id.text_size_seek_bar;
      SeekBar textSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (textSizeSeekBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs activity_settings' top element to be a LinearLayout.
      return new ActivitySettingsBinding((LinearLayout) rootView, binding_floatingTest,
          highlightColor, normalColor, textSizeSeekBar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
