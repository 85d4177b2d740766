/*
 * Shows one community's units, rooms and authorised residents, and lets an admin add a resident or
 * change when an authorisation expires. onCreate binds the views and then calls initPageName,
 * which loads the community detail and feeds it into two nested adapter trees: unit → room → user
 * rows that expand, and unit → room grids. Adding a resident is a fixed sequence in onClick: pick
 * a unit, which loads that unit's rooms, then pick a room, which sets roomId, then pick a future
 * date, then confirm and post. After a successful add or expiry update, initPageName runs again so
 * both lists are rebuilt from fresh server data.
 */
package com.alnerex.dooradmin.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import api.HttpHelper;
import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.TokenStore;
import picker.TimePickerBuilder;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.bean.CommunityDetailBean;
import com.alnerex.dooradmin.bean.UnitsBean;
import com.alnerex.dooradmin.views.MyListView;
import com.weigan.loopview.LoopView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TidyActivity extends BaseActivity implements View.OnClickListener {
    private TextView inboxText, noticesText;
    private ImageView inboxLine, noticesLine;
    private MyListView quDetailList, unitListView;
    /**
     * Last community detail response; UnitExpandAdapter reads it directly, so that adapter is
     * attached only after this is set in the detail callback.
     */
    private CommunityDetailBean communityDetail;
    /**
     * Latest unit and room lists from the picker requests; the confirm handlers index them with
     * the LoopView's selected position, so they must match what the pickers currently show.
     */
    private UnitsBean unitsBean, roomsBean;
    private LoopView unitPicker, roomPicker;
    /**
     * address is built in two steps: the unit confirm stores the unit name plus a space, and the
     * room confirm appends the room name, shows it and clears it.
     */
    private String communityId = "", userCommunityId = "", address = "";
    /**
     * Id of the confirmed unit; 0 means no unit has been chosen yet, which the room picker checks
     * before loading.
     */
    private int selectedUnitId;
    /**
     * Id of the confirmed room; 0 blocks the add form, and it goes back to 0 whenever a new unit
     * is confirmed.
     */
    private int roomId;
    private ImageView estateArrow;
    private EditText phoneInput, nameInput;
    private List<CommunityDetailBean.DataBean.UnitsBean.ChildrenBean.UsersBean> residents;

    //根据所有子项的高度设置listview的高度
    public static void setListViewHeight(ListView listView) {
        //获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // No adapter means there is nothing to measure, so the layout height is left as it is.
        if (listAdapter == null) {
            return;
        }
        //固定列表高度
        int totalHeight = 0;
        // Each row is built fresh through getView and measured with an unspecified spec (0, 0), so
        // its natural height is summed no matter what size the parent offers.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight = totalHeight + listItem.getMeasuredHeight();
        }
        //设置listview的布局参数
        ViewGroup.LayoutParams params1 = listView.getLayoutParams();
        // Rows plus the dividers between them. For example, 3 rows of 100px with a 2px divider
        // give 300 + 2 × 2 = 304. With zero rows the sum is 0 minus one divider height.
        params1.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params1);


    }

    /**
     * Whether the unit grid under view_show_unitldata is currently shown; it starts false, so the
     * first tap opens it.
     */
    private boolean unitListExpanded;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here directly; getLayoutId below returns 0 and is not used for it.
        setContentView(R.layout.activity_tide);
        // Views and listeners must exist before initPageName, because its callback writes to
        // quDetailList, unitListView and the header text views.
        initViews();
        initPageName();
    }

    private void initPageName() {
        // Both ids come from the launching intent. userCommunityId drives the detail request, and
        // communityId is used later to filter the unit picker request.
        userCommunityId = getIntent().getStringExtra("qu_id");
        communityId = getIntent().getStringExtra("community_id");

        Log.d("DoorAdmin", "这里的小区id是" + userCommunityId);

        // Sends the token and user_community_id; the response holds the community's address names
        // plus its units, each with rooms and users.
        HttpHelper.getData(CommunityDetailBean.class, "https://api.property.example/community/detail",
                new AppUtils().putParam("token", TokenStore.getToken())
                        .putParam("user_community_id", userCommunityId).getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String message) {
                        // The cast relies on HttpHelper having parsed the body into the class
                        // passed as the first argument.
                        communityDetail = (CommunityDetailBean) data;
                        // New adapters are created on every successful load, so a reload after an
                        // add or update rebuilds both lists from the new data rather than patching
                        // old rows.
                        quDetailList.setAdapter(new UnitExpandAdapter());
                        unitListView.setAdapter(new UnitGridAdapter(communityDetail.getData().getUnits()));
                        // Heights are fixed to the summed row heights right after the adapters are
                        // set, so the lists show every row inside the page's own scrolling.
                        setListViewHeight(quDetailList);
                        setListViewHeight(unitListView);

                        ((TextView) findViewById(R.id.tv_site_data)).setText(communityDetail.getData().getCommunity().getProvince().getName()
                                + communityDetail.getData().getCommunity().getCity().getName() + communityDetail.getData().getCommunity().getArea().getName());

                        ((TextView) findViewById(R.id.tv_site_data)).setText(communityDetail.getData().getCommunity().getStreet().getName());

                        ((TextView) findViewById(R.id.tv_xiaoqu_name)).setText(communityDetail.getData().getCommunity().getName());
                    }

                    @Override
                    public void onFailure(String err_code, String message) {
                        // Failures are only logged; the lists keep whatever they showed before, or
                        // stay empty on the first load.
                        Log.d("DoorAdmin", "你又报错了吗");
                    }
                });
    }

    private void initViews() {
        inboxText = (TextView) findViewById(R.id.tv_inbox);
        noticesText = (TextView) findViewById(R.id.tv_notices);
        unitListView = (MyListView) findViewById(R.id.list_my_unitls);
        inboxLine = (ImageView) findViewById(R.id.imgv_inbox_line);
        noticesLine = (ImageView) findViewById(R.id.imgv_notices_line);
        quDetailList = (MyListView) findViewById(R.id.list_qu_detail);


        // Tab one: highlights its underline and text, resets the other tab to grey and black, and
        // shows site_layout in place of block_person_layout.
        inboxText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inboxLine.setImageResource(R.color.lekekaimen_yellow);
                noticesLine.setImageResource(R.color.gainsboro);
                inboxText.setTextColor(0xffffa839);
                noticesText.setTextColor(0xff000000);
                findViewById(R.id.site_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.block_person_layout).setVisibility(View.GONE);
            }
        });
        // Tab two mirrors tab one and shows block_person_layout. The same state is set again after
        // a successful add, so the new resident is visible.
        noticesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticesLine.setImageResource(R.color.lekekaimen_yellow);
                inboxLine.setImageResource(R.color.gainsboro);
                noticesText.setTextColor(0xffffa839);
                inboxText.setTextColor(0xff000000);
                findViewById(R.id.site_layout).setVisibility(View.GONE);
                findViewById(R.id.block_person_layout).setVisibility(View.VISIBLE);
            }
        });
        // Opens the add-resident form and hides both tab bodies.
        findViewById(R.id.view_add_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.view_adduser_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.site_layout).setVisibility(View.GONE);
                findViewById(R.id.block_person_layout).setVisibility(View.GONE);
            }
        });

        // The picker, confirm, add, cancel and backdrop views all go through the activity's
        // onClick switch below.
        findViewById(R.id.view_danyuan_item).setOnClickListener(this);
        findViewById(R.id.tv_danyuan_queding).setOnClickListener(this);
        findViewById(R.id.view_fanghao_item).setOnClickListener(this);
        findViewById(R.id.tv_fanghao_queding).setOnClickListener(this);
        findViewById(R.id.view_user_time).setOnClickListener(this);
        findViewById(R.id.view_danyuan).setOnClickListener(this);
        findViewById(R.id.view_fanghao).setOnClickListener(this);
        findViewById(R.id.view_zhuzhi_item).setOnClickListener(this);
        // Both confirm buttons stay hidden until their picker has received at least one item, so a
        // confirm never reads a selection from an empty list.
        findViewById(R.id.tv_danyuan_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_fanghao_queding).setVisibility(View.GONE);


        unitPicker = (LoopView) findViewById(R.id.loopview6);
        roomPicker = (LoopView) findViewById(R.id.loopview7);
        nameInput = (EditText) findViewById(R.id.ed_add_username);
        phoneInput = (EditText) findViewById(R.id.ed_add_userphone);
        findViewById(R.id.view_add_button).setOnClickListener(this);
        findViewById(R.id.view_noadd_button).setOnClickListener(this);
        findViewById(R.id.view_yesadd_button).setOnClickListener(this);
        findViewById(R.id.view_dizhi_layout).setOnClickListener(this);

        // The assignment inside the if flips the flag and tests the new value: false becomes true
        // on the first tap, which shows the grid with the collapse arrow.
        findViewById(R.id.view_show_unitldata).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unitListExpanded = !unitListExpanded) {
                    unitListView.setVisibility(View.VISIBLE);
                    estateArrow.setImageResource(R.mipmap.home_icon_pack_upx);
                } else {
                    estateArrow.setImageResource(R.mipmap.home_icon_openx);
                    unitListView.setVisibility(View.GONE);
                }
            }
        });
        // The arrow is looked up after the listener above is attached; this is fine because the
        // listener only reads it when tapped, after initViews has finished.
        estateArrow = (ImageView) findViewById(R.id.img_estate_up);


    }


    @Nullable
    @Override
    public me.jessyan.art.mvp.IPresenter createPresenter() {
        // No presenter is supplied; this screen calls HttpHelper directly from its handlers.
        return null;
    }

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return 0;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {

    }

    /**
     * One row per unit, each holding a nested room list that is shown or hidden according to the
     * unit bean's TOUCH_TYPE flag.
     */
    public class UnitExpandAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            // Reads the list from the current communityDetail each time, so it reflects whatever
            // the last load stored.
            return communityDetail.getData().getUnits().size();
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId carry no data in these adapters; each row reads its backing
            // list by position instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * One flag shared by all rows of this adapter; the real expanded state is kept on each
         * unit bean.
         */
        private boolean unitExpanded;

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // A new row is inflated on every call and convertView is ignored, so no recycled
            // listener or visibility state carries over between units.
            convertView = View.inflate(TidyActivity.this, R.layout.view_quuser_item, null);
            ((TextView) convertView.findViewById(R.id.tv_unit_name)).setText(communityDetail.getData().getUnits().get(position).getName());

            // Resets the shared flag on every row build, so a tap on a collapsed unit starts from
            // false.
            unitExpanded = false;
            convertView.findViewById(R.id.view_shouquan_show_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//给小区的按钮设定了点击事件
                    // Trace: for an expanded unit the flag is forced to true, the toggle below
                    // makes it false, and the unit collapses. For a collapsed unit the flag stays
                    // false and the toggle expands it.
                    if (communityDetail.getData().getUnits().get(position).isTOUCH_TYPE()) {//从接口得到的布尔值如果是true
                        unitExpanded = true;//将我们的布尔值给为true
                    }
                    if (unitExpanded = !unitExpanded) {
                        communityDetail.getData().getUnits().get(position).setTOUCH_TYPE(true);
                    } else {
                        communityDetail.getData().getUnits().get(position).setTOUCH_TYPE(false);
                    }
                    // Redraws every row so the visibility block below picks up the changed bean
                    // flag.
                    notifyDataSetChanged();

                }
            });
            // Visibility and arrow icon follow the bean, which is what keeps the expanded state
            // across redraws.
            if (communityDetail.getData().getUnits().get(position).isTOUCH_TYPE()) {//接口得到的值如果为true
                convertView.findViewById(R.id.list_rooms_data).setVisibility(View.VISIBLE);
                ((ImageView) convertView.findViewById(R.id.img_estate_up)).setImageResource(R.mipmap.home_icon_pack_upx);
            } else {
                convertView.findViewById(R.id.list_rooms_data).setVisibility(View.GONE);
                ((ImageView) convertView.findViewById(R.id.img_estate_up)).setImageResource(R.mipmap.home_icon_openx);
            }
            ((MyListView) convertView.findViewById(R.id.list_rooms_data)).setAdapter(new RoomExpandAdapter(communityDetail.getData().getUnits().get(position).getChildren()));
            return convertView;
        }
    }

    /**
     * One row per room, with a nested user list that is shown or hidden according to the room
     * bean's TOUCH_TYPE flag, in the same way as the unit rows.
     */
    public class RoomExpandAdapter extends BaseAdapter {

        List<CommunityDetailBean.DataBean.UnitsBean.ChildrenBean> rooms;

        public RoomExpandAdapter(List<CommunityDetailBean.DataBean.UnitsBean.ChildrenBean> rooms) {
            this.rooms = rooms;
        }


        @Override
        public int getCount() {
            // A unit with no children list yields an empty room list.
            if (rooms == null) {
                return 0;
            }
            return rooms.size();

        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Shared across rows and reset on every getView, like unitExpanded; the room bean holds
         * the real state.
         */
        private boolean roomExpanded;

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            convertView = View.inflate(TidyActivity.this, R.layout.view_rooms_item, null);

            ((TextView) convertView.findViewById(R.id.tv_rooms_numper)).setText(rooms.get(position).getName());


            // Same toggle as the unit rows: an expanded room collapses on tap, and a collapsed one
            // expands.
            roomExpanded = false;
            convertView.findViewById(R.id.view_rooms_onclck).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rooms.get(position).isTOUCH_TYPE()) {
                        roomExpanded = true;
                    }
                    if (roomExpanded = !roomExpanded) {
                        rooms.get(position).setTOUCH_TYPE(true);
                    } else {
                        rooms.get(position).setTOUCH_TYPE(false);

                    }

                    notifyDataSetChanged();

                }
            });
            MyListView auth_user_listView = (MyListView) convertView.findViewById(R.id.list_user_index);
            // The user adapter is attached whether or not the room is expanded; only visibility
            // changes below.
            auth_user_listView.setAdapter(new UserAuthAdapter2(rooms.get(position).getUsers()));
            if (rooms.get(position).isTOUCH_TYPE()) {
                auth_user_listView.setVisibility(View.VISIBLE);
                // The user-count header is shown and hidden together with the user list.
                convertView.findViewById(R.id.view_user_numper).setVisibility(View.VISIBLE);
                ((ImageView) convertView.findViewById(R.id.img_estate_up)).setImageResource(R.mipmap.home_icon_pack_upx);
            } else {
                auth_user_listView.setVisibility(View.GONE);
                convertView.findViewById(R.id.view_user_numper).setVisibility(View.GONE);
                ((ImageView) convertView.findViewById(R.id.img_estate_up)).setImageResource(R.mipmap.home_icon_openx);
            }
            return convertView;
        }
    }

    /**
     * One row per authorised user, with name, phone, start time and expiry; tapping view_xiugai
     * picks a new expiry date.
     */
    public class UserAuthAdapter2 extends BaseAdapter {

        List<CommunityDetailBean.DataBean.UnitsBean.ChildrenBean.UsersBean> users;

        public UserAuthAdapter2(List<CommunityDetailBean.DataBean.UnitsBean.ChildrenBean.UsersBean> users) {
            this.users = users;
        }

        @Override
        public int getCount() {
            // Calls size() directly, so the room's users list must be non-null here.
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The row is captured by the click lambda so the picked date can be written back into
            // its end-time field.
            View itemView = View.inflate(TidyActivity.this, R.layout.view_user_item, null);
            ((TextView) itemView.findViewById(R.id.tv_user_name)).setText(users.get(position).getName());
            ((TextView) itemView.findViewById(R.id.tv_user_phone)).setText(users.get(position).getMobile());
            ((TextView) itemView.findViewById(R.id.tv_start_time)).setText("授权时间:" + users.get(position).getAuthorized_at());
            ((TextView) itemView.findViewById(R.id.tv_end_time)).setText("有效时间:" + users.get(position).getExpire_at());

            itemView.findViewById(R.id.view_xiugai).setOnClickListener(view -> {
                showExpirePicker(itemView, position, view);
            });

            return itemView;
        }

        /**
         * Opens a date picker with the same six-flag type array used by every picker on this
         * screen; the chosen date goes to onExpireDateSelected for this row's position.
         */
        private void showExpirePicker(View convertView, int position, View view) {
            new TimePickerBuilder(TidyActivity.this, (date, v) -> {
                onExpireDateSelected(convertView, position, date, v);
            }).setType(new boolean[]{true, true, true, false, false, false}).build().show();
        }

        private void onExpireDateSelected(View convertView, int position, Date date, View v) {
            // Any date earlier than the current instant is rejected with a toast, and nothing is
            // changed.
            if (date.getTime() - System.currentTimeMillis() < 0) {
                Toast.makeText(TidyActivity.this, "不能传当前时间之前的时间", Toast.LENGTH_SHORT).show();
                return;
            }
            // The date is formatted as yyyy-MM-dd, shown in the row with the expiry prefix, and
            // the same string is handed to AppUtils.showExpiryTimeDialog.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            ((TextView) convertView.findViewById(R.id.tv_end_time)).setText("有效时间:" + sf.format(date));
            // The room id and user id are turned into strings by concatenating an empty string
            // before they are passed.
            AppUtils.showExpiryTimeDialog(TidyActivity.this,
                    users.get(position).getCommunity_unit_room_id() + "",
                    users.get(position).getUser_id() + "", sf.format(date));
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The address row and the unit row both open the unit picker and its backdrop, then
            // load the units.
            case R.id.view_zhuzhi_item:
            case R.id.view_danyuan_item:
                findViewById(R.id.view_danyuan).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                // Community type 1 asks for the units by community id alone; any other type also
                // sends the stored community_unit_id.
                if (CommunityPrefs.getCommunityType() == 1) {
                    HttpHelper.getData(UnitsBean.class, "https://api.property.example/address/community-units",
                            new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "status:" + communityId).getParams(), new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object data, String message) {
                                    unitsBean = (UnitsBean) data;
                                    Log.d("DoorAdmin", "小区单元数据是" + unitsBean.getData().size());
                                    List<String> unitsList = new ArrayList<>();

                                    // Only the names go into the picker, in response order, so a
                                    // picker index is also an index into unitsBean.getData().
                                    for (int i = 0; i < unitsBean.getData().size(); i++) {
                                        unitsList.add(unitsBean.getData().get(i).getName());
                                    }

                                    // The picker keeps its previous items when the response is
                                    // empty, and the confirm button stays hidden in that case.
                                    if (unitsList.size() > 0) {
                                        unitPicker.setItems(unitsList);
                                        unitPicker.setNotLoop();
                                        unitPicker.setTextSize(15);
                                    }

                                    if (unitsList.size() > 0) {
                                        findViewById(R.id.tv_danyuan_queding).setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onFailure(String err_code, String message) {
                                }
                            });
                } else {
                    // The same request as the type 1 branch, plus the stored community_unit_id
                    // parameter.
                    HttpHelper.getData(UnitsBean.class, "https://api.property.example/address/community-units",
                            new AppUtils().putParam("token", TokenStore.getToken())
                                    .putParam("search", "status:" + communityId)
                                    .putParam("community_unit_id", CommunityPrefs.getCommunityUnitId() + "").getParams(), new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object data, String message) {
                                    unitsBean = (UnitsBean) data;
                                    Log.d("DoorAdmin", "小区单元数据是" + unitsBean.getData().size());
                                    List<String> unitsList = new ArrayList<>();

                                    for (int i = 0; i < unitsBean.getData().size(); i++) {
                                        unitsList.add(unitsBean.getData().get(i).getName());
                                    }

                                    if (unitsList.size() > 0) {
                                        unitPicker.setItems(unitsList);
                                        unitPicker.setNotLoop();
                                        unitPicker.setTextSize(15);
                                    }
                                    if (unitsList.size() > 0) {
                                        findViewById(R.id.tv_danyuan_queding).setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onFailure(String err_code, String message) {
                                }
                            });
                }
                break;
            case R.id.tv_danyuan_queding:
                // Confirming a unit hides the unit picker before opening the room picker for that
                // unit.
                findViewById(R.id.view_danyuan).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);
                // The selected index is read from the picker and mapped through the list that
                // filled it. This needs the confirm button, which only appears after a non-empty
                // list was set.
                selectedUnitId = unitsBean.getData().get(unitPicker.getSelectedItem()).getId();

                ((TextView) findViewById(R.id.tv_sousuodanyuan)).setText(unitsBean.getData().get(unitPicker.getSelectedItem()).getName());
                // Starts a new address with the unit name and a trailing space; the room confirm
                // appends the room name later.
                address = unitsBean.getData().get(unitPicker.getSelectedItem()).getName() + " ";
                // Clears any room from an earlier unit, so the add check fails until a room in
                // this unit is confirmed.
                roomId = 0;
                // Hidden until this unit's rooms arrive, so the confirm cannot read rooms from a
                // previous unit.
                findViewById(R.id.tv_fanghao_queding).setVisibility(View.GONE);

                findViewById(R.id.view_fanghao).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);


                // Rooms are requested by the confirmed unit id.
                HttpHelper.getData(UnitsBean.class, "https://api.property.example/address/community-unit-rooms",
                        new AppUtils().putParam("token", TokenStore.getToken())
                                .putParam("search", "status:" + selectedUnitId).getParams(), new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String message) {
                                roomsBean = (UnitsBean) data;
                                List<String> roomsList = new ArrayList<>();
                                for (int i = 0; i < roomsBean.getData().size(); i++) {
                                    roomsList.add(roomsBean.getData().get(i).getName());
                                }
                                // Unlike the unit picker, the room items are replaced even when
                                // the list is empty, but the confirm only appears for at least one
                                // room.
                                roomPicker.setItems(roomsList);
                                roomPicker.setNotLoop();
                                roomPicker.setTextSize(15);
                                if (roomsList.size() > 0) {
                                    findViewById(R.id.tv_fanghao_queding).setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(String err_code, String message) {
                            }
                        });
                break;
            case R.id.view_fanghao_item:
                // selectedUnitId stays at its default 0 until a unit is confirmed, so the room
                // picker first asks for a building.
                if (selectedUnitId == 0) {
                    ToastUtils.showShort("请选择楼栋");
                    return;
                }
                findViewById(R.id.view_fanghao).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                // Reloads the rooms for the confirmed unit in the same way as the unit confirm
                // does.
                HttpHelper.getData(UnitsBean.class, "https://api.property.example/address/community-unit-rooms",
                        new AppUtils().putParam("token", TokenStore.getToken())
                                .putParam("search", "status:" + selectedUnitId).getParams(), new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String message) {
                                roomsBean = (UnitsBean) data;
                                List<String> roomsList = new ArrayList<>();
                                for (int i = 0; i < roomsBean.getData().size(); i++) {
                                    roomsList.add(roomsBean.getData().get(i).getName());
                                }
                                roomPicker.setItems(roomsList);
                                roomPicker.setNotLoop();
                                roomPicker.setTextSize(15);
                                if (roomsList.size() > 0) {
                                    findViewById(R.id.tv_fanghao_queding).setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(String err_code, String message) {
                            }
                        });
                break;
            case R.id.tv_fanghao_queding:
                findViewById(R.id.view_fanghao).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_sousuofanhao)).setText(roomsBean.getData().get(roomPicker.getSelectedItem()).getName());
                // roomId is what the add request posts as community_unit_room_id.
                roomId = roomsBean.getData().get(roomPicker.getSelectedItem()).getId();
                Log.d("DoorAdmin", "我的房间id是 " + roomId);
                // For example, unit "A" then room "101" shows "A 101" in the address field.
                address += roomsBean.getData().get(roomPicker.getSelectedItem()).getName();
                ((TextView) findViewById(R.id.tv_zhuzhi)).setText(address);
                // Clearing the address after showing it means the next unit confirm starts a new
                // one.
                address = "";
                break;
            case R.id.view_user_time:
                // The picked date goes to the activity's onDateSelected, which writes it into
                // tv_user_time.
                new TimePickerBuilder(TidyActivity.this, (date, view) -> onDateSelected(date, view))
                        .setType(new boolean[]{true, true, true, false, false, false}).build().show();
                break;
            case R.id.view_add_button:
                // The phone is trimmed and must have exactly 11 characters; for example, a
                // 10-digit entry is rejected before any other check.
                if (phoneInput.getText().toString().trim().length() != 11) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                // A room, a name, a phone and a date are all required. The name and date are
                // checked untrimmed, so a name made only of spaces passes.
                if (roomId == 0 || "".equals(nameInput.getText().toString())
                        || "".equals(phoneInput.getText().toString())
                        || "".equals(((TextView) findViewById(R.id.tv_user_time)).getText().toString())) {
                    ToastUtils.showShort("请补全资料");
                    return;
                }
                // Shows the confirmation overlay with a summary of name, phone and expiry; nothing
                // is sent until view_yesadd_button is tapped.
                findViewById(R.id.view_add_user2).setVisibility(View.VISIBLE);
                findViewById(R.id.view_add_show).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_add_user_data)).setText("您新增的" + nameInput.getText().toString() + "手机号为" + phoneInput.getText().toString() + ",有效时间至:" + ((TextView) findViewById(R.id.tv_user_time)).getText().toString() + " 是否确定");
                break;
            case R.id.view_noadd_button:
                // Cancelling only hides the confirmation; the form keeps its values.
                findViewById(R.id.view_add_user2).setVisibility(View.GONE);
                findViewById(R.id.view_add_show).setVisibility(View.GONE);
                break;
            case R.id.view_yesadd_button:
                // Posts room id, name, mobile and the date text from tv_user_time; a null class is
                // passed, so the response body is not parsed into a bean.
                HttpHelper.postData(null,
                        "https://api.property.example/user-community", new AppUtils().putParam("token", TokenStore.getToken())
                                .putParam("community_unit_room_id", roomId) //房间号
                                .putParam("name", nameInput.getText().toString()) //姓名
                                .putParam("mobile", phoneInput.getText().toString()) //手机号
                                .putParam("expired_time", ((TextView) findViewById(R.id.tv_user_time)).getText().toString()) //有效日期

                                .getParams(), new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String message) {
                                Toast.makeText(AppInitModule.getApplication(), "添加成功", Toast.LENGTH_SHORT).show();

                                // On success the view switches to the resident tab, reloads the
                                // community detail so the new user appears, and closes the
                                // confirmation.
                                noticesLine.setImageResource(R.color.lekekaimen_yellow);
                                inboxLine.setImageResource(R.color.gainsboro);
                                noticesText.setTextColor(0xffffa839);
                                inboxText.setTextColor(0xff000000);
                                findViewById(R.id.site_layout).setVisibility(View.GONE);
                                findViewById(R.id.block_person_layout).setVisibility(View.VISIBLE);
                                initPageName();
                                findViewById(R.id.view_add_user2).setVisibility(View.GONE);
                                findViewById(R.id.view_add_show).setVisibility(View.GONE);
                            }

                            // A failed add leaves the confirmation open with no message.
                            @Override
                            public void onFailure(String err_code, String message) {

                            }
                        });
                break;
            case R.id.view_dizhi_layout:
                // Tapping the backdrop closes the unit picker panel and the backdrop itself.
                findViewById(R.id.view_danyuan).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                break;
            default:
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void onDateSelected(Date date, View v) {
        // A negative difference means the picked date is before now, and it is rejected with a
        // toast.
        long sysTimeLong = date.getTime() - System.currentTimeMillis();
        if (sysTimeLong < 0) {
            Toast.makeText(TidyActivity.this, "不能传当前时间之前的时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored as yyyy-MM-dd in tv_user_time, which is both the add form's required field and
        // the expired_time value that is posted.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        ((TextView) findViewById(R.id.tv_user_time)).setText(sf.format(date));
    }

    /**
     * Resident rows with an edit button that works in two taps: the first picks a new end date,
     * and the second posts it.
     */
    public class ResidentAdapter extends BaseAdapter {
        List<CommunityDetailBean.DataBean.UnitsBean.ChildrenBean.UsersBean> residents;

        public ResidentAdapter(List<CommunityDetailBean.DataBean.UnitsBean.ChildrenBean.UsersBean> residents) {
            this.residents = residents;
        }

        @Override
        public int getCount() {
            return residents.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated each time, so the button label always starts from the
            // layout's default and not from the bean's Touchtype flag.
            convertView = View.inflate(TidyActivity.this, R.layout.view_dyit_item, null);
            Log.d("DoorAdmin", "用户的名字" + residents.get(position).getName());

            TextView residentName = (TextView) convertView.findViewById(R.id.tv_resident_name);
            TextView residentPhone = (TextView) convertView.findViewById(R.id.tv_resident_phone);
            TextView residentStartTime = (TextView) convertView.findViewById(R.id.tv_resident_starttime);
            TextView residentEndTime = (TextView) convertView.findViewById(R.id.tv_resident_endtime);

            residentName.setText(residents.get(position).getName());
            residentPhone.setText(residents.get(position).getMobile());
            residentStartTime.setText(residents.get(position).getAuthorized_at());
            // The expiry is concatenated with an empty string before it is shown.
            residentEndTime.setText(residents.get(position).getExpire_at() + "");

            TextView tvAlter = (TextView) convertView.findViewById(R.id.tv_alter);
            tvAlter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap marks the resident as being edited, changes the label and
                    // opens the picker; the picker callback only fills residentEndTime.
                    if (residents.get(position).isTouchtype() == false) {
                        residents.get(position).setTouchtype(true);
                        tvAlter.setText("确定");
                        new TimePickerBuilder(TidyActivity.this, (date, view) -> onDateSelected(residentEndTime, date, view)).setType(new boolean[]{true, true, true, false, false, false}).build().show();


                    } else {
                        // The second tap clears the flag, resets the label and posts whatever
                        // residentEndTime shows at that moment, which is the original expiry if no
                        // valid date was picked.
                        tvAlter.setText("修改");
                        residents.get(position).setTouchtype(false);
                        HttpHelper.postData(null,
                                "https://api.property.example/user-community/update", new AppUtils().putParam("token", TokenStore.getToken())
                                        .putParam("community_unit_room_id", residents.get(position).getCommunity_unit_room_id() + "") //房间号
                                        .putParam("user_id", residents.get(position).getUser_id() + "")
                                        .putParam("expired_time", residentEndTime.getText().toString().trim())
                                        .getParams(), new HttpHelper.DataCallback() {
                                    @Override
                                    public void onSuccess(Object data, String message) {
                                        // On success the whole community detail is reloaded
                                        // through initPageName.
                                        Toast.makeText(AppInitModule.getApplication(), "修改成功", Toast.LENGTH_SHORT).show();

                                        initPageName();

                                    }

                                    @Override
                                    public void onFailure(String err_code, String message) {

                                    }
                                });
                    }
                }

                @SuppressLint("SimpleDateFormat")
                private void onDateSelected(TextView residentEndTime, Date date, View v) {
                    long sysTimeLong = date.getTime() - System.currentTimeMillis();
                    if (sysTimeLong < 0) {
                        Toast.makeText(TidyActivity.this, "不能传当前时间之前的时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                    residentEndTime.setText(sf.format(date));
                }
            });


            return convertView;
        }
    }

    /**
     * Flat overview of units: each row shows the unit name and a grid of its rooms through
     * RoomGridAdapter.
     */
    public class UnitGridAdapter extends BaseAdapter {
        List<CommunityDetailBean.DataBean.UnitsBean> units;

        public UnitGridAdapter(List<CommunityDetailBean.DataBean.UnitsBean> units) {
            this.units = units;
        }

        @Override
        public int getCount() {
            // Calls size() directly, so the units list must be non-null.
            return units.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(TidyActivity.this, R.layout.view_estate_item3, null);
            ((TextView) view.findViewById(R.id.tv_unit_item)).setText(units.get(position).getName());

            ((GridView) view.findViewById(R.id.grid_room_item)).setAdapter(new RoomGridAdapter(units.get(position).getChildren()));

            return view;
        }
    }

    public class RoomGridAdapter extends BaseAdapter {
        List<CommunityDetailBean.DataBean.UnitsBean.ChildrenBean> rooms;

        public RoomGridAdapter(List<CommunityDetailBean.DataBean.UnitsBean.ChildrenBean> rooms) {
            this.rooms = rooms;
        }

        @Override
        public int getCount() {
            // A unit without a children list shows an empty grid instead of failing.
            if (rooms == null) {
                return 0;
            }
            return rooms.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each grid cell only shows the room name and has no click handling.
            View view = View.inflate(TidyActivity.this, R.layout.view_rooms_layout, null);
            ((TextView) view.findViewById(R.id.tv_rooms)).setText(rooms.get(position).getName());
            return view;
        }
    }


}
