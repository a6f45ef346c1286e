/*
 * Job search entry screen. It loads suggested keywords from "index/keywords" into a cell grid and
 * also accepts typed input. The keyboard send/Enter action, the search button and a tap on a
 * suggestion all open JobListActivity with a "keyword" and a "title" parameter. Typed input is
 * trimmed, and an empty keyword only shows a toast.
 */
package com.garrevex.mengpin.activity;

import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrevex.mengpin.R;
import com.garrevex.mengpin.core.base.BaseActivity;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.databinding.ActivitySearchBinding;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.ToastUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.display.DensityUtils;
import com.xuexiang.xutil.display.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity<ActivitySearchBinding> {

    /**
     * Replaced wholesale by the server list in initInfo. bindList reads it to build one cell per
     * entry.
     */
    private List<Record> keyList = new ArrayList<>();

    @Override
    protected void initActivity() {
        initViews();
        initListeners();
    }

    private void initViews() {
        // Cell size for the keyword grid, converted from 30 dp high and 90 dp wide to pixels. It
        // is set before the request goes out in initInfo.
        binding.lineList.setCellHeight(DensityUtils.dip2px(30));
        binding.lineList.setCellWidth(DensityUtils.dip2px(90));

        initInfo();
    }

    private void initListeners() {
        binding.navBack.setOnClickListener(view -> finish());
        binding.txtSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The check accepts the IME send action or a hardware Enter key's press; its
                // release is not taken, so one Enter searches once. The event is null for pure IME
                // actions, hence the null check.
                if ((actionId == EditorInfo.IME_ACTION_SEND) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String keyword = binding.txtSearchInput.getText().toString().trim();
                    if (keyword.isEmpty()) {
                        ToastUtils.showCenter(mContext, "请输入搜索内容", 2000);
                    } else {
                        HashMap<String, Object> paramMap = new HashMap<>();
                        paramMap.put("keyword", keyword);
                        paramMap.put("title", "搜索\"" + keyword + "\"的结果");
                        ActivityUtils.startActivity(JobListActivity.class, paramMap);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search starts.
                return false;
            }
        });
        // The button repeats the editor path: trim the text, reject an empty keyword, otherwise
        // pass the keyword and a quoted title to JobListActivity.
        binding.btnSearch.setOnClickListener(view -> {
            String keyword = binding.txtSearchInput.getText().toString().trim();
            if (keyword.isEmpty()) {
                ToastUtils.showCenter(mContext, "请输入搜索内容", 2000);
            } else {
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("keyword", keyword);
                paramMap.put("title", "搜索\"" + keyword + "\"的结果");
                ActivityUtils.startActivity(JobListActivity.class, paramMap);
            }
        });
    }

    private void initInfo() {
        HttpUtils.obtain().post("index/keywords", new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record result) {
                if (result.getInt("status") == 1) {
                    // Logs the raw keyword payload at error level under the "search" tag.
                    Log.e("search", result.getStr("data"));
                    // bindList adds views without clearing lineList, so each successful response
                    // appends a full set of cells. initInfo runs once per screen.
                    keyList = ToolUtils.toRecordList(result.getStr("data"));
                    bindList();
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showCenter(mContext, errorMsg, 2000);
            }
        });
    }

    private void bindList() {
        for (int i = 0; i < keyList.size(); i++) {
            Record cell = keyList.get(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View viewCell = LayoutInflater.from(mContext).inflate(R.layout.item_search, null);
            viewCell.setLayoutParams(layoutParams);
            TextView txtSearch = viewCell.findViewById(R.id.txt_search);
            ViewUtils.setText(txtSearch, cell.getStr("name"));
            // The tag stores the search value, but the click listener reads the value from the
            // captured record rather than the tag.
            txtSearch.setTag(cell.getStr("value"));
            viewCell.setOnClickListener(v -> {
                HashMap<String, Object> paramMap = new HashMap<>();
                // A suggestion searches by its "value" while the title shows its "name", so the
                // displayed label and the query sent can differ.
                paramMap.put("keyword", cell.getStr("value"));
                paramMap.put("title", "搜索\"" + cell.getStr("name") + "\"的结果");
                ActivityUtils.startActivity(JobListActivity.class, paramMap);
            });
            binding.lineList.addView(viewCell);
        }
    }


}
