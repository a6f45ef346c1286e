/*
 * Wraps R.layout.dialog_loading, whose LinearLayout root must contain one ImageView,
 * loadingImgCoin; both inflate overloads end in bind, which throws NullPointerException naming
 * loading_img_coin if it is absent.
 */
package com.garrevex.mengpin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrevex.mengpin.R;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView loadingImgCoin;

  private DialogLoadingBinding(@NonNull LinearLayout rootView, @NonNull ImageView loadingImgCoin) {
    this.rootView = rootView;
    this.loadingImgCoin = loadingImgCoin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the value passed to bind; attaching follows only on request
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    // With a single lookup, the only id that can reach the message below is loading_img_coin.
    int id;
    missingId: {
      id = R.id.loading_img_coin;
      ImageView loadingImgCoin = rootView.findViewById(id);
      if (loadingImgCoin == null) {
        break missingId;
      }

      // Casting requires rootView to be a LinearLayout, else ClassCastException.
      return new DialogLoadingBinding((LinearLayout) rootView, loadingImgCoin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
