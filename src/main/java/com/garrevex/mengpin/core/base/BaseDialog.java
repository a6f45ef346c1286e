/*
 * Full-width base dialog whose content comes from a ViewBinding type chosen by the subclass's type
 * argument. In onCreate it finds that binding class by reflection, calls its static inflate
 * method, sets the result as the content view, then sets up the window and calls initDialog. The
 * back-key and outside-touch cancel flags are kept in fields and only applied on show, so the
 * setters take effect on the next show. An optional OnCallBack is stored for subclasses to report
 * results.
 */
package com.garrevex.mengpin.core.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewbinding.ViewBinding;

import com.garrevex.mengpin.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;

/**
 * 视图绑定基类弹窗
 */
public abstract class BaseDialog<T extends ViewBinding> extends Dialog {
    protected Context mContext;

    /**
     * Bound to the main looper, so work posted here runs on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Stays null until onCreate inflates it, so subclasses should only use it from initDialog
     * onward.
     */
    public T binding;

    protected boolean cancelState = false;
    protected boolean outsideCancelState = false;

    public BaseDialog(Context context) {
        // Every dialog uses the BaseDialog style theme.
        super(context, R.style.BaseDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获得泛型的Class类
        Class clz = (Class)((ParameterizedType)getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
        // The binding class is the first type argument of the direct superclass, so a subclass
        // must extend BaseDialog with a concrete binding type; if inflate cannot be found or
        // called, the trace is printed and binding stays null.
        try {
            // 得到inflate的Method并且执行
            Method method = clz.getDeclaredMethod("inflate", LayoutInflater.class);
            binding = (T)method.invoke(null, getLayoutInflater());
            setContentView(binding.getRoot());
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }

        // 设置弹出窗口的宽度
        Window window = this.getWindow();
        // 设置窗口动画
        window.setWindowAnimations(R.style.AniDialog);
        // 设置窗口属性
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 清除FLAG_NOT_FOCUSABLE以获得软键盘弹出事件
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Makes the dialog as wide as the window.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        // Runs last, after the binding exists and the window is configured.
        initDialog();
    }

    @Override
    public void show() {
        super.show();
        // Both flags default to false, so unless the setters are called neither the back key nor
        // an outside touch cancels the dialog.
        this.setCanceledOnTouchOutside(outsideCancelState);
        this.setCancelable(cancelState);
    }


    /**
     * 得到Activity
     */
    public Activity getActivity(Context context) {
        // Walks down ContextWrapper base contexts until it finds an Activity, returning null if
        // the chain ends without one.
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity)context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper)context).getBaseContext());
        }
        return null;
    }

    @Override
    public void dismiss() {
        // Only calls the Dialog implementation.
        super.dismiss();
    }

    /**
     * 设置通过返回键取消弹窗
     */
    public BaseDialog setKeyCancel(boolean cancel) {
        this.cancelState = cancel;
        return this;
    }

    /**
     * 设置通过弹窗外面取消弹窗
     */
    public BaseDialog setOutsideCancel(boolean cancel) {
        this.outsideCancelState = cancel;
        return this;
    }

    // 初始化弹窗
    protected abstract void initDialog();

    // 回调接口
    public OnCallBack onCallback;

    /**
     * Lets a caller learn whether the dialog's action succeeded or failed.
     */
    public interface OnCallBack {
        void onSuccess();

        void onFail();
    }

    public BaseDialog setOnCallBack(OnCallBack onCallBack) {
        this.onCallback = onCallBack;
        return this;
    }


}
