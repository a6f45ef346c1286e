/*
 * Holds the ImageView imgLoad of R.layout.dialog_loading_min together with its LinearLayout root;
 * the inflate overloads pass the inflated root to bind, which returns an instance once img_load is
 * found.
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

public final class DialogLoadingMinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgLoad;

  private DialogLoadingMinBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgLoad) {
    this.rootView = rootView;
    this.imgLoad = imgLoad;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingMinBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root's layout_ attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingMinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so bind gets the root, not parent; a true attachToParent
    // then needs parent non-null.
    View root = inflater.inflate(R.layout.dialog_loading_min, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingMinBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_load;
      ImageView imgLoad = rootView.findViewById(id);
      if (imgLoad == null) {
        break missingId;
      }

      return new DialogLoadingMinBinding((LinearLayout) rootView, imgLoad);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only img_load can be named here, since it is the sole lookup; the message is that id's full
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
