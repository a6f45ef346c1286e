// Stand-in for AndroidPicker's AddressPicker (com.github.gzuliyujiang.wheelpicker): reads the
// address JSON from assets ([{"name","city":[{"name",...}]}]) and picks province, then city, each in
// an OptionPicker that starts at the matching default name; the city's 确定 answers the listener.
// The app only uses province-city mode (1), so there is no county step and county is null.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.util.Log;

import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.AddressEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Unlike the library, which shows province and city as linked wheels in one dialog, this opens the
 * city list only after the province is confirmed, builds each list from the names in the asset,
 * and, if the asset cannot be read, logs the error and shows nothing.
 */
public class AddressPicker {

    private final Activity activity;
    private String assetPath;
    private CharSequence title;
    private Object defaultProvince;
    private Object defaultCity;
    private OnAddressPickedListener onAddressPickedListener;

    public AddressPicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * The mode argument is ignored here, unlike the library, which uses it to choose the levels
     * shown.
     */
    public void setAddressMode(String assetPath, int mode) {
        this.assetPath = assetPath;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setDefaultValue(Object province, Object city, Object county) {
        this.defaultProvince = province;
        this.defaultCity = city;
    }

    public void setOnAddressPickedListener(OnAddressPickedListener listener) {
        this.onAddressPickedListener = listener;
    }

    public void show() {
        final JSONArray provinces;
        try (InputStream in = activity.getAssets().open(assetPath)) {
            provinces = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            Log.e("AddressPicker", "cannot read " + assetPath, e);
            return;
        }
        choose(provinces, defaultProvince, (p, pName) -> {
            JSONObject province = provinces.optJSONObject(p);
            JSONArray cities = province.optJSONArray("city");
            choose(cities, defaultCity, (c, cName) -> onAddressPickedListener.onAddressPicked(
                    entity(new ProvinceEntity(), province), entity(new CityEntity(), cities.optJSONObject(c)), null));
        });
    }

    private void choose(JSONArray array, Object defaultValue, OnOptionPickedListener next) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            names.add(array.optJSONObject(i).optString("name"));
        }
        OptionPicker picker = new OptionPicker(activity);
        picker.setTitle(title);
        picker.setData(names);
        picker.setDefaultValue(defaultValue);
        picker.setOnOptionPickedListener(next);
        picker.show();
    }

    private static <T extends AddressEntity> T entity(T entity, JSONObject json) {
        entity.setName(json.optString("name"));
        return entity;
    }
}
