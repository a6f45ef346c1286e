/*
 * Turns the activity_main layout into typed references: a content container, four navigation
 * entries with an icon and label each, and an unread-count text. inflate builds the tree and
 * delegates to bind. bind resolves fourteen ids in a fixed order and returns the binding only if
 * every one is found. Otherwise it reports the first absent id in a NullPointerException. The root
 * here is a LinearLayout, so getRoot returns that type.
 */
package com.garrevex.mengpin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrevex.mengpin.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final LinearLayout nav0;

  @NonNull
  public final ImageView nav0Img;

  @NonNull
  public final TextView nav0Txt;

  @NonNull
  public final LinearLayout nav1;

  @NonNull
  public final ImageView nav1Img;

  @NonNull
  public final TextView nav1Txt;

  /**
   * Unlike nav0, nav1 and nav3, this entry is a ConstraintLayout. If the layout changes its
   * container type, this field and the lookup in bind must change with it, or binding throws
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout nav2;

  @NonNull
  public final ImageView nav2Img;

  @NonNull
  public final TextView nav2Txt;

  @NonNull
  public final LinearLayout nav3;

  @NonNull
  public final ImageView nav3Img;

  @NonNull
  public final TextView nav3Txt;

  @NonNull
  public final TextView txtUnread;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout mainContainer,
      @NonNull LinearLayout nav0, @NonNull ImageView nav0Img, @NonNull TextView nav0Txt,
      @NonNull LinearLayout nav1, @NonNull ImageView nav1Img, @NonNull TextView nav1Txt,
      @NonNull ConstraintLayout nav2, @NonNull ImageView nav2Img, @NonNull TextView nav2Txt,
      @NonNull LinearLayout nav3, @NonNull ImageView nav3Img, @NonNull TextView nav3Txt,
      @NonNull TextView txtUnread) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
    this.nav0 = nav0;
    this.nav0Img = nav0Img;
    this.nav0Txt = nav0Txt;
    this.nav1 = nav1;
    this.nav1Img = nav1Img;
    this.nav1Txt = nav1Txt;
    this.nav2 = nav2;
    this.nav2Img = nav2Img;
    this.nav2Txt = nav2Txt;
    this.nav3 = nav3;
    this.nav3Img = nav3Img;
    this.nav3Txt = nav3Txt;
    this.txtUnread = txtUnread;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The return type narrows the ViewBinding contract to LinearLayout, which is the type the root
    // is cast to in bind.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout parameters from its XML attributes until
    // it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the branch below, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Ids are checked alphabetically: main_container, nav0 through nav3_txt, then txt_unread. A
    // missing nav1_img leaves id set to that value, so it is the one reported even if txt_unread
    // is also absent.
    missingId: {
      id = R.id.main_container;
      FrameLayout mainContainer = rootView.findViewById(id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.nav0;
      LinearLayout nav0 = rootView.findViewById(id);
      if (nav0 == null) {
        break missingId;
      }

      id = R.id.nav0_img;
      ImageView nav0Img = rootView.findViewById(id);
      if (nav0Img == null) {
        break missingId;
      }

      id = R.id.nav0_txt;
      TextView nav0Txt = rootView.findViewById(id);
      if (nav0Txt == null) {
        break missingId;
      }

      id = R.id.nav1;
      LinearLayout nav1 = rootView.findViewById(id);
      if (nav1 == null) {
        break missingId;
      }

      id = R.id.nav1_img;
      ImageView nav1Img = rootView.findViewById(id);
      if (nav1Img == null) {
        break missingId;
      }

      id = R.id.nav1_txt;
      TextView nav1Txt = rootView.findViewById(id);
      if (nav1Txt == null) {
        break missingId;
      }

      id = R.id.nav2;
      // The generic findViewById casts to the declared type at this assignment. A view with id
      // nav2 that is not a ConstraintLayout throws ClassCastException instead of breaking out.
      ConstraintLayout nav2 = rootView.findViewById(id);
      if (nav2 == null) {
        break missingId;
      }

      id = R.id.nav2_img;
      ImageView nav2Img = rootView.findViewById(id);
      if (nav2Img == null) {
        break missingId;
      }

      id = R.id.nav2_txt;
      TextView nav2Txt = rootView.findViewById(id);
      if (nav2Txt == null) {
        break missingId;
      }

      id = R.id.nav3;
      LinearLayout nav3 = rootView.findViewById(id);
      if (nav3 == null) {
        break missingId;
      }

      id = R.id.nav3_img;
      ImageView nav3Img = rootView.findViewById(id);
      if (nav3Img == null) {
        break missingId;
      }

      id = R.id.nav3_txt;
      TextView nav3Txt = rootView.findViewById(id);
      if (nav3Txt == null) {
        break missingId;
      }

      id = R.id.txt_unread;
      TextView txtUnread = rootView.findViewById(id);
      if (txtUnread == null) {
        break missingId;
      }

      // The root must be a LinearLayout. A layout with any other root passes every child check and
      // then fails at this cast.
      return new ActivityMainBinding((LinearLayout) rootView, mainContainer, nav0, nav0Img,
          nav0Txt, nav1, nav1Img, nav1Txt, nav2, nav2Img, nav2Txt, nav3, nav3Img, nav3Txt,
          txtUnread);
    }
    // The resource name, of the form package:id/entry, makes the failure point to the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
