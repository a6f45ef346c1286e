// Stand-in for AndroidPicker's AddressEntity (com.github.gzuliyujiang.wheelpicker.entity): one
// level of an address; provideText() is its name.
package com.github.gzuliyujiang.wheelpicker.entity;

public class AddressEntity {

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String provideText() {
        return name;
    }
}
