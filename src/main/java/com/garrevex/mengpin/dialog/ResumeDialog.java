/*
 * Collects a short resume (name, sex, birth year, student status and province/city) and posts it
 * to the server. initDialog fills the year list and the option lists, restores the province and
 * city saved in MMKV, and then wires the listeners. The tap handlers store the chosen sex and
 * status in fields and mark the picked button, while the year and address pickers write straight
 * into their text views. The next button runs editResume, which checks the required inputs, builds
 * a Record from the fields and views, and posts it to resume/add. If an OnCallBack was set it
 * receives the result; otherwise a toast is shown and the dialog closes.
 */
package com.garrevex.mengpin.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.garrevex.mengpin.R;
import com.garrevex.mengpin.core.base.BaseDialog;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.databinding.DialogResumeBinding;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.MMKVUtils;
import com.garrevex.mengpin.utils.TimeUtils;
import com.garrevex.mengpin.utils.ToastUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.xuexiang.xutil.common.ClickUtils;
import com.xuexiang.xutil.display.ViewUtils;
import com.xuexiang.xutil.resource.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class ResumeDialog extends BaseDialog<DialogResumeBinding> {

    /**
     * Optional; when set, it replaces the default toast-and-close handling of a successful submit.
     */
    private OnCallBack onCallBack;
    private List<String> sexList = new ArrayList<>();
    private List<String> workList = new ArrayList<>();
    private List<String> eduList = new ArrayList<>();
    /**
     * Birth-year choices for the year picker, stored as strings.
     */
    private List<String> dateArray = new ArrayList<>();
    /**
     * Both stay empty until the matching button is tapped, and editResume refuses to submit while
     * either is empty.
     */
    private String sexStr = "", workerStr = "";

    public ResumeDialog(Context context) {
        super(context);
    }

    @Override
    protected void initDialog() {

        //生日所需
        int year = TimeUtils.getYear();
        // The loop runs for i = 0 up to year − 1950, so it adds year − 1949 entries, with both
        // 1950 and the current year included.
        for (int i = 0; i <= year-1950; i++) dateArray.add(String.valueOf(1950+i));

        // Because the text starts non-empty, the birthday check in editResume passes even if the
        // picker is never opened, and the picker opens on this year.
        binding.txtBirthday.setText("2000");

        sexList.add("男");
        sexList.add("女");

        eduList.add("博士");
        eduList.add("硕士");
        eduList.add("本科");
        eduList.add("专科");
        eduList.add("高中/职高/技校");
        eduList.add("其他");

        workList.add("学生");
        workList.add("非学生");

        // Province and city are read from MMKV only when their keys exist, otherwise the layout's
        // own text stays. These values also become the address picker's defaults.
        if(MMKVUtils.containsKey("resume_province")){
            ViewUtils.setText(binding.txtProvince, MMKVUtils.getString("resume_province",""));
        }
        if(MMKVUtils.containsKey("resume_city")){
            ViewUtils.setText(binding.txtCity, MMKVUtils.getString("resume_city",""));
        }

        initListeners();

    }


    protected void initListeners() {

        binding.imgClose.setOnClickListener(v -> {
            dismiss();
        });

        // Each pair of buttons acts as a single choice: btn_sex2 marks the tapped button, btn_sex
        // resets the other, and the field gets the exact text that is later posted.
        binding.btnSexMan.setOnClickListener(view -> {
            sexStr = "男";
            binding.btnSexMan.setBackground(ResUtils.getDrawable(R.drawable.btn_sex2));
            binding.btnSexWoman.setBackground(ResUtils.getDrawable(R.drawable.btn_sex));
        });

        binding.btnSexWoman.setOnClickListener(view -> {
            sexStr = "女";
            binding.btnSexMan.setBackground(ResUtils.getDrawable(R.drawable.btn_sex));
            binding.btnSexWoman.setBackground(ResUtils.getDrawable(R.drawable.btn_sex2));
        });

        binding.txtBirthday.setOnClickListener(view -> {
            OptionPicker picker = new OptionPicker(ToolUtils.getActivity(mContext));
            picker.setTitle("选择年份");
            picker.setData(dateArray);
            // Using the current text as the default makes the wheel open on the year shown, e.g.
            // 2000 the first time.
            picker.setDefaultValue(binding.txtBirthday.getText());
            picker.setOnOptionPickedListener(new OnOptionPickedListener() {
                @Override
                public void onOptionPicked(int position, Object item) {
                    binding.txtBirthday.setText(item.toString());
                }
            });
            picker.show();
        });

        binding.btnWorker1.setOnClickListener(view -> {
            workerStr = "学生";
            binding.btnWorker1.setBackground(ResUtils.getDrawable(R.drawable.btn_sex2));
            binding.btnWorker2.setBackground(ResUtils.getDrawable(R.drawable.btn_sex));
        });

        binding.btnWorker2.setOnClickListener(view -> {
            workerStr = "非学生";
            binding.btnWorker1.setBackground(ResUtils.getDrawable(R.drawable.btn_sex));
            binding.btnWorker2.setBackground(ResUtils.getDrawable(R.drawable.btn_sex2));
        });


        binding.lineAddress.setOnClickListener(view -> {
            // Unlike the year picker, this casts mContext directly, so the dialog must be built
            // with an Activity context.
            AddressPicker picker = new AddressPicker((Activity)mContext);
            picker.setAddressMode("china_address.json", 1);
            picker.setTitle("地址选择");
            // The listener below writes back only province and city, so the county view keeps
            // whatever it showed before, and that text is what gets posted.
            picker.setDefaultValue(binding.txtProvince.getText(),binding.txtCity.getText(),binding.txtCounty.getText());
            picker.setOnAddressPickedListener(new OnAddressPickedListener() {
                @Override
                public void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county) {
                    binding.txtProvince.setText(province.provideText());
                    binding.txtCity.setText(city.provideText());
                }
            });
            picker.show();
        });



        binding.btnNext.setOnClickListener(v -> {
            // Rapid repeat taps are dropped, so one tap sends resume/add only once.
            if (!ClickUtils.isFastDoubleClick(v)) {
                editResume();
            }
        });

    }

    public ResumeDialog setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
        return this;
    }

    /**
     * Checks name, sex, birthday and status in that order and stops at the first gap with a
     * two-second centred toast. The address fields are not checked and may be sent as empty
     * strings.
     */
    private void editResume() {
        if(TextUtils.isEmpty(binding.txtName.getText())){
            ToastUtils.showCenter(mContext,"请输入您的真实姓名",2000);
            return;
        }
        if(TextUtils.isEmpty(sexStr)){
            ToastUtils.showCenter(mContext,"请选择您的性别",2000);
            return;
        }
        if(TextUtils.isEmpty(binding.txtBirthday.getText())){
            ToastUtils.showCenter(mContext,"请选择您的生日",2000);
            return;
        }
        if(TextUtils.isEmpty(workerStr)){
            ToastUtils.showCenter(mContext,"请选择您的身份",2000);
            return;
        }

        Record postdata = new Record();
        postdata.set("name",binding.txtName.getText());
        postdata.set("sex",sexStr);
        postdata.set("birthday",binding.txtBirthday.getText());
        postdata.set("worker",workerStr);
        // Address texts are converted to String and trimmed before sending, while name and
        // birthday go in as the views' CharSequence values.
        postdata.set("province",binding.txtProvince.getText().toString().trim());
        postdata.set("city",binding.txtCity.getText().toString().trim());
        postdata.set("county",binding.txtCounty.getText().toString().trim());

        HttpUtils.obtain().post("resume/add",postdata, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record r) {
                // Only status 1 counts as saved. With a callback, the dialog is left open for the
                // caller to handle. Without one, the server message is shown and the dialog closes
                // after 2000 ms, the same length as the toast.
                if(r.getInt("status")==1){
                    if(onCallBack!=null){
                        onCallBack.onSuccess();
                    }else{
                        ToastUtils.showCenter(mContext,r.getStr("msg"),2000);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        },2000);
                    }

                }else{
                    // Any other status shows the server's msg; transport failures reach onError
                    // and show its message instead.
                    ToastUtils.showCenter(mContext,r.getStr("msg"),2000);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showCenter(mContext, msg, 2000);
            }
        });
    }



    /**
     * Fired once per successful submit, and only for status 1.
     */
    public interface OnCallBack {
        void onSuccess();
    }

}
