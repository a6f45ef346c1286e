// Stand-in for CityPicker's CityPickerDialogFragment (com.xuexiang.citypicker): a full-screen
// dialog listing the located city first, then the hot cities, one TextView per city (its text is
// the city name). With no located city it shows 正在定位… and asks the listener through onLocate;
// the slot shows the city once the listener answers. Tapping a city dismisses the dialog and
// calls onPick(position, city) (position 0 is the located city, the hot cities follow); back or
// 取消 dismisses it and calls onCancel().
package com.xuexiang.citypicker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.xuexiang.citypicker.adapter.OnPickListener;
import com.xuexiang.citypicker.model.City;
import com.xuexiang.citypicker.model.HotCity;
import com.xuexiang.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityPickerDialogFragment extends DialogFragment {

    private boolean enableAnim;
    private List<HotCity> hotCities = new ArrayList<>();
    private LocatedCity locatedCity;
    private OnPickListener onPickListener;
    private TextView locatedView;

    void setup(boolean enableAnim, List<HotCity> hotCities, LocatedCity locatedCity, OnPickListener listener) {
        this.enableAnim = enableAnim;
        this.hotCities = hotCities;
        this.locatedCity = locatedCity;
        this.onPickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(context);
        TextView title = text(context, "选择城市", 18, Color.BLACK);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView cancel = text(context, "取消", 16, Color.BLACK);
        cancel.setOnClickListener(v -> {
            dismiss();
            if (onPickListener != null) {
                onPickListener.onCancel();
            }
        });
        header.addView(cancel);
        list.addView(header);

        list.addView(text(context, "当前定位", 14, Color.GRAY));
        locatedView = text(context, locatedCity == null ? "正在定位…" : locatedCity.getName(), 16, Color.BLACK);
        locatedView.setOnClickListener(v -> {
            if (locatedCity != null) {
                pick(0, locatedCity);
            }
        });
        list.addView(locatedView);

        // Only the located city and the hot cities are listed here, with no search box or letter
        // index; the CityPicker library's dialog also lists every city from its own city database.
        list.addView(text(context, "热门城市", 14, Color.GRAY));
        for (int i = 0; i < hotCities.size(); i++) {
            HotCity city = hotCities.get(i);
            int position = i + 1;
            TextView row = text(context, city.getName(), 16, Color.BLACK);
            row.setOnClickListener(v -> pick(position, city));
            list.addView(row);
        }

        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(Color.WHITE);
        scrollView.addView(list);
        return scrollView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (locatedCity == null && onPickListener != null) {
            onPickListener.onLocate((location, locateState) -> {
                locatedCity = location;
                locatedView.setText(location.getName());
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(enableAnim ? android.R.style.Animation_Dialog : 0);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onPickListener != null) {
            onPickListener.onCancel();
        }
    }

    private void pick(int position, City city) {
        dismiss();
        if (onPickListener != null) {
            onPickListener.onPick(position, city);
        }
    }

    private static TextView text(Context context, String text, int sp, int color) {
        TextView view = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        view.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(color);
        return view;
    }
}
