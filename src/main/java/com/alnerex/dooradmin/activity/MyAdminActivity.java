/*
 * Lists the communities the signed-in user administers, grouped under address headers, and lets
 * the user pick one as the active community. initData asks MainPresenter for the list with the
 * stored token, tagged with COMMUNITY_TYPE. The presenter answers through handleMessage, which
 * flattens each response group into an Address entry followed by its MyCommunity rows in the
 * communities list that backs the adapter. Tapping a community row writes its name, id, type and
 * unit id into CommunityPrefs and closes the screen.
 */
package com.alnerex.dooradmin.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.common.CommunityPrefs;
import app.common.TokenStore;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.adapter.MyCommunityAdapter;
import com.alnerex.dooradmin.model.entity.Address;
import com.alnerex.dooradmin.model.entity.BaseCommunity;
import com.alnerex.dooradmin.model.entity.MyCommunity;
import com.alnerex.dooradmin.model.entity.response.MyCommunityResponse;
import com.alnerex.dooradmin.presenters.MainPresenter;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.art.base.DefaultAdapter;
import me.jessyan.art.mvp.Message;
import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;

public class MyAdminActivity extends BaseActivity implements IView {

    /**
     * Message "what" code sent with the community request; handleMessage switches on the same
     * value to route the reply, so the two must stay equal.
     */
    private static final int COMMUNITY_TYPE = 0;
    @BindView(R.id.rv_community)
    RecyclerView mRecyclerView;

    /**
     * Flat list that mixes Address header entries and MyCommunity rows; the adapter is built on
     * this same list object, so appending to it and calling notifyDataSetChanged is enough to
     * refresh the view.
     */
    private List<BaseCommunity> communities = new ArrayList<>();
    private MyCommunityAdapter adapter = new MyCommunityAdapter(communities);

    @Nullable
    @Override
    public IPresenter createPresenter() {
        return initPageName();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        ((MainPresenter) presenter).requestMyCommunity2(Message.obtain(this, COMMUNITY_TYPE, TokenStore.getToken()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Item clicks are forwarded with their adapter position, which indexes straight into
        // communities.
        adapter.setOnItemClickListener((view, viewType, data, position) -> onCommunitySelected(view,viewType,data,position));
    }

    private void onCommunitySelected(View view, int viewType, Object data, int position){
        // Only entries whose getType() is 1 react to a tap; the cast below relies on type 1
        // meaning a MyCommunity, and entries of any other type do nothing.
        if(communities.get(position).getType() == 1){
            MyCommunity selectedCommunity = ((MyCommunity) communities.get(position));
            CommunityPrefs.setCommunityWholeName(selectedCommunity.getCommunity().getShow_name());
            CommunityPrefs.setCommunityId(selectedCommunity.getCommunity().getCommunity_id());
            CommunityPrefs.setCommunityType(selectedCommunity.getCommunity().getType());
            CommunityPrefs.setCommunityUnitId(selectedCommunity.getCommunity().getCommunity_unit_id());
            // The choice is handed on only through CommunityPrefs; no result is set on the
            // activity before it closes.
            finish();
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_myadmin;
    }
    /**
     * Builds the presenter returned by createPresenter; initData casts presenter to MainPresenter,
     * so the two must stay in step.
     */
    @Nullable
    public MainPresenter initPageName() {
        return new MainPresenter(ModelFactory.obtainComponent(this));
    }


    @Override
    public void showMessage(@NonNull String errorMessage) {
        Preconditions.checkNotNull(errorMessage);
        ToastUtils.showShort( errorMessage );
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        switch (message.what) {
            case COMMUNITY_TYPE:
                // The unchecked cast assumes the presenter posts a List of DataBeanX under this
                // code; entries are appended without clearing, so a second reply would add the
                // groups again.
                showCommunities(((List<MyCommunityResponse.DataBeanX>)message.obj));
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // View holders are released while the RecyclerView is still reachable, before the base
        // class tears the activity down.
        DefaultAdapter.releaseAllHolder(mRecyclerView);
        super.onDestroy();
    }



    /**
     * Each group yields one Address header followed by one MyCommunity row per community in it.
     */
    private void showCommunities( List<MyCommunityResponse.DataBeanX> myCommunities){
        for(MyCommunityResponse.DataBeanX myCommunity:myCommunities){
            Address adr = new Address();
            // address
            adr.setCity(myCommunity.getAddress_name_list().getCity_name());
            adr.setArea(myCommunity.getAddress_name_list().getArea_name());
            adr.setStreet(myCommunity.getAddress_name_list().getStreet_name());
            communities.add(adr);
            for(MyCommunityResponse.DataBeanX.DataBean community :myCommunity.getData()){
                MyCommunity item = new MyCommunity();
                item.setCommunity(community);
                // 配置 选中社区
                if(CommunityPrefs.getCommunityType() == 2){
                    if(CommunityPrefs.getCommunityId() == community.getCommunity_id() && CommunityPrefs.getCommunityUnitId() == community.getCommunity_unit_id()) {
                        item.setSelected(true);
                    }
                }else {
                    if (CommunityPrefs.getCommunityId() == community.getCommunity_id() )
                        item.setSelected(true);
                }
                communities.add(item);
            }
        }
    }
}
