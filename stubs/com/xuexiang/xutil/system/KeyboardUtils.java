// Stand-in for XUtil's KeyboardUtils (com.xuexiang.xutil.system): used as
// "return onDisableBackKeyDown(keyCode) && super.onKeyDown(keyCode, event)" to swallow BACK and
// HOME, so it answers false for those keys and true for every other key.
package com.xuexiang.xutil.system;

import android.view.KeyEvent;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static boolean onDisableBackKeyDown(int keyCode) {
        return keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_HOME;
    }
}
