package com.garrevex.mengpin.fragment;

import android.content.Context;
import android.view.View;

import com.garrevex.mengpin.R;
import com.garrevex.mengpin.activity.JobDetailActivity;
import com.garrevex.mengpin.activity.JobPdetailActivity;
import com.garrevex.mengpin.adapter.ListRvAdapter;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.dialog.InfoDialog;
import com.garrevex.mengpin.utils.TokenUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.xuexiang.xutil.app.ActivityUtils;

import java.util.HashMap;
import java.util.List;

class SignTabFragment$1 extends ListRvAdapter {
final SignTabFragment fragment;

SignTabFragment$1(SignTabFragment fragment, Context context, List list) {
super(context, list);
this.fragment = fragment;
}

@Override
public int bindView() {
 return R.layout.item_tab_sign;
}

@Override
public void bindData(ListRvAdapter.NormalHolder holder, int position, Record item) {
if(item!=null) {
holder.text(R.id.txt_title, item.getStr("title"));
holder.text(R.id.txt_status, item.getStr("status_name"));

holder.click(R.id.txt_title, v -> {
HashMap<String, Object> params2 = new HashMap<>();
params2.put("id", item.getInt("job_id"));
if(item.getInt("is_pay").equals(1)){
ActivityUtils.startActivity(JobPdetailActivity.class, params2);
}else{
ActivityUtils.startActivity(JobDetailActivity.class, params2);
}
});

holder.click(R.id.btn_kefu, v -> {
ToolUtils.signupRedirect(item.getInt("redirect_type"), item.getStr("id"));
});
holder.click(R.id.btn_tousu, v -> {
String url = "https://web.service.example/kefuv2/pinduoduo/#/pages/kefu/index?userToken=" + TokenUtils.getToken() + "&app_id=YOUR_APP_ID";
ToolUtils.goWeb(mContext, url, "客服小助手");
});
if(!item.getInt("status").equals(1)) {
holder.visible(R.id.btn_cancel, View.GONE);
}else{
holder.visible(R.id.btn_cancel, View.VISIBLE);
}

holder.click(R.id.btn_cancel, v -> {
InfoDialog infoDialog = new InfoDialog(mContext);
infoDialog.setContent("确认取消该报名信息？")
.setOnCallBack(new SignTabFragment$1$1(this, infoDialog, position, item)).show();
});
}
}

}
