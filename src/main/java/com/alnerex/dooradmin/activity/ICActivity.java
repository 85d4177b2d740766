/*
 * Shows IC card applications for the current community in three tabbed lists, each filled from the
 * same apply-lists endpoint with status 0, 1 or 2. Every time the screen resumes, loadApplyLists
 * fires three independent requests. Each success callback stores its response in a field, swaps
 * the list for an empty placeholder when there is no data, and installs a fresh adapter. Outer
 * adapters draw one row per top-level entry with a nested list of applications. Tapping a status 0
 * entry first checks the entry's current state on the server; entries in the other lists open
 * AccreditActivity directly. The title bar's right button starts AddICActivity with request code
 * 0xC0, and a result carrying IC_TYPE 1 is passed back to this screen's caller before it closes.
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import api.HttpHelper;

import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.TokenStore;

import com.orhanobut.logger.Logger;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.AllApplyListsBean;
import com.alnerex.dooradmin.bean.ApplyListsBean;
import com.alnerex.dooradmin.bean.ApplyStatusBean;
import com.alnerex.dooradmin.presenters.ManagePresenter;
import com.alnerex.dooradmin.view.iccard.CheckInformationActivity;
import com.alnerex.dooradmin.views.MyListView;

import utils.ModelFactory;

import java.util.List;

public class ICActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Latest status 0 response, replaced on each reload. PendingDoorAdapter reads this field when
     * it draws rows, so it always reflects the most recent assignment, not a copy.
     */
    private ApplyListsBean pendingApplyLists;
    /**
     * Latest status 1 response. It is also handed to a DoorAdapter built with showCardId 1, which
     * keeps its own reference.
     */
    private ApplyListsBean handledApplyLists;
    /**
     * Latest status 2 response. It is also handed to a DoorAdapter built with showCardId 2.
     */
    private ApplyListsBean rejectedApplyLists;

    /**
     * One list per tab. Each is toggled against its own placeholder (view_sqno1, view_sqno2 or
     * view_sqno3) by the matching request's success callback.
     */
    private MyListView pendingListView, handledListView, rejectedListView;
    private View addShowView;
    /**
     * Tab labels and indicator images. onClick recolours all three together so that exactly one
     * tab looks selected.
     */
    private TextView tabText1, tabText2, tabText3;
    private ImageView tabImage1, tabImage2, tabImage3;

    private AllApplyListsBean allApplyLists;
    private List<AllApplyListsBean.DataBean.UnitBean.UsersBean> users;
    private View addUserView;
    private String tempText;
    private String tempFilter;
    private TextView tipText;


    /**
     * Supplies the presenter by delegating to initPageName, so the presenter is built in one
     * place.
     */
    @Nullable
    @Override
    public me.jessyan.art.mvp.IPresenter createPresenter() {
        return initPageName();
    }

    /**
     * Wires the title bar and caches the views. Both steps call findViewById, so the layout from
     * getLayoutId must already be set when this runs.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        initTitleBar();
        initViews();
    }

    /**
     * Builds a ManagePresenter from the component that ModelFactory returns for this activity.
     */
    @Nullable
    public ManagePresenter initPageName() {
        return new ManagePresenter(ModelFactory.obtainComponent(this));
    }


    /**
     * Reads the two intent extras only to choose the request shape and to log them. The query
     * values themselves always come from TokenStore and CommunityPrefs. Each request asks for page
     * 1 with page_size 1000, so at most 1000 entries per status are shown and no further pages are
     * fetched.
     */
    private void loadApplyLists() {
        String c_id = getIntent().getStringExtra("c_id");
        String c_uid = getIntent().getStringExtra("c_u_id");
        Logger.d((Object) ("c_id ---> " + c_id + ", c_u_id --->" + c_uid));


        // With both extras present, all three requests send community_unit_id. Example: c_id "5"
        // with c_u_id null falls through to the else branch instead.
        if (c_id != null && c_uid != null) {
            // Status 0 request; its result feeds the first tab.
            HttpHelper.getData(ApplyListsBean.class,
                    "https://api.example/ic-card/apply-lists",
                    new AppUtils().putParam("token", TokenStore.getToken())
                            .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                            .putParam("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()))
                            .putParam("status", "0")
                            .putParam("page", "1")
                            .putParam("page_size", "1000")
                            .getParams(),
                    new HttpHelper.DataCallback<ApplyListsBean>() {
                        @Override
                        public void onSuccess(ApplyListsBean response, String message) {
                            // Assign before building the adapter, because PendingDoorAdapter takes
                            // no arguments and reads this field for its count and rows.
                            pendingApplyLists = response;
                            // An empty data list hides the list and shows the placeholder. Any
                            // other size shows the list and hides the placeholder, so a later
                            // reload can flip the state either way.
                            if (pendingApplyLists.getData().size() == 0) {
                                pendingListView.setVisibility(View.GONE);
                                findViewById(R.id.view_sqno1).setVisibility(View.VISIBLE);
                            } else {
                                pendingListView.setVisibility(View.VISIBLE);
                                findViewById(R.id.view_sqno1).setVisibility(View.GONE);
                            }
                            // A new adapter is set on every response, which rebuilds the rows from
                            // the freshly stored data.
                            pendingListView.setAdapter(new PendingDoorAdapter());
                        }

                        @Override
                        public void onFailure(String errorCode, String message) {
                            // Request failures are only logged; the list keeps whatever it showed
                            // before.
                            Log.d("daleita", "你又报错了吗");
                        }
                    });
            // Status 1 request. It runs in parallel with the others, and because each callback
            // touches only its own field and views, the three may finish in any order.
            HttpHelper.getData(ApplyListsBean.class,
                    "https://api.example/ic-card/apply-lists",
                    new AppUtils().putParam("token", TokenStore.getToken())
                            .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                            .putParam("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()))
                            .putParam("status", "1")
                            .putParam("page", "1")
                            .putParam("page_size", "1000")
                            .getParams(),
                    new HttpHelper.DataCallback<ApplyListsBean>() {
                        @Override
                        public void onSuccess(ApplyListsBean response, String message) {
                            handledApplyLists = response;
                            if (handledApplyLists.getData().size() == 0) {
                                handledListView.setVisibility(View.GONE);
                                findViewById(R.id.view_sqno2).setVisibility(View.VISIBLE);
                            } else {
                                handledListView.setVisibility(View.VISIBLE);
                                findViewById(R.id.view_sqno2).setVisibility(View.GONE);
                            }
                            // showCardId 1 makes RoomKeyAdapter show the IC card number row for
                            // this tab.
                            handledListView.setAdapter(new DoorAdapter(handledApplyLists, 1));
                        }

                        @Override
                        public void onFailure(String errorCode, String message) {
                            Log.d("daleita", "你又报错了吗");
                        }
                    });
            // Status 2 request; its result feeds the third tab.
            HttpHelper.getData(ApplyListsBean.class,
                    "https://api.example/ic-card/apply-lists",
                    new AppUtils().putParam("token", TokenStore.getToken())
                            .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                            .putParam("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()))
                            .putParam("status", "2")
                            .putParam("page", "1")
                            .putParam("page_size", "1000")
                            .getParams(),
                    new HttpHelper.DataCallback<ApplyListsBean>() {
                        @Override
                        public void onSuccess(ApplyListsBean response, String message) {
                            rejectedApplyLists = response;
                            if (rejectedApplyLists.getData().size() == 0) {
                                rejectedListView.setVisibility(View.GONE);
                                findViewById(R.id.view_sqno3).setVisibility(View.VISIBLE);
                            } else {
                                rejectedListView.setVisibility(View.VISIBLE);
                                findViewById(R.id.view_sqno3).setVisibility(View.GONE);
                            }
                            // showCardId 2 makes RoomKeyAdapter hide the IC card number row in
                            // this tab.
                            rejectedListView.setAdapter(new DoorAdapter(rejectedApplyLists, 2));
                        }

                        @Override
                        public void onFailure(String errorCode, String message) {
                            Log.d("daleita", "你又报错了吗");
                        }
                    });
        } else {
            // Without both extras, the community type picks the parameter set. Type 1 sends five
            // parameters with no community_unit_id; any other type sends six, including the unit
            // id. The same test repeats for each of the three statuses.
            if (CommunityPrefs.getCommunityType() == 1) {
                // Type 1 status 0 request, scoped only by community_id.
                HttpHelper.getData(ApplyListsBean.class,
                        "https://api.example/ic-card/apply-lists",
                        new AppUtils().putParam("token", TokenStore.getToken())
                                .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                                .putParam("status", "0")
                                .putParam("page", "1")
                                .putParam("page_size", "1000")
                                .getParams(),
                        new HttpHelper.DataCallback<ApplyListsBean>() {
                            @Override
                            public void onSuccess(ApplyListsBean response, String message) {
                                pendingApplyLists = response;
                                if (pendingApplyLists.getData().size() == 0) {
                                    pendingListView.setVisibility(View.GONE);
                                    findViewById(R.id.view_sqno1).setVisibility(View.VISIBLE);
                                } else {
                                    pendingListView.setVisibility(View.VISIBLE);
                                    findViewById(R.id.view_sqno1).setVisibility(View.GONE);
                                }
                                pendingListView.setAdapter(new PendingDoorAdapter());
                            }

                            @Override
                            public void onFailure(String errorCode, String message) {
                                Log.d("daleita", "你又报错了吗");
                            }
                        });
            } else {
                // Non-type-1 status 0 request, scoped by both community and unit.
                HttpHelper.getData(ApplyListsBean.class,
                        "https://api.example/ic-card/apply-lists",
                        new AppUtils().putParam("token", TokenStore.getToken())
                                .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                                .putParam("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()))
                                .putParam("status", "0")
                                .putParam("page", "1")
                                .putParam("page_size", "1000")
                                .getParams(),
                        new HttpHelper.DataCallback<ApplyListsBean>() {
                            @Override
                            public void onSuccess(ApplyListsBean response, String message) {
                                pendingApplyLists = response;
                                if (pendingApplyLists.getData().size() == 0) {
                                    pendingListView.setVisibility(View.GONE);
                                    findViewById(R.id.view_sqno1).setVisibility(View.VISIBLE);
                                } else {
                                    pendingListView.setVisibility(View.VISIBLE);
                                    findViewById(R.id.view_sqno1).setVisibility(View.GONE);
                                }
                                pendingListView.setAdapter(new PendingDoorAdapter());
                            }

                            @Override
                            public void onFailure(String errorCode, String message) {
                                Log.d("daleita", "你又报错了吗");
                            }
                        });
            }
            if (CommunityPrefs.getCommunityType() == 1) {
                // Type 1 status 1 request, without the unit id.
                HttpHelper.getData(ApplyListsBean.class,
                        "https://api.example/ic-card/apply-lists",
                        new AppUtils().putParam("token", TokenStore.getToken())
                                .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                                .putParam("status", "1")
                                .putParam("page", "1")
                                .putParam("page_size", "1000")
                                .getParams(),
                        new HttpHelper.DataCallback<ApplyListsBean>() {
                            @Override
                            public void onSuccess(ApplyListsBean response, String message) {
                                handledApplyLists = response;
                                if (handledApplyLists.getData().size() == 0) {
                                    handledListView.setVisibility(View.GONE);
                                    findViewById(R.id.view_sqno2).setVisibility(View.VISIBLE);
                                } else {
                                    handledListView.setVisibility(View.VISIBLE);
                                    findViewById(R.id.view_sqno2).setVisibility(View.GONE);
                                }
                                handledListView.setAdapter(new DoorAdapter(handledApplyLists, 1));
                            }

                            @Override
                            public void onFailure(String errorCode, String message) {
                                Log.d("daleita", "你又报错了吗");
                            }
                        });
            } else {
                // Non-type-1 status 1 request, including the unit id.
                HttpHelper.getData(ApplyListsBean.class,
                        "https://api.example/ic-card/apply-lists",
                        new AppUtils().putParam("token", TokenStore.getToken())
                                .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                                .putParam("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()))
                                .putParam("status", "1")
                                .putParam("page", "1")
                                .putParam("page_size", "1000")
                                .getParams(),
                        new HttpHelper.DataCallback<ApplyListsBean>() {
                            @Override
                            public void onSuccess(ApplyListsBean response, String message) {
                                handledApplyLists = response;
                                if (handledApplyLists.getData().size() == 0) {
                                    handledListView.setVisibility(View.GONE);
                                    findViewById(R.id.view_sqno2).setVisibility(View.VISIBLE);
                                } else {
                                    handledListView.setVisibility(View.VISIBLE);
                                    findViewById(R.id.view_sqno2).setVisibility(View.GONE);
                                }
                                handledListView.setAdapter(new DoorAdapter(handledApplyLists, 1));
                            }

                            @Override
                            public void onFailure(String errorCode, String message) {
                                Log.d("daleita", "你又报错了吗");
                            }
                        });
            }
            if (CommunityPrefs.getCommunityType() == 1) {
                // Type 1 status 2 request, without the unit id.
                HttpHelper.getData(ApplyListsBean.class,
                        "https://api.example/ic-card/apply-lists",
                        new AppUtils().putParam("token", TokenStore.getToken())
                                .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                                .putParam("status", "2")
                                .putParam("page", "1")
                                .putParam("page_size", "1000")
                                .getParams(),
                        new HttpHelper.DataCallback<ApplyListsBean>() {
                            @Override
                            public void onSuccess(ApplyListsBean response, String message) {
                                rejectedApplyLists = response;
                                if (rejectedApplyLists.getData().size() == 0) {
                                    rejectedListView.setVisibility(View.GONE);
                                    findViewById(R.id.view_sqno3).setVisibility(View.VISIBLE);
                                } else {
                                    rejectedListView.setVisibility(View.VISIBLE);
                                    findViewById(R.id.view_sqno3).setVisibility(View.GONE);
                                }
                                rejectedListView.setAdapter(new DoorAdapter(rejectedApplyLists, 2));
                            }

                            @Override
                            public void onFailure(String errorCode, String message) {
                                Log.d("daleita", "你又报错了吗");
                            }
                        });
            } else {
                // Non-type-1 status 2 request, including the unit id.
                HttpHelper.getData(ApplyListsBean.class,
                        "https://api.example/ic-card/apply-lists",
                        new AppUtils().putParam("token", TokenStore.getToken())
                                .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                                .putParam("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()))
                                .putParam("status", "2")
                                .putParam("page", "1")
                                .putParam("page_size", "1000")
                                .getParams(),
                        new HttpHelper.DataCallback<ApplyListsBean>() {
                            @Override
                            public void onSuccess(ApplyListsBean response, String message) {
                                rejectedApplyLists = response;
                                if (rejectedApplyLists.getData().size() == 0) {
                                    rejectedListView.setVisibility(View.GONE);
                                    findViewById(R.id.view_sqno3).setVisibility(View.VISIBLE);
                                } else {
                                    rejectedListView.setVisibility(View.VISIBLE);
                                    findViewById(R.id.view_sqno3).setVisibility(View.GONE);
                                }
                                rejectedListView.setAdapter(new DoorAdapter(rejectedApplyLists, 2));
                            }

                            @Override
                            public void onFailure(String errorCode, String message) {
                                Log.d("daleita", "你又报错了吗");
                            }
                        });
            }
        }
    }

    /**
     * Reloading here refreshes all three lists after returning from any screen this activity
     * opens, such as AddICActivity, AccreditActivity or CheckInformationActivity. The callbacks
     * use the list view fields, so initViews must already have assigned them.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadApplyLists();
    }

    /**
     * Caches the three list views and tab controls, and routes tab, add-show and hint clicks to
     * onClick. The add-user view is looked up but given no listener here.
     */
    private void initViews() {
        pendingListView = findViewById(R.id.list_qu_detail);
        handledListView = findViewById(R.id.list_qu_detai2);
        rejectedListView = findViewById(R.id.list_qu_detai3);

        addUserView = findViewById(R.id.view_add_user2);
        addShowView = findViewById(R.id.view_add_show);
        addShowView.setOnClickListener(this);

        tabText1 = findViewById(R.id.tv_xz1);
        tabText2 = findViewById(R.id.tv_xz2);
        tabText3 = findViewById(R.id.tv_xz3);

        tabImage1 = findViewById(R.id.img_xz1);
        tabImage2 = findViewById(R.id.img_xz2);
        tabImage3 = findViewById(R.id.img_xz3);

        tabText1.setOnClickListener(this);
        tabText2.setOnClickListener(this);
        tabText3.setOnClickListener(this);

        findViewById(R.id.view_sq_hitn).setOnClickListener(this);
    }

    /**
     * Sets the fixed title text, makes the normally hidden right-hand action visible with its
     * label, and binds the back and add-card handlers through method references.
     */
    private void initTitleBar() {
        View title_layout = findViewById(R.id.title_layout);
        ((TextView) title_layout.findViewById(R.id.tv_title_text)).setText("IC卡授权");
        title_layout.findViewById(R.id.img_title_left).setOnClickListener(this::onBackClick);
        title_layout.findViewById(R.id.tv_title_right).setVisibility(View.VISIBLE);
        ((TextView) title_layout.findViewById(R.id.tv_title_right)).setText("添加IC卡");
        title_layout.findViewById(R.id.tv_title_right).setOnClickListener(this::onAddCardClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Request code 0xC0 (192) must match the check in onActivityResult, or the add-card result is
     * ignored.
     */
    private void onAddCardClick(View view) {
        startActivityForResult(new Intent(this, AddICActivity.class), 0xC0);
    }

    /**
     * Handles tab switching and the hint. Each tab case colours its own label 0xffffa839 and the
     * other two 0xff000000 (both fully opaque ARGB), sets the matching indicator images, hides
     * layout_prompt, and shows only its own container among view_sq1, view_sq2 and view_sq3.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_xz1:
                tabText1.setTextColor(0xffffa839);
                tabText2.setTextColor(0xff000000);
                tabText3.setTextColor(0xff000000);
                tabImage1.setImageResource(R.color.lekekaimen_yellow);
                tabImage2.setImageResource(R.color.gainsboro);
                tabImage3.setImageResource(R.color.gainsboro);
                findViewById(R.id.layout_prompt).setVisibility(View.GONE);
                findViewById(R.id.view_sq1).setVisibility(View.VISIBLE);
                findViewById(R.id.view_sq2).setVisibility(View.GONE);
                findViewById(R.id.view_sq3).setVisibility(View.GONE);
                break;
            case R.id.tv_xz2:
                tabText2.setTextColor(0xffffa839);
                tabText1.setTextColor(0xff000000);
                tabText3.setTextColor(0xff000000);
                tabImage2.setImageResource(R.color.lekekaimen_yellow);
                tabImage1.setImageResource(R.color.gainsboro);
                tabImage3.setImageResource(R.color.gainsboro);
                findViewById(R.id.layout_prompt).setVisibility(View.GONE);
                findViewById(R.id.view_sq2).setVisibility(View.VISIBLE);
                findViewById(R.id.view_sq1).setVisibility(View.GONE);
                findViewById(R.id.view_sq3).setVisibility(View.GONE);
                break;
            case R.id.tv_xz3:
                tabText3.setTextColor(0xffffa839);
                tabText2.setTextColor(0xff000000);
                tabText1.setTextColor(0xff000000);
                tabImage3.setImageResource(R.color.lekekaimen_yellow);
                tabImage2.setImageResource(R.color.gainsboro);
                tabImage1.setImageResource(R.color.gainsboro);
                findViewById(R.id.layout_prompt).setVisibility(View.GONE);
                findViewById(R.id.view_sq3).setVisibility(View.VISIBLE);
                findViewById(R.id.view_sq2).setVisibility(View.GONE);
                findViewById(R.id.view_sq1).setVisibility(View.GONE);
                break;
            // Tapping the hint hides both the hint and view_sq_show; nothing here shows them
            // again.
            case R.id.view_sq_hitn:
                findViewById(R.id.view_sq_hitn).setVisibility(View.GONE);
                findViewById(R.id.view_sq_show).setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * Outer adapter for the first tab. Its count and rows come from the activity's
     * pendingApplyLists field at call time, so it needs that field to be non-null before the list
     * asks for rows.
     */
    public class PendingDoorAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pendingApplyLists.getData().size();
        }

        /**
         * Rows read their data by position directly, so getItem and getItemId carry no data.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Inflates a new row on every call rather than reusing the recycled view. It titles the
         * row with the entry's name and fills the nested MyListView with that entry's
         * applications, which use the alter-style item.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = View.inflate(ICActivity.this, R.layout.view_dyit1, null);
            TextView tv = v.findViewById(R.id.tv_door_name);
            tv.setText(pendingApplyLists.getData().get(i).getName());
            MyListView lv = v.findViewById(R.id.list_share_key);
            lv.setAdapter(new AlterApplyAdapter(pendingApplyLists.getData().get(i).getData()));
            return v;
        }
    }

    /**
     * Outer adapter for the second and third tabs. It keeps its own reference to the response, and
     * showCardId is passed straight down to every nested RoomKeyAdapter.
     */
    public class DoorAdapter extends BaseAdapter {

        ApplyListsBean applyLists;
        private int showCardId;

        public DoorAdapter(ApplyListsBean applyLists, int showCardId) {
            this.applyLists = applyLists;
            this.showCardId = showCardId;
        }

        @Override
        public int getCount() {
            return applyLists.getData().size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Same row structure as PendingDoorAdapter, except that nested rows use RoomKeyAdapter,
         * which opens AccreditActivity instead of checking status first.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = View.inflate(ICActivity.this, R.layout.view_dyit1, null);
            TextView tv = v.findViewById(R.id.tv_door_name);
            tv.setText(applyLists.getData().get(i).getName());
            MyListView lv = v.findViewById(R.id.list_share_key);
            lv.setAdapter(new RoomKeyAdapter(applyLists.getData().get(i).getData(), showCardId));
            return v;
        }
    }

    /**
     * Inner adapter for status 0 applications. Each row shows room, applicant name, mobile and
     * creation time, and carries an action that checks status before navigating.
     */
    public class AlterApplyAdapter extends BaseAdapter {
        List<ApplyListsBean.DataBeanX.DataBean> applies;

        public AlterApplyAdapter(List<ApplyListsBean.DataBeanX.DataBean> applies) {
            this.applies = applies;
        }

        @Override
        public int getCount() {
            return applies.size();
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A fresh inflation per call means each row gets its own click listener, bound to this
            // position.
            View v = View.inflate(ICActivity.this, R.layout.view_dyit_item3, null);
            ((TextView) (v.findViewById(R.id.tv_fj_name))).setText(applies.get(position).getCommunity_unit_room_name());
            ((TextView) (v.findViewById(R.id.tv_user_name))).setText(applies.get(position).getName());
            ((TextView) (v.findViewById(R.id.tv_user_phone))).setText(applies.get(position).getMobile());
            ((TextView) (v.findViewById(R.id.tv_sq_time))).setText("申请时间:" + applies.get(position).getCreated_at());
            // The listener reads the id at click time from the captured list and position, and
            // hands it to checkApplyStatus. The server's answer decides where to go next.
            v.findViewById(R.id.tv_alter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long applyId = applies.get(position).getId();
                    checkApplyStatus(applyId);
                }
            });
            return v;
        }
    }

    /**
     * Inner adapter for status 1 and 2 applications. It shows the same fields as AlterApplyAdapter
     * plus the IC card number, which is visible only when showCardId is 1.
     */
    public class RoomKeyAdapter extends BaseAdapter {
        List<ApplyListsBean.DataBeanX.DataBean> applies;
        private int showCardId;

        public RoomKeyAdapter(List<ApplyListsBean.DataBeanX.DataBean> applies, int showCardId) {
            this.applies = applies;
            this.showCardId = showCardId;
        }

        @Override
        public int getCount() {
            return applies.size();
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            // The card number text is always set, and only its visibility depends on showCardId.
            // Example: a DoorAdapter built with 2 (third tab) hides it.
            View v = View.inflate(ICActivity.this, R.layout.view_dyit_item4, null);
            ((TextView) (v.findViewById(R.id.tv_fj_name))).setText(applies.get(position).getCommunity_unit_room_name());
            ((TextView) (v.findViewById(R.id.tv_user_name))).setText(applies.get(position).getName());
            ((TextView) (v.findViewById(R.id.tv_user_phone))).setText(applies.get(position).getMobile());
            ((TextView) (v.findViewById(R.id.tv_sq_time))).setText("申请时间:" + applies.get(position).getCreated_at());
            ((TextView) (v.findViewById(R.id.tv_ic_numper))).setText("IC卡id:" + applies.get(position).getIc_card_number());
            if (showCardId == 1) {
                v.findViewById(R.id.tv_ic_numper).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.tv_ic_numper).setVisibility(View.GONE);
            }
            // Opens AccreditActivity with the application id sent as a string extra. Example: id
            // 42 is sent as "42" under ic_card_apply_id.
            v.findViewById(R.id.layout_item_authorized).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ICActivity.this, AccreditActivity.class);
                    intent.putExtra("ic_card_apply_id", String.valueOf(applies.get(position).getId()));
                    startActivity(intent);
                }
            });
            return v;
        }
    }

    /**
     * Shows a dialog whose message embeds the operator name; string concatenation turns a null
     * name into the text "null". Its action button opens AccreditActivity for the given id, the
     * same target that RoomKeyAdapter rows use.
     */
    private void showProcessedDialog(long applyId, String name) {
        AppUtils.showCancelableDialog(this, "管理员" + name + "已处理", "查看详情", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ICActivity.this, AccreditActivity.class);
                intent.putExtra("ic_card_apply_id", String.valueOf(applyId));
                startActivity(intent);
            }
        });
    }

    /**
     * Asks the apply-is-handle endpoint for the current state of one application, so a status 0
     * row is routed by its live server state rather than by the tab it appeared in.
     */
    private void checkApplyStatus(long applyId) {
        HttpHelper.getData(ApplyStatusBean.class,
                "https://api.example/ic-card/apply-is-handle",
                new AppUtils().putParam("token", TokenStore.getToken())
                        .putParam("ic_card_apply_id", String.valueOf(applyId))
                        .getParams(),
                new HttpHelper.DataCallback<ApplyStatusBean>() {
                    @Override
                    public void onSuccess(ApplyStatusBean response, String message) {
                        // A status_code other than 200, or missing data, shows the failure toast
                        // and stops before reading any fields.
                        if (response.getStatus_code() != 200 || response.getData() == null) {
                            ToastUtils.showShort("获取IC卡申请状态失败");
                            return;
                        }
                        int status = response.getData().getStatus();
                        String name = response.getData().getOperator_user();
                        // Status 0 opens CheckInformationActivity with the id as a string.
                        // Statuses 1 and 2 both show the processed dialog with the operator's
                        // name. Any other value gets the same toast as a bad response.
                        if (status == 0) {
                            Intent intent = new Intent(ICActivity.this, CheckInformationActivity.class);
                            intent.putExtra("ic_card_apply_id", String.valueOf(applyId));
                            startActivity(intent);
                        } else if (status == 1) {
                            showProcessedDialog(applyId, name);
                        } else if (status == 2) {
                            showProcessedDialog(applyId, name);
                        } else {
                            ToastUtils.showShort("获取IC卡申请状态失败");
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {

                    }
                });
    }

    /**
     * Only request code 0xC0 with a non-null result intent is handled. If IC_TYPE is 1, this
     * screen returns IC_TYPE 1 with result code 0xC0 to its own caller and closes. A missing or
     * different IC_TYPE (the default is 0) leaves it open, and onResume will then reload the
     * lists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0xC0 && data != null) {
            int type = data.getIntExtra("IC_TYPE", 0);
            if (type == 1) {
                Intent intent = new Intent();
                intent.putExtra("IC_TYPE", 1);
                setResult(0xC0, intent);
                finish();
            } else {
                data.getIntExtra("IC_TYPE", 0);
            }
        }
    }

    /**
     * Layout that BaseActivity uses for this screen. Every view id looked up here must exist in
     * activity_ic.
     */
    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_ic;
    }
}
