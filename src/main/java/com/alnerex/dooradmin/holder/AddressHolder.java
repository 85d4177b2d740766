/*
 * Row holder for one Address. AddressHolder_ViewBinding fills the annotated TextViews, and setData
 * copies the city, area and street strings into them each time a row is bound.
 */
package com.alnerex.dooradmin.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.model.entity.Address;

import me.jessyan.art.base.BaseHolder;

public class AddressHolder extends BaseHolder<Address> {
    @BindView(R.id.tv_city)
    TextView mTvCity;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.tv_street)
    TextView mTvStreet;

    public AddressHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(Address data, int position) {
        mTvCity.setText(data.getCity());
        mTvArea.setText(data.getArea());
        mTvStreet.setText(data.getStreet());
    }
}
