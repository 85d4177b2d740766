/*
 * Returns an authorization period to the caller through the same result intent. Tapping long term
 * finishes at once with sq_time "0". Tapping select time opens a date picker and finishes with the
 * chosen day formatted as yyyy-MM-dd. While the picker is open, the select button is highlighted,
 * and the dismiss listener restores its normal look.
 */
package com.alnerex.dooradmin.activity;

import picker.TimePickerBuilder;

import picker.TimePickerView;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alnerex.dooradmin.R;

import java.text.SimpleDateFormat;

public class SQTimeActivity extends BaseActivity implements View.OnClickListener {
    private TextView longTermView;
    private TextView selectTimeView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sqtime);

        longTermView = (TextView) this.findViewById(R.id.tv_long_term);
        selectTimeView = (TextView) this.findViewById(R.id.tv_select_time);
        longTermView.setOnClickListener(this);
        selectTimeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        // Any other clicked view id falls through, so nothing happens.
        switch (v.getId()) {
            case R.id.tv_long_term:
                intent.putExtra("sq_time", "0");
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.tv_select_time: {
                // Highlights the button for as long as the picker is showing.
                selectTimeView.setBackgroundResource(R.drawable.ri_button);
                selectTimeView.setTextColor(0xffffffff);
                //时间选择器
                TimePickerView pvTime = new TimePickerBuilder(this, (date, view) -> {

                    // Rejects a date earlier than the current instant by showing a toast and
                    // leaving the picker and activity open, so another date can be chosen. Equal
                    // or later dates are accepted.
                    if (date.getTime() - System.currentTimeMillis() < 0) {
                        Toast.makeText(SQTimeActivity.this, "选择时间不能小于当前时间", Toast.LENGTH_SHORT).show();
                    } else {
                        // The flags passed to setType show only the year, month and day columns,
                        // so the pattern has no time part.
                        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                        intent.putExtra("sq_time", "" + sDateFormat.format(date));
                        setResult(RESULT_OK, intent);
                        finish();
                    }


                }).setType(new boolean[]{true, true, true, false, false, false})
                        .build();

                // restores the button look once the picker goes away
                pvTime.setOnDismissListener(timePickerView -> {
                    selectTimeView.setBackgroundResource(R.drawable.r_button);
                    selectTimeView.setTextColor(Color.parseColor("#ffa839"));
                });
                pvTime.show();
            }
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Nullable
    @Override
    public me.jessyan.art.mvp.IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }
}
