/*
 * Turns the activity_kefu layout into a set of typed view references. Either inflate method builds
 * the view tree and hands its root to bind, which looks up each required child by id. bind returns
 * a binding holding all five children, or throws if any child is absent. The private constructor
 * sets each final field once, so every instance comes from bind.
 */
package com.garrevex.mengpin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.garrevex.mengpin.R;
import com.tencent.qcloud.tuikit.tuichat.ui.view.ChatView;

public final class ActivityKefuBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ChatView chatView;

  @NonNull
  public final LinearLayout navBack;

  @NonNull
  public final TextView navTitle;

  @NonNull
  public final TextView navTitle2;

  private ActivityKefuBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ChatView chatView, @NonNull LinearLayout navBack, @NonNull TextView navTitle,
      @NonNull TextView navTitle2) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.chatView = chatView;
    this.navBack = navBack;
    this.navTitle = navTitle;
    this.navTitle2 = navTitle2;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKefuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKefuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are resolved against it. Attaching
    // happens separately below, so parent must be non-null whenever attachToParent is true, or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_kefu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKefuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores its id in id before searching, so a break leaves id naming the view that
    // was not found. For example, if appbar exists but chat_view does not, the block stops at the
    // second step and the message names chat_view.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.chat_view;
      ChatView chatView = rootView.findViewById(id);
      if (chatView == null) {
        break missingId;
      }

      id = R.id.nav_back;
      LinearLayout navBack = rootView.findViewById(id);
      if (navBack == null) {
        break missingId;
      }

      id = R.id.nav_title;
      TextView navTitle = rootView.findViewById(id);
      if (navTitle == null) {
        break missingId;
      }

      id = R.id.nav_title2;
      TextView navTitle2 = rootView.findViewById(id);
      if (navTitle2 == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so a tree with any other root type throws
      // ClassCastException even when every child is found.
      return new ActivityKefuBinding((CoordinatorLayout) rootView, appbar, chatView, navBack,
          navTitle, navTitle2);
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
