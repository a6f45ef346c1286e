/*
 * Wraps the dialog_resume layout: its root LinearLayout plus twelve required children. Among them
 * are the EditText txtName, the ImageView imgClose and the LinearLayout lineAddress; the rest are
 * TextViews. inflate builds the tree and passes it to bind, which looks up each child by ID. bind
 * constructs the binding only when all twelve are found and otherwise throws, so every public
 * field is non-null on a returned instance.
 */
package com.garrevex.mengpin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrevex.mengpin.R;

public final class DialogResumeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView btnSexMan;

  @NonNull
  public final TextView btnSexWoman;

  @NonNull
  public final TextView btnWorker1;

  @NonNull
  public final TextView btnWorker2;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final LinearLayout lineAddress;

  @NonNull
  public final TextView txtBirthday;

  @NonNull
  public final TextView txtCity;

  @NonNull
  public final TextView txtCounty;

  @NonNull
  public final EditText txtName;

  @NonNull
  public final TextView txtProvince;

  private DialogResumeBinding(@NonNull LinearLayout rootView, @NonNull TextView btnNext,
      @NonNull TextView btnSexMan, @NonNull TextView btnSexWoman, @NonNull TextView btnWorker1,
      @NonNull TextView btnWorker2, @NonNull ImageView imgClose, @NonNull LinearLayout lineAddress,
      @NonNull TextView txtBirthday, @NonNull TextView txtCity, @NonNull TextView txtCounty,
      @NonNull EditText txtName, @NonNull TextView txtProvince) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnSexMan = btnSexMan;
    this.btnSexWoman = btnSexWoman;
    this.btnWorker1 = btnWorker1;
    this.btnWorker2 = btnWorker2;
    this.imgClose = imgClose;
    this.lineAddress = lineAddress;
    this.txtBirthday = txtBirthday;
    this.txtCity = txtCity;
    this.txtCounty = txtCounty;
    this.txtName = txtName;
    this.txtProvince = txtProvince;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResumeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, and the root
    // comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached here, even when attachToParent is true, so it is added by hand
    // below. That step needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_resume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResumeBinding bind(@NonNull View rootView) {
    // The checks run in field order and stop at the first miss, leaving id on that ID. For
    // example, if txt_city is absent, the message names txt_city even when txt_county and
    // txt_name, checked later, are also missing.
    int id;
    missingId: {
      id = R.id.btn_next;
      TextView btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_sex_man;
      TextView btnSexMan = rootView.findViewById(id);
      if (btnSexMan == null) {
        break missingId;
      }

      id = R.id.btn_sex_woman;
      TextView btnSexWoman = rootView.findViewById(id);
      if (btnSexWoman == null) {
        break missingId;
      }

      id = R.id.btn_worker1;
      TextView btnWorker1 = rootView.findViewById(id);
      if (btnWorker1 == null) {
        break missingId;
      }

      id = R.id.btn_worker2;
      TextView btnWorker2 = rootView.findViewById(id);
      if (btnWorker2 == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = rootView.findViewById(id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.line_address;
      // lineAddress is taken as a LinearLayout, so the view with this ID must be a LinearLayout or
      // a subclass; otherwise the assignment fails with a ClassCastException rather than reaching
      // the break.
      LinearLayout lineAddress = rootView.findViewById(id);
      if (lineAddress == null) {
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

      id = R.id.txt_name;
      // The same holds for txtName, which must be an EditText rather than a plain TextView.
      EditText txtName = rootView.findViewById(id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txt_province;
      TextView txtProvince = rootView.findViewById(id);
      if (txtProvince == null) {
        break missingId;
      }

      // The root view must be a LinearLayout for this cast to succeed.
      return new DialogResumeBinding((LinearLayout) rootView, btnNext, btnSexMan, btnSexWoman,
          btnWorker1, btnWorker2, imgClose, lineAddress, txtBirthday, txtCity, txtCounty, txtName,
          txtProvince);
    }
    // getResourceName gives the package-qualified name in the form package:id/name, so the message
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
