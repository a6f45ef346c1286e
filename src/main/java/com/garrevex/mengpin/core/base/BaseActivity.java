package com.garrevex.mengpin.core.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;

/**
 * 视图绑定基类Activity
 */
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity {
    /**
     * The activity itself, so subclasses may cast it to Activity or FragmentActivity.
     */
    protected Context mContext;

    protected Handler mHandler = new Handler(Looper.getMainLooper());

    public T binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Reflection needs a subclass that extends BaseActivity directly with a concrete binding
        // type, as for BaseDialog.
        // 获得泛型的Class类
        Class clz = (Class) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            // 得到inflate的Method并且执行
            Method method = clz.getDeclaredMethod("inflate", LayoutInflater.class);
            binding = (T) method.invoke(null, getLayoutInflater());
        } catch (ReflectiveOperationException e) {
            // A layout that does not match its binding fails here, with the cause attached.
            throw new RuntimeException(e);
        }
        setContentView(binding.getRoot());

        // This runs last so subclasses can use binding, mContext and mHandler.
        initActivity();
    }

    /**
     * 沉浸式全屏：状态栏透明，布局延伸到状态栏下面。调用方自己为状态栏留出高度。
     */
    protected void setFullScreen() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    // 初始化页面
    protected abstract void initActivity();
}
