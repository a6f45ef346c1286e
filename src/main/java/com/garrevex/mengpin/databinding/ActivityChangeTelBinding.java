package com.garrevex.mengpin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrevex.mengpin.R;

/**
 * Views of R.layout.activity_change_tel. All of them are guaranteed non-null once bind returns.
 */
public final class ActivityChangeTelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final LinearLayout navBack;

  @NonNull
  public final EditText txtCode;

  @NonNull
  public final EditText txtNewTel;

  @NonNull
  public final TextView txtOldTel;

  private ActivityChangeTelBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSend,
      @NonNull Button btnSubmit, @NonNull LinearLayout navBack, @NonNull EditText txtCode,
      @NonNull EditText txtNewTel, @NonNull TextView txtOldTel) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.btnSubmit = btnSubmit;
    this.navBack = navBack;
    this.txtCode = txtCode;
    this.txtNewTel = txtNewTel;
    this.txtOldTel = txtOldTel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeTelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeTelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_change_tel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeTelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_send;
      TextView btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.nav_back;
      LinearLayout navBack = rootView.findViewById(id);
      if (navBack == null) {
        break missingId;
      }

      id = R.id.txt_code;
      EditText txtCode = rootView.findViewById(id);
      if (txtCode == null) {
        break missingId;
      }

      id = R.id.txt_new_tel;
      EditText txtNewTel = rootView.findViewById(id);
      if (txtNewTel == null) {
        break missingId;
      }

      id = R.id.txt_old_tel;
      TextView txtOldTel = rootView.findViewById(id);
      if (txtOldTel == null) {
        break missingId;
      }

      return new ActivityChangeTelBinding((LinearLayout) rootView, btnSend, btnSubmit, navBack,
          txtCode, txtNewTel, txtOldTel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
