// Stand-in for AndroidPicker's OptionPicker (com.github.gzuliyujiang.wheelpicker): a
// single-choice list dialog (android.app.AlertDialog) over the data, starting at the item whose
// text equals the default value (else the first); 确定 answers the listener with the chosen item.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.AlertDialog;

import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tapping a row only moves the checked row; 确定 passes the chosen index and item to the listener,
 * and 取消 closes the dialog without a call.
 */
public class OptionPicker {

    private final Activity activity;
    private CharSequence title;
    private List<?> data = new ArrayList<>();
    private Object defaultValue;
    private OnOptionPickedListener onOptionPickedListener;

    public OptionPicker(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setData(List<?> data) {
        this.data = data;
    }

    public void setDefaultValue(Object item) {
        this.defaultValue = item;
    }

    public void setOnOptionPickedListener(OnOptionPickedListener listener) {
        this.onOptionPickedListener = listener;
    }

    public void show() {
        CharSequence[] items = new CharSequence[data.size()];
        int checked = 0;
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(data.get(i));
            if (defaultValue != null && items[i].toString().equals(defaultValue.toString())) {
                checked = i;
            }
        }
        final int[] selected = {checked};
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, (dialog, which) -> selected[0] = which)
                .setPositiveButton("确定", (dialog, which) -> onOptionPickedListener.onOptionPicked(selected[0], data.get(selected[0])))
                .setNegativeButton("取消", null)
                .show();
    }
}
