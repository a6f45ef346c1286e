/*
 * Binds the views of the fragment_msg layout to typed fields so callers can use them without their
 * own id lookups. Both inflate overloads inflate the layout and then pass its root to bind. bind
 * looks up 18 views by id, in a fixed order, under that root. If every lookup succeeds, bind hands
 * the views to the private constructor. Otherwise it throws at the first id it cannot find. The
 * object then holds those references and no other state.
 */
package com.garrevex.mengpin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.garrevex.mengpin.R;

/**
 * Instances come only from bind, because the constructor is private, so every field refers to a
 * view that was found under the same root.
 */
public final class FragmentMsgBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind casts it to LinearLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgPushClose;

  @NonNull
  public final LinearLayout lineHeaderBar;

  @NonNull
  public final LinearLayout lineKefu;

  @NonNull
  public final LinearLayout lineNotice;

  @NonNull
  public final LinearLayout linePush;

  @NonNull
  public final LinearLayout linePushOpen;

  @NonNull
  public final LinearLayout lineService;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Looked up by R.id.refresh_layout, while FragmentSignTabBinding fills its field of the same
   * name from R.id.refreshLayout, a separate id.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollView scrollLayout;

  @NonNull
  public final LinearLayout scrollLineLayout;

  @NonNull
  public final TextView txtJobTitle;

  @NonNull
  public final TextView txtNickname;

  @NonNull
  public final TextView txtNoticeMsg;

  @NonNull
  public final TextView txtNoticeNoread;

  @NonNull
  public final TextView txtReceiveMsg;

  @NonNull
  public final TextView txtServiceUnread;

  @NonNull
  public final TextView txtUnread;

  /**
   * Arguments must stay in the same order as bind's call: many parameters share a type, so
   * swapping two still compiles but binds the wrong views.
   */
  private FragmentMsgBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgPushClose,
      @NonNull LinearLayout lineHeaderBar, @NonNull LinearLayout lineKefu,
      @NonNull LinearLayout lineNotice, @NonNull LinearLayout linePush,
      @NonNull LinearLayout linePushOpen, @NonNull LinearLayout lineService,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull NestedScrollView scrollLayout, @NonNull LinearLayout scrollLineLayout,
      @NonNull TextView txtJobTitle, @NonNull TextView txtNickname, @NonNull TextView txtNoticeMsg,
      @NonNull TextView txtNoticeNoread, @NonNull TextView txtReceiveMsg,
      @NonNull TextView txtServiceUnread, @NonNull TextView txtUnread) {
    this.rootView = rootView;
    this.imgPushClose = imgPushClose;
    this.lineHeaderBar = lineHeaderBar;
    this.lineKefu = lineKefu;
    this.lineNotice = lineNotice;
    this.linePush = linePush;
    this.linePushOpen = linePushOpen;
    this.lineService = lineService;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.scrollLayout = scrollLayout;
    this.scrollLineLayout = scrollLineLayout;
    this.txtJobTitle = txtJobTitle;
    this.txtNickname = txtNickname;
    this.txtNoticeMsg = txtNoticeMsg;
    this.txtNoticeNoread = txtNoticeNoread;
    this.txtReceiveMsg = txtReceiveMsg;
    this.txtServiceUnread = txtServiceUnread;
    this.txtUnread = txtUnread;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout reference that bind received.
    return rootView;
  }

  @NonNull
  public static FragmentMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build layout params, so the
    // root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root; inflating with attach set to
    // true would return the parent instead, and bind needs the root. A non-null parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_msg, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths share bind, so a missing view fails them the same way.
    return bind(root);
  }

  @NonNull
  public static FragmentMsgBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any null lookup breaks out of this labeled block past the return, leaving id set to the id
    // that failed. findViewById searches the root and all its descendants.
    missingId: {
      id = R.id.img_push_close;
      ImageView imgPushClose = rootView.findViewById(id);
      if (imgPushClose == null) {
        break missingId;
      }

      id = R.id.line_header_bar;
      LinearLayout lineHeaderBar = rootView.findViewById(id);
      if (lineHeaderBar == null) {
        break missingId;
      }

      id = R.id.line_kefu;
      LinearLayout lineKefu = rootView.findViewById(id);
      if (lineKefu == null) {
        break missingId;
      }

      id = R.id.line_notice;
      LinearLayout lineNotice = rootView.findViewById(id);
      if (lineNotice == null) {
        break missingId;
      }

      id = R.id.line_push;
      LinearLayout linePush = rootView.findViewById(id);
      if (linePush == null) {
        break missingId;
      }

      id = R.id.line_push_open;
      LinearLayout linePushOpen = rootView.findViewById(id);
      if (linePushOpen == null) {
        break missingId;
      }

      id = R.id.line_service;
      LinearLayout lineService = rootView.findViewById(id);
      if (lineService == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scroll_layout;
      NestedScrollView scrollLayout = rootView.findViewById(id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.scroll_line_layout;
      LinearLayout scrollLineLayout = rootView.findViewById(id);
      if (scrollLineLayout == null) {
        break missingId;
      }

      id = R.id.txt_job_title;
      TextView txtJobTitle = rootView.findViewById(id);
      if (txtJobTitle == null) {
        break missingId;
      }

      // Example: if the layout lacks txt_nickname, the twelve lookups before it succeed, bind
      // breaks here with id set to R.id.txt_nickname, and the five later lookups never run.
      id = R.id.txt_nickname;
      TextView txtNickname = rootView.findViewById(id);
      if (txtNickname == null) {
        break missingId;
      }

      id = R.id.txt_notice_msg;
      TextView txtNoticeMsg = rootView.findViewById(id);
      if (txtNoticeMsg == null) {
        break missingId;
      }

      id = R.id.txt_notice_noread;
      TextView txtNoticeNoread = rootView.findViewById(id);
      if (txtNoticeNoread == null) {
        break missingId;
      }

      id = R.id.txt_receive_msg;
      TextView txtReceiveMsg = rootView.findViewById(id);
      if (txtReceiveMsg == null) {
        break missingId;
      }

      id = R.id.txt_service_unread;
      TextView txtServiceUnread = rootView.findViewById(id);
      if (txtServiceUnread == null) {
        break missingId;
      }

      id = R.id.txt_unread;
      TextView txtUnread = rootView.findViewById(id);
      if (txtUnread == null) {
        break missingId;
      }

      // Reached only when all 18 lookups returned non-null; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new FragmentMsgBinding((LinearLayout) rootView, imgPushClose, lineHeaderBar, lineKefu,
          lineNotice, linePush, linePushOpen, lineService, recyclerView, refreshLayout,
          scrollLayout, scrollLineLayout, txtJobTitle, txtNickname, txtNoticeMsg, txtNoticeNoread,
          txtReceiveMsg, txtServiceUnread, txtUnread);
    }
    // getResourceName gives the full package:type/entry name, so the message shows the id's name
    // rather than its number. Only the first missing id in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither bind nor inflate declares a throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
