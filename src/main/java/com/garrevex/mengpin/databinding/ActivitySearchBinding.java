/*
 * Binds the search layout's four required views, one of them a CellLayout, to final fields.
 * Inflate creates the tree, and bind either returns the wrapped views or throws, naming the first
 * id it could not find.
 */
package com.garrevex.mengpin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrevex.mengpin.R;
import com.garrevex.mengpin.view.CellLayout;

/**
 * Holds the views of R.layout.activity_search. All fields are non-null once bind returns.
 */
public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSearch;

  /**
   * Typed as CellLayout from the app's view package, so the view at line_list must be that class
   * or a subclass. Bind only checks that the view is present, and a view of a different class
   * throws ClassCastException on assignment.
   */
  @NonNull
  public final CellLayout lineList;

  @NonNull
  public final LinearLayout navBack;

  @NonNull
  public final EditText txtSearchInput;

  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSearch,
      @NonNull CellLayout lineList, @NonNull LinearLayout navBack,
      @NonNull EditText txtSearchInput) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.lineList = lineList;
    this.navBack = navBack;
    this.txtSearchInput = txtSearchInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for the root's layout params. Attaching happens below and only on
    // request, and a request with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_search;
      TextView btnSearch = rootView.findViewById(id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.line_list;
      CellLayout lineList = rootView.findViewById(id);
      if (lineList == null) {
        break missingId;
      }

      // If line_list is found but nav_back is not, id is R.id.nav_back when the block breaks, and
      // txt_search_input is never looked up.
      id = R.id.nav_back;
      LinearLayout navBack = rootView.findViewById(id);
      if (navBack == null) {
        break missingId;
      }

      id = R.id.txt_search_input;
      EditText txtSearchInput = rootView.findViewById(id);
      if (txtSearchInput == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout.
      return new ActivitySearchBinding((LinearLayout) rootView, btnSearch, lineList, navBack,
          txtSearchInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
