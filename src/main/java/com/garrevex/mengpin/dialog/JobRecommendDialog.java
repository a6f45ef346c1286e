/*
 * Pops up a short list of recommended jobs fetched from the server, with a close button and a
 * tappable banner image. initDialog builds the RecyclerView and its adapter first and then
 * requests the data, because the network callback fills that adapter. The listeners are wired
 * last. Each row opens one of two job detail screens, chosen by the job's is_pay flag.
 */
package com.garrevex.mengpin.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrevex.mengpin.R;
import com.garrevex.mengpin.activity.JobDetailActivity;
import com.garrevex.mengpin.activity.JobPdetailActivity;
import com.garrevex.mengpin.adapter.ListRvAdapter;
import com.garrevex.mengpin.core.base.BaseDialog;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.databinding.DialogJobRecommendBinding;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.MMKVUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.xuexiang.xutil.app.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JobRecommendDialog extends BaseDialog<DialogJobRecommendBinding> {

    private OnCallBack onCallBack;
    private ListRvAdapter mDataAdapter;

    public JobRecommendDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initDialog() {
        // Must stay before loadRecommendData, because the response handler calls mDataAdapter,
        // which is only created here.
        initRecommendView();
        loadRecommendData();
        initListeners();
    }

    protected void initListeners() {
        binding.imgClose.setOnClickListener(view -> dismiss());
        // Unlike the close button, tapping the banner notifies the callback if there is one and
        // then always dismisses.
        binding.imgBg.setOnClickListener(view -> {
            if (onCallBack != null) {
                onCallBack.onSuccess();
            }
            dismiss();
        });
    }

    public JobRecommendDialog setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
        return this;
    }

    private void initRecommendView() {
        binding.recommendList.setLayoutManager(new LinearLayoutManager(mContext));
        mDataAdapter = new ListRvAdapter(mContext, new ArrayList<>()) {
            @Override
            public int bindView() {
                return R.layout.item_job_recommend;
            }

            @Override
            public void bindData(NormalHolder holder, int position, Record item) {
                if (item != null) {
                    holder.text(R.id.txt_title, item.getStr("title"));
                    // Rows are ranked by list position, so position 0 reads TOP1 and position 3,
                    // the last of the four requested, reads TOP4.
                    holder.text(R.id.txt_tip, "提现金额TOP" + (position + 1));
                    holder.click(R.id.item_view, v -> {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("id", item.getInt("id"));
                        // The job id goes to the next screen in a map. An is_pay of 1 opens
                        // JobPdetailActivity, and any other value opens JobDetailActivity.
                        if (item.getInt("is_pay").equals(1)) {
                            ActivityUtils.startActivity(JobPdetailActivity.class, map);
                        } else {
                            ActivityUtils.startActivity(JobDetailActivity.class, map);
                        }
                    });
                }
            }
        };
        binding.recommendList.setAdapter(mDataAdapter);
    }

    private void loadRecommendData() {
        // Asks for page 1 with four items and flag n, plus the stored local city and IP city. Each
        // city falls back to an empty string when MMKV holds no value.
        Record record = new Record().set("page", 1).set("num", 4).set("flag", "n");
        record.set("city", MMKVUtils.get("LOCAL_CITY", ""));
        record.set("ip_city", MMKVUtils.get("IP_CITY", ""));
        HttpUtils.obtain().post("job/index", record, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record result) {
                // A positive status counts as success. The data string is parsed into records and
                // appended, and the footer is set to gone with the server message.
                if (result.getInt("status") > 0) {
                    List<Record> list = ToolUtils.toRecordList(result.getStr("data"));
                    mDataAdapter.loadMore(list);
                    mDataAdapter.setFoot("gone", result.getStr("msg"));
                }
            }

            // Errors are ignored, so the list stays empty on a failed request or a non-positive
            // status.
            @Override
            public void onError(String error) {

            }
        });
    }

    public interface OnCallBack {
        void onSuccess();
    }

}
