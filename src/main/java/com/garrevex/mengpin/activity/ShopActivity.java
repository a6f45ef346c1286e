/*
 * Company detail screen that reads the shop id from the launching intent and fills the detail
 * fields from "shop/detail". Below the details, it lists that shop's jobs from "job/index", paged.
 * The page counter and the adapter's footer ("loading", "loadmore", "nomore") carry the paging
 * state between requests. A successful page is appended and advances the counter, while a failed
 * one leaves the counter unchanged. Tapping a job opens one of two detail screens, chosen by
 * is_pay.
 */
package com.garrevex.mengpin.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.garrevex.mengpin.R;
import com.garrevex.mengpin.adapter.ListRvAdapter;
import com.garrevex.mengpin.core.base.BaseActivity;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.databinding.ActivityShopBinding;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.MMKVUtils;
import com.garrevex.mengpin.utils.ToastUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.common.ClickUtils;
import com.xuexiang.xutil.common.logger.Logger;
import com.xuexiang.xutil.display.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 企业
 */
public class ShopActivity extends BaseActivity<ActivityShopBinding> {

    private ListRvAdapter mJobAdapter;
    /**
     * The next page to request. It starts at 1, is reset to 1 by an "init" load, and goes up by
     * one after each successful response.
     */
    private int page = 1;
    private Record shopInfo;
    /**
     * Assigned in getInfo and sent as shop_id by loadData.
     */
    private Integer shopId;

    @Override
    protected void initActivity() {
        initListeners();
        // getInfo must run before initRecommendView, because the first job request sends shopId
        // and only getInfo assigns it.
        getInfo();
        initRecommendView();
    }

    private void initListeners() {
        binding.navBack.setOnClickListener(view -> finish());
    }

