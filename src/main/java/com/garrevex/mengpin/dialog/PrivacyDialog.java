/*
 * Presents the privacy consent text with inline links to the user agreement and privacy policy
 * pages, and reports agree or decline to the inherited onCallback. getPrivacyContent joins plain
 * text and two clickable spans into one builder. initDialog then enables link movement so those
 * spans respond to taps. The dialog never dismisses itself; closing it is left to the callback.
 */
package com.garrevex.mengpin.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.garrevex.mengpin.R;
import com.garrevex.mengpin.core.base.BaseDialog;
import com.garrevex.mengpin.databinding.DialogPrivacyBinding;
import com.garrevex.mengpin.utils.ToolUtils;
import com.xuexiang.xutil.resource.ResUtils;

public class PrivacyDialog extends BaseDialog<DialogPrivacyBinding> {

    public PrivacyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initDialog() {
        binding.txtContent.setText(getPrivacyContent(mContext));
        // Without LinkMovementMethod, the ClickableSpan links are drawn but never receive clicks.
        binding.txtContent.setMovementMethod(LinkMovementMethod.getInstance());
        // With no callback set, neither button does anything, so a caller must supply one for the
        // dialog to close.
        binding.btnNegtive.setOnClickListener(view -> {
            if (onCallback != null) {
                onCallback.onFail();
            }
        });
        binding.btnPositive.setOnClickListener(view -> {
            if (onCallback != null) {
                onCallback.onSuccess();
            }
        });
    }

    /**
     * Builds the text in this order: greeting, agreement link, separator, privacy link, then the
     * numbered permission list and a closing line with the app name read from resources.
     */
    private static SpannableStringBuilder getPrivacyContent(Context context) {
        return new SpannableStringBuilder()
                .append("亲爱的用户，感谢您一直以来的支持！\n")
                .append("\n")
                .append("为更好地保护您的权益，同事遵守相关监管要求，请您仔细阅读和理解")
                .append(getProtocolLink(context, "http://app.example/agreement"))
                .append("、")
                .append(getPrivacyLink(context, "http://app.example/privacy"))
                .append(",当您点击“同意”即表示您已理解并同意相关条款：\n")
                .append("1、为了基于您所在的位置向您推荐岗位，我们可能会申请您的位置权限；\n")
                .append("2、为给您提供查看已报名岗位工作日期服务，我们可能会申请您的日历权限；\n")
                .append("3、为满足您报名成功与上架联系的需求，我们可能会申请您的电话/通话管理权限；\n")
                .append("4、为给您提供意见反馈等功能，我们可能会申请您的手机存储权限、摄像头权限、相册权限；\n")
                .append("5、为了信息推送和账号安全，我们会申请系统设备权限手机设备信息、日志信息；\n")
                .append("6、您还可以访问、更正、删除您的个人信息，我们也将提供注销、投诉方式。\n")
                .append("我们会采取各种安全技术保护您的个人信息，未经您同意，我们不会从第三方获取、共享或对外提供您的信息。\n")
                .append("\n")
                .append(ResUtils.getString(R.string.app_name)).append("将一如既往的坚守使命，给用户提供优质的兼职服务！");
    }

    /**
     * Wraps the whole title, for example 《AppName隐私政策》, in one ClickableSpan from index 0 to its
     * length. SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the start join the link, but not text
     * added at the end. A tap calls ToolUtils.goWeb with the given context, privacyUrl and the
     * title 隐私政策.
     */
    private static SpannableString getPrivacyLink(Context context, String privacyUrl) {
        String privacy = String.format("《%s隐私政策》", ResUtils.getString(R.string.app_name));
        SpannableString privacyLink = new SpannableString(privacy);
        privacyLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ToolUtils.goWeb(context, privacyUrl, "隐私政策");
            }
        }, 0, privacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return privacyLink;
    }

    /**
     * Built the same way as getPrivacyLink, but for the user agreement: it is titled 用户协议 and
     * opens agreementUrl.
     */
    private static SpannableString getProtocolLink(Context context, String agreementUrl) {
        String agreement = String.format("《%s用户协议》", ResUtils.getString(R.string.app_name));
        SpannableString protocolLink = new SpannableString(agreement);
        protocolLink.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                ToolUtils.goWeb(context, agreementUrl, "用户协议");
            }
        }, 0, agreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return protocolLink;
    }
}
