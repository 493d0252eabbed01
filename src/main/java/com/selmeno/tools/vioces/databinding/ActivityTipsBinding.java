/*
 * View binding for the tips screen: inflate builds activity_tips and gives its root to bind, which
 * fetches the banner container fraTipsBls, the tip text and the toolbar by id. Callers read those
 * views from the public fields and the whole layout from getRoot. An absent view makes bind throw
 * a NullPointerException naming its resource instead of returning a partial binding.
 */
package com.selmeno.tools.vioces.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmeno.tools.vioces.R;

/**
 * Binding for activity_tips: the toolbar, the tips text and the banner container.
 */
public final class ActivityTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fraTipsBls;

  @NonNull
  public final TextView tip;

  @NonNull
  public final Toolbar toolbar;

  private ActivityTipsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout fraTipsBls,
      @NonNull TextView tip, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fraTipsBls = fraTipsBls;
    this.tip = tip;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the inflated root itself; attaching afterwards keeps
    // bind looking at that root rather than at the parent.
    View root = inflater.inflate(R.layout.activity_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTipsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    // Only the first absent view in the order fra_tips_bls, tip, toolbar is reported.
    missingId: {
      id = R.id.fra_tips_bls;
      LinearLayout fraTipsBls = ViewBindings.findChildViewById(rootView, id);
      if (fraTipsBls == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a different top element in activity_tips fails here
      // with a ClassCastException.
      return new ActivityTipsBinding((LinearLayout) rootView, fraTipsBls, tip, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
