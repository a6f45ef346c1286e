/*
 * Binds the ten views of R.layout.activity_sign_success under a LinearLayout root, mixing
 * LinearLayout, TextView and RecyclerView fields. Either inflate overload produces the root and
 * calls bind. bind finds each view by id in declaration order, then passes all of them to the
 * private constructor, its only caller. If any lookup returns null, it throws NullPointerException
 * with the first missing id's name instead of returning.
 */
package com.garrevex.mengpin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrevex.mengpin.R;

/**
 * Holds the views of R.layout.activity_sign_success. All fields are non-null once bind returns.
 */
public final class ActivitySignSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as a LinearLayout although its neighbour btnOnline is a TextView; the field type is what
   * the lookup in bind casts to.
   */
  @NonNull
  public final LinearLayout btnContract;

  @NonNull
  public final TextView btnOnline;

  @NonNull
  public final LinearLayout lineTimedown;

  @NonNull
  public final LinearLayout navBack;

  @NonNull
  public final TextView navMore;

  @NonNull
  public final RecyclerView recommendList;

  @NonNull
  public final TextView txtContract1;

  @NonNull
  public final TextView txtContract2;

  @NonNull
  public final TextView txtTimedown;

  @NonNull
  public final TextView txtTip;

  /**
   * Eleven parameters in a fixed order that bind's final call must match; several share TextView,
   * so a misordered call still compiles.
   */
  private ActivitySignSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnContract, @NonNull TextView btnOnline,
      @NonNull LinearLayout lineTimedown, @NonNull LinearLayout navBack, @NonNull TextView navMore,
      @NonNull RecyclerView recommendList, @NonNull TextView txtContract1,
      @NonNull TextView txtContract2, @NonNull TextView txtTimedown, @NonNull TextView txtTip) {
    this.rootView = rootView;
    this.btnContract = btnContract;
    this.btnOnline = btnOnline;
    this.lineTimedown = lineTimedown;
    this.navBack = navBack;
    this.navMore = navMore;
    this.recommendList = recommendList;
    this.txtContract1 = txtContract1;
    this.txtContract2 = txtContract2;
    this.txtTimedown = txtTimedown;
    this.txtTip = txtTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false; the root gets no LayoutParams from its
    // layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root instead of parent, so bind always
    // gets the layout's own root.
    View root = inflater.inflate(R.layout.activity_sign_success, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignSuccessBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_contract;
      // A view with this id that is not a LinearLayout fails the implicit cast on assignment with
      // ClassCastException, before any null check.
      LinearLayout btnContract = rootView.findViewById(id);
      if (btnContract == null) {
        break missingId;
      }

      id = R.id.btn_online;
      TextView btnOnline = rootView.findViewById(id);
      if (btnOnline == null) {
        break missingId;
      }

      id = R.id.line_timedown;
      LinearLayout lineTimedown = rootView.findViewById(id);
      if (lineTimedown == null) {
        break missingId;
      }

      id = R.id.nav_back;
      LinearLayout navBack = rootView.findViewById(id);
      if (navBack == null) {
        break missingId;
      }

      id = R.id.nav_more;
      TextView navMore = rootView.findViewById(id);
      if (navMore == null) {
        break missingId;
      }

      id = R.id.recommend_list;
      RecyclerView recommendList = rootView.findViewById(id);
      if (recommendList == null) {
        break missingId;
      }

      id = R.id.txt_contract1;
      TextView txtContract1 = rootView.findViewById(id);
      if (txtContract1 == null) {
        break missingId;
      }

      id = R.id.txt_contract2;
      TextView txtContract2 = rootView.findViewById(id);
      if (txtContract2 == null) {
        break missingId;
      }

      id = R.id.txt_timedown;
      TextView txtTimedown = rootView.findViewById(id);
      if (txtTimedown == null) {
        break missingId;
      }

      id = R.id.txt_tip;
      TextView txtTip = rootView.findViewById(id);
      if (txtTip == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the root cast throws
      // ClassCastException if rootView is not a LinearLayout.
      return new ActivitySignSuccessBinding((LinearLayout) rootView, btnContract, btnOnline,
          lineTimedown, navBack, navMore, recommendList, txtContract1, txtContract2, txtTimedown,
          txtTip);
    }
    // Example: if txt_contract2 and txt_tip are missing, the block breaks at txt_contract2 and
    // txt_tip is never looked up, so one failure is reported per call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
