// Stand-in for XUtil's StringUtils (com.xuexiang.xutil.common): null-or-empty check.
package com.xuexiang.xutil.common;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
