/*
 * Inflates or wraps the ui_comms_feed_back layout and holds non-null references to seven of its
 * views alongside the LinearLayout root. Both inflate overloads end in bind, the one place where
 * views are looked up. A binding exists only if every lookup succeeded, so callers can use the
 * public fields without null checks. Views are resolved once at construction and never queried
 * again, so the fields keep pointing at the same view objects for the binding's lifetime.
 */
package com.selmeno.tools.vioces.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmeno.tools.vioces.R;

public final class UiCommsFeedBackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button adjestButton;

  @NonNull
  public final EditText adjestYourData;

  @NonNull
  public final EditText adjestYourPhone;

  @NonNull
  public final NestedScrollView homeScroll;

  @NonNull
  public final TextView jyMsgShow;

  @NonNull
  public final TextView jyPhoneShow;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind after all lookups have succeeded.
   */
  private UiCommsFeedBackBinding(@NonNull LinearLayout rootView, @NonNull Button adjestButton,
      @NonNull EditText adjestYourData, @NonNull EditText adjestYourPhone,
      @NonNull NestedScrollView homeScroll, @NonNull TextView jyMsgShow,
      @NonNull TextView jyPhoneShow, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adjestButton = adjestButton;
    this.adjestYourData = adjestYourData;
    this.adjestYourPhone = adjestYourPhone;
    this.homeScroll = homeScroll;
    this.jyMsgShow = jyMsgShow;
    this.jyPhoneShow = jyPhoneShow;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root typed as LinearLayout, so callers get the concrete layout type without a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiCommsFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the inflated root gets no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiCommsFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it, and attaching is
    // done by hand below. If attachToParent is true and parent is null, the addView call throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.ui_comms_feed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiCommsFeedBackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so on a miss the break leaves id holding
    // that ID. Lookups stop at the first miss, so only one missing ID is ever reported.
    missingId: {
      id = R.id.adjest_button;
      Button adjestButton = ViewBindings.findChildViewById(rootView, id);
      if (adjestButton == null) {
        break missingId;
      }

      id = R.id.adjest_your_data;
      EditText adjestYourData = ViewBindings.findChildViewById(rootView, id);
      if (adjestYourData == null) {
        break missingId;
      }

      id = R.id.adjest_your_phone;
      EditText adjestYourPhone = ViewBindings.findChildViewById(rootView, id);
      if (adjestYourPhone == null) {
        break missingId;
      }

      id = R.id.home_scroll;
      NestedScrollView homeScroll = ViewBindings.findChildViewById(rootView, id);
      if (homeScroll == null) {
        break missingId;
      }

      id = R.id.jy_msg_show;
      TextView jyMsgShow = ViewBindings.findChildViewById(rootView, id);
      if (jyMsgShow == null) {
        break missingId;
      }

      id = R.id.jy_phone_show;
      TextView jyPhoneShow = ViewBindings.findChildViewById(rootView, id);
      if (jyPhoneShow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a LinearLayout, even when
      // every child was found.
      return new UiCommsFeedBackBinding((LinearLayout) rootView, adjestButton, adjestYourData,
          adjestYourPhone, homeScroll, jyMsgShow, jyPhoneShow, toolbar);
    }
    // Converts the numeric ID to its resource name. For example, if the first lookup fails, the
    // message ends with a name of the form package:id/adjest_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
