// Stand-in for AndroidPicker's ProvinceEntity (com.github.gzuliyujiang.wheelpicker.entity): a picked province.
package com.github.gzuliyujiang.wheelpicker.entity;

public class ProvinceEntity extends AddressEntity {
}
