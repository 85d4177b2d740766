/*
 * Shows the doors fetched from the server as a list, with a nested list of keys under each door
 * that the user taps to select. Whether a key is selected is kept in the key bean's own touchtype
 * flag rather than in a separate set. Each tap recounts selected keys across every door and writes
 * the total into tv_key_numper. The share button reads that text back: if it is "0" it shows a
 * toast, otherwise it joins the selected keys and passes them to AppUtils.showInviteShareDialog.
 * onCreate sets the layout directly and then starts the door request.
 */
package com.alnerex.dooradmin.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import api.HttpHelper;
import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.TokenStore;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.DoorListBean;
import com.alnerex.dooradmin.views.MyListView;

import java.util.List;

import me.jessyan.art.mvp.IPresenter;

public class ShareKeyActivity extends BaseActivity implements View.OnClickListener{
    private ListView listDoor;
    private DoorListBean doorListBean;
    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // Returns 0 because onCreate calls setContentView with the share layout itself.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharekey);
        // The list view must be looked up before loadDoors, because the request callback sets its
        // adapter.
        initPageName();
        loadDoors();
    }

    private void initPageName() {
        listDoor = findViewById(R.id.list_share_door);

        findViewById(R.id.tv_yes_share).setOnClickListener(this);
    }

    //已选中的钥匙数量
    int keyCount = 0;
    /**
     * Fetches the shareable doors. Community type 1 sends only community_id, while any other type
     * also sends community_unit_id. Both branches handle the result the same way.
     */
    private void loadDoors() {
        if (CommunityPrefs.getCommunityType() == 1){
            HttpHelper.getData(DoorListBean.class,"https://119.api.property.alnerex.com/share-door-list",
                    new AppUtils().putParam("token", TokenStore.getToken())
                            .putParam("community_id",String.valueOf(CommunityPrefs.getCommunityId()))
                            .putParam("version","property")
                            .getParams(), new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String message) {
                            // The bean is stored before the adapter is created, since DoorAdapter
                            // reads doorListBean on every getCount and getView call.
                            doorListBean = (DoorListBean)data;
                            listDoor.setAdapter(new DoorAdapter());
                        }

                        // A failure is ignored, so the list keeps no adapter and stays empty.
                        @Override
                        public void onFailure(String code, String message) {

                        }
                    });
        }else{
            HttpHelper.getData(DoorListBean.class,"https://119.api.property.alnerex.com/share-door-list",
                    new AppUtils().putParam("token", TokenStore.getToken())
                            .putParam("community_id",String.valueOf(CommunityPrefs.getCommunityId()))
                            .putParam("community_unit_id",String.valueOf(CommunityPrefs.getCommunityUnitId()))
                            .putParam("version","property")
                            .getParams(), new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String message) {
                            doorListBean = (DoorListBean)data;
                            listDoor.setAdapter(new DoorAdapter());
                        }

                        @Override
                        public void onFailure(String code, String message) {

                        }
                    });
        }
    }

    /**
     * One row per door. Each row embeds its own key list built from that door's children.
     */
    public class DoorAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Reads doorListBean directly, so this adapter is only valid once a successful
            // response has been stored.
            return doorListBean.getData().size();
        }
        @Override
        public Object getItem(int i) {
            return null;
        }
        @Override
        public long getItemId(int i) {
            return 0;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on each call and the recycled view is ignored, so each call
            // also builds a fresh KeyAdapter from the current selection flags.
            View v = View.inflate(ShareKeyActivity.this,R.layout.view_share_door,null);
            ((TextView)v.findViewById(R.id.tv_door_name)).setText(doorListBean.getData().get(i).getName());
            ((TextView)v.findViewById(R.id.tv_share_title)).setText(doorListBean.getData().get(i).getTitle());
            MyListView listView = v.findViewById(R.id.list_share_key);
            // The door index i is passed along so a key's click handler can find its door in
            // doorListBean.
            listView.setAdapter(new KeyAdapter(doorListBean.getData().get(i).getChildren(),i));
            return v;
        }
    }

    /**
     * Adapter for the keys of one door. doorPosition is that door's index in doorListBean's data
     * list.
     */
    public class KeyAdapter extends BaseAdapter{
        List<DoorListBean.DataBean.ChildrenBean> children;
        int doorPosition;
        public KeyAdapter(List<DoorListBean.DataBean.ChildrenBean> children, int doorPosition) {
            this.children = children;
            this.doorPosition = doorPosition;
        }
        @Override
        public int getCount() {
            return children.size();
        }
        @Override
        public Object getItem(int i) {
            return null;
        }
        @Override
        public long getItemId(int i) {
            return 0;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = View.inflate(ShareKeyActivity.this,R.layout.view_share_key,null);
            ((TextView)v.findViewById(R.id.tv_neardy_name)).setText(children.get(i).getShow_name());
            v.findViewById(R.id.item_neardy_onclick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the tapped key's touchtype: a selected key becomes unselected and the
                    // other way round.
                    if (doorListBean.getData().get(doorPosition).getChildren().get(i).isTouchtype()){
                        children.get(i).setTouchtype(false);
                    }else{
                        children.get(i).setTouchtype(true);
                    }
                    // The counter is rebuilt from scratch across all doors, not only this one.
                    // Example: door A has 2 selected keys and door B has 1; tapping an unselected
                    // key in B gives 2 + 2 = 4.
                    keyCount = 0;
                    for (int j = 0; j < doorListBean.getData().size(); j++) {
                        for (int k = 0; k < doorListBean.getData().get(j).getChildren().size(); k++) {
                            if (doorListBean.getData().get(j).getChildren().get(k).isTouchtype()){
                                keyCount++;
                            }
                        }
                    }
                    ((TextView)findViewById(R.id.tv_key_numper)).setText(""+keyCount);
                    // Redraws this door's key rows so the icon and text colour match the new flag.
                    notifyDataSetChanged();
                }
            });
            // A selected key gets the multiselect-selected icon and the first text colour. An
            // unselected key gets the normal icon and the grey colour.
            if (children.get(i).isTouchtype()){
                ((ImageView)v.findViewById(R.id.img_neardy_type)).setImageResource(R.mipmap.community_icon_multiselect_selx);
                ((TextView)v.findViewById(R.id.tv_neardy_name)).setTextColor(0xffffa839);
            }else{
                ((ImageView)v.findViewById(R.id.img_neardy_type)).setImageResource(R.mipmap.community_icon_multielect_norx);
                ((TextView)v.findViewById(R.id.tv_neardy_name)).setTextColor(0xff444444);
            }
            return v;
        }
    }


    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_yes_share: //去分享
                // The gate uses the count shown on screen, which the key clicks keep in step with
                // keyCount. The text "0" means nothing is selected.
                String numberStr = ((TextView)(findViewById(R.id.tv_key_numper))).getText().toString().trim();
                if (numberStr.equals("0")){
                    ToastUtils.showShort("请选择钥匙");
                }else{
                    // Selected keys are appended in door order, then key order, each followed by a
                    // comma. Keys "a" in door 1 and "b" in door 2 give "a,b,".
                    String keys = "";
                    for (int i = 0; i < doorListBean.getData().size(); i++) {
                        for (int j = 0; j < doorListBean.getData().get(i).getChildren().size(); j++) {
                            if (doorListBean.getData().get(i).getChildren().get(j).isTouchtype()){
                                keys += doorListBean.getData().get(i).getChildren().get(j).getKeys()+",";
                            }
                        }
                    }
                    AppUtils.showInviteShareDialog(this,keys);
                }

                break;
        }
    }
}
