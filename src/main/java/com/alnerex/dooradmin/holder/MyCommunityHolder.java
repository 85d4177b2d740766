/*
 * Row holder for one community in a pick list. A selected item shows the check image and the
 * accent color, and an unselected item hides the image and uses the normal color. The binding
 * class resolves both colors once.
 */
package com.alnerex.dooradmin.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.model.entity.MyCommunity;

import me.jessyan.art.base.BaseHolder;

public class MyCommunityHolder extends BaseHolder<MyCommunity> {

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.img_selected)
    ImageView mIvSelected;

    /**
     * These ints are resolved by the binding class, so setData only passes them to setTextColor
     * and looks nothing up itself.
     */
    @BindColor(R.color.colorAccent)
    int mSelectedColor;
    @BindColor(R.color.color_444444)
    int mNormalColor;

    public MyCommunityHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(MyCommunity data, int position) {
        // Both branches set the image visibility and the text color, so nothing from an earlier
        // bind of this holder carries over.
        if (data.isSelected()) {
            mIvSelected.setVisibility(View.VISIBLE);
            mTvName.setTextColor(mSelectedColor);
        } else {
            mIvSelected.setVisibility(View.GONE);
            mTvName.setTextColor(mNormalColor);
        }
            // The name comes from the nested community object, which must be non-null for this
            // call to succeed.
            mTvName.setText(data.getCommunity().getShow_name());
    }
}
