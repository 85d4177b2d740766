/*
 * Screen that sets activity_myestate as its content directly in onCreate instead of going through
 * getLayoutId, which reports 0. It supplies no presenter and does no work in initData.
 */
package com.alnerex.dooradmin.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.MyEstateBean;
import com.alnerex.dooradmin.bean.UnityDetailBean;
import com.alnerex.dooradmin.views.MyListView;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.art.mvp.IPresenter;

public class MyEstateActivity extends BaseActivity {

    private MyListView listView;
    private View contentView;

    private List<Boolean> checkedStates = new ArrayList<>();
    private MyEstateBean estateBean;
    private UnityDetailBean unityDetailBean;
    private boolean pending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is applied here with setContentView rather than through the layout id hook of
        // BaseActivity.
        setContentView(R.layout.activity_myestate);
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
