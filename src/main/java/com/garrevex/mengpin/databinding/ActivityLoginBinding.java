/*
 * Turns the activity_login layout into eighteen typed view references, among them text inputs,
 * buttons, a checkbox, two row containers and several text links. inflate builds the tree from
 * that layout and passes its root to bind. bind finds each child by id in a fixed order and builds
 * the binding only when all eighteen exist. Otherwise it throws a NullPointerException that names
 * the first missing id. Callers then read the public final fields directly; nothing here changes
 * them after construction.
 */
package com.garrevex.mengpin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.garrevex.mengpin.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button loginBtnSend;

  @NonNull
  public final CheckBox loginCheck;

  @NonNull
  public final LinearLayout loginLineCode;

  @NonNull
  public final LinearLayout loginLinePwd;

  @NonNull
  public final ImageView loginPwd;

  @NonNull
  public final ImageView loginSms;

  @NonNull
  public final Button loginSubmit;

  @NonNull
  public final EditText loginTxtCode;

  @NonNull
  public final TextView loginTxtExit;

  @NonNull
  public final TextView loginTxtForget;

  @NonNull
  public final EditText loginTxtPwd;

  @NonNull
  public final EditText loginTxtTel;

  @NonNull
  public final TextView loginTxtXieyi;

  @NonNull
  public final TextView loginTxtYinsi;

  @NonNull
  public final LinearLayout navBack;

  @NonNull
  public final TextView navTitle;

  @NonNull
  public final TextView txtFeedback;

  /**
   * Many parameters share a type, such as the several TextView and EditText arguments. Swapping
   * two of them here or in the call in bind would still compile, but it would silently attach each
   * field to the wrong widget. The parameter order must therefore match the argument order at the
   * end of bind.
   */
  private ActivityLoginBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull Button loginBtnSend, @NonNull CheckBox loginCheck, @NonNull LinearLayout loginLineCode,
      @NonNull LinearLayout loginLinePwd, @NonNull ImageView loginPwd, @NonNull ImageView loginSms,
      @NonNull Button loginSubmit, @NonNull EditText loginTxtCode, @NonNull TextView loginTxtExit,
      @NonNull TextView loginTxtForget, @NonNull EditText loginTxtPwd, @NonNull EditText loginTxtTel,
      @NonNull TextView loginTxtXieyi, @NonNull TextView loginTxtYinsi, @NonNull LinearLayout navBack,
      @NonNull TextView navTitle, @NonNull TextView txtFeedback) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.loginBtnSend = loginBtnSend;
    this.loginCheck = loginCheck;
    this.loginLineCode = loginLineCode;
    this.loginLinePwd = loginLinePwd;
    this.loginPwd = loginPwd;
    this.loginSms = loginSms;
    this.loginSubmit = loginSubmit;
    this.loginTxtCode = loginTxtCode;
    this.loginTxtExit = loginTxtExit;
    this.loginTxtForget = loginTxtForget;
    this.loginTxtPwd = loginTxtPwd;
    this.loginTxtTel = loginTxtTel;
    this.loginTxtXieyi = loginTxtXieyi;
    this.loginTxtYinsi = loginTxtYinsi;
    this.navBack = navBack;
    this.navTitle = navTitle;
    this.txtFeedback = txtFeedback;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // This form passes a null parent and false. The root's layout_ attributes are therefore not
    // turned into layout parameters, and the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the branch below adds the root. So a caller passing
    // attachToParent true must also pass a non-null parent, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups follow the alphabetical order of the id names, from appbar to txt_feedback. If
    // login_check and nav_title are both missing, the block breaks at login_check with id still
    // holding that value, and nav_title is never searched.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.login_btn_send;
      Button loginBtnSend = rootView.findViewById(id);
      if (loginBtnSend == null) {
        break missingId;
      }

      id = R.id.login_check;
      CheckBox loginCheck = rootView.findViewById(id);
      if (loginCheck == null) {
        break missingId;
      }

      id = R.id.login_line_code;
      LinearLayout loginLineCode = rootView.findViewById(id);
      if (loginLineCode == null) {
        break missingId;
      }

      id = R.id.login_line_pwd;
      LinearLayout loginLinePwd = rootView.findViewById(id);
      if (loginLinePwd == null) {
        break missingId;
      }

      id = R.id.login_pwd;
      ImageView loginPwd = rootView.findViewById(id);
      if (loginPwd == null) {
        break missingId;
      }

      id = R.id.login_sms;
      ImageView loginSms = rootView.findViewById(id);
      if (loginSms == null) {
        break missingId;
      }

      id = R.id.login_submit;
      Button loginSubmit = rootView.findViewById(id);
      if (loginSubmit == null) {
        break missingId;
      }

      id = R.id.login_txt_code;
      // findViewById is generic, so the target type of this assignment decides the cast. If the
      // view with id login_txt_code is not an EditText, this line throws ClassCastException rather
      // than yielding null.
      EditText loginTxtCode = rootView.findViewById(id);
      if (loginTxtCode == null) {
        break missingId;
      }

      id = R.id.login_txt_exit;
      TextView loginTxtExit = rootView.findViewById(id);
      if (loginTxtExit == null) {
        break missingId;
      }

      id = R.id.login_txt_forget;
      TextView loginTxtForget = rootView.findViewById(id);
      if (loginTxtForget == null) {
        break missingId;
      }

      id = R.id.login_txt_pwd;
      // The same implicit cast applies here: login_txt_pwd must be an EditText in the layout.
      EditText loginTxtPwd = rootView.findViewById(id);
      if (loginTxtPwd == null) {
        break missingId;
      }

      id = R.id.login_txt_tel;
      // login_txt_tel must likewise be an EditText, or the assignment throws before the null check
      // runs.
      EditText loginTxtTel = rootView.findViewById(id);
      if (loginTxtTel == null) {
        break missingId;
      }

      id = R.id.login_txt_xieyi;
      TextView loginTxtXieyi = rootView.findViewById(id);
      if (loginTxtXieyi == null) {
        break missingId;
      }

      id = R.id.login_txt_yinsi;
      TextView loginTxtYinsi = rootView.findViewById(id);
      if (loginTxtYinsi == null) {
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

      id = R.id.txt_feedback;
      TextView txtFeedback = rootView.findViewById(id);
      if (txtFeedback == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly. The cast requires the root
      // to be a CoordinatorLayout.
      return new ActivityLoginBinding((CoordinatorLayout) rootView, appbar, loginBtnSend,
          loginCheck, loginLineCode, loginLinePwd, loginPwd, loginSms, loginSubmit, loginTxtCode,
          loginTxtExit, loginTxtForget, loginTxtPwd, loginTxtTel, loginTxtXieyi, loginTxtYinsi,
          navBack, navTitle, txtFeedback);
    }
    // The numeric id is turned into a name such as package:id/login_check, so the message points
    // to the layout entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
