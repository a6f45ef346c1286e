/*
 * Base RecyclerView adapter that holds a list and a context and leaves row binding to subclasses
 * through onBindData. onBindViewHolder attaches the stored item click listener on each bind, then
 * delegates. The helper methods change the list and send the matching notify call, except
 * onlyRemoveItem, which leaves notifying to the caller.
 */
package com.garrevex.mengpin.core.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRvAdapter<T, VH extends BaseRvHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    /**
     * The list passed in is kept as it is, so outside changes to it show up in the adapter.
     */
    protected List<T> mDataList;

    protected OnItemClickListener onItemClickListener;
    protected OnItemLongClickListener onItemLongClickListener;


    public BaseRvAdapter(Context context, List<T> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (onItemClickListener != null) {
            // The position is read when the click happens, so it stays correct after rows are
            // inserted or removed above this one.
            holder.itemView.setOnClickListener(
                v -> onItemClickListener.onItemClick(v, holder.getAdapterPosition())
            );
        }
        this.onBindData(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    // 返回指定下标的对象
    public T getData(int index) {
        return mDataList.get(index);
    }

    // 新增某个元素到最后
    public void addData(T data) {
        mDataList.add(data);
        notifyDataSetChanged();
    }

    // 新增某个元素到指定位置
    public void addDataToPos(T data, int pos) {
        mDataList.add(pos, data);
        // Only the inserted row is animated; later rows shift down.
        notifyItemInserted(pos);
    }

    // 加载更多
    public void loadMore(List<T> newDataList) {
        int oldSize = mDataList.size();
        mDataList.addAll(newDataList);
        // An empty list gets a full refresh; otherwise only the new range is announced, so 10
        // existing items plus 5 new ones insert positions 10 to 14.
        if (oldSize == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(oldSize, newDataList.size());
        }
    }

    // 删除指定下标的元素
    public void removeDataByPos(int pos) {
        mDataList.remove(pos);
        notifyDataSetChanged();
    }

    // 删除指定下标的元素，不刷新视图
    public void onlyRemoveItem(int pos) {
        // The view is not notified, so the caller must send a matching notify call before the next
        // layout pass.
        mDataList.remove(pos);
    }

    // 获取数据列表
    public List<T> getDataList() {
        // Returns the live list, not a copy.
        return mDataList;
    }

    // 清空列表
    public void clear() {
        // Does nothing when the list is null.
        if (this.mDataList != null) {
            this.mDataList.clear();
            notifyDataSetChanged();
        }
    }

    // 具体逻辑以及视图绑定的抽象方法，需要子类实现
    protected abstract void onBindData(VH holder, int position);

    // Item 点击事件
    @FunctionalInterface
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    // Item 长按事件
    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position);
    }

    // 设置 Item 点击事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    // 设置 Item 长按事件
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

}
