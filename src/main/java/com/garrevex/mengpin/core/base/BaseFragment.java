package com.garrevex.mengpin.core.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;

/**
 * 视图绑定基类Fragment
 */
public abstract class BaseFragment<T extends ViewBinding> extends Fragment {
    /**
     * The host activity, set in onAttach.
     */
    protected Context mContext;

    protected Handler mHandler = new Handler(Looper.getMainLooper());

    public T binding;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 获得泛型的Class类，子类须直接继承BaseFragment并给出具体的绑定类
        Class clz = (Class) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            // 得到inflate(LayoutInflater, ViewGroup, boolean)并且执行，不附加到container
            Method method = clz.getDeclaredMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            binding = (T) method.invoke(null, inflater, container, false);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created, e.g. again when a pager rebuilds the page.
        initFragment();
    }

    // 初始化页面
    public abstract void initFragment();
}
