/*
 * Binds the views of the fragment_user layout to typed fields so callers can use them directly.
 * Both inflate overloads inflate the layout and hand its root to bind. bind then looks up 25 views
 * by id, one after another, under that root. It builds the object through the private constructor
 * only when every view is found. Otherwise it throws a NullPointerException naming the first id it
 * could not find. After construction the object only holds these references.
 */
package com.garrevex.mengpin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrevex.mengpin.R;

/**
 * Only bind can create instances, since the constructor is private, so no field is ever null.
 */
public final class FragmentUserBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind's cast requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgAd;

  /**
   * Typed as the Material ShapeableImageView, so the view with id img_avatar must be that class or
   * a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ShapeableImageView imgAvatar;

  @NonNull
  public final LinearLayout lineAd;

  @NonNull
  public final LinearLayout lineBaoming;

  @NonNull
  public final LinearLayout lineFavorite;

  @NonNull
  public final LinearLayout lineHeaderBar;

  @NonNull
  public final LinearLayout lineHezuo;

  @NonNull
  public final LinearLayout lineLinghua;

  @NonNull
  public final LinearLayout lineResume;

  @NonNull
  public final LinearLayout lineService;

  @NonNull
  public final LinearLayout lineSet;

  @NonNull
  public final LinearLayout lineTop;

  @NonNull
  public final LinearLayout lineUserInfo;

  @NonNull
  public final LinearLayout lineWallet;

  @NonNull
  public final LinearLayout lineXieyi;

  @NonNull
  public final LinearLayout lineYinsi;

  @NonNull
  public final TextView txtCoin;

  /**
   * The four count fields map one to one to the ids txt_count1 through txt_count4, in that order.
   */
  @NonNull
  public final TextView txtCount1;

  @NonNull
  public final TextView txtCount2;

  @NonNull
  public final TextView txtCount3;

  @NonNull
  public final TextView txtCount4;

  @NonNull
  public final TextView txtMoney;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtResumeRate;

  @NonNull
  public final TextView txtTip;

  /**
   * 26 parameters: the root, then the 25 views in bind's lookup order. Many share LinearLayout or
   * TextView, so a reordering compiles but binds the wrong view to a field.
   */
  private FragmentUserBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgAd,
      @NonNull ShapeableImageView imgAvatar, @NonNull LinearLayout lineAd,
      @NonNull LinearLayout lineBaoming, @NonNull LinearLayout lineFavorite,
      @NonNull LinearLayout lineHeaderBar, @NonNull LinearLayout lineHezuo,
      @NonNull LinearLayout lineLinghua, @NonNull LinearLayout lineResume,
      @NonNull LinearLayout lineService, @NonNull LinearLayout lineSet, @NonNull LinearLayout lineTop,
      @NonNull LinearLayout lineUserInfo, @NonNull LinearLayout lineWallet,
      @NonNull LinearLayout lineXieyi, @NonNull LinearLayout lineYinsi, @NonNull TextView txtCoin,
      @NonNull TextView txtCount1, @NonNull TextView txtCount2, @NonNull TextView txtCount3,
      @NonNull TextView txtCount4, @NonNull TextView txtMoney, @NonNull TextView txtName,
      @NonNull TextView txtResumeRate, @NonNull TextView txtTip) {
    this.rootView = rootView;
    this.imgAd = imgAd;
    this.imgAvatar = imgAvatar;
    this.lineAd = lineAd;
    this.lineBaoming = lineBaoming;
    this.lineFavorite = lineFavorite;
    this.lineHeaderBar = lineHeaderBar;
    this.lineHezuo = lineHezuo;
    this.lineLinghua = lineLinghua;
    this.lineResume = lineResume;
    this.lineService = lineService;
    this.lineSet = lineSet;
    this.lineTop = lineTop;
    this.lineUserInfo = lineUserInfo;
    this.lineWallet = lineWallet;
    this.lineXieyi = lineXieyi;
    this.lineYinsi = lineYinsi;
    this.txtCoin = txtCoin;
    this.txtCount1 = txtCount1;
    this.txtCount2 = txtCount2;
    this.txtCount3 = txtCount3;
    this.txtCount4 = txtCount4;
    this.txtMoney = txtMoney;
    this.txtName = txtName;
    this.txtResumeRate = txtResumeRate;
    this.txtTip = txtTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the exact LinearLayout reference passed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container to derive layout params from, so the root's layout_ attributes
    // are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout's own root, which bind needs; with attach true the
    // inflater would return the parent. A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_user, parent, false);
    // Requires a non-null parent when true; a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return, with id left at the
    // id that failed.
    missingId: {
      // findViewById searches the root and all its descendants; each result is cast to the
      // declared local type on assignment.
      id = R.id.img_ad;
      ImageView imgAd = rootView.findViewById(id);
      if (imgAd == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      ShapeableImageView imgAvatar = rootView.findViewById(id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.line_ad;
      LinearLayout lineAd = rootView.findViewById(id);
      if (lineAd == null) {
        break missingId;
      }

      id = R.id.line_baoming;
      LinearLayout lineBaoming = rootView.findViewById(id);
      if (lineBaoming == null) {
        break missingId;
      }

      id = R.id.line_favorite;
      LinearLayout lineFavorite = rootView.findViewById(id);
      if (lineFavorite == null) {
        break missingId;
      }

      id = R.id.line_header_bar;
      LinearLayout lineHeaderBar = rootView.findViewById(id);
      if (lineHeaderBar == null) {
        break missingId;
      }

      id = R.id.line_hezuo;
      LinearLayout lineHezuo = rootView.findViewById(id);
      if (lineHezuo == null) {
        break missingId;
      }

      id = R.id.line_linghua;
      LinearLayout lineLinghua = rootView.findViewById(id);
      if (lineLinghua == null) {
        break missingId;
      }

      id = R.id.line_resume;
      LinearLayout lineResume = rootView.findViewById(id);
      if (lineResume == null) {
        break missingId;
      }

      id = R.id.line_service;
      LinearLayout lineService = rootView.findViewById(id);
      if (lineService == null) {
        break missingId;
      }

      id = R.id.line_set;
      LinearLayout lineSet = rootView.findViewById(id);
      if (lineSet == null) {
        break missingId;
      }

      id = R.id.line_top;
      LinearLayout lineTop = rootView.findViewById(id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.line_user_info;
      LinearLayout lineUserInfo = rootView.findViewById(id);
      if (lineUserInfo == null) {
        break missingId;
      }

      id = R.id.line_wallet;
      LinearLayout lineWallet = rootView.findViewById(id);
      if (lineWallet == null) {
        break missingId;
      }

      id = R.id.line_xieyi;
      LinearLayout lineXieyi = rootView.findViewById(id);
      if (lineXieyi == null) {
        break missingId;
      }

      id = R.id.line_yinsi;
      LinearLayout lineYinsi = rootView.findViewById(id);
      if (lineYinsi == null) {
        break missingId;
      }

      id = R.id.txt_coin;
      TextView txtCoin = rootView.findViewById(id);
      if (txtCoin == null) {
        break missingId;
      }

      id = R.id.txt_count1;
      TextView txtCount1 = rootView.findViewById(id);
      if (txtCount1 == null) {
        break missingId;
      }

      id = R.id.txt_count2;
      TextView txtCount2 = rootView.findViewById(id);
      if (txtCount2 == null) {
        break missingId;
      }

      // Example: a layout without txt_count3 passes the 19 earlier lookups, breaks here with id
      // set to R.id.txt_count3, and txt_count4 through txt_tip are never looked up.
      id = R.id.txt_count3;
      TextView txtCount3 = rootView.findViewById(id);
      if (txtCount3 == null) {
        break missingId;
      }

      id = R.id.txt_count4;
      TextView txtCount4 = rootView.findViewById(id);
      if (txtCount4 == null) {
        break missingId;
      }

      id = R.id.txt_money;
      TextView txtMoney = rootView.findViewById(id);
      if (txtMoney == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = rootView.findViewById(id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txt_resume_rate;
      TextView txtResumeRate = rootView.findViewById(id);
      if (txtResumeRate == null) {
        break missingId;
      }

      id = R.id.txt_tip;
      TextView txtTip = rootView.findViewById(id);
      if (txtTip == null) {
        break missingId;
      }

      // Reached only when all 25 lookups are non-null; the root cast throws ClassCastException if
      // the top element is not a LinearLayout.
      return new FragmentUserBinding((LinearLayout) rootView, imgAd, imgAvatar, lineAd, lineBaoming,
          lineFavorite, lineHeaderBar, lineHezuo, lineLinghua, lineResume, lineService, lineSet,
          lineTop, lineUserInfo, lineWallet, lineXieyi, lineYinsi, txtCoin, txtCount1, txtCount2,
          txtCount3, txtCount4, txtMoney, txtName, txtResumeRate, txtTip);
    }
    // getResourceName turns the id into its package:type/entry name for the message; only the
    // first missing id in lookup order appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
