/*
 * Shows one part-time job's detail screen and a list of recommended jobs beneath it. initActivity
 * reads the job id from the launching intent. getInfo then posts that id to job/detail and fills
 * the header, tags, sign-up avatars, sign-up button and HTML description from the returned record,
 * while initRecommendView builds the recommended list that loadData fills page by page from
 * job/index. Each getInfo response replaces jobInfo, and the click handlers read shop_id,
 * redirect_type and map coordinates from it later. A logged-out sign-up tap stores AUTH_SIGN_FLAG
 * before going to login, onResume consumes it to send that sign-up once, onDestroy clears it, and
 * every successful sign-up re-runs getInfo to refresh the button.
 */
package com.garrevex.mengpin.activity;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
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
import com.garrevex.mengpin.databinding.ActivityJobDetailBinding;
import com.garrevex.mengpin.dialog.SignTipDialog;
import com.garrevex.mengpin.utils.ApiUtils;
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

// 兼职详情
public class JobDetailActivity extends BaseActivity<ActivityJobDetailBinding> {

    /**
     * Job identifier sent with the detail, favorite and sign-up requests; it stays 0 until
     * initActivity reads the intent extra.
     */
    int jobId = 0;
    // 详情信息
    Record jobInfo;

    @Override
    protected void initActivity() {
        // The extra is turned into text and then parsed, so it may arrive as any type whose text
        // is an integer; the intent must carry extras with an "id" entry.
        jobId = Integer.valueOf(getIntent().getExtras().get("id").toString());

        // The request is asynchronous; the views are filled only when the response arrives.
        getInfo();

        initListeners();
        // The scroll listener registered just before reads mDataAdapter, which is created here in
        // the same call, before any scroll event can be delivered.
        initRecommendView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the sign-up button of a logged-out user sets this flag. Removing it before acting
        // makes the automatic sign-up happen once per return to this screen.
        if (MMKVUtils.getBoolean("AUTH_SIGN_FLAG", false)) {
            MMKVUtils.remove("AUTH_SIGN_FLAG");
            // The one-second delay postpones the request until after the screen is back in the
            // foreground; it is sent without checking whether the login actually succeeded.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApiUtils.addSign(mContext, jobId, new ApiUtils.OnSignCallBack() {
                        @Override
                        public void onSuccess() {
                            getInfo();// 刷新信息
                        }
                    });
                }
            }, 1000);
        }
    }

    /**
     * Fetches the job and rebinds every header view in place, so it can safely run again after a
     * sign-up. A status above 0 counts as success; any other status shows the server message and
     * closes the screen 1.5 s later, while a network error only shows a toast.
     */
    final void getInfo() {
        Record params = new Record();
        params.set("id", jobId);
        HttpUtils.obtain().post("job/detail", params, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record result) {
                if (result.getInt("status") > 0) {
                    // The data field holds a serialized record string; parsing it into jobInfo
                    // replaces the previous record, so later clicks read the fresh values.
                    jobInfo = ToolUtils.toRecord(result.getStr("data"));

                    ViewUtils.setText(binding.txtTitle, jobInfo.getStr("title"));
                    ViewUtils.setText(binding.txtPrice, jobInfo.getStr("price"));
                    ViewUtils.setText(binding.txtPer, "元/" + jobInfo.getStr("per"));
                    ViewUtils.setText(binding.txtShopName, jobInfo.getStr("shop_name"));

                    // real_type 1 is shown as an individual recruiter with person icons and no
                    // shop link; every other value is shown as a company, and its shop row opens
                    // ShopActivity.
                    if (jobInfo.getInt("real_type").equals(1)) {
                        ViewUtils.setText(binding.txtRealTitle, "招聘者信息");
                        ViewUtils.setText(binding.txtRealTypeName, jobInfo.getStr("real_type_name"));
                        binding.imgShopLogo.setImageResource(R.drawable.ic_default_person);
                        binding.imgRealType.setImageResource(R.drawable.ic_realname);
                    } else {
                        ViewUtils.setText(binding.txtRealTitle, "企业信息");
                        ViewUtils.setText(binding.txtRealTypeName, jobInfo.getStr("real_type_name"));
                        binding.imgShopLogo.setImageResource(R.drawable.ic_company);
                        binding.imgRealType.setImageResource(R.drawable.ic_default_company);
                        // 跳转商家
                        binding.lineShop.setOnClickListener((View view) -> {
                            if (!ClickUtils.isFastDoubleClick(view)) {
                                try {
                                    HashMap<String, Object> map = new HashMap<>();
                                    // shop_id is read from the current jobInfo at tap time; any
                                    // exception while building the map or starting the screen is
                                    // swallowed, so the tap simply does nothing.
                                    map.put("id", jobInfo.getInt("shop_id"));
                                    ActivityUtils.startActivity(ShopActivity.class, map);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }

                    // An empty person string hides the whole contact row instead of showing a
                    // blank value.
                    if (!jobInfo.getStr("person").isEmpty()) {
                        ViewUtils.setText(binding.txtPerson, jobInfo.getStr("person"));
                    } else {
                        ViewUtils.setVisibility(binding.linePerson, false);
                    }

                    binding.txtHits.setText("浏览：" + jobInfo.getStr("hits"));
                    binding.txtAddress.setText(jobInfo.getStr("address"));
                    binding.txtWorkDate.setText(jobInfo.getStr("work_date"));
                    binding.txtWorkTime.setText(jobInfo.getStr("work_time"));

                    // 标签
                    binding.lineTag.removeAllViews();
                    // The container is cleared first because getInfo can run more than once. A tag
                    // string of "a,b" yields two chips, and an empty string hides the row.
                    if (!jobInfo.getStr("tag").isEmpty()) {
                        String[] tag = jobInfo.getStr("tag").split(",");
                        binding.lineTag.setVisibility(View.VISIBLE);
                        for (String t : tag) {
                            View v = LayoutInflater.from(mContext).inflate(R.layout.item_job_tag, null);
                            TextView tv_tag = v.findViewById(R.id.txt_tag);
                            tv_tag.setText(t);
                            binding.lineTag.addView(v);
                        }
                    } else {
                        binding.lineTag.setVisibility(View.GONE);
                    }

                    // 报名信息
                    ViewUtils.setText(binding.txtBaomingCount, jobInfo.getStr("signed_count"));
                    // The sign-up list is passed as its raw serialized string and parsed inside
                    // bindBaomingList.
                    bindBaomingList(jobInfo.getStr("sign_list"));

                    // 报名初始状态
                    if (jobInfo.getInt("is_sign").equals(1)) {
                        // is_sign 1 means this user has already signed up for this job. After a
                        // login check, a tap sends them to contact the employer, with
                        // redirect_type and signup_id choosing the target.
                        binding.btnBaoming.setText("已报名(联系商家)");
                        binding.btnBaoming.setOnClickListener((View view) -> {
                            if (!ClickUtils.isFastDoubleClick(view) && TokenUtils.checkLogin(mContext)) {
                                ToolUtils.signupRedirect(jobInfo.getInt("redirect_type"), jobInfo.getStr("signup_id"));
                            }
                        });
                    } else if (jobInfo.getInt("is_sign").equals(2)) {
                        // is_sign 2 means the user signed up for another job at the same employer;
                        // taps here only show a toast.
                        binding.btnBaoming.setText("已报名该商家其他职位");
                        binding.btnBaoming.setOnClickListener((View view) -> {
                            ToastUtils.showCenter(mContext, "请进入报名记录联系商家", 2000);
                        });
                    } else if (result.getInt("status").equals(1)) {
                        // When the user has not signed up, the response status picks the button: 1
                        // allows signing up, while 2 and 3 show the server message. Any other
                        // positive status leaves the button as the layout or an earlier call set
                        // it.
                        binding.btnBaoming.setText("立即报名");


                        binding.btnBaoming.setOnClickListener((View view) -> {
                            // The 1500 ms double-click window keeps a quick second tap from
                            // sending two sign-up requests.
                            if (!ClickUtils.isFastDoubleClick(view, 1500)) {
                                if (!TokenUtils.hasLogin()) {
                                    // No request is made now. The stored flag lets onResume send
                                    // this sign-up automatically once the user comes back from
                                    // login.
                                    MMKVUtils.put("AUTH_SIGN_FLAG", true);
                                    ToolUtils.goLogin(mContext);
                                    return;
                                }

                                // When is_confirm_dialog is 1, the request goes through
                                // SignTipDialog for this job. Only the dialog's success callback
                                // sends it; a failure just closes the dialog.
                                if (jobInfo.getInt("is_confirm_dialog").equals(1)) {
                                    SignTipDialog dialog = new SignTipDialog(mContext);
                                    dialog.setJobId(jobId).setOnCallBack(new BaseDialog.OnCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            dialog.dismiss();
                                            // 发送报名请求
                                            ApiUtils.addSign(mContext, jobId, new ApiUtils.OnSignCallBack() {
                                                @Override
                                                public void onSuccess() {
                                                    getInfo();// 刷新信息
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFail() {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                } else {
                                    // 发送报名请求
                                    ApiUtils.addSign(mContext, jobId, new ApiUtils.OnSignCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            getInfo();// 刷新信息
                                        }
                                    });
                                }

                            }
                        });

                    } else if (result.getInt("status").equals(2)) {
                        binding.btnBaoming.setText(result.getStr("msg"));
                        // Clearing the listener makes taps do nothing, and the drawable and text
                        // colour restyle the button as inactive.
                        binding.btnBaoming.setOnClickListener(null);
                        binding.btnBaoming.setBackground(ResUtils.getDrawable(R.drawable.xml_btn_radius));
                        binding.btnBaoming.setTextColor(ResUtils.getColor(R.color.txt_main));
                    } else if (result.getInt("status").equals(3)) {
                        binding.btnBaoming.setText(result.getStr("msg"));
                        binding.btnBaoming.setOnClickListener(null);
                        binding.btnBaoming.setBackground(ResUtils.getDrawable(R.drawable.xml_btn_radius));
                        binding.btnBaoming.setTextColor(ResUtils.getColor(R.color.txt_main));
                    }
                    // 收藏标记
                    if (jobInfo.getStr("is_favorite").equals("1")) {
                        // Only the favorited icon is set here, so a response with is_favorite
                        // other than "1" keeps whatever icon is already showing.
                        binding.imgFavorite.setImageResource(R.drawable.ic_favorite2);
                    }

                    // The description is HTML, loaded into the WebView with no base URL and UTF-8
                    // encoding.
                    binding.jobTxtContent.loadDataWithBaseURL(null, jobInfo.getStr("content"), "text/html", "utf-8", null);
                    // Consuming long presses and also disabling them keeps the WebView from
                    // opening its text-selection menu.
                    binding.jobTxtContent.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            return true;
                        }
                    });
                    binding.jobTxtContent.setLongClickable(false);

                    // Bytes are counted, not characters, and Android encodes in UTF-8, so about
                    // 100 Chinese characters at three bytes each reach the 300 limit. Shorter
                    // content is shown at full height with no "more" button; longer content keeps
                    // the layout's fixed height until btnMore is tapped.
                    if (jobInfo.getStr("content").getBytes().length < 300) {
                        binding.btnMore.setVisibility(View.GONE);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.jobTxtContent.getLayoutParams();
                        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        binding.jobTxtContent.setLayoutParams(params);
                    }

                    // Only type 2 jobs with a longitude get a tappable address. It opens a map web
                    // page that marks longitude,latitude and uses the URL-encoded address as the
                    // label.
                    if (jobInfo.getInt("type").equals(2) && !jobInfo.getStr("longitude").isEmpty()) {
                        binding.lineAddress.setOnClickListener((View view) -> {
                            ToolUtils.goWeb(mContext, "https://uri.amap.com/marker?position=" + jobInfo.getStr("longitude") + "," + jobInfo.getStr("latitude") + "&name=" + Uri.encode(jobInfo.getStr("address")) + "&src=mypage&coordinate=gaode&callnative=1", "高德地图");
                        });
                    }
                } else {
                    ToastUtils.showCenter(mContext, result.getStr("msg"), 2000);
                    // The delay leaves the toast visible before the screen closes.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1500);
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showCenter(mContext, errorMsg, 2000);
            }
        });
    }

    /**
     * Wires the controls whose behaviour never changes; controls that depend on the job's data are
     * wired in getInfo each time it runs.
     */
    private void initListeners() {
        binding.navBack.setOnClickListener((view) -> {
            finish();
        });

        binding.lineBaozhang.setOnClickListener((view) -> {
        });

        binding.navFavorite.setOnClickListener((view) -> {
            if (!ClickUtils.isFastDoubleClick(view)) {
                // addFavorite runs only when the tap passes both the double-click check and
                // checkLogin.
                if (TokenUtils.checkLogin(mContext)) {
                    addFavorite();
                }
            }
        });

        // Expands the description to its full content height, as getInfo does for short content,
        // and hides the button for good.
        binding.btnMore.setOnClickListener((view) -> {
            binding.btnMore.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.jobTxtContent.getLayoutParams();
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            binding.jobTxtContent.setLayoutParams(params);
        });

        // 监听页面滚动 到底自动加载
        binding.scrollLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Loading is triggered when the scroll offset lands exactly on the bottom. For
                // example, a 2400 px child in a 1600 px viewport triggers at scrollY 800. No page
                // is asked for while one is loading or after the last one.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()
                        && !mDataAdapter.getFoot().equals("loading") && !mDataAdapter.getFoot().equals("nomore")) {
                    loadData("load");
                }
            }
        });
    }

    /**
     * Posts the job id and sets the icon from the returned is_favorite, 1 giving the filled icon.
     * The server's answer, not any local state, decides which icon shows. Errors are only logged.
     */
    private void addFavorite() {
        Record params = new Record();
        params.set("id", jobId);
        HttpUtils.obtain().post("favorite/addfavorite", params, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record result) {
                if (result.getInt("status") == 1) {
                    ToastUtils.showCenter(mContext, result.getStr("msg"), 2000);
                    Record favInfo = ToolUtils.toRecord(result.getStr("data"));
                    if (favInfo.getInt("is_favorite") == 1) {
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
                Logger.eTag("http", errorMsg);
            }
        });
    }

    /**
     * 推荐兼职列表
     **/

    private ListRvAdapter mDataAdapter;
    /**
     * Next page to request from job/index. loadData("init") resets it to 1, and it advances only
     * after a successful response, so a failed page is requested again on the next bottom scroll.
     */
    private int page = 1;// 页码

    /**
     * Builds the recommended-jobs adapter around an empty list, attaches it and loads the first
     * page.
     */
    private void initRecommendView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mDataAdapter = new ListRvAdapter(mContext, new ArrayList<>()) {
            @Override
            public void bindData(NormalHolder holder, int position, Record item) {
                // A null item leaves the holder unbound rather than crashing.
                if (item == null) {
                    return;
                }
                holder.text(R.id.txt_title, item.getStr("title"));
                holder.text(R.id.txt_price, item.getStr("price"));
                holder.text(R.id.txt_per, "元/" + item.getStr("per"));
                holder.text(R.id.txt_shop_name, item.getStr("shop_name"));
                ImageView img_shop_logo = holder.findView(R.id.img_shop_logo);
                // Items without a logo fall back to a built-in icon: real_type 2 shows the company
                // icon, anything else the person icon. skipMemoryCache makes Glide bypass its
                // in-memory cache for the logo.
                if (!item.getStr("logo").isEmpty()) {
                    Glide.with(mContext).load(item.getStr("logo")).skipMemoryCache(true).into(img_shop_logo);
                } else {
                    int imgsrc = item.getInt("real_type").equals(2) ? R.drawable.ic_default_company : R.drawable.ic_default_person;
                    img_shop_logo.setImageResource(imgsrc);
                }

                // 标签
                LinearLayout tag_layout = holder.findView(R.id.line_tag);
                // Holders are recycled, so earlier tag chips must be removed before new ones are
                // added.
                tag_layout.removeAllViews();
                if (!item.getStr("tag").isEmpty()) {
                    String[] tag = item.getStr("tag").split(",");
                    tag_layout.setVisibility(View.VISIBLE);
                    for (String t : tag) {
                        View v = LayoutInflater.from(mContext).inflate(R.layout.item_job_tag, null);
                        TextView tv_tag = v.findViewById(R.id.txt_tag);
                        tv_tag.setText(t);
                        tag_layout.addView(v);
                    }
                } else {
                    tag_layout.setVisibility(View.GONE);
                }

                // The address row is filled only when the key exists, and hidden otherwise so a
                // recycled row shows no earlier job's address. A type "1" job hides it again
                // further down regardless.
                if (item.get("address") != null) {
                    holder.text(R.id.txt_addr, item.getStr("address"));
                    holder.visible(R.id.line_addr, View.VISIBLE);
                    // Distance shows only when it parses to more than 0. For example, "2.5"
                    // displays as "2.5km" from the raw string, while 0 hides it.
                    if (item.getFloat("distance").compareTo(new Float(0)) > 0) {
                        holder.visible(R.id.txt_distance, View.VISIBLE);
                        holder.text(R.id.txt_distance, item.getStr("distance") + "km");
                    } else {
                        holder.visible(R.id.txt_distance, View.GONE);
                    }
                } else {
                    holder.visible(R.id.line_addr, View.GONE);
                }
                if (item.getStr("type").equals("1")) {
                    holder.visible(R.id.line_addr, View.GONE);
                }

                holder.click(R.id.item_view, (v) -> {
                    if (!ClickUtils.isFastDoubleClick(v)) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("id", item.getInt("id"));
                        // is_pay 1 opens JobPdetailActivity; anything else stacks another
                        // JobDetailActivity. Both receive the id under "id", the key initActivity
                        // reads.
                        if (item.getInt("is_pay").equals(1)) {
                            ActivityUtils.startActivity(JobPdetailActivity.class, map);
                        } else {
                            ActivityUtils.startActivity(JobDetailActivity.class, map);
                        }
                    }
                });
            }

            @Override
            public int bindView() {
                return R.layout.item_job;
            }
        };

        binding.recyclerView.setAdapter(mDataAdapter);

        page = 1;
        loadData("init");// 开始加载数据
    }

    /**
     * "init" restarts from page 1 and "load" continues from the current page. The footer is set to
     * loading before the request, which the scroll listener checks to avoid overlapping requests.
     * Success appends the items and restores loadmore, a non-positive status sets nomore so
     * scrolling stops asking, and a network error resets to loadmore so the next bottom scroll
     * retries.
     */
    private void loadData(String type) {
        if (type == "init") {
            page = 1;
        }

        Record params = new Record();
        params.set("page", page);
        // Asks for eight jobs per page. The local city falls back to the literal shown when none
        // is stored, and the IP city falls back to empty.
        params.set("num", 8);
        params.set("city", MMKVUtils.get("LOCAL_CITY", "成都"));
        params.set("ip_city", MMKVUtils.get("IP_CITY", ""));

        mDataAdapter.setFoot("loading", "加载中...");
        HttpUtils.obtain().post("job/index", params, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record result) {
                if (result.getInt("status") > 0) {
                    List<Record> datalist = ToolUtils.toRecordList(result.getStr("data"));
                    mDataAdapter.loadMore(datalist);
                    mDataAdapter.setFoot("loadmore", result.getStr("msg"));
                    page++;
                } else {
                    mDataAdapter.setFoot("nomore", "暂无岗位信息");
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showCenter(mContext, errorMsg, 2000);
                mDataAdapter.setFoot("loadmore", "");
            }
        });

    }

    /**
     * Rebuilds the overlapping row of signed-up users' avatars from a serialized list. A parse or
     * view failure ends the loop silently, keeping the avatars already added.
     */
    final void bindBaomingList(String signStr) {
        binding.baomingLayout.removeAllViews();
        try {
            List<Record> signList = ToolUtils.toRecordList(signStr);
            for (int i = 0; i < signList.size(); i++) {
                Record item = signList.get(i);
                // 动态设置View宽高
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_job_sign, null);
                // Each avatar is 40 dp square and starts 20 dp further right than the one before,
                // so neighbours overlap by half; the third (i = 2) starts at 40 dp.
                RelativeLayout.LayoutParams signParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(40), DensityUtils.dip2px(40));
                signParams.leftMargin = DensityUtils.dip2px(i * 20);
                view.setLayoutParams(signParams);
                ShapeableImageView shapeableImageView = view.findViewById(R.id.img_job_sign);
                // The response can arrive after the screen is destroyed, so Glide is skipped then;
                // the avatar view is still added.
                if (!ToolUtils.isDestroy(this)){
                    Glide.with(mContext).load(item.getStr("headimgurl")).into(shapeableImageView);
                }
                binding.baomingLayout.addView(view);
            }
        } catch (Exception e) {
        }
    }

    // 清除报名标记
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is a single global key that any detail screen's onResume consumes, so removing
        // it here stops a sign-up requested on this screen from being sent later by another
        // screen.
        MMKVUtils.remove("AUTH_SIGN_FLAG");
    }
}
