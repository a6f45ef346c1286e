package com.garrevex.mengpin.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garrevex.mengpin.R;
import com.garrevex.mengpin.core.base.BaseActivity;
import com.garrevex.mengpin.core.bean.CityEvent;
import com.garrevex.mengpin.databinding.ActivityMainBinding;
import com.garrevex.mengpin.fragment.JobFragment;
import com.garrevex.mengpin.fragment.MainFragment;
import com.garrevex.mengpin.fragment.MsgFragment;
import com.garrevex.mengpin.fragment.UserFragment;
import com.garrevex.mengpin.utils.RxBusUtils;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.xuexiang.xutil.resource.ResUtils;

/**
 * 主页：底部四个导航，0 首页、1 任务(JobFragment)、2 消息、3 我的。
 */
public class MainActivity extends BaseActivity<ActivityMainBinding> {
    // 当前运行的主页实例
    private static MainActivity instance;

    // Pages are created on first use and then only shown or hidden, so each keeps its state.
    private final Fragment[] fragments = new Fragment[4];
    private int currentPage = -1;

    /**
     * Returns the running MainActivity (not a new one), or null before it has been created.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void initActivity() {
        instance = this;
        // The fragments leave room for the status bar themselves.
        setFullScreen();
        binding.nav0.setOnClickListener(view -> switchPage(0));
        binding.nav1.setOnClickListener(view -> switchPage(1));
        binding.nav2.setOnClickListener(view -> switchPage(2));
        binding.nav3.setOnClickListener(view -> switchPage(3));
        switchPage(0);

        // 消息未读角标，为0时隐藏
        binding.txtUnread.setVisibility(View.GONE);
        V2TIMManager.getConversationManager().addConversationListener(new V2TIMConversationListener() {
            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                super.onTotalUnreadMessageCountChanged(totalUnreadCount);
                binding.txtUnread.setText(String.valueOf(totalUnreadCount));
                binding.txtUnread.setVisibility(totalUnreadCount > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 切换底部导航页面
     */
    public void switchPage(int index) {
        if (index == currentPage) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentPage >= 0) {
            transaction.hide(fragments[currentPage]);
        }
        if (fragments[index] == null) {
            fragments[index] = createPage(index);
            transaction.add(R.id.main_container, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        currentPage = index;

        TextView[] navTxts = {binding.nav0Txt, binding.nav1Txt, binding.nav2Txt, binding.nav3Txt};
        for (int i = 0; i < navTxts.length; i++) {
            navTxts[i].setTextColor(ResUtils.getColor(i == index ? R.color.main : R.color.txt_gray));
        }
    }

    private Fragment createPage(int index) {
        switch (index) {
            case 1:
                return JobFragment.newInstance();
            case 2:
                return MsgFragment.newInstance();
            case 3:
                return UserFragment.newInstance();
            default:
                return MainFragment.newInstance();
        }
    }

    /**
     * 首页Fragment，页面0在启动时就已创建
     */
    public MainFragment getMainFragment() {
        return (MainFragment) fragments[0];
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The home's location prompt (10081): once granted, MainFragment locates the city.
        if (requestCode == 10081) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    RxBusUtils.get().post(new CityEvent(1, null));
                }
            }
        }
    }
}
