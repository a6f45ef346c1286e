/*
 * Inflates or wraps the fragment_main layout, whose root is a SwipeRefreshLayout that doubles as
 * the refreshLayout field. Inside it are a CoordinatorLayout with an app bar, a collapsing
 * toolbar, a toolbar, top containers, city and search rows, a TabLayout and a ViewPager. Both
 * inflate overloads end in bind, which looks up twelve children by id in a fixed order and fills
 * refreshLayout by casting the root. bind throws a NullPointerException naming the first id it
 * cannot resolve.
 */
package com.garrevex.mengpin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.garrevex.mengpin.R;

public final class FragmentMainBinding implements ViewBinding {
  /**
   * Typed as SwipeRefreshLayout, because the whole layout sits inside it; getRoot returns this
   * exact type.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout lineCity;

  @NonNull
  public final LinearLayout lineSearch;

  /**
   * Same object as rootView, so changing the refresh state through this field changes the root
   * view itself.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final LinearLayout topLayoutBox;

  @NonNull
  public final LinearLayout topNav;

  @NonNull
  public final TextView txtCity;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private and reached only from bind, which passes the cast root twice, as rootView and as
   * refreshLayout.
   */
  private FragmentMainBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull LinearLayout lineCity, @NonNull LinearLayout lineSearch,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull ConstraintLayout topLayout, @NonNull LinearLayout topLayoutBox,
      @NonNull LinearLayout topNav, @NonNull TextView txtCity, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.lineCity = lineCity;
    this.lineSearch = lineSearch;
    this.refreshLayout = refreshLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.topLayout = topLayout;
    this.topLayoutBox = topLayoutBox;
    this.topNav = topNav;
    this.txtCity = txtCity;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes from the XML are not applied
    // until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach the view; attaching happens only through the explicit addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stops the labelled block on null and leaves id set to the failing view. The
    // order, from appbar_layout through view_pager, decides which id is named when several are
    // missing.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      // This id is written in camelCase, unlike the others; renaming it in the XML means changing
      // R.id.coordinatorLayout here as well.
      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = rootView.findViewById(id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.line_city;
      LinearLayout lineCity = rootView.findViewById(id);
      if (lineCity == null) {
        break missingId;
      }

      id = R.id.line_search;
      LinearLayout lineSearch = rootView.findViewById(id);
      if (lineSearch == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose top element is not a
      // SwipeRefreshLayout throws a ClassCastException here, part way through the lookups.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.top_layout_box;
      LinearLayout topLayoutBox = rootView.findViewById(id);
      if (topLayoutBox == null) {
        break missingId;
      }

      id = R.id.top_nav;
      LinearLayout topNav = rootView.findViewById(id);
      if (topNav == null) {
        break missingId;
      }

      id = R.id.txt_city;
      TextView txtCity = rootView.findViewById(id);
      if (txtCity == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The constructor receives fourteen arguments in the order the fields are declared, and the
      // root appears twice.
      return new FragmentMainBinding((SwipeRefreshLayout) rootView, appbarLayout,
          coordinatorLayout, lineCity, lineSearch, refreshLayout, tabLayout, toolbar, toolbarLayout,
          topLayout, topLayoutBox, topNav, txtCity, viewPager);
    }
    // The message carries the resource name, for example one ending in id/view_pager when the
    // pager is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
