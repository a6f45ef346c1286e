/*
 * Holds the two views of R.layout.activity_tousu_set, lineJubao and navBack, with its LinearLayout
 * root. The inflate overloads pass the inflated root to bind, which throws NullPointerException
 * naming the missing id if either lookup fails.
 */
package com.garrevex.mengpin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrevex.mengpin.R;

/**
 * Holds the views of R.layout.activity_tousu_set. All fields are non-null once bind returns.
 */
public final class ActivityTousuSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lineJubao;

  @NonNull
  public final LinearLayout navBack;

  private ActivityTousuSetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lineJubao,
      @NonNull LinearLayout navBack) {
    this.rootView = rootView;
    this.lineJubao = lineJubao;
    this.navBack = navBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTousuSetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left unattached and gets no LayoutParams from its layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTousuSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the result is the root bind needs; attaching, if asked
    // for, happens next and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_tousu_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTousuSetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // line_jubao is checked first, so when both views are absent the message names line_jubao.
    missingId: {
      id = R.id.line_jubao;
      LinearLayout lineJubao = rootView.findViewById(id);
      if (lineJubao == null) {
        break missingId;
      }

      id = R.id.nav_back;
      LinearLayout navBack = rootView.findViewById(id);
      if (navBack == null) {
        break missingId;
      }

      // Casts the root, so a root that is not a LinearLayout throws ClassCastException.
      return new ActivityTousuSetBinding((LinearLayout) rootView, lineJubao, navBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
