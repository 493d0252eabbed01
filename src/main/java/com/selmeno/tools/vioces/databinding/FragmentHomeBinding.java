/*
 * Wraps the fragment_home layout: a ConstraintLayout root holding a LinearLayout, two TextViews, a
 * RecyclerView and two ImageViews. inflate creates the tree from the layout and passes it to bind.
 * bind resolves each child by id in field order and stops at the first absent one with a
 * NullPointerException that names it. The search and recycler ids are also used in
 * fragment_search, where search is read as an EditText instead of an ImageView; each binding reads
 * the id as its own layout's type.
 */
package com.selmeno.tools.vioces.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmeno.tools.vioces.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout, the type bind casts the root to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout fraHomeBls;

  @NonNull
  public final TextView myLines;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ImageView search;

  @NonNull
  public final ImageView tip;

  @NonNull
  public final TextView title;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout fraHomeBls, @NonNull TextView myLines,
      @NonNull RecyclerView recycler, @NonNull ImageView search, @NonNull ImageView tip,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.fraHomeBls = fraHomeBls;
    this.myLines = myLines;
    this.recycler = recycler;
    this.search = search;
    this.tip = tip;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attach stays false because inflate with true
    // would return the parent instead of the layout root, and bind would then search the wrong
    // view.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.fra_home_bls;
      LinearLayout fraHomeBls = ViewBindings.findChildViewById(rootView, id);
      if (fraHomeBls == null) {
        break missingId;
      }

      id = R.id.my_lines;
      TextView myLines = ViewBindings.findChildViewById(rootView, id);
      if (myLines == null) {
        break missingId;
      }

      id = R.id.recycler;
      // Neither an adapter nor a layout manager is set on the RecyclerView here; that is left to
      // callers.
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.search;
      ImageView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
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

      // Reached only after all six lookups return non-null views; the root cast needs
      // fragment_home's root to be a ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, fraHomeBls, myLines, recycler,
          search, tip, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
