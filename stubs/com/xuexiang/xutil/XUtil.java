// Stand-in for XUtil's XUtil (com.xuexiang:XUtil): keeps the application context for the other
// XUtil stand-ins and tracks the live activities so that AppUtils.exitApp() can finish them.
package com.xuexiang.xutil;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class XUtil {

    private static Application sContext;
    private static final List<Activity> sActivities = new ArrayList<>();

    private XUtil() {
    }

    public static void init(Application application) {
        sContext = application;
        sActivities.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sActivities.remove(activity);
            }
        });
    }

    /**
     * Before init runs, this stub returns null, whereas XUtil's getContext throws an error that
     * asks for XUtil.init to be called first.
     */
    public static Context getContext() {
        return sContext;
    }

    /**
     * Finishes every activity that is still alive.
     */
    public static void exitApp() {
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
    }
}
