/*
 * Shows a configuration menu with two entries, each starting its own configuration screen for a
 * result with request code 200. When either screen returns with a result intent, this menu closes
 * too, so the user goes back past it. The title bar's back arrow also closes the menu.
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alnerex.dooradmin.R;

import me.jessyan.art.mvp.IPresenter;

public class DeployActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deploy);
        initTitle();
        initPageName();
    }

    private void initPageName() {
        // Both entries go to the shared onClick, which tells them apart by view id.
        findViewById(R.id.view_key_pz).setOnClickListener(this);
        findViewById(R.id.view_ic_pz).setOnClickListener(this);
    }

    private void initTitle() {
        View view = findViewById(R.id.title_layout);
        ((TextView)view.findViewById(R.id.tv_title_text)).setText("配置化功能");
        view.findViewById(R.id.img_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_key_pz:
                // Both screens use request code 200, so onActivityResult treats their results
                // alike.
                startActivityForResult(new Intent(this, KeyConfigActivity.class), 200);
                break;
            case R.id.view_ic_pz:
                startActivityForResult(new Intent(this, ICConfigActivity.class), 200);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a returned Intent closes the menu; a child that finishes without one, such as on
        // back, leaves the menu open. The result code is not checked.
        if (requestCode == 200 && data != null) {
            finish();
        }
    }

    /**
     * The layout is set directly in onCreate, so these base-class hooks return null and 0 and do
     * nothing.
     */
    @Nullable
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }
}
