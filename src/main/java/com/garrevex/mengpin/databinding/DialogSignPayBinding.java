/*
 * Binds the dialog_sign_pay layout's root LinearLayout to one TextView, two ImageViews and two
 * LinearLayouts by ID. Callers use inflate to build the tree, or bind for a tree already inflated.
 * Either way, bind fails fast with a NullPointerException naming the first absent ID, so every
 * public field is non-null once construction succeeds.
 */
package com.garrevex.mengpin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrevex.mengpin.R;

public final class DialogSignPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnPayConfirm;

  @NonNull
  public final ImageView imgAlipay;

  @NonNull
  public final ImageView imgWxpay;

  @NonNull
  public final LinearLayout lineAlipay;

  @NonNull
  public final LinearLayout lineWxpay;

  private DialogSignPayBinding(@NonNull LinearLayout rootView, @NonNull TextView btnPayConfirm,
      @NonNull ImageView imgAlipay, @NonNull ImageView imgWxpay, @NonNull LinearLayout lineAlipay,
      @NonNull LinearLayout lineWxpay) {
    this.rootView = rootView;
    this.btnPayConfirm = btnPayConfirm;
    this.imgAlipay = imgAlipay;
    this.imgWxpay = imgWxpay;
    this.lineAlipay = lineAlipay;
    this.lineWxpay = lineWxpay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignPayBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching is left to the check below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_sign_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignPayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_pay_confirm;
      TextView btnPayConfirm = rootView.findViewById(id);
      if (btnPayConfirm == null) {
        break missingId;
      }

      id = R.id.img_alipay;
      // imgAlipay and imgWxpay are fetched as ImageView, and lineAlipay and lineWxpay as
      // LinearLayout. A view of another type under these IDs fails the cast at assignment instead
      // of reaching the break.
      ImageView imgAlipay = rootView.findViewById(id);
      if (imgAlipay == null) {
        break missingId;
      }

      id = R.id.img_wxpay;
      ImageView imgWxpay = rootView.findViewById(id);
      if (imgWxpay == null) {
        break missingId;
      }

      id = R.id.line_alipay;
      LinearLayout lineAlipay = rootView.findViewById(id);
      if (lineAlipay == null) {
        break missingId;
      }

      id = R.id.line_wxpay;
      LinearLayout lineWxpay = rootView.findViewById(id);
      if (lineWxpay == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root itself must be a LinearLayout.
      return new DialogSignPayBinding((LinearLayout) rootView, btnPayConfirm, imgAlipay, imgWxpay,
          lineAlipay, lineWxpay);
    }
    // id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
