/*
 * Inflates or wraps the dialog_sign_tip layout and keeps typed references to its confirm button,
 * its two limit rows with their name and value texts, and its tip row. Both inflate overloads end
 * in bind, which looks up each required child by id, stops at the first one that is absent and
 * throws a NullPointerException naming it. The lookups are null-checked before the private
 * constructor runs, so callers receive fully populated fields. getRoot returns the top
 * LinearLayout, which the caller places as dialog or screen content.
 */
package com.garrevex.mengpin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrevex.mengpin.R;

public final class DialogSignTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSignConfirm;

  @NonNull
  public final LinearLayout lineLimit1;

  @NonNull
  public final LinearLayout lineLimit2;

  @NonNull
  public final LinearLayout lineSignTip;

  /**
   * Not a child view: bind fills this by casting the root itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView txtLimit1Name;

  @NonNull
  public final TextView txtLimit1Value;

  @NonNull
  public final TextView txtLimit2Name;

  @NonNull
  public final TextView txtLimit2Value;

  @NonNull
  public final TextView txtSignTip;

  /**
   * Private, so instances come from bind, which has null-checked every looked-up argument before
   * calling this.
   */
  private DialogSignTipBinding(@NonNull LinearLayout rootView, @NonNull Button btnSignConfirm,
      @NonNull LinearLayout lineLimit1, @NonNull LinearLayout lineLimit2,
      @NonNull LinearLayout lineSignTip, @NonNull LinearLayout linearLayout,
      @NonNull TextView txtLimit1Name, @NonNull TextView txtLimit1Value,
      @NonNull TextView txtLimit2Name, @NonNull TextView txtLimit2Value,
      @NonNull TextView txtSignTip) {
    this.rootView = rootView;
    this.btnSignConfirm = btnSignConfirm;
    this.lineLimit1 = lineLimit1;
    this.lineLimit2 = lineLimit2;
    this.lineSignTip = lineSignTip;
    this.linearLayout = linearLayout;
    this.txtLimit1Name = txtLimit1Name;
    this.txtLimit1Value = txtLimit1Value;
    this.txtLimit2Name = txtLimit2Name;
    this.txtLimit2Value = txtLimit2Value;
    this.txtSignTip = txtSignTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes from the XML are not turned into
    // LayoutParams; the caller gives the view its own params when it adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout_ attributes resolve against it; attaching is
    // left to the addView below. With attachToParent true and a null parent, that addView call
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_sign_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignTipBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds the id that
    // failed, so the code after the block can name it. The lookups run in a fixed order, so if
    // several views are missing, only the first in that order is reported.
    missingId: {
      id = R.id.btn_sign_confirm;
      Button btnSignConfirm = rootView.findViewById(id);
      if (btnSignConfirm == null) {
        break missingId;
      }

      id = R.id.line_limit1;
      LinearLayout lineLimit1 = rootView.findViewById(id);
      if (lineLimit1 == null) {
        break missingId;
      }

      id = R.id.line_limit2;
      LinearLayout lineLimit2 = rootView.findViewById(id);
      if (lineLimit2 == null) {
        break missingId;
      }

      id = R.id.line_sign_tip;
      LinearLayout lineSignTip = rootView.findViewById(id);
      if (lineSignTip == null) {
        break missingId;
      }

      // Taken from the root by cast instead of by id; a layout whose top element is not a
      // LinearLayout fails here with a ClassCastException rather than the missing-view error.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.txt_limit1_name;
      TextView txtLimit1Name = rootView.findViewById(id);
      if (txtLimit1Name == null) {
        break missingId;
      }

      id = R.id.txt_limit1_value;
      TextView txtLimit1Value = rootView.findViewById(id);
      if (txtLimit1Value == null) {
        break missingId;
      }

      id = R.id.txt_limit2_name;
      TextView txtLimit2Name = rootView.findViewById(id);
      if (txtLimit2Name == null) {
        break missingId;
      }

      id = R.id.txt_limit2_value;
      TextView txtLimit2Value = rootView.findViewById(id);
      if (txtLimit2Value == null) {
        break missingId;
      }

      id = R.id.txt_sign_tip;
      TextView txtSignTip = rootView.findViewById(id);
      if (txtSignTip == null) {
        break missingId;
      }

      return new DialogSignTipBinding((LinearLayout) rootView, btnSignConfirm, lineLimit1,
          lineLimit2, lineSignTip, linearLayout, txtLimit1Name, txtLimit1Value, txtLimit2Name,
          txtLimit2Value, txtSignTip);
    }
    // getResourceName turns the numeric id into a package:type/entry string; a missing
    // txt_sign_tip gives a message ending in id/txt_sign_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
