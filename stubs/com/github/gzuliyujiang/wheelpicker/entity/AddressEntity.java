// Stand-in for AndroidPicker's AddressEntity (com.github.gzuliyujiang.wheelpicker.entity): code
// and name of one level of an address; provideText() is the name shown.
package com.github.gzuliyujiang.wheelpicker.entity;

public class AddressEntity {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String provideText() {
        return name;
    }
}
