// Stand-in for XUtil's ActivityUtils (com.xuexiang.xutil.app): starts activities from the
// application context with FLAG_ACTIVITY_NEW_TASK; map values (Integer or String) become extras.
package com.xuexiang.xutil.app;

import android.app.Activity;
import android.content.Intent;

import com.xuexiang.xutil.XUtil;

import java.util.Map;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static boolean startActivity(Class<? extends Activity> cls) {
        return startActivity(new Intent(XUtil.getContext(), cls));
    }

    public static boolean startActivity(Class<? extends Activity> cls, Map<String, Object> map) {
        Intent intent = new Intent(XUtil.getContext(), cls);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof Integer) {
                    intent.putExtra(key, (int) (Integer) value);
                } else if (value instanceof String) {
                    intent.putExtra(key, (String) value);
                }
            }
        }
        return startActivity(intent);
    }

    /**
     * @return false when the intent is null (getLaunchIntentForPackage of an app that is not
     * installed)
     */
    public static boolean startActivity(Intent intent) {
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        XUtil.getContext().startActivity(intent);
        return true;
    }
}
