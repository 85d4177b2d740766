// Replacement for the MVPArt framework (not served): a RecyclerView holder whose views are bound
// with ButterKnife and which shows one item.
package me.jessyan.art.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public abstract void setData(T data, int position);

    /** Called when the list is torn down; holders that hold resources override it. */
    protected void onRelease() {
    }
}
