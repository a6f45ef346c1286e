/*
 * Wraps the root and the fifteen required child views of its layout in one object. The inflate
 * methods create the tree and delegate to bind. Bind finds each child by id in declaration order
 * and either builds the instance through the private constructor or throws, at the first absent
 * id, with that id's resource name. Several ids here, such as baoming_layout, job_txt_content and
 * txt_title, also appear in the job detail binding, but each bind searches only the tree it is
 * given.
 */
package com.garrevex.mengpin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrevex.mengpin.R;

/**
 * Views of R.layout.activity_job_pdetail. All of them are guaranteed non-null once bind returns.
 */
public final class ActivityJobPdetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout baomingLayout;

  @NonNull
  public final TextView btnBaoming;

  @NonNull
  public final ImageView imgFavorite;

  @NonNull
  public final WebView jobTxtContent;

  @NonNull
  public final LinearLayout lineShop;

  @NonNull
  public final LinearLayout navBack;

  @NonNull
  public final LinearLayout navFavorite;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollLayout;

  @NonNull
  public final TextView txtBaomingCount;

  @NonNull
  public final TextView txtPayMoney;

  @NonNull
  public final TextView txtPayOldmoney;

  @NonNull
  public final TextView txtPayXieyi;

  @NonNull
  public final TextView txtShopName;

  @NonNull
  public final TextView txtTitle;

  /**
   * Called only from bind, once all fifteen views are known to be non-null. The parameters must
   * stay in the same order as bind's arguments, because most share the TextView or LinearLayout
   * type and a swap would still compile.
   */
  private ActivityJobPdetailBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout baomingLayout, @NonNull TextView btnBaoming,
      @NonNull ImageView imgFavorite, @NonNull WebView jobTxtContent,
      @NonNull LinearLayout lineShop, @NonNull LinearLayout navBack,
      @NonNull LinearLayout navFavorite, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollLayout, @NonNull TextView txtBaomingCount,
      @NonNull TextView txtPayMoney, @NonNull TextView txtPayOldmoney,
      @NonNull TextView txtPayXieyi, @NonNull TextView txtShopName, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.baomingLayout = baomingLayout;
    this.btnBaoming = btnBaoming;
    this.imgFavorite = imgFavorite;
    this.jobTxtContent = jobTxtContent;
    this.lineShop = lineShop;
    this.navBack = navBack;
    this.navFavorite = navFavorite;
    this.recyclerView = recyclerView;
    this.scrollLayout = scrollLayout;
    this.txtBaomingCount = txtBaomingCount;
    this.txtPayMoney = txtPayMoney;
    this.txtPayOldmoney = txtPayOldmoney;
    this.txtPayXieyi = txtPayXieyi;
    this.txtShopName = txtShopName;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJobPdetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJobPdetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater returns the layout's own root,
    // which bind needs. The parent, if any, only provides layout params.
    View root = inflater.inflate(R.layout.activity_job_pdetail, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, where a null parent would fail on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJobPdetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the id before the lookup, so on a break id names exactly the view that
    // came back null.
    missingId: {
      id = R.id.baoming_layout;
      RelativeLayout baomingLayout = rootView.findViewById(id);
      if (baomingLayout == null) {
        break missingId;
      }

      id = R.id.btn_baoming;
      TextView btnBaoming = rootView.findViewById(id);
      if (btnBaoming == null) {
        break missingId;
      }

      // Example: with baoming_layout and btn_baoming present and img_favorite absent, the third
      // check breaks with id equal to R.id.img_favorite. Bind then throws naming it, without
      // looking up the remaining twelve views.
      id = R.id.img_favorite;
      ImageView imgFavorite = rootView.findViewById(id);
      if (imgFavorite == null) {
        break missingId;
      }

      id = R.id.job_txt_content;
      WebView jobTxtContent = rootView.findViewById(id);
      if (jobTxtContent == null) {
        break missingId;
      }

      id = R.id.line_shop;
      LinearLayout lineShop = rootView.findViewById(id);
      if (lineShop == null) {
        break missingId;
      }

      id = R.id.nav_back;
      LinearLayout navBack = rootView.findViewById(id);
      if (navBack == null) {
        break missingId;
      }

      id = R.id.nav_favorite;
      LinearLayout navFavorite = rootView.findViewById(id);
      if (navFavorite == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_layout;
      NestedScrollView scrollLayout = rootView.findViewById(id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.txt_baoming_count;
      TextView txtBaomingCount = rootView.findViewById(id);
      if (txtBaomingCount == null) {
        break missingId;
      }

      id = R.id.txt_pay_money;
      TextView txtPayMoney = rootView.findViewById(id);
      if (txtPayMoney == null) {
        break missingId;
      }

      id = R.id.txt_pay_oldmoney;
      TextView txtPayOldmoney = rootView.findViewById(id);
      if (txtPayOldmoney == null) {
        break missingId;
      }

      id = R.id.txt_pay_xieyi;
      TextView txtPayXieyi = rootView.findViewById(id);
      if (txtPayXieyi == null) {
        break missingId;
      }

      id = R.id.txt_shop_name;
      TextView txtShopName = rootView.findViewById(id);
      if (txtShopName == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null. The cast of rootView fails with
      // ClassCastException if the bound root is not a LinearLayout.
      return new ActivityJobPdetailBinding((LinearLayout) rootView, baomingLayout, btnBaoming,
          imgFavorite, jobTxtContent, lineShop, navBack, navFavorite, recyclerView, scrollLayout,
          txtBaomingCount, txtPayMoney, txtPayOldmoney, txtPayXieyi, txtShopName, txtTitle);
    }
    // getResourceName gives a package:id/entry string, which is appended to the message so the
    // exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
