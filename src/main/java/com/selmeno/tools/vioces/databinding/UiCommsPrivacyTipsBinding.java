/*
 * Inflates or wraps the ui_comms_privacy_tips layout and exposes four of its views, including a
 * WebView, as non-null fields next to its FrameLayout root. Both inflate overloads finish in bind,
 * so a binding exists only when all four views were found under the root.
 */
package com.selmeno.tools.vioces.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmeno.tools.vioces.R;

public final class UiCommsPrivacyTipsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final WebView myYsWebview;

  @NonNull
  public final TextView privacyCopyRight;

  @NonNull
  public final TextView privacyTitle;

  /**
   * Only bind calls this, after every field has been resolved.
   */
  private UiCommsPrivacyTipsBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull WebView myYsWebview, @NonNull TextView privacyCopyRight,
      @NonNull TextView privacyTitle) {
    this.rootView = rootView;
    this.back = back;
    this.myYsWebview = myYsWebview;
    this.privacyCopyRight = privacyCopyRight;
    this.privacyTitle = privacyTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiCommsPrivacyTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is returned detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiCommsPrivacyTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params while the explicit addView
    // below does the attaching. A true flag with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.ui_comms_privacy_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiCommsPrivacyTipsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first null, leaving id set to the missing view's
    // ID for the message below. For example, if back exists but my_ys_webview does not, the error
    // names my_ys_webview.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.my_ys_webview;
      WebView myYsWebview = ViewBindings.findChildViewById(rootView, id);
      if (myYsWebview == null) {
        break missingId;
      }

      id = R.id.privacy_copy_right;
      TextView privacyCopyRight = ViewBindings.findChildViewById(rootView, id);
      if (privacyCopyRight == null) {
        break missingId;
      }

      id = R.id.privacy_title;
      TextView privacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new UiCommsPrivacyTipsBinding((FrameLayout) rootView, back, myYsWebview,
          privacyCopyRight, privacyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
