// Stand-in for CityPicker's LocatedCity (com.xuexiang.citypicker.model): the city in the
// located slot.
package com.xuexiang.citypicker.model;

public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, province, "定位城市", code);
    }
}
