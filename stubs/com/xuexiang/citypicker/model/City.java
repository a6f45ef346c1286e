// Stand-in for CityPicker's City (com.xuexiang.citypicker.model): a city the picker lists.
package com.xuexiang.citypicker.model;

public class City {

    private final String name;

    public City(String name, String province, String pinyin, String code) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
