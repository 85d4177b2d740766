/*
 * Binds SelectUnitActivity's two @BindView fields to views in its layout, and nulls them when
 * unbound. The one-argument constructor searches the window's decor view. unbind may run only
 * once, and a second call throws.
 */
package com.alnerex.dooradmin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SelectUnitActivity_ViewBinding implements Unbinder {
    private SelectUnitActivity target;

    @UiThread
    public SelectUnitActivity_ViewBinding(SelectUnitActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectUnitActivity_ViewBinding(SelectUnitActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is absent or of another type; the quoted field
        // name labels that error.
        target.mTvInputUnitName = Utils.findRequiredViewAsType(source, R.id.tv_input_name, "field 'mTvInputUnitName'", TextView.class);
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'mFlowLayout'", TagFlowLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectUnitActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what lets a repeated unbind detect that the bindings were
        // already cleared.
        this.target = null;

        target.mTvInputUnitName = null;
        target.mFlowLayout = null;
    }
}
