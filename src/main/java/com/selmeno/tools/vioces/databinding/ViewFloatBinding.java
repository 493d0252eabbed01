/*
 * Inflates or wraps the view_float layout and exposes fourteen of its views as non-null fields.
 * These are seven ImageViews, two SeekBars, a ProgressBar, a ConstraintLayout, a LinearLayout, a
 * hint TextView and a LinesTextView from the app's own view package. The FrameLayout root is kept
 * private and returned by getRoot. Both inflate overloads funnel into bind, the only code that
 * searches the tree. It either builds a binding with all fourteen references or throws naming the
 * first ID it could not find, so holders of a binding can use every field without null checks.
 */
package com.selmeno.tools.vioces.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmeno.tools.vioces.R;
import com.selmeno.tools.vioces.view.LinesTextView;

public final class ViewFloatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView alpha;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView drag;

  @NonNull
  public final ImageView full;

  @NonNull
  public final ProgressBar initProgress;

  /**
   * Typed as the app's LinesTextView, so the view with this ID must be that class or a subclass. A
   * plain TextView there would make the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final LinesTextView lines;

  @NonNull
  public final LinearLayout operation;

  @NonNull
  public final TextView operationHint;

  @NonNull
  public final ImageView playController;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageView settings;

  @NonNull
  public final ImageView speed;

  @NonNull
  public final SeekBar speedSeekBar;

  /**
   * Only bind calls this, passing views it has already resolved.
   */
  private ViewFloatBinding(@NonNull FrameLayout rootView, @NonNull ImageView alpha,
      @NonNull ImageView close, @NonNull ConstraintLayout container, @NonNull ImageView drag,
      @NonNull ImageView full, @NonNull ProgressBar initProgress, @NonNull LinesTextView lines,
      @NonNull LinearLayout operation, @NonNull TextView operationHint,
      @NonNull ImageView playController, @NonNull SeekBar seekBar, @NonNull ImageView settings,
      @NonNull ImageView speed, @NonNull SeekBar speedSeekBar) {
    this.rootView = rootView;
    this.alpha = alpha;
    this.close = close;
    this.container = container;
    this.drag = drag;
    this.full = full;
    this.initProgress = initProgress;
    this.lines = lines;
    this.operation = operation;
    this.operationHint = operationHint;
    this.playController = playController;
    this.seekBar = seekBar;
    this.settings = settings;
    this.speed = speed;
    this.speedSeekBar = speedSeekBar;
  }

  /**
   * Returned as FrameLayout so callers can use layout-specific methods without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the returned root carries no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFloatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params, and attaching happens in the next step. A
    // true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_float, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFloatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Fourteen lookups run in field order, and each stores its ID in id first. The first null
    // breaks out with id naming exactly that view, and later views are not searched once one is
    // missing.
    missingId: {
      id = R.id.alpha;
      ImageView alpha = ViewBindings.findChildViewById(rootView, id);
      if (alpha == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.drag;
      ImageView drag = ViewBindings.findChildViewById(rootView, id);
      if (drag == null) {
        break missingId;
      }

      id = R.id.full;
      ImageView full = ViewBindings.findChildViewById(rootView, id);
      if (full == null) {
        break missingId;
      }

      id = R.id.init_progress;
      ProgressBar initProgress = ViewBindings.findChildViewById(rootView, id);
      if (initProgress == null) {
        break missingId;
      }

      id = R.id.lines;
      LinesTextView lines = ViewBindings.findChildViewById(rootView, id);
      if (lines == null) {
        break missingId;
      }

      id = R.id.operation;
      LinearLayout operation = ViewBindings.findChildViewById(rootView, id);
      if (operation == null) {
        break missingId;
      }

      id = R.id.operation_hint;
      TextView operationHint = ViewBindings.findChildViewById(rootView, id);
      if (operationHint == null) {
        break missingId;
      }

      id = R.id.play_controller;
      ImageView playController = ViewBindings.findChildViewById(rootView, id);
      if (playController == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.settings;
      ImageView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.speed;
      ImageView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.speed_seek_bar;
      SeekBar speedSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (speedSeekBar == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. Throws ClassCastException if the root is
      // not a FrameLayout.
      return new ViewFloatBinding((FrameLayout) rootView, alpha, close, container, drag, full,
          initProgress, lines, operation, operationHint, playController, seekBar, settings, speed,
          speedSeekBar);
    }
    // Example: if alpha, close and container are found but drag is not, id still holds R.id.drag
    // and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
