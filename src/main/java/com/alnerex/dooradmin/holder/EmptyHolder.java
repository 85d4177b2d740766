/*
 * Placeholder row holder. It ignores its data and position and always puts the same fixed text
 * into its single TextView.
 */
package com.alnerex.dooradmin.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alnerex.dooradmin.R;

import me.jessyan.art.base.BaseHolder;

public class EmptyHolder extends BaseHolder {

    @BindView(R.id.tv_content)
    TextView mTvContent;

    public EmptyHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void setData(Object data, int position) {
        mTvContent.setText("暂无公告");
    }

}
