/*
 * Inflates or wraps the ui_comms_splash layout, whose FrameLayout root holds two FrameLayout
 * containers, an image, a RelativeLayout and four text views, and exposes each as a non-null
 * field. Control flows from either inflate overload into bind, which either resolves all eight
 * views or throws. The private constructor only stores what bind found. The fields are final, so a
 * binding always refers to the view instances it was built with.
 */
package com.selmeno.tools.vioces.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmeno.tools.vioces.R;

public final class UiCommsSplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout acuiSplashContainer;

  @NonNull
  public final ImageView acuiSplashImgKp;

  @NonNull
  public final RelativeLayout acuiSplashKp;

  @NonNull
  public final FrameLayout acuiYsxyContainer;

  @NonNull
  public final TextView privacyCancel;

  @NonNull
  public final TextView privacyOk;

  @NonNull
  public final TextView privacyTips1;

  @NonNull
  public final TextView privacyTips2;

  /**
   * Takes already-resolved views; no lookup or check happens here.
   */
  private UiCommsSplashBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout acuiSplashContainer, @NonNull ImageView acuiSplashImgKp,
      @NonNull RelativeLayout acuiSplashKp, @NonNull FrameLayout acuiYsxyContainer,
      @NonNull TextView privacyCancel, @NonNull TextView privacyOk, @NonNull TextView privacyTips1,
      @NonNull TextView privacyTips2) {
    this.rootView = rootView;
    this.acuiSplashContainer = acuiSplashContainer;
    this.acuiSplashImgKp = acuiSplashImgKp;
    this.acuiSplashKp = acuiSplashKp;
    this.acuiYsxyContainer = acuiYsxyContainer;
    this.privacyCancel = privacyCancel;
    this.privacyOk = privacyOk;
    this.privacyTips1 = privacyTips1;
    this.privacyTips2 = privacyTips2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiCommsSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a standalone root: null parent, not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiCommsSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which is the view bind needs. Attaching happens afterwards through addView, and a null
    // parent with a true flag fails there with NullPointerException.
    View root = inflater.inflate(R.layout.ui_comms_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiCommsSplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is the single exit for failures: every null check breaks to the code after
    // it, while the success path returns from inside and never reaches the throw.
    missingId: {
      // findChildViewById searches the root's children and their subtrees, so an ID carried only
      // by the root itself would not be found here.
      id = R.id.acui_splash_container;
      FrameLayout acuiSplashContainer = ViewBindings.findChildViewById(rootView, id);
      if (acuiSplashContainer == null) {
        break missingId;
      }

      id = R.id.acui_splash_img_kp;
      ImageView acuiSplashImgKp = ViewBindings.findChildViewById(rootView, id);
      if (acuiSplashImgKp == null) {
        break missingId;
      }

      id = R.id.acui_splash_kp;
      RelativeLayout acuiSplashKp = ViewBindings.findChildViewById(rootView, id);
      if (acuiSplashKp == null) {
        break missingId;
      }

      id = R.id.acui_ysxy_container;
      FrameLayout acuiYsxyContainer = ViewBindings.findChildViewById(rootView, id);
      if (acuiYsxyContainer == null) {
        break missingId;
      }

      id = R.id.privacy_cancel;
      TextView privacyCancel = ViewBindings.findChildViewById(rootView, id);
      if (privacyCancel == null) {
        break missingId;
      }

      id = R.id.privacy_ok;
      TextView privacyOk = ViewBindings.findChildViewById(rootView, id);
      if (privacyOk == null) {
        break missingId;
      }

      id = R.id.privacy_tips1;
      TextView privacyTips1 = ViewBindings.findChildViewById(rootView, id);
      if (privacyTips1 == null) {
        break missingId;
      }

      id = R.id.privacy_tips2;
      TextView privacyTips2 = ViewBindings.findChildViewById(rootView, id);
      if (privacyTips2 == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null. The cast throws ClassCastException
      // if the root is not a FrameLayout.
      return new UiCommsSplashBinding((FrameLayout) rootView, acuiSplashContainer, acuiSplashImgKp,
          acuiSplashKp, acuiYsxyContainer, privacyCancel, privacyOk, privacyTips1, privacyTips2);
    }
    // The message names whichever view failed first in the order above. For example, it names
    // privacy_ok when privacy_cancel was found but privacy_ok was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
