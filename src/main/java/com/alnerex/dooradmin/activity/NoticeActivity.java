/*
 * Shows a notice whose text and time come from the launching Intent's extras, with a button that
 * closes the screen.
 */
package com.alnerex.dooradmin.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alnerex.dooradmin.R;

import me.jessyan.art.mvp.IPresenter;

public class NoticeActivity extends BaseActivity {

    private String content;
    private String noticeId;
    private String noticeTime;
    private TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        // initViews must run first: it assigns contentView, which initPageName writes to.
        initViews();
        initPageName();

    }

    private void initPageName() {
        // All three values come from string extras; any missing one is null.
        content = getIntent().getStringExtra("content");
        noticeId = getIntent().getStringExtra("notice_id");
        noticeTime = getIntent().getStringExtra("notice_time");
        ((TextView) findViewById(R.id.tv_notice_time)).setText(noticeTime);
        // Concatenating with an empty string turns a missing content extra into the text "null"
        // instead of throwing.
        contentView.setText("" + content);
    }

    private void initViews() {
        findViewById(R.id.view_notice_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Log.d("appdebug", "这里的时间是" + noticeTime);
        contentView = (TextView) findViewById(R.id.tv_notice_content);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }
}
