/*
 * Looks up two ImageViews and a RecyclerView in R.layout.dialog_job_recommend and keeps them with
 * the LinearLayout root. Either inflate overload ends in bind, which throws NullPointerException
 * with the first missing id's name.
 */
package com.garrevex.mengpin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrevex.mengpin.R;

public final class DialogJobRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgBg;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final RecyclerView recommendList;

  private DialogJobRecommendBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgBg,
      @NonNull ImageView imgClose, @NonNull RecyclerView recommendList) {
    this.rootView = rootView;
    this.imgBg = imgBg;
    this.imgClose = imgClose;
    this.recommendList = recommendList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogJobRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root stays unattached and gets no LayoutParams from its
    // layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogJobRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root rather than parent; the next step
    // attaches it and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.dialog_job_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJobRecommendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_bg;
      ImageView imgBg = rootView.findViewById(id);
      if (imgBg == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = rootView.findViewById(id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.recommend_list;
      // Assignment casts the result to RecyclerView, so a view with this id of another class
      // throws ClassCastException rather than breaking out.
      RecyclerView recommendList = rootView.findViewById(id);
      if (recommendList == null) {
        break missingId;
      }

      return new DialogJobRecommendBinding((LinearLayout) rootView, imgBg, imgClose, recommendList);
    }
    // Example: img_bg and img_close found but recommend_list absent leaves id at recommend_list,
    // whose full name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
