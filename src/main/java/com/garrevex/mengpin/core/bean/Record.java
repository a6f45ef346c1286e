/*
 * Generic key-value row backed by a HashMap, with chainable setters and typed getters that turn a
 * missing key into "", 0 or false. The numeric getters read the value's text through Double, so
 * numbers and numeric strings of any kind can be read back as any numeric type.
 */
package com.garrevex.mengpin.core.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用键值数据类
 */
public class Record {

    // 存储的model数据
    private Map<String, Object> data = new HashMap<>();

    public Map<String, Object> getData() {
        return data;
    }

    public Record setData(Map<String, Object> data) {
        // Replaces the backing map with the one passed in, without copying it.
        this.data = data;
        return this;
    }

    public Record set(String k, Object v) {
        data.put(k, v);
        return this;
    }

    public Record set(String k, String v) {
        data.put(k, v);
        return this;
    }

    public Record set(String k, int v) {
        data.put(k, v);
        return this;
    }

    public Record set(String k, long v) {
        data.put(k, v);
        return this;
    }

    public Record set(String k, float v) {
        data.put(k, v);
        return this;
    }

    public Record set(String k, double v) {
        data.put(k, v);
        return this;
    }

    public Record set(String k, boolean v) {
        data.put(k, v);
        return this;
    }

    public Object get(String k) {
        return data.get(k);
    }

    public String getStr(String k) {
        Object val = data.get(k);
        // Both a missing value and one whose text is "null" come back as an empty string.
        if (val == null || val.toString().equals("null")) {
            return "";
        }
        return String.valueOf(val);
    }

    public Integer getInt(String k) {
        Object val = data.get(k);
        if (val == null) {
            return 0;
        }
        // Parsing through Double allows decimals and spaces, so " 3.9 " gives 3; text that is not
        // a number throws NumberFormatException.
        return Double.valueOf(val.toString().trim()).intValue();
    }

    public Long getLong(String k) {
        Object val = data.get(k);
        if (val == null) {
            return 0L;
        }
        // Unlike getInt, the text is not trimmed before parsing.
        return Double.valueOf(val.toString()).longValue();
    }

    public Float getFloat(String k) {
        Object val = data.get(k);
        if (val == null) {
            return 0f;
        }
        return Double.valueOf(val.toString()).floatValue();
    }

    public Double getDouble(String k) {
        Object val = data.get(k);
        if (val == null) {
            return 0d;
        }
        return Double.valueOf(val.toString());
    }

    public boolean getBoolean(String k) {
        Object val = data.get(k);
        if (val == null) {
            return false;
        }
        // Only a value whose text is exactly "1" or "true" (as the boolean setter stores) is
        // true. Anything else gives false.
        return val.toString().equals("1") || val.toString().equals("true");
    }

    public boolean containsKey(String k) {
        return this.data.containsKey(k);
    }

    // 返回指定数量的空 records
    public static List<Record> getEmptyInfo(int num) {
        // A count of zero or less gives an empty list.
        List<Record> list = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            list.add(new Record());
        }
        return list;
    }

}
