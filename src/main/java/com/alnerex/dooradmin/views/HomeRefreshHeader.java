/*
 * Builds a centred TextView once in the constructor and afterwards only rewrites its text.
 * onStateChanged picks the text for each refresh state the layout reports, and onFinish shows the
 * outcome and returns how long to keep it. All state lives in that one TextView.
 */
package com.alnerex.dooradmin.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Pull-down header of the home screen: one line of text that follows the refresh state.
 */
public class HomeRefreshHeader extends SimpleComponent implements RefreshHeader {

    private final TextView mTitleText;

    public HomeRefreshHeader(Context context) {
        this(context, null);
    }

    public HomeRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setGravity(Gravity.CENTER);
        // 16 dp in pixels, e.g. 32 px at density 2, used as top and bottom padding.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        mTitleText = new TextView(context);
        // Matches the text of the None state, so the header reads correctly before the first state
        // change.
        mTitleText.setText("下拉刷新");
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mTitleText, lp);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mTitleText.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                mTitleText.setText("释放立即刷新");
                break;
            case Refreshing:
            // RefreshReleased shares the refreshing text, so that text appears as soon as the pull
            // is released.
            case RefreshReleased:
                mTitleText.setText("正在刷新...");
                break;
            // Any other state, such as those of pulling up, leaves the current text unchanged.
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mTitleText.setText(success ? "刷新完成" : "刷新失败");
        // Milliseconds the finished text stays before the header closes.
        return 500;
    }
}
