/*
 * Adds one footer row after the Record items of a RecyclerView list, so subclasses only supply a
 * row layout and fill each row. getItemCount and getItemViewType treat the last position as the
 * footer, and onCreateViewHolder and onBindData branch on that to build and fill either a
 * NormalHolder or a FootHolder. setFoot stores a status and an optional message, then rebinds only
 * the footer. In a grid, the footer is stretched to the full row width.
 */
package com.garrevex.mengpin.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrevex.mengpin.R;
import com.garrevex.mengpin.core.base.BaseRvAdapter;
import com.garrevex.mengpin.core.base.BaseRvHolder;
import com.garrevex.mengpin.core.bean.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * RV列表自动脚标适配
 */
public abstract class ListRvAdapter extends BaseRvAdapter<Record, BaseRvHolder> {
    // 正常Item视图类型
    private int normalType = 0;
    // 脚标Item视图类型
    private int footType = 1;
    // 列表脚标状态： loadmore: 加载更多 loading:正在加载  nomore:没有更多 gone:什么都不显示
    private String footStatus = "";
    // 脚标手动设置的文本
    private String footMsg = "";

    // 创建一个空数据列表用于填充
    public ListRvAdapter(Context context) {
        // Starts from an empty list, so the adapter first shows only the footer until loadMore
        // adds records.
        super(context, new ArrayList<>());
    }

    public ListRvAdapter(Context context, List<Record> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so 10 records give 11 items with the footer at position
        // 10, and a null list still gives 1.
        return mDataList == null ? 1 : (mDataList.size() + 1);
    }

    // 获取列表项的真实数量 不同于getItemCount
    public int getRealLastPos() {
        // Returns the data size, which is also the footer's position; with 10 records this is 10.
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position gets the footer type, which keeps every data index below the
        // footer position.
        return position == getItemCount() - 1 ? footType : normalType;
    }

    @Override
    protected void onBindData(BaseRvHolder holder, int position) {
        try {
            if (holder instanceof NormalHolder) {
                // The footer comes after the data, so a normal row's position is its index in
                // mDataList.
                bindData((NormalHolder) holder, position, mDataList.get(position));
            } else {
                // 绑定脚标
                FootHolder footHolder = (FootHolder) holder;
                // A non-empty footMsg replaces the default text of every status; an empty one lets
                // each case below set its own text.
                if (!footMsg.equals("")) {
                    footHolder.footTxt.setText(footMsg);
                }
                // An unknown or empty status falls through to default and shows the "load more"
                // footer. Only "gone" hides the text of a holder that may be rebound later.
                footHolder.footTxt.setVisibility(View.VISIBLE);
                switch (footStatus) {
                    case "loading":
                        footHolder.imgEmpty.setVisibility(View.GONE);
                        if (footMsg.equals("")) {
                            footHolder.footTxt.setText("正在加载更多...");
                        }
                        footHolder.footLoading.setVisibility(View.VISIBLE);
                        break;
                    case "nomore":
                        footHolder.imgEmpty.setVisibility(View.VISIBLE);
                        if (footMsg.equals("")) {
                            footHolder.footTxt.setText("暂无数据");
                        }
                        footHolder.footLoading.setVisibility(View.GONE);
                        break;
                    case "gone":
                        footHolder.imgEmpty.setVisibility(View.GONE); // 需要占位就改成invisible
                        footHolder.footTxt.setVisibility(View.GONE);
                        footHolder.footLoading.setVisibility(View.GONE);
                        break;
                    case "loadmore":
                    default:
                        footHolder.imgEmpty.setVisibility(View.GONE);
                        if (footMsg.equals("")) {
                            footHolder.footTxt.setText("上拉加载更多");
                        }
                        footHolder.footLoading.setVisibility(View.GONE);
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception while binding is logged, and the holder keeps whatever it last showed.
            Log.e("listError", e.getMessage());
        }
    }

    @Override
    public BaseRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == normalType) {
            // Row layouts come from the subclass through bindView(); the footer always uses
            // view_footer.
            return new NormalHolder(LayoutInflater.from(mContext).inflate(this.bindView(), parent, false));
        } else {
            return new FootHolder(LayoutInflater.from(mContext).inflate(R.layout.view_footer, parent, false));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is only installed for a GridLayoutManager that is already set when the
        // adapter attaches; other layout managers are left as they are.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 脚标占满整行，其他Item占一格
                    if (position == getItemCount() - 1) {
                        // The footer takes every column, so with a span count of 3 it gets 3 while
                        // every row gets 1.
                        return ((GridLayoutManager) layoutManager).getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    // 列表Item视图抽象类, 需要手动传入布局ID
    public abstract int bindView();

    // 将Db或model的Record数据填入Item的holder
    public abstract void bindData(NormalHolder holder, int position, Record record);

    // 设置脚标状态
    public ListRvAdapter setFoot(String status, String msg) {
        this.footStatus = status;
        this.footMsg = msg;
        // Refreshes only the footer position, so the data rows are not rebound when the status
        // changes.
        notifyItemChanged(getItemCount() - 1);
        return this;
    }

    // 获取脚标状态
    public String getFoot() {
        return footStatus;
    }

    // 更新列表数据
    @Override
    public void loadMore(List<Record> newDataList) {
        // A null list is ignored, which leaves both the data and the footer unchanged.
        if (newDataList == null) return;
        super.loadMore(newDataList);
        // The base method has already copied the elements into mDataList and sent its
        // notification, so clearing the caller's list does not remove them here, but the caller's
        // list is left empty.
        newDataList.clear();
    }

    // 脚标View
    class FootHolder extends BaseRvHolder {
        /**
         * These views are looked up once per holder and then toggled by the footer status in
         * onBindData.
         */
        ImageView imgEmpty;
        TextView footTxt;
        ProgressBar footLoading;

        public FootHolder(View itemView) {
            super(itemView);
            imgEmpty = itemView.findViewById(R.id.img_empty);
            footTxt = itemView.findViewById(R.id.foot_txt);
            footLoading = itemView.findViewById(R.id.foot_loading);
            // 更改菊花样式颜色
            ColorStateList colorStateList = ColorStateList.valueOf(mContext.getResources().getColor(R.color.black));
            // Tints the indeterminate spinner with the black colour resource.
            footLoading.setIndeterminateTintList(colorStateList);
            footLoading.setIndeterminateTintMode(PorterDuff.Mode.SRC_ATOP);
        }
    }

    // Item视图
    public class NormalHolder extends BaseRvHolder {
        /**
         * Holds the same view as itemView, for subclasses filling the row in bindData.
         */
        View item;

        public NormalHolder(View itemView) {
            super(itemView);
            this.item = itemView;
        }
    }


}
