/*
 * Shows a web page whose title and address come from the intent extras "title" and "web_url",
 * rendered through AgentWeb inside binding.webLayout. The back icon and hardware back key walk the
 * page history before closing the screen. Page scripts reach native code through an object
 * registered as "android", which can show toasts, close the screen, check storage permissions and
 * open app pages. onDestroy tears the WebView down.
 */
package com.garrevex.mengpin.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.garrevex.mengpin.core.base.BaseActivity;
import com.garrevex.mengpin.databinding.ActivityWebBinding;
import com.garrevex.mengpin.utils.PermissionUtils;
import com.garrevex.mengpin.utils.ToastUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.just.agentweb.AgentWeb;
import com.xuexiang.xutil.common.logger.Logger;

public class WebActivity extends BaseActivity<ActivityWebBinding> {

    private AgentWeb agentWeb;
    private WebView webView;

    private Bundle bundle;

    @Override
    protected void initActivity() {
        bundle = getIntent().getExtras();

        initData();
        initListener();
    }

    private void initListener() {

        binding.iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back in the page history while there is one; only at the first page does
                // the icon close the screen.
                if (webView != null && webView.canGoBack()){
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        binding.iconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // If the intent carries no extras, bundle is null and the resulting exception is caught
        // below and logged, leaving the header and page empty.
        try {

            //设置标题
            String title = bundle.getString("title");
            if(title != null){
                binding.headerTxt.setText(title);
            }

            //获取网页地址
            String webUrl = bundle.getString("web_url");
            // The web view, key listener and JS bridge are created only when an address is
            // supplied, so webView can remain null for the rest of the activity.
            if(webUrl != null) {

                agentWeb = AgentWeb.with(this)
                        .setAgentWebParent(binding.webLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                        .useDefaultIndicator(0, 0)
                        .createAgentWeb()
                        .ready()
                        .go(webUrl);

                webView = agentWeb.getWebCreator().getWebView();
                webView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only the first ACTION_DOWN of a back press is handled, so key-up and
                        // repeat events do not step back twice.
                        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()
                                && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (!agentWeb.back()) {
                                //如果 WebView 不能后退
                                finish();
                            }
                            // Returning true consumes the key so the activity's own back handling
                            // does not also close the screen; false passes it on when there is no
                            // history.
                            return true;
                        }
                        return false;
                    }


                });


                //注入JS接口
                agentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(agentWeb, mContext));
                //开启 DOM storage API 功能
                agentWeb.getAgentWebSettings().getWebSettings().setDomStorageEnabled(true);
            }

        }catch (Exception e){
            Logger.eTag("web", e.getMessage());
        }





    }

    @Override
    protected void onDestroy() {
        //释放网页及其脚本
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy so its pages and scripts stop with
            // the screen.
            webView.destroy();
        }
        super.onDestroy();
    }

    public class AndroidInterface {

        private AgentWeb agent;
        private Context context;

        public AndroidInterface(AgentWeb agent, Context context) {
            this.agent = agent;
            this.context = context;
        }

        @JavascriptInterface
        public void toast(final String txt) {
            // WebView invokes bridge methods off the UI thread, so the toast is posted through
            // mHandler instead of being shown directly.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showCenter(mContext, txt, 2000);
                }
            });

        }

        @JavascriptInterface
        public void finish(){
            WebActivity.this.finish();
        }

        @JavascriptInterface
        public boolean checkPermission(){
            // Write permission is checked before read; the first failed check returns false and
            // read is not checked.
            if(!PermissionUtils.checkPermission((Activity)mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, "为了更好的为您提供服务，需获取您的存储和读写权限。", true)){
                return false;
            }
            if(!PermissionUtils.checkPermission((Activity)mContext, Manifest.permission.READ_EXTERNAL_STORAGE, "为了更好的为您提供服务，需获取您的存储和读写权限。", true)){
                return false;
            }
            return true;
        }

        /**
         * 页面跳转
         * @param linkType 类型
         * @param linkurl 链接
         */
        @JavascriptInterface
        public void navigateTo(int linkType, String linkurl){
            // The int type is turned into a string by concatenation, e.g. 3 becomes "3", and an
            // empty string is passed as the parameter.
            ToolUtils.openPage(mContext, linkType+"", linkurl, "");
        }

        /**
         * 页面跳转
         * @param linkType 类型
         * @param linkurl 链接
         * @param param 参数
         */
        @JavascriptInterface
        public void navigateTo(int linkType, String linkurl, String param){
            ToolUtils.openPage(mContext,linkType+"", linkurl, param);
        }



    }

}
