// Stand-in for CityPicker's OnLocationListener (com.xuexiang.citypicker.adapter): the app answers
// onLocate through it, and the picker then shows the located city.
package com.xuexiang.citypicker.adapter;

import com.xuexiang.citypicker.model.LocatedCity;

public interface OnLocationListener {

    void onLocationChanged(LocatedCity location, int locateState);
}
