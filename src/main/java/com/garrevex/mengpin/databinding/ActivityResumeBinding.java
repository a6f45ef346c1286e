/*
 * Collects the views of the resume layout, seventeen children plus a LinearLayout root, into final
 * fields. Inflate creates the tree and delegates to bind. Bind finds each child by id in
 * declaration order and either builds the instance through the private constructor or throws,
 * naming the first id it could not find. Two fields, txtName and txtSchool, are EditText while the
 * other txt fields are TextView, so the layout must place an EditText or a subclass at exactly
 * those two ids.
 */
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
 * Holds the views of R.layout.activity_resume. All fields are non-null once bind returns.
 */
public final class ActivityResumeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as Button, so the view at btn_next must be a Button or a subclass of it.
   */
  @NonNull
  public final Button btnNext;

  @NonNull
  public final LinearLayout lineAddress;

  @NonNull
  public final LinearLayout lineBirthday;

  @NonNull
  public final LinearLayout lineEdu;

  @NonNull
  public final LinearLayout lineSex;

  @NonNull
  public final LinearLayout lineWork;

  @NonNull
  public final LinearLayout navBack;

  @NonNull
  public final TextView txtBirthday;

  @NonNull
  public final TextView txtCity;

  @NonNull
  public final TextView txtCounty;

  @NonNull
  public final TextView txtEdu;

  @NonNull
  public final EditText txtName;

  @NonNull
  public final TextView txtProvince;

  @NonNull
  public final EditText txtSchool;

  @NonNull
  public final TextView txtSex;

  @NonNull
  public final TextView txtTel;

  @NonNull
  public final TextView txtWork;

  /**
   * Only bind calls this, after all seventeen lookups succeed. The parameters must keep the order
   * used in bind's return statement, since swapping two TextView or LinearLayout arguments
   * compiles but wires the wrong views.
   */
  private ActivityResumeBinding(@NonNull LinearLayout rootView, @NonNull Button btnNext,
      @NonNull LinearLayout lineAddress, @NonNull LinearLayout lineBirthday,
      @NonNull LinearLayout lineEdu, @NonNull LinearLayout lineSex, @NonNull LinearLayout lineWork,
      @NonNull LinearLayout navBack, @NonNull TextView txtBirthday, @NonNull TextView txtCity,
      @NonNull TextView txtCounty, @NonNull TextView txtEdu, @NonNull EditText txtName,
      @NonNull TextView txtProvince, @NonNull EditText txtSchool, @NonNull TextView txtSex,
      @NonNull TextView txtTel, @NonNull TextView txtWork) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.lineAddress = lineAddress;
    this.lineBirthday = lineBirthday;
    this.lineEdu = lineEdu;
    this.lineSex = lineSex;
    this.lineWork = lineWork;
    this.navBack = navBack;
    this.txtBirthday = txtBirthday;
    this.txtCity = txtCity;
    this.txtCounty = txtCounty;
    this.txtEdu = txtEdu;
    this.txtName = txtName;
    this.txtProvince = txtProvince;
    this.txtSchool = txtSchool;
    this.txtSex = txtSex;
    this.txtTel = txtTel;
    this.txtWork = txtWork;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflated root itself comes back for bind, and
    // parent only shapes its layout params. The root is attached below only when asked, which then
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_resume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResumeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field declaration order and search rootView and its whole subtree, so the
      // first absent id in this order is the one reported.
      id = R.id.btn_next;
      Button btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.line_address;
      LinearLayout lineAddress = rootView.findViewById(id);
      if (lineAddress == null) {
        break missingId;
      }

      id = R.id.line_birthday;
      LinearLayout lineBirthday = rootView.findViewById(id);
      if (lineBirthday == null) {
        break missingId;
      }

      id = R.id.line_edu;
      LinearLayout lineEdu = rootView.findViewById(id);
      if (lineEdu == null) {
        break missingId;
      }

      id = R.id.line_sex;
      LinearLayout lineSex = rootView.findViewById(id);
      if (lineSex == null) {
        break missingId;
      }

      id = R.id.line_work;
      LinearLayout lineWork = rootView.findViewById(id);
      if (lineWork == null) {
        break missingId;
      }

      id = R.id.nav_back;
      LinearLayout navBack = rootView.findViewById(id);
      if (navBack == null) {
        break missingId;
      }

      id = R.id.txt_birthday;
      TextView txtBirthday = rootView.findViewById(id);
      if (txtBirthday == null) {
        break missingId;
      }

      id = R.id.txt_city;
      TextView txtCity = rootView.findViewById(id);
      if (txtCity == null) {
        break missingId;
      }

      id = R.id.txt_county;
      TextView txtCounty = rootView.findViewById(id);
      if (txtCounty == null) {
        break missingId;
      }

      id = R.id.txt_edu;
      TextView txtEdu = rootView.findViewById(id);
      if (txtEdu == null) {
        break missingId;
      }

      // If the layout has a plain TextView at txt_name, this lookup finds it, but the assignment
      // to EditText throws ClassCastException rather than the missing-view exception.
      id = R.id.txt_name;
      EditText txtName = rootView.findViewById(id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txt_province;
      TextView txtProvince = rootView.findViewById(id);
      if (txtProvince == null) {
        break missingId;
      }

      id = R.id.txt_school;
      EditText txtSchool = rootView.findViewById(id);
      if (txtSchool == null) {
        break missingId;
      }

      id = R.id.txt_sex;
      TextView txtSex = rootView.findViewById(id);
      if (txtSex == null) {
        break missingId;
      }

      id = R.id.txt_tel;
      TextView txtTel = rootView.findViewById(id);
      if (txtTel == null) {
        break missingId;
      }

      id = R.id.txt_work;
      TextView txtWork = rootView.findViewById(id);
      if (txtWork == null) {
        break missingId;
      }

      // Reached only when all seventeen views were found. The cast fails if the bound root is not
      // a LinearLayout.
      return new ActivityResumeBinding((LinearLayout) rootView, btnNext, lineAddress, lineBirthday,
          lineEdu, lineSex, lineWork, navBack, txtBirthday, txtCity, txtCounty, txtEdu, txtName,
          txtProvince, txtSchool, txtSex, txtTel, txtWork);
    }
    // For example, with every view up to txt_sex present and txt_tel missing, id is R.id.txt_tel
    // here, and the message ends with its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
