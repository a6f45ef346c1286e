// Stand-in for UltimateBarX's Operator (com.zackratos.ultimatebarx): the status-bar settings of
// one activity; apply() writes them to its window. fitWindow(false) lets the layout extend under
// the status bar; light(true) gives dark status bar icons (API 23+), and below API 23 the
// lvlColor is used as the bar colour instead.
package com.zackratos.ultimatebarx.ultimatebarx.java;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

public class Operator {

    private final FragmentActivity activity;
    private boolean fitWindow = true;
    private int color = Color.TRANSPARENT;
    private boolean light;
    private int lvlColor = Color.BLACK;

    Operator(FragmentActivity activity) {
        this.activity = activity;
    }

    public Operator fitWindow(boolean fitWindow) {
        this.fitWindow = fitWindow;
        return this;
    }

    public Operator colorRes(int colorRes) {
        this.color = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public Operator light(boolean light) {
        this.light = light;
        return this;
    }

    public Operator lvlColorRes(int lvlColorRes) {
        this.lvlColor = ContextCompat.getColor(activity, lvlColorRes);
        return this;
    }

    public void apply() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        boolean lightSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        window.setStatusBarColor(light && !lightSupported ? lvlColor : color);

        View decor = window.getDecorView();
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int flags = decor.getSystemUiVisibility();
        flags = fitWindow ? flags & ~layoutFlags : flags | layoutFlags;
        if (lightSupported) {
            flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