    private void getInfo() {
        // Defaults to 0 when the extras have no "id" entry.
        shopId = getIntent().getExtras().getInt("id", 0);
        HttpUtils.obtain().post("shop/detail", new Record().set("id", shopId),
                new HttpUtils.OnCallBack() {
                    @Override
                    public void onSuccess(Record obj) {
                        Logger.eTag("shopDetail", obj.getStr("status") + obj.getStr("msg"));
                        // The fields are filled only when status is exactly 1. Other statuses
                        // leave them blank, with no toast.
                        if (obj.getInt("status") == 1) {
                            shopInfo = ToolUtils.toRecord(obj.getStr("data"));

                            ViewUtils.setText(binding.txtShopName, shopInfo.getStr("shop_name"));
                            ViewUtils.setText(binding.txtJjzt, shopInfo.getStr("management_state"));
                            ViewUtils.setText(binding.txtClrq, shopInfo.getStr("company_birthday"));
                            ViewUtils.setText(binding.txtZcdz, shopInfo.getStr("reg_address"));
                            ViewUtils.setText(binding.txtXydm, shopInfo.getStr("license_code"));
                            ViewUtils.setText(binding.txtJgdm, shopInfo.getStr("organization_code"));
                            ViewUtils.setText(binding.txtJyfw, shopInfo.getStr("business"));

                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showCenter(mContext, msg, 2000);
                    }
                });
    }

    private void initRecommendView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mJobAdapter = new ListRvAdapter(mContext, new ArrayList<>()) {
            @Override
            public void bindData(NormalHolder holder, int position, Record item) {

                if (item != null) {
                    holder.text(R.id.txt_title, item.getStr("title"));
                    holder.text(R.id.txt_price, item.getStr("price"));
                    holder.text(R.id.txt_per, "元/" + item.getStr("per"));
                    holder.text(R.id.txt_shop_name, item.getStr("shop_name"));

                    ImageView img_logo = holder.findView(R.id.img_shop_logo);

                    // A non-empty logo URL is loaded with Glide, skipping the memory cache.
                    // Otherwise a default icon is chosen by real_type: 2 gives the company icon,
                    // and any other value gives the person icon.
                    if(!item.getStr("logo").isEmpty()) {
                        Glide.with(mContext).load(item.getStr("logo"))
                                .skipMemoryCache(true) //禁用内存缓存
                                .into(img_logo);
                    } else {
                        if(item.getInt("real_type").equals(2)) {
                            img_logo.setImageResource(R.drawable.ic_default_company);
                        } else {
                            img_logo.setImageResource(R.drawable.ic_default_person);
                        }
                    }

                    LinearLayout line_tag = holder.findView(R.id.line_tag);
                    // Rows are recycled, so the old tags are removed first. Otherwise each rebind
                    // would pile new tags onto the previous job's.
                    line_tag.removeAllViews();
                    if(!item.getStr("tag").isEmpty()) {
                        String tag_str = item.getStr("tag");
                        // A comma-separated string such as "a,b" becomes two tag views, one per
                        // part.
                        String[]tag_list = tag_str.split(",");
                        line_tag.setVisibility(View.VISIBLE);

                        for(String tag : tag_list) {

                            View inflate = LayoutInflater.from(mContext)
                                    .inflate(R.layout.item_job_tag,null);
                            TextView txt_tag = inflate.findViewById(R.id.txt_tag);
                            txt_tag.setText(tag);

                            line_tag.addView(inflate);
                        }
                    } else {
                        line_tag.setVisibility(View.GONE);
                    }

                    // The address row and distance are updated when the item has an address, and
                    // hidden when it has none, so a recycled row shows no earlier job's address.
                    if (item.get("address") != null) {
                        holder.text(R.id.txt_addr, item.getStr("address"));
                        holder.visible(R.id.line_addr, View.VISIBLE);

                        // The distance is shown only when it is greater than zero. For example,
                        // 3.5 is shown as "3.5km", and 0 hides the label.
                        if(item.getFloat("distance").compareTo(new Float(0)) > 0) {

                            holder.visible(R.id.txt_distance, View.VISIBLE);
                            holder.text(R.id.txt_distance, item.getStr("distance") + "km");
                        } else {
                            holder.visible(R.id.txt_distance, View.GONE);
                        }
                    } else {
                        holder.visible(R.id.line_addr, View.GONE);
                    }
                    // A type of "1" hides the address row even when the branch above has just
                    // shown it.
                    if (item.getStr("type").equals("1")) {
                        holder.visible(R.id.line_addr, View.GONE);
                    }

                    holder.click(R.id.item_view, v -> {
                        // isFastDoubleClick drops rapid repeat taps, so one tap opens a single
                        // screen. An is_pay of 1 opens JobPdetailActivity, and anything else opens
                        // JobDetailActivity, with the job id passed either way.
                        if (!ClickUtils.isFastDoubleClick(v)) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("id", item.getInt("id"));
                            if(item.getInt("is_pay").equals(1)) {
                                ActivityUtils.startActivity(JobPdetailActivity.class, map);
                            } else {
                                ActivityUtils.startActivity(JobDetailActivity.class, map);
                            }
                        }
                    });
                }
            }

            @Override
            public int bindView() {
                return R.layout.item_job;
            }
        };
        binding.recyclerView.setAdapter(mJobAdapter);

        page = 1;
        loadData("init");
    }

    //请求数据
    private void loadData(String type) {
        // An "init" load starts again at page 1 with an empty list. Any other type appends the
        // page currently in page.
        if (type.equals("init")) {
            page = 1;
            mJobAdapter.clear();
        }
        Record record = new Record();

        record.set("page", page);
        record.set("shop_id", shopId);

        // The stored city falls back to "成都" and the IP city falls back to an empty string when
        // MMKV has no value.
        record.set("city", MMKVUtils.get("LOCAL_CITY", "成都"));
        record.set("ip_city", MMKVUtils.get("IP_CITY", ""));

        mJobAdapter.setFoot("loading", "加载中...");

        HttpUtils.obtain().post("job/index", record, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record obj) {

                // Any positive status counts as success here, unlike the detail call, which needs
                // exactly 1. The server's msg becomes the footer text.
                if (obj.getInt("status") > 0) {
                    List<Record> lists = ToolUtils.toRecordList(obj.getStr("data"));
                    mJobAdapter.loadMore(lists);
                    mJobAdapter.setFoot("loadmore", obj.getStr("msg"));
                    page++;
                } else {

                    mJobAdapter.setFoot("nomore", "暂无岗位信息");
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showCenter(mContext, msg, 2000);
                // The footer goes back to "loadmore" with empty text. page is not advanced, so the
                // next load asks for the same page again.
                mJobAdapter.setFoot("loadmore", "");
            }
        });
    }

}
