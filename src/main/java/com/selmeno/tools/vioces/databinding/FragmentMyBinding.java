/*
 * Wraps the fragment_my layout: three RelativeLayout rows, an ImageView and a TextView under a
 * ConstraintLayout root. inflate creates the tree and bind resolves the five children by id. bind
 * then either returns a binding whose fields point at those views or throws a NullPointerException
 * naming the first id not found. The tip and title ids match those in fragment_home, but each
 * binding searches only the tree it is given, so the two never share views.
 */
package com.selmeno.tools.vioces.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmeno.tools.vioces.R;

public final class FragmentMyBinding implements ViewBinding {
  /**
   * Held privately; callers get it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout moreFeedBackRet;

  @NonNull
  public final RelativeLayout morePrivateXyRet;

  @NonNull
  public final RelativeLayout moreUserXyRet;

  @NonNull
  public final ImageView tip;

  @NonNull
  public final TextView title;

  /**
   * Called only by bind, after every lookup has passed.
   */
  private FragmentMyBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout moreFeedBackRet, @NonNull RelativeLayout morePrivateXyRet,
      @NonNull RelativeLayout moreUserXyRet, @NonNull ImageView tip, @NonNull TextView title) {
    this.rootView = rootView;
    this.moreFeedBackRet = moreFeedBackRet;
    this.morePrivateXyRet = morePrivateXyRet;
    this.moreUserXyRet = moreUserXyRet;
    this.tip = tip;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the root is added with addView after inflating, so the returned
   * binding always wraps the layout root and never the parent.
   */
  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // Order matters only for the error. If both more_feed_back_ret and more_user_xy_ret are
      // absent, only more_feed_back_ret is named.
      id = R.id.more_feed_back_ret;
      RelativeLayout moreFeedBackRet = ViewBindings.findChildViewById(rootView, id);
      if (moreFeedBackRet == null) {
        break missingId;
      }

      id = R.id.more_private_xy_ret;
      RelativeLayout morePrivateXyRet = ViewBindings.findChildViewById(rootView, id);
      if (morePrivateXyRet == null) {
        break missingId;
      }

      id = R.id.more_user_xy_ret;
      RelativeLayout moreUserXyRet = ViewBindings.findChildViewById(rootView, id);
      if (moreUserXyRet == null) {
        break missingId;
      }

      id = R.id.tip;
      ImageView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentMyBinding((ConstraintLayout) rootView, moreFeedBackRet, morePrivateXyRet,
          moreUserXyRet, tip, title);
    }
    // id still holds the last id tried, which is the one that failed, because each successful
    // lookup is followed by the next assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
