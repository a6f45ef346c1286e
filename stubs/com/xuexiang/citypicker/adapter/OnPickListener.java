// Stand-in for CityPicker's OnPickListener (com.xuexiang.citypicker.adapter): onPick for a tapped
// city, onCancel for back or the cancel control, onLocate when the picker has no located city.
package com.xuexiang.citypicker.adapter;

import com.xuexiang.citypicker.model.City;

public interface OnPickListener {

    void onPick(int position, City data);

    void onLocate(OnLocationListener locationListener);

    void onCancel();
}
