package com.garrevex.mengpin.core.bean;

public class CityEvent {
    /**
     * 1 asks for the location to be found again; any other type carries the chosen city.
     */
    private int type;
    private String city;

    public CityEvent(int type, String city) {
        this.type = type;
        this.city = city;
    }

    public int getType() {
        return type;
    }

    public String getCity() {
        return city;
    }
}
