/*
 * Gives typed access to the nine views of R.layout.activity_shop, among them a RecyclerView, held
 * under a LinearLayout root. The inflate overloads build the tree and hand its root to bind. bind
 * looks each view up by id in a fixed order and builds the instance only once all are found.
 * Otherwise it throws NullPointerException with the name of the first missing id.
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
 * Holds the views of R.layout.activity_shop. All fields are non-null once bind returns.
 */
public final class ActivityShopBinding implements ViewBinding {
  /**
   * Holds the View given to bind after its cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout navBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView txtClrq;

  @NonNull
  public final TextView txtJgdm;

  @NonNull
  public final TextView txtJjzt;

  @NonNull
  public final TextView txtJyfw;

  @NonNull
  public final TextView txtShopName;

  @NonNull
  public final TextView txtXydm;

  @NonNull
  public final TextView txtZcdz;

  private ActivityShopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout navBack,
      @NonNull RecyclerView recyclerView, @NonNull TextView txtClrq, @NonNull TextView txtJgdm,
      @NonNull TextView txtJjzt, @NonNull TextView txtJyfw, @NonNull TextView txtShopName,
      @NonNull TextView txtXydm, @NonNull TextView txtZcdz) {
    this.rootView = rootView;
    this.navBack = navBack;
    this.recyclerView = recyclerView;
    this.txtClrq = txtClrq;
    this.txtJgdm = txtJgdm;
    this.txtJjzt = txtJjzt;
    this.txtJyfw = txtJyfw;
    this.txtShopName = txtShopName;
    this.txtXydm = txtXydm;
    this.txtZcdz = txtZcdz;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so nothing is added anywhere and the
    // caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned View the layout's root, which bind
    // needs; when parent is non-null it still provides LayoutParams for that root.
    View root = inflater.inflate(R.layout.activity_shop, parent, false);
    if (attachToParent) {
      // Adds the root by hand after inflating; a null parent with attachToParent true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.nav_back;
      // findViewById searches rootView and its descendants; each result is cast to the declared
      // type on assignment, so a view with this id but another class throws ClassCastException.
      LinearLayout navBack = rootView.findViewById(id);
      if (navBack == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txt_clrq;
      TextView txtClrq = rootView.findViewById(id);
      if (txtClrq == null) {
        break missingId;
      }

      id = R.id.txt_jgdm;
      TextView txtJgdm = rootView.findViewById(id);
      if (txtJgdm == null) {
        break missingId;
      }

      id = R.id.txt_jjzt;
      TextView txtJjzt = rootView.findViewById(id);
      if (txtJjzt == null) {
        break missingId;
      }

      id = R.id.txt_jyfw;
      TextView txtJyfw = rootView.findViewById(id);
      if (txtJyfw == null) {
        break missingId;
      }

      id = R.id.txt_shop_name;
      TextView txtShopName = rootView.findViewById(id);
      if (txtShopName == null) {
        break missingId;
      }

      id = R.id.txt_xydm;
      TextView txtXydm = rootView.findViewById(id);
      if (txtXydm == null) {
        break missingId;
      }

      id = R.id.txt_zcdz;
      TextView txtZcdz = rootView.findViewById(id);
      if (txtZcdz == null) {
        break missingId;
      }

      // The seven TextViews share a type, so swapping two of these arguments would still compile
      // but store each view in the other's field; the order must match the constructor's
      // parameters.
      return new ActivityShopBinding((LinearLayout) rootView, navBack, recyclerView, txtClrq,
          txtJgdm, txtJjzt, txtJyfw, txtShopName, txtXydm, txtZcdz);
    }
    // Example: if only txt_jjzt is absent, nav_back through txt_jgdm are found first, the block
    // breaks at txt_jjzt, and its full resource name fills the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
