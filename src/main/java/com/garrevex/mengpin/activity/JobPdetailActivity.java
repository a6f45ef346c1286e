/*
 * Shows a paid job's detail page. The job id comes from the intent extras. Startup first builds
 * the recommended-jobs list and requests its first page, then requests the job detail, then wires
 * the listeners. The detail response fills the title, counts, prices, signer avatars and HTML
 * body, and sets the sign-up button's label and action from is_sign and the response status.
 * jobInfo is shared by the shop link and the button handlers. mDataAdapter and page are shared by
 * the list setup, the scroll listener and loadData, whose footer state decides when the next page
 * may load.
 */
package com.garrevex.mengpin.activity;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrevex.mengpin.R;
import com.garrevex.mengpin.adapter.ListRvAdapter;
import com.garrevex.mengpin.core.base.BaseActivity;
import com.garrevex.mengpin.core.base.BaseDialog;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.databinding.ActivityJobPdetailBinding;
import com.garrevex.mengpin.dialog.LoadingMinDialog;
import com.garrevex.mengpin.dialog.ResumeDialog;
import com.garrevex.mengpin.dialog.SignPayDialog;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.MMKVUtils;
import com.garrevex.mengpin.utils.ToastUtils;
import com.garrevex.mengpin.utils.TokenUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.common.ClickUtils;
import com.xuexiang.xutil.common.logger.Logger;
import com.xuexiang.xutil.display.DensityUtils;
import com.xuexiang.xutil.display.ViewUtils;
import com.xuexiang.xutil.resource.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JobPdetailActivity extends BaseActivity<ActivityJobPdetailBinding> {

    /**
     * Sent as "id" to the detail and favorite requests and passed to each SignPayDialog.
     */
    int jobId = 0;
    /**
     * The parsed "data" object of the detail response; it stays null until that request succeeds
     * with a positive status.
     */
    Record jobInfo;

    @Override
    protected void initActivity() {

        // Going through toString before Integer.valueOf accepts the extra whether it was put as a
        // number or as numeric text. A missing extra or non-numeric text throws here.
        jobId = Integer.valueOf(getIntent().getExtras().get("id").toString());

        // initRecommendView must run before any scroll event, because the scroll listener reads
        // mDataAdapter's footer. It also starts loading the first recommendation page alongside
        // the detail request.
        initRecommendView();
        getInfo();
        initListeners();

    }

    private void initListeners() {

        binding.navBack.setOnClickListener(v -> {
            finish();
        });

        binding.navFavorite.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                // Favoriting proceeds only when checkLogin reports a logged-in user.
                if (!TokenUtils.checkLogin(mContext)) {
                    return;
                }
                addFavorite();
            }
        });

        binding.lineShop.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                try {
                    HashMap<String, Object> map = new HashMap<>(1);
                    // If this is tapped before the detail arrives, jobInfo is null. The resulting
                    // exception is caught and logged, so the tap does nothing.
                    map.put("id", jobInfo.getInt("shop_id"));
                    ActivityUtils.startActivity(ShopActivity.class, map);
                } catch (Exception ex) {
                    Logger.eTag("errorTag", ex.getMessage());
                }
            }
        });

        // 添加滑动监听
        binding.scrollLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only when the scroll position exactly equals content height minus viewport
                // height. For example, with 3000px of content in an 1800px view, it fires at
                // scrollY 1200. No page is asked for while one is loading or after the last one.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())
                        && !mDataAdapter.getFoot().equals("loading") && !mDataAdapter.getFoot().equals("nomore")) {
                    // "load" keeps the current page value, which loadData's last success has
                    // already advanced.
                    loadData("load");
                }
            }
        });

        // 支付协议
        binding.txtPayXieyi.setOnClickListener(v -> {
            ToolUtils.goWeb(mContext, "http://pay.example/wap.php/mengpin/pay", "支付协议");
        });

    }

    private void getInfo() {
        // The dialog is closed in three places: in the WebView's onPageFinished after a successful
        // response, in the failure branch, and in onError.
        LoadingMinDialog dialog = new LoadingMinDialog(mContext);
        dialog.show();
        Record param = new Record();
        param.set("id", jobId);
        HttpUtils.obtain().post("job/detail", param, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record result) {
                // Any positive status counts as success. Statuses 1, 2 and 3 then decide the
                // sign-up button when the user has not signed up.
                if (result.getInt("status") > 0) {
                    jobInfo = ToolUtils.toRecord(result.getStr("data"));
                    ViewUtils.setText(binding.txtTitle, jobInfo.getStr("title"));
                    ViewUtils.setText(binding.txtBaomingCount, jobInfo.getStr("signed_count"));
                    bindBaomingList(jobInfo.getStr("sign_list"));
                    ViewUtils.setText(binding.txtShopName, jobInfo.getStr("shop_name"));
                    ViewUtils.setText(binding.txtPayMoney, jobInfo.getStr("pay_money"));
                    ViewUtils.setText(binding.txtPayOldmoney, "￥" + jobInfo.getStr("pay_oldmoney"));
                    // OR-ing in the strike-through flag keeps the paint's other flags and crosses
                    // out the old price.
                    binding.txtPayOldmoney.setPaintFlags(binding.txtPayOldmoney.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    // is_sign 1 means this job is already signed. The button then hands off to
                    // signupRedirect, with redirect_type 1 mapped to 3 and other types passed
                    // unchanged.
                    if (jobInfo.getInt("is_sign").equals(1)) {
                        binding.btnBaoming.setText("已报名(联系商家)");
                        binding.btnBaoming.setOnClickListener(v -> {
                            int type = jobInfo.getInt("redirect_type");
                            if (type == 1) type = 3;
                            ToolUtils.signupRedirect(type, jobInfo.getStr("signup_id"));
                        });
                    } else if (jobInfo.getInt("is_sign").equals(2)) {
                        binding.btnBaoming.setText("已报名该商家其他职位");
                        binding.btnBaoming.setOnClickListener(v -> {
                            ToastUtils.showCenter(mContext, "请进入报名记录联系商家", 2000);
                        });
                    } else {
                        // Status 1 opens the purchase flow, guarded by a 1500 ms double-click
                        // window and a login check that sends the user to login.
                        if (result.getInt("status").equals(1)) {
                            binding.btnBaoming.setText("同意并立即抢购");
                            binding.btnBaoming.setOnClickListener(v -> {
                                if (!ClickUtils.isFastDoubleClick(v, 1500)) {
                                    if (!TokenUtils.hasLogin()) {
                                        ToolUtils.goLogin(mContext);
                                        return;
                                    }

                                    // The resume check decides the route. Status 1 opens the pay
                                    // dialog at once; any other status opens the resume dialog
                                    // first, and the pay dialog only after the resume dialog
                                    // reports success.
                                    HttpUtils.obtain().post("resume/info", new HttpUtils.OnCallBack() {
                                        @Override
                                        public void onSuccess(Record result) {
                                            // This result is the resume response; it shadows the
                                            // detail response of the enclosing callback.
                                            if (result.getInt("status").equals(1)) {
                                                SignPayDialog dialog = new SignPayDialog(mContext);
                                                dialog.setJobId(jobId).setOnCallBack(new BaseDialog.OnCallBack() {
                                                    @Override
                                                    public void onSuccess() {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onFail() {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                            } else {
                                                ResumeDialog resumeDialog = new ResumeDialog(mContext);
                                                resumeDialog.setOnCallBack(new ResumeDialog.OnCallBack() {
                                                    @Override
                                                    public void onSuccess() {
                                                        resumeDialog.dismiss();
                                                        SignPayDialog dialog = new SignPayDialog(mContext);
                                                        dialog.setJobId(jobId).setOnCallBack(new BaseDialog.OnCallBack() {
                                                            @Override
                                                            public void onSuccess() {
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onFail() {
                                                                dialog.dismiss();
                                                            }
                                                        }).show();
                                                    }
                                                }).show();
                                            }
                                        }

                                        @Override
                                        public void onError(String errorMsg) {
                                            ToastUtils.showCenter(mContext, errorMsg, 2000);
                                        }
                                    });
                                }
                            });
                        } else if (result.getInt("status").equals(2)) {
                            // Statuses 2 and 3 are handled alike. The server message becomes the
                            // label, the click handler is removed, and the button takes the plain
                            // radius background and main text color. Any other status leaves the
                            // button as the layout defines it.
                            binding.btnBaoming.setText(result.getStr("msg"));
                            binding.btnBaoming.setOnClickListener(null);
                            binding.btnBaoming.setBackground(ResUtils.getDrawable(R.drawable.xml_btn_radius));
                            binding.btnBaoming.setTextColor(ResUtils.getColor(R.color.txt_main));
                        } else if (result.getInt("status").equals(3)) {
                            binding.btnBaoming.setText(result.getStr("msg"));
                            binding.btnBaoming.setOnClickListener(null);
                            binding.btnBaoming.setBackground(ResUtils.getDrawable(R.drawable.xml_btn_radius));
                            binding.btnBaoming.setTextColor(ResUtils.getColor(R.color.txt_main));
                        }
                    }

                    // Here is_favorite is compared as the string "1". Only the filled icon is set,
                    // so any other value keeps the layout's default icon.
                    if (jobInfo.getStr("is_favorite").equals("1"))
                        binding.imgFavorite.setImageResource(R.drawable.ic_favorite2);

                    // With a null base URL the HTML loads as plain data. Here the loading dialog
                    // from getInfo is dismissed in onPageFinished, so it stays up until this
                    // content has rendered.
                    binding.jobTxtContent.loadDataWithBaseURL(null, jobInfo.getStr("content"), "text/html", "utf-8", null);
                    binding.jobTxtContent.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            dialog.dismiss();
                        }
                    });

                    // Consuming the long click and disabling it keeps the WebView from starting
                    // text selection or a context menu.
                    binding.jobTxtContent.setOnLongClickListener(v -> true);
                    binding.jobTxtContent.setLongClickable(false);

                } else {
                    dialog.dismiss();
                    ToastUtils.showCenter(mContext, result.getStr("msg"), 2000);
                    // On a non-positive status the message is toasted and the page closes 1500 ms
                    // later, giving the toast time to be seen.
                    mHandler.postDelayed(() -> {
                        finish();
                    }, 1500);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // A network error only closes the dialog and toasts; the page stays open with its
                // views unfilled.
                dialog.dismiss();
                ToastUtils.showCenter(mContext, errorMsg, 2000);
            }
        });
    }

    private void addFavorite() {
        Record param = new Record();
        param.set("id", jobId);
        HttpUtils.obtain().post("favorite/addfavorite", param, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record result) {
                // The request toggles the favorite. The new state comes back in data.is_favorite:
                // 1 shows the filled icon, and any other value shows the outline icon.
                if (result.getInt("status") == 1) {
                    ToastUtils.showCenter(mContext, result.getStr("msg"), 2000);
                    Record info = ToolUtils.toRecord(result.getStr("data"));
                    if (info.getInt("is_favorite") == 1) {
                        binding.imgFavorite.setImageResource(R.drawable.ic_favorite2);
                    } else {
                        binding.imgFavorite.setImageResource(R.drawable.ic_favorite);
                    }
                } else {
                    ToastUtils.showCenter(mContext, result.getStr("msg"), 2000);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Failures here are only logged, so the user sees no message.
                Logger.eTag("http", errorMsg);
            }
        });
    }


    // 热荐
    private int page = 1;
    /**
     * Its footer state is "loading" during a request, "loadmore" when more may follow, or
     * "nomore". The scroll listener asks for a page only when the state is neither "loading" nor
     * "nomore".
     */
    private ListRvAdapter mDataAdapter;

    private void initRecommendView() {

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // An anonymous subclass supplies the row binding in bindData and the row layout in
        // bindView.
        mDataAdapter = new ListRvAdapter(mContext, new ArrayList<Record>()) {

            @Override
            public void bindData(ListRvAdapter.NormalHolder holder, int position, Record item) {
                if (item != null) {

                    holder.text(R.id.txt_title, item.getStr("title"));
                    holder.text(R.id.txt_price, item.getStr("price"));
                    holder.text(R.id.txt_per, "元/" + item.getStr("per"));
                    holder.text(R.id.txt_shop_name, item.getStr("shop_name"));

                    // 验证状态
                    ImageView img_shop_logo = holder.findView(R.id.img_shop_logo);
                    // A non-empty logo URL is loaded by Glide without the memory cache. Otherwise
                    // real_type 2 gets the company placeholder and any other value gets the person
                    // placeholder.
                    if (!item.getStr("logo").isEmpty()) {
                        Glide.with(mContext).load(item.getStr("logo")).skipMemoryCache(true).into(img_shop_logo);
                    } else {
                        if (item.getInt("real_type").equals(2)) {
                            img_shop_logo.setImageResource(R.drawable.ic_default_company);
                        } else {
                            img_shop_logo.setImageResource(R.drawable.ic_default_person);
                        }
                    }

                    // 设置标签
                    LinearLayout line_tag = holder.findView(R.id.line_tag);
                    // Rows are recycled, so old tag chips are cleared before new ones are added;
                    // otherwise the chips would pile up across rebinds.
                    line_tag.removeAllViews();
                    if (!item.getStr("tag").isEmpty()) {
                        // A tag string such as "A,B" splits into two chips, "A" and "B", each
                        // inflated from item_job_tag.
                        String[] tags = item.getStr("tag").split(",");
                        line_tag.setVisibility(View.VISIBLE);
                        for (String tag : tags) {
                            View tagView = LayoutInflater.from(mContext).inflate(R.layout.item_job_tag, null);
                            ((TextView) tagView.findViewById(R.id.txt_tag)).setText(tag);
                            line_tag.addView(tagView);
                        }
                    } else {
                        line_tag.setVisibility(View.GONE);
                    }

                    if (item.get("address") != null) {
                        holder.text(R.id.txt_addr, item.getStr("address"));
                        holder.visible(R.id.line_addr, View.VISIBLE);
                        // Only a distance above zero is shown, using the raw string plus "km", for
                        // example "3.5km". Zero or a negative value hides the label.
                        if (item.getFloat("distance").compareTo(new Float(0)) > 0) {
                            holder.visible(R.id.txt_distance, View.VISIBLE);
                            holder.text(R.id.txt_distance, item.getStr("distance") + "km");
                        } else {
                            holder.visible(R.id.txt_distance, View.GONE);
                        }
                    } else {
                        holder.visible(R.id.line_addr, View.GONE);
                    }

                    // Without an address the block above hides the row, so a recycled row shows
                    // no earlier job's address. For type "1" the row is hidden even if the block
                    // above just made it visible.
                    if (item.getStr("type").equals("1")) {
                        holder.visible(R.id.line_addr, View.GONE);
                    }

                    holder.click(R.id.item_view, v -> {
                        if (!ClickUtils.isFastDoubleClick(v)) {
                            HashMap<String, Object> map = new HashMap<>(1);
                            map.put("id", item.getInt("id"));
                            // Paid jobs (is_pay 1) open another instance of this activity; all
                            // others open JobDetailActivity.
                            if (item.getInt("is_pay").equals(1)) {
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

        binding.recyclerView.setAdapter(mDataAdapter);

        page = 1;
        loadData("init");

    }

    private void loadData(String type) {

        // "init" restarts at page 1. Any other type requests the current page.
        if (type == "init") {
            page = 1;
        }

        Record param = new Record();
        param.set("page", page);
        // Eight jobs are requested per page. The city comes from MMKV with "成都" as its default,
        // and the IP-based city defaults to an empty string.
        param.set("num", 8);
        param.set("city", MMKVUtils.get("LOCAL_CITY", "成都"));
        param.set("ip_city", MMKVUtils.get("IP_CITY", ""));

        // 加载状态
        mDataAdapter.setFoot("loading", "加载中...");

        HttpUtils.obtain().post("job/index", param, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record result) {
                if (result.getInt("status") > 0) {
                    List<Record> list = ToolUtils.toRecordList(result.getStr("data"));
                    // loadMore appends the new page to the rows already shown.
                    mDataAdapter.loadMore(list);
                    mDataAdapter.setFoot("loadmore", result.getStr("msg"));
                    // page advances only after a successful response. On an error it stays, so
                    // the next bottom scroll asks for the same page again.
                    page++;
                } else {
                    // A non-positive status sets "nomore", which stops any further
                    // scroll-triggered loads.
                    mDataAdapter.setFoot("nomore", "暂无岗位信息");
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showCenter(mContext, errorMsg, 2000);
                // An error resets the footer to "loadmore" with empty text, so a later bottom
                // scroll can retry.
                mDataAdapter.setFoot("loadmore", "");
            }
        });
    }

    /**
     * Adds one 40dp avatar per signer, each shifted 20dp further right than the last, so neighbors
     * overlap by half: i=0 sits at 0dp, i=1 at 20dp, i=2 at 40dp. A parse failure is swallowed,
     * and any avatars already added stay on screen.
     */
    final void bindBaomingList(String baomingStr) {
        binding.baomingLayout.removeAllViews();
        Record record;
        try {
            List<Record> records = ToolUtils.toRecordList(baomingStr);
            for (int i = 0; i < records.size(); i++) {
                record = records.get(i);
                View signView = LayoutInflater.from(mContext).inflate(R.layout.item_job_sign, null);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dip2px(40), DensityUtils.dip2px(40));
                lp.leftMargin = DensityUtils.dip2px(i * 20);
                signView.setLayoutParams(lp);

                ShapeableImageView imageView = signView.findViewById(R.id.img_job_sign);
                // An image is loaded only when ToolUtils.isDestroy reports this activity as not
                // destroyed. Otherwise the avatar view is still added, but without an image.
                if (!ToolUtils.isDestroy(this)) {
                    Glide.with(mContext).load(record.getStr("headimgurl")).into(imageView);
                }
                binding.baomingLayout.addView(signView);
            }
        } catch (Exception ex) {
        }

    }
}
