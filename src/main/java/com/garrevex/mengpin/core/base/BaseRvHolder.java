/*
 * ViewHolder that keeps its item view and offers chainable helpers to find a child by id and set
 * its text, visibility or click listener.
 */
package com.garrevex.mengpin.core.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRvHolder extends RecyclerView.ViewHolder {
    private View item;

    public BaseRvHolder(View itemView) {
        super(itemView);
        item = itemView;
    }

    // 根据id查找控件
    public <T extends View> T findView(int id) {
        return item.findViewById(id);
    }

    // 文本控件
    public BaseRvHolder text(int id, String value) {
        // A missing id or a view that is not a TextView is skipped without error.
        View target = item.findViewById(id);

        if (target instanceof TextView) {
            ((TextView)target).setText(value);
        }
        return this;
    }

    /**
     * TextView treats the int as a string resource id, not as a number to display.
     */
    public BaseRvHolder text(int id, int value) {
        View target = item.findViewById(id);

        if (target instanceof TextView) {
            ((TextView)target).setText(value);
        }
        return this;
    }

    // 可见性控件
    public BaseRvHolder visible(int id, int visibility) {
        // Unlike text, there is no null check, so the id must exist in the item view.
        item.findViewById(id).setVisibility(visibility);
        return this;
    }

    // 视图点击事件
    public BaseRvHolder click(int id, View.OnClickListener listener) {
        item.findViewById(id).setOnClickListener(listener);
        return this;
    }

}
