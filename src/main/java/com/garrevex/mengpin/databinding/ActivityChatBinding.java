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

import com.tencent.qcloud.tuikit.tuichat.ui.view.ChatView;
import com.garrevex.mengpin.R;

/**
 * Views of R.layout.activity_chat. All of them are guaranteed non-null once bind returns.
 */
public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChatView chatView;

  @NonNull
  public final ImageView imgContract;

  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final LinearLayout lineContract;

  @NonNull
  public final LinearLayout lineJob;

  @NonNull
  public final LinearLayout navBack;

  @NonNull
  public final TextView navMore;

  @NonNull
  public final TextView navTitle;

  @NonNull
  public final TextView navTitle2;

  @NonNull
  public final TextView txtContract;

  private ActivityChatBinding(@NonNull LinearLayout rootView, @NonNull ChatView chatView,
      @NonNull ImageView imgContract, @NonNull ImageView imgStatus,
      @NonNull LinearLayout lineContract, @NonNull LinearLayout lineJob,
      @NonNull LinearLayout navBack, @NonNull TextView navMore, @NonNull TextView navTitle,
      @NonNull TextView navTitle2, @NonNull TextView txtContract) {
    this.rootView = rootView;
    this.chatView = chatView;
    this.imgContract = imgContract;
    this.imgStatus = imgStatus;
    this.lineContract = lineContract;
    this.lineJob = lineJob;
    this.navBack = navBack;
    this.navMore = navMore;
    this.navTitle = navTitle;
    this.navTitle2 = navTitle2;
    this.txtContract = txtContract;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chat_view;
      ChatView chatView = rootView.findViewById(id);
      if (chatView == null) {
        break missingId;
      }

      id = R.id.img_contract;
      ImageView imgContract = rootView.findViewById(id);
      if (imgContract == null) {
        break missingId;
      }

      id = R.id.img_status;
      ImageView imgStatus = rootView.findViewById(id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.line_contract;
      LinearLayout lineContract = rootView.findViewById(id);
      if (lineContract == null) {
        break missingId;
      }

      id = R.id.line_job;
      LinearLayout lineJob = rootView.findViewById(id);
      if (lineJob == null) {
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

      id = R.id.txt_contract;
      TextView txtContract = rootView.findViewById(id);
      if (txtContract == null) {
        break missingId;
      }

      return new ActivityChatBinding((LinearLayout) rootView, chatView, imgContract, imgStatus,
          lineContract, lineJob, navBack, navMore, navTitle, navTitle2, txtContract);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
