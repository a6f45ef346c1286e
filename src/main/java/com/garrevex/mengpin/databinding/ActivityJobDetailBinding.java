/*
 * Gives typed access to the views of the job detail layout, so callers read final fields instead
 * of calling findViewById. Either inflate method builds the view tree and passes its root to bind.
 * Bind looks up each required child by id in a fixed order and stops at the first one it cannot
 * find, throwing with that id's resource name. Otherwise it hands all views to the private
 * constructor. An instance only stores the references it was given and never looks them up again,
 * so the fields stay tied to that one view tree.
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
 * Views of R.layout.activity_job_detail. All of them are guaranteed non-null once bind returns.
 */
public final class ActivityJobDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot. Bind casts it to
   * LinearLayout, so the layout's top element must be a LinearLayout or a subclass.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout baomingLayout;

  /**
   * Typed as TextView, so the view that carries btn_baoming must be a TextView or a subclass of
   * it. A view of another type with that id makes the assignment in bind fail with
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final TextView btnBaoming;

  @NonNull
  public final TextView btnMore;

  @NonNull
  public final ImageView imgFavorite;

  @NonNull
  public final ImageView imgRealType;

  @NonNull
  public final ImageView imgShopLogo;

  @NonNull
  public final WebView jobTxtContent;

  @NonNull
  public final LinearLayout lineAddress;

  @NonNull
  public final LinearLayout lineBaozhang;

  @NonNull
  public final LinearLayout linePerson;

  @NonNull
  public final LinearLayout lineShop;

  @NonNull
  public final LinearLayout lineTag;

  @NonNull
  public final LinearLayout navBack;

  @NonNull
  public final LinearLayout navFavorite;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollLayout;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtBaomingCount;

  @NonNull
  public final TextView txtHits;

  @NonNull
  public final TextView txtPer;

  @NonNull
  public final TextView txtPerson;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtRealTitle;

  @NonNull
  public final TextView txtRealTypeName;

  @NonNull
  public final TextView txtShopName;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtWorkDate;

  @NonNull
  public final TextView txtWorkTime;

  /**
   * Only bind calls this constructor, after every lookup has succeeded, which is what lets each
   * parameter and field be marked NonNull. The parameter order must match the argument order in
   * bind's return statement, because many parameters share a type and a swap would still compile.
   */
  private ActivityJobDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout baomingLayout, @NonNull TextView btnBaoming,
      @NonNull TextView btnMore, @NonNull ImageView imgFavorite, @NonNull ImageView imgRealType,
      @NonNull ImageView imgShopLogo, @NonNull WebView jobTxtContent,
      @NonNull LinearLayout lineAddress, @NonNull LinearLayout lineBaozhang,
      @NonNull LinearLayout linePerson, @NonNull LinearLayout lineShop,
      @NonNull LinearLayout lineTag, @NonNull LinearLayout navBack,
      @NonNull LinearLayout navFavorite, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollLayout, @NonNull TextView txtAddress,
      @NonNull TextView txtBaomingCount, @NonNull TextView txtHits, @NonNull TextView txtPer,
      @NonNull TextView txtPerson, @NonNull TextView txtPrice, @NonNull TextView txtRealTitle,
      @NonNull TextView txtRealTypeName, @NonNull TextView txtShopName, @NonNull TextView txtTitle,
      @NonNull TextView txtWorkDate, @NonNull TextView txtWorkTime) {
    this.rootView = rootView;
    this.baomingLayout = baomingLayout;
    this.btnBaoming = btnBaoming;
    this.btnMore = btnMore;
    this.imgFavorite = imgFavorite;
    this.imgRealType = imgRealType;
    this.imgShopLogo = imgShopLogo;
    this.jobTxtContent = jobTxtContent;
    this.lineAddress = lineAddress;
    this.lineBaozhang = lineBaozhang;
    this.linePerson = linePerson;
    this.lineShop = lineShop;
    this.lineTag = lineTag;
    this.navBack = navBack;
    this.navFavorite = navFavorite;
    this.recyclerView = recyclerView;
    this.scrollLayout = scrollLayout;
    this.txtAddress = txtAddress;
    this.txtBaomingCount = txtBaomingCount;
    this.txtHits = txtHits;
    this.txtPer = txtPer;
    this.txtPerson = txtPerson;
    this.txtPrice = txtPrice;
    this.txtRealTitle = txtRealTitle;
    this.txtRealTypeName = txtRealTypeName;
    this.txtShopName = txtShopName;
    this.txtTitle = txtTitle;
    this.txtWorkDate = txtWorkDate;
    this.txtWorkTime = txtWorkTime;
  }

  /**
   * Returns the same view that was passed to bind, typed as LinearLayout to narrow the View return
   * type declared by ViewBinding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so the root's own layout
   * attributes get no container to build layout params from.
   */
  @NonNull
  public static ActivityJobDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJobDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from its
    // layout attributes. Attaching is always left to the step below, so the value returned here is
    // the inflated layout's root, not the parent.
    View root = inflater.inflate(R.layout.activity_job_detail, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJobDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the id of the lookup that failed is still in scope
    // after the break.
    int id;
    // Every lookup sets id before calling findViewById, so a break leaves id naming the view just
    // found missing. Control never falls off the end of the block, because its last statement
    // returns.
    missingId: {
      // Lookups run in field declaration order. findViewById searches rootView and all its
      // descendants, so a view may sit at any depth under the root.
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

      // For example, if the layout has baoming_layout and btn_baoming but no btn_more, the first
      // two checks pass and id becomes R.id.btn_more. The null check then breaks out, and the
      // thrown message ends in that id's resource name. Any later missing views go unreported
      // until this one is present.
      id = R.id.btn_more;
      TextView btnMore = rootView.findViewById(id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.img_favorite;
      ImageView imgFavorite = rootView.findViewById(id);
      if (imgFavorite == null) {
        break missingId;
      }

      id = R.id.img_real_type;
      ImageView imgRealType = rootView.findViewById(id);
      if (imgRealType == null) {
        break missingId;
      }

      id = R.id.img_shop_logo;
      ImageView imgShopLogo = rootView.findViewById(id);
      if (imgShopLogo == null) {
        break missingId;
      }

      id = R.id.job_txt_content;
      WebView jobTxtContent = rootView.findViewById(id);
      if (jobTxtContent == null) {
        break missingId;
      }

      id = R.id.line_address;
      LinearLayout lineAddress = rootView.findViewById(id);
      if (lineAddress == null) {
        break missingId;
      }

      id = R.id.line_baozhang;
      LinearLayout lineBaozhang = rootView.findViewById(id);
      if (lineBaozhang == null) {
        break missingId;
      }

      id = R.id.line_person;
      LinearLayout linePerson = rootView.findViewById(id);
      if (linePerson == null) {
        break missingId;
      }

      id = R.id.line_shop;
      LinearLayout lineShop = rootView.findViewById(id);
      if (lineShop == null) {
        break missingId;
      }

      id = R.id.line_tag;
      LinearLayout lineTag = rootView.findViewById(id);
      if (lineTag == null) {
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

      id = R.id.txt_address;
      TextView txtAddress = rootView.findViewById(id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.txt_baoming_count;
      TextView txtBaomingCount = rootView.findViewById(id);
      if (txtBaomingCount == null) {
        break missingId;
      }

      id = R.id.txt_hits;
      TextView txtHits = rootView.findViewById(id);
      if (txtHits == null) {
        break missingId;
      }

      id = R.id.txt_per;
      TextView txtPer = rootView.findViewById(id);
      if (txtPer == null) {
        break missingId;
      }

      id = R.id.txt_person;
      TextView txtPerson = rootView.findViewById(id);
      if (txtPerson == null) {
        break missingId;
      }

      id = R.id.txt_price;
      TextView txtPrice = rootView.findViewById(id);
      if (txtPrice == null) {
        break missingId;
      }

      id = R.id.txt_real_title;
      TextView txtRealTitle = rootView.findViewById(id);
      if (txtRealTitle == null) {
        break missingId;
      }

      id = R.id.txt_real_type_name;
      TextView txtRealTypeName = rootView.findViewById(id);
      if (txtRealTypeName == null) {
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

      id = R.id.txt_work_date;
      TextView txtWorkDate = rootView.findViewById(id);
      if (txtWorkDate == null) {
        break missingId;
      }

      id = R.id.txt_work_time;
      TextView txtWorkTime = rootView.findViewById(id);
      if (txtWorkTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout, and it
      // is reached only after every child lookup has passed.
      return new ActivityJobDetailBinding((LinearLayout) rootView, baomingLayout, btnBaoming,
          btnMore, imgFavorite, imgRealType, imgShopLogo, jobTxtContent, lineAddress, lineBaozhang,
          linePerson, lineShop, lineTag, navBack, navFavorite, recyclerView, scrollLayout,
          txtAddress, txtBaomingCount, txtHits, txtPer, txtPerson, txtPrice, txtRealTitle,
          txtRealTypeName, txtShopName, txtTitle, txtWorkDate, txtWorkTime);
    }
    // getResourceName turns the integer id into a readable name of the form package:id/entry, for
    // example ending in id/btn_more, so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing rather than by returning null, so callers never
    // receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
