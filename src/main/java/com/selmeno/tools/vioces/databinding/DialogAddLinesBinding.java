/*
 * Wraps the dialog_add_lines layout. inflate builds the view tree from that layout and hands it to
 * bind, which looks up eleven child views by id and keeps them in public final fields beside the
 * FrameLayout root. Callers reach the two inputs, the three buttons, the progress bar and the text
 * labels through those fields, and reach the whole tree through getRoot. Each inflate call yields
 * a new tree and a new binding for it.
 */
package com.selmeno.tools.vioces.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selmeno.tools.vioces.R;

public final class DialogAddLinesBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private so callers reach it only through getRoot, typed as
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addCancel;

  @NonNull
  public final TextView addFinish;

  @NonNull
  public final TextView addTitle;

  @NonNull
  public final AppCompatButton importAudio;

  @NonNull
  public final AppCompatButton importText;

  @NonNull
  public final EditText inputLinesContent;

  @NonNull
  public final EditText inputLinesTitle;

  @NonNull
  public final TextView linesText;

  @NonNull
  public final ProgressBar processBar;

  @NonNull
  public final AppCompatButton record;

  @NonNull
  public final TextView titleText;

  private DialogAddLinesBinding(@NonNull FrameLayout rootView, @NonNull TextView addCancel,
      @NonNull TextView addFinish, @NonNull TextView addTitle, @NonNull AppCompatButton importAudio,
      @NonNull AppCompatButton importText, @NonNull EditText inputLinesContent,
      @NonNull EditText inputLinesTitle, @NonNull TextView linesText,
      @NonNull ProgressBar processBar, @NonNull AppCompatButton record,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.addCancel = addCancel;
    this.addFinish = addFinish;
    this.addTitle = addTitle;
    this.importAudio = importAudio;
    this.importText = importText;
    this.inputLinesContent = inputLinesContent;
    this.inputLinesTitle = inputLinesTitle;
    this.linesText = linesText;
    this.processBar = processBar;
    this.record = record;
    this.titleText = titleText;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to FrameLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static DialogAddLinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddLinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here and attaches by hand below; the parent, when given, still supplies
    // layout params for the root.
    View root = inflater.inflate(R.layout.dialog_add_lines, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be used on a tree inflated elsewhere, as long as its root is a FrameLayout holding all
   * eleven ids.
   */
  @NonNull
  public static DialogAddLinesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // Lookups run in this fixed order, so only the first absent id is reported. With add_cancel
      // present but add_finish absent, id holds R.id.add_finish when the block is left.
      id = R.id.add_cancel;
      TextView addCancel = ViewBindings.findChildViewById(rootView, id);
      if (addCancel == null) {
        break missingId;
      }

      id = R.id.add_finish;
      TextView addFinish = ViewBindings.findChildViewById(rootView, id);
      if (addFinish == null) {
        break missingId;
      }

      id = R.id.add_title;
      TextView addTitle = ViewBindings.findChildViewById(rootView, id);
      if (addTitle == null) {
        break missingId;
      }

      id = R.id.import_audio;
      AppCompatButton importAudio = ViewBindings.findChildViewById(rootView, id);
      if (importAudio == null) {
        break missingId;
      }

      id = R.id.import_text;
      AppCompatButton importText = ViewBindings.findChildViewById(rootView, id);
      if (importText == null) {
        break missingId;
      }

      id = R.id.input_lines_content;
      EditText inputLinesContent = ViewBindings.findChildViewById(rootView, id);
      if (inputLinesContent == null) {
        break missingId;
      }

      id = R.id.input_lines_title;
      EditText inputLinesTitle = ViewBindings.findChildViewById(rootView, id);
      if (inputLinesTitle == null) {
        break missingId;
      }

      id = R.id.lines_text;
      TextView linesText = ViewBindings.findChildViewById(rootView, id);
      if (linesText == null) {
        break missingId;
      }

      id = R.id.process_bar;
      ProgressBar processBar = ViewBindings.findChildViewById(rootView, id);
      if (processBar == null) {
        break missingId;
      }

      id = R.id.record;
      AppCompatButton record = ViewBindings.findChildViewById(rootView, id);
      if (record == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Runs only once all eleven lookups succeed; the cast throws ClassCastException if the root
      // is not a FrameLayout.
      return new DialogAddLinesBinding((FrameLayout) rootView, addCancel, addFinish, addTitle,
          importAudio, importText, inputLinesContent, inputLinesTitle, linesText, processBar,
          record, titleText);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message ends
    // in id/add_finish rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
