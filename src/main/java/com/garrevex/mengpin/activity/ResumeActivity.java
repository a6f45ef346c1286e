/*
 * Displays and edits the user's resume form. On start it builds fixed choice lists for birth year
 * (1950 to the current year), sex, education and occupation. It then asks "resume/info" for the
 * saved resume and fills the text views from it; when the status is not 1, it restores only the
 * province and city kept in MMKV. Each row opens a picker that starts on the row's current text
 * and writes the choice back into that view. The submit button checks name, sex and birth year,
 * posts every field to "resume/edit", and closes the screen two seconds after a success.
 */
package com.garrevex.mengpin.activity;

import android.text.TextUtils;

import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.garrevex.mengpin.core.base.BaseActivity;
import com.garrevex.mengpin.core.bean.Record;
import com.garrevex.mengpin.databinding.ActivityResumeBinding;
import com.garrevex.mengpin.utils.HttpUtils;
import com.garrevex.mengpin.utils.MMKVUtils;
import com.garrevex.mengpin.utils.TimeUtils;
import com.garrevex.mengpin.utils.ToastUtils;
import com.garrevex.mengpin.utils.ToolUtils;
import com.xuexiang.xutil.common.ClickUtils;
import com.xuexiang.xutil.display.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ResumeActivity extends BaseActivity<ActivityResumeBinding> {

    /**
     * Choice lists for the pickers, filled once in initActivity. The labels become the text views'
     * values, and those values are what editResume sends to the server.
     */
    private List<String> sexList = new ArrayList<>();
    private List<String> workList = new ArrayList<>();
    private List<String> eduList = new ArrayList<>();

    /**
     * Birth-year options as strings in ascending order. There are (current year − 1950 + 1)
     * entries, because the loop bound is inclusive.
     */
    private List<String> dateArray = new ArrayList<>();
    /**
     * Set only when the load succeeds. Saving does not read it; editResume builds a fresh Record
     * from the views.
     */
    private Record resumeInfo;

    @Override
    protected void initActivity() {
        // i runs from 0 to year − 1950 inclusive, so the current year is the last option. For
        // example, a difference of 10 gives 11 entries, "1950" through "1960".
        int year = TimeUtils.getYear();
        for (int i = 0; i <= year - 1950; i++) {
            dateArray.add(String.valueOf(i + 1950));
        }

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

        // initData only starts an asynchronous request, so listeners are attached right away. The
        // views fill in later, when the callback runs.
        initData();
        initListeners();
    }

    private void initListeners() {
        binding.navBack.setOnClickListener(view -> finish());

        // The sex, year, education and occupation rows share one pattern. A fresh OptionPicker
        // starts on the row's current text, so reopening shows the current choice, and the picked
        // item's text replaces that view's text.
        binding.lineSex.setOnClickListener(view -> {
            OptionPicker dialog = new OptionPicker(this);
            dialog.setTitle("选择性别");
            dialog.setData(sexList);
            dialog.setDefaultValue(binding.txtSex.getText());
            dialog.setOnOptionPickedListener(new OnOptionPickedListener() {
                @Override
                public void onOptionPicked(int position, Object item) {
                    binding.txtSex.setText(item.toString());
                }
            });
            dialog.show();
        });

        binding.lineBirthday.setOnClickListener(view -> {
            OptionPicker dialog = new OptionPicker(this);
            dialog.setTitle("选择年份");
            dialog.setData(dateArray);
            dialog.setDefaultValue(binding.txtBirthday.getText());
            dialog.setOnOptionPickedListener(new OnOptionPickedListener() {
                @Override
                public void onOptionPicked(int position, Object item) {
                    binding.txtBirthday.setText(item.toString());
                }
            });
            dialog.show();
        });

        binding.lineEdu.setOnClickListener(view -> {
            OptionPicker dialog = new OptionPicker(this);
            dialog.setTitle("选择学历");
            dialog.setData(eduList);
            dialog.setDefaultValue(binding.txtEdu.getText());
            dialog.setOnOptionPickedListener(new OnOptionPickedListener() {
                @Override
                public void onOptionPicked(int position, Object item) {
                    binding.txtEdu.setText(item.toString());
                }
            });
            dialog.show();
        });

        binding.lineWork.setOnClickListener(view -> {
            OptionPicker dialog = new OptionPicker(this);
            dialog.setTitle("选择职业");
            dialog.setData(workList);
            dialog.setDefaultValue(binding.txtWork.getText());
            dialog.setOnOptionPickedListener(new OnOptionPickedListener() {
                @Override
                public void onOptionPicked(int position, Object item) {
                    binding.txtWork.setText(item.toString());
                }
            });
            dialog.show();
        });

        binding.lineAddress.setOnClickListener(view -> {
            AddressPicker dialog = new AddressPicker(this);
            // The region tree comes from the "china_address.json" asset.
            dialog.setAddressMode("china_address.json", 1);
            dialog.setTitle("地址选择");
            // The picker starts from the three address views, whether they were filled from the
            // server, MMKV or an earlier pick.
            dialog.setDefaultValue(binding.txtProvince.getText(), binding.txtCity.getText(), binding.txtCounty.getText());
            dialog.setOnAddressPickedListener(new OnAddressPickedListener() {
                @Override
                public void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county) {
                    // The picker runs in province-city mode (1), so county is null and the county
                    // of the old address is cleared.
                    binding.txtProvince.setText(province.provideText());
                    binding.txtCity.setText(city.provideText());
                    binding.txtCounty.setText(county == null ? "" : county.provideText());
                }
            });
            dialog.show();
        });

        // isFastDoubleClick drops rapid repeat taps, so one tap sends at most one save request.
        binding.btnNext.setOnClickListener(view -> {
            if (!ClickUtils.isFastDoubleClick(view)) {
                editResume();
            }
        });
    }

    private void initData() {
        HttpUtils.obtain().post("resume/info", new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record result) {
                // Status 1 means a stored resume exists. Its "data" field is a JSON string that is
                // parsed into a Record before the views are filled.
                if (result.getInt("status") == 1) {
                    resumeInfo = ToolUtils.toRecord(result.getStr("data"));
                    // The phone pattern needs 11 consecutive digits (3+4+4). A number with fewer
                    // digits is shown unmasked.
                    ViewUtils.setText(binding.txtName, resumeInfo.getStr("name"));
                    ViewUtils.setText(binding.txtSex, resumeInfo.getStr("sex"));
                    ViewUtils.setText(binding.txtBirthday, resumeInfo.getStr("birthday"));
                    ViewUtils.setText(binding.txtWork, resumeInfo.getStr("worker"));
                    // mask the middle four digits of the phone number
                    ViewUtils.setText(binding.txtTel, resumeInfo.getStr("tel").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                    ViewUtils.setText(binding.txtEdu, resumeInfo.getStr("edu"));
                    ViewUtils.setText(binding.txtSchool, resumeInfo.getStr("school_name"));
                    ViewUtils.setText(binding.txtProvince, resumeInfo.getStr("province"));
                    ViewUtils.setText(binding.txtCity, resumeInfo.getStr("city"));
                    ViewUtils.setText(binding.txtCounty, resumeInfo.getStr("county"));
                } else {
                    // With no stored resume, only the province and city are prefilled, and only
                    // when their MMKV keys exist. The county and all other fields stay blank.
                    if (MMKVUtils.containsKey("resume_province")) {
                        ViewUtils.setText(binding.txtProvince, MMKVUtils.getString("resume_province", ""));
                    }
                    if (MMKVUtils.containsKey("resume_city")) {
                        ViewUtils.setText(binding.txtCity, MMKVUtils.getString("resume_city", ""));
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                // The form closes rather than stay blank, so a save cannot overwrite the stored
                // resume with empty fields.
                ToastUtils.showCenter(mContext, errorMsg, 2000);
                finish();
            }
        });
    }

    private void editResume() {
        // The checks run in order: name, sex, birth year. The first empty one shows a toast and
        // stops. Occupation, education, school and address are optional and are sent as empty
        // strings when blank.
        if (TextUtils.isEmpty(binding.txtName.getText().toString().trim())) {
            ToastUtils.showCenter(mContext, "请输入您的真实姓名", 2000);
            return;
        }
        if (TextUtils.isEmpty(binding.txtSex.getText().toString().trim())) {
            ToastUtils.showCenter(mContext, "请选择您的性别", 2000);
            return;
        }
        if (TextUtils.isEmpty(binding.txtBirthday.getText().toString().trim())) {
            ToastUtils.showCenter(mContext, "请选择您的生日", 2000);
            return;
        }
        // The keys match those read in initData, so a saved resume loads back into the same views.
        // The phone number is not sent.
        Record resumeMap = new Record();
        resumeMap.set("name", binding.txtName.getText().toString().trim());
        resumeMap.set("sex", binding.txtSex.getText().toString().trim());
        resumeMap.set("birthday", binding.txtBirthday.getText().toString().trim());
        resumeMap.set("worker", binding.txtWork.getText().toString().trim());
        resumeMap.set("edu", binding.txtEdu.getText().toString().trim());
        resumeMap.set("school_name", binding.txtSchool.getText().toString().trim());
        resumeMap.set("province", binding.txtProvince.getText().toString().trim());
        resumeMap.set("city", binding.txtCity.getText().toString().trim());
        resumeMap.set("county", binding.txtCounty.getText().toString().trim());
        HttpUtils.obtain().post("resume/edit", resumeMap, new HttpUtils.OnCallBack() {
            @Override
            public void onSuccess(Record result) {
                if (result.getInt("status") == 1) {
                    ToastUtils.showCenter(mContext, result.getStr("msg"), 2000);
                    // The close waits 2000 ms, the same as the toast's duration, so the server's
                    // message is visible before the screen closes. The handler comes from
                    // BaseActivity.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                } else {
                    // A rejected save leaves the form open with the server's message, so the user
                    // can correct it and submit again.
                    ToastUtils.showCenter(mContext, result.getStr("msg"), 2000);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // A network error also keeps the form open, so nothing entered is lost and a retry
                // is possible.
                ToastUtils.showCenter(mContext, errorMsg, 2000);
            }
        });
    }
}
