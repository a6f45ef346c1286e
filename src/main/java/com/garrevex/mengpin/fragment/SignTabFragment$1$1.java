package com.garrevex.mengpin.fragment;

import com.garrevex.mengpin.core.base.BaseDialog;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.dialog.InfoDialog;

class SignTabFragment$1$1 implements BaseDialog.OnCallBack {
final SignTabFragment$1 adapter;final InfoDialog finalInfoDialog;final int position;final Record item;

SignTabFragment$1$1(SignTabFragment$1 adapter, InfoDialog finalInfoDialog, int position, Record record) {
this.adapter = adapter;
this.finalInfoDialog = finalInfoDialog;
this.position = position;
this.item = record;
}

@Override
public void onSuccess() {
 finalInfoDialog.dismiss();

adapter.fragment.signCancel(position, item.getStr("id"));
}

@Override
public void onFail() {
 finalInfoDialog.dismiss();
}
}
