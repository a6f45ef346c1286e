/*
 * Binds the security layout's root and its four LinearLayout rows to final fields. Inflate builds
 * the tree, and bind looks each row up by id, either returning a new instance or throwing with the
 * name of the first missing id.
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
 * Holds the views of R.layout.activity_security. All fields are non-null once bind returns.
 */
public final class ActivitySecurityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lineOff;

  @NonNull
  public final LinearLayout linePwd;

  @NonNull
  public final LinearLayout lineTel;

  @NonNull
  public final LinearLayout navBack;

  private ActivitySecurityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lineOff,
      @NonNull LinearLayout linePwd, @NonNull LinearLayout lineTel, @NonNull LinearLayout navBack) {
    this.rootView = rootView;
    this.lineOff = lineOff;
    this.linePwd = linePwd;
    this.lineTel = lineTel;
    this.navBack = navBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root is returned. It is added to parent only when
    // attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecurityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // All four lookups are assigned as LinearLayout. A view with one of these ids that is not a
      // LinearLayout therefore throws ClassCastException instead of being reported as missing.
      id = R.id.line_off;
      LinearLayout lineOff = rootView.findViewById(id);
      if (lineOff == null) {
        break missingId;
      }

      id = R.id.line_pwd;
      LinearLayout linePwd = rootView.findViewById(id);
      if (linePwd == null) {
        break missingId;
      }

      id = R.id.line_tel;
      LinearLayout lineTel = rootView.findViewById(id);
      if (lineTel == null) {
        break missingId;
      }

      id = R.id.nav_back;
      LinearLayout navBack = rootView.findViewById(id);
      if (navBack == null) {
        break missingId;
      }

      return new ActivitySecurityBinding((LinearLayout) rootView, lineOff, linePwd, lineTel,
          navBack);
    }
    // For example, with line_off and line_pwd present but line_tel absent, the third check breaks
    // with id equal to R.id.line_tel, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
