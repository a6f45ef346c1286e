/*
 * Turns the layout R.layout.activity_set into a typed holder: either inflate overload creates the
 * view tree and passes its root to bind, which finds nine views by id and hands them, with the
 * LinearLayout root, to the private constructor. Because bind is the only caller of that
 * constructor, an instance exists only if every lookup succeeded. A missing view stops bind with a
 * NullPointerException naming the first id not found, and a root of another type fails its cast.
 */
package com.garrevex.mengpin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.garrevex.mengpin.R;

/**
 * Holds the views of R.layout.activity_set. All fields are non-null once bind returns.
 */
public final class ActivitySetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lineAccount;

  @NonNull
  public final LinearLayout lineCache;

  @NonNull
  public final LinearLayout lineLoginOut;

  @NonNull
  public final LinearLayout linePush;

  @NonNull
  public final LinearLayout navBack;

  @NonNull
  public final SwitchCompat switchGexing;

  @NonNull
  public final TextView txtCache;

  @NonNull
  public final TextView txtPush;

  @NonNull
  public final TextView txtVersion;

  private ActivitySetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lineAccount,
      @NonNull LinearLayout lineCache, @NonNull LinearLayout lineLoginOut,
      @NonNull LinearLayout linePush, @NonNull LinearLayout navBack,
      @NonNull SwitchCompat switchGexing, @NonNull TextView txtCache, @NonNull TextView txtPush,
      @NonNull TextView txtVersion) {
    this.rootView = rootView;
    this.lineAccount = lineAccount;
    this.lineCache = lineCache;
    this.lineLoginOut = lineLoginOut;
    this.linePush = linePush;
    this.navBack = navBack;
    this.switchGexing = switchGexing;
    this.txtCache = txtCache;
    this.txtPush = txtPush;
    this.txtVersion = txtVersion;
  }

  /**
   * Narrows the View return type of ViewBinding to LinearLayout, so callers get the root without
   * casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's own layout_ attributes are not turned into LayoutParams;
    // whatever later adds the root to a container supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because inflating with true would return the
    // parent instead of the layout's root, and bind must receive the root; here the parent only
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_set, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so that case needs a non-null parent or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id lives outside the block so it is still in scope after a break, and each step assigns it
    // before its null test.
    missingId: {
      id = R.id.line_account;
      LinearLayout lineAccount = rootView.findViewById(id);
      if (lineAccount == null) {
        break missingId;
      }

      id = R.id.line_cache;
      LinearLayout lineCache = rootView.findViewById(id);
      if (lineCache == null) {
        break missingId;
      }

      id = R.id.line_login_out;
      LinearLayout lineLoginOut = rootView.findViewById(id);
      if (lineLoginOut == null) {
        break missingId;
      }

      id = R.id.line_push;
      LinearLayout linePush = rootView.findViewById(id);
      if (linePush == null) {
        break missingId;
      }

      id = R.id.nav_back;
      LinearLayout navBack = rootView.findViewById(id);
      if (navBack == null) {
        break missingId;
      }

      id = R.id.switch_gexing;
      SwitchCompat switchGexing = rootView.findViewById(id);
      if (switchGexing == null) {
        break missingId;
      }

      id = R.id.txt_cache;
      TextView txtCache = rootView.findViewById(id);
      if (txtCache == null) {
        break missingId;
      }

      id = R.id.txt_push;
      TextView txtPush = rootView.findViewById(id);
      if (txtPush == null) {
        break missingId;
      }

      id = R.id.txt_version;
      TextView txtVersion = rootView.findViewById(id);
      if (txtVersion == null) {
        break missingId;
      }

      return new ActivitySetBinding((LinearLayout) rootView, lineAccount, lineCache, lineLoginOut,
          linePush, navBack, switchGexing, txtCache, txtPush, txtVersion);
    }
    // Example: with both txt_cache and txt_version absent, the block breaks at txt_cache, so the
    // message names only that one, in the package:type/entry form getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
