/*
 * Inflates or wraps the dialog_sms_check layout and exposes its one child, a Captcha view from the
 * app's own view package. Both inflate overloads pass the new root to bind. bind finds capt_cha by
 * id, casts the root to LinearLayout and builds the binding, or throws a NullPointerException
 * carrying the resource name when the Captcha is absent.
 */
package com.garrevex.mengpin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrevex.mengpin.R;
import com.garrevex.mengpin.view.captcha.Captcha;

public final class DialogSmsCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Captcha captCha;

  /**
   * Reached only from bind, after the Captcha lookup has been checked for null.
   */
  private DialogSmsCheckBinding(@NonNull LinearLayout rootView, @NonNull Captcha captCha) {
    this.rootView = rootView;
    this.captCha = captCha;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSmsCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSmsCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_sms_check, parent, false);
    // The root is added to the parent before bind runs, so if bind throws, the view stays attached
    // to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSmsCheckBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.capt_cha;
      Captcha captCha = rootView.findViewById(id);
      if (captCha == null) {
        break missingId;
      }

      // The root is cast without a lookup; a layout whose top element is a different type throws a
      // ClassCastException here instead of reaching the missing-view message.
      return new DialogSmsCheckBinding((LinearLayout) rootView, captCha);
    }
    // With only one lookup, id can only hold capt_cha here, so that is the name the message
    // reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
