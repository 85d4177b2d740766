/*
 * Shows a screen with two swipeable fragment tabs for pending and handled notices, a list of past
 * notices, and a text box for posting a new notice. onCreate first wires every view and listener
 * in initViews, then initPageName requests up to 100 history entries. On success the entries are
 * stored in historyData, which the inner RepairHistoryAdapter reads for its row count and row
 * text. Tab clicks and page swipes apply the same highlight and hide the vertical notice pager.
 * The send button stays disabled until the trimmed text has at least five characters, and pressing
 * it posts the text with the current community id.
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import api.HttpHelper;
import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.TokenStore;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.HistoryListBean;
import com.alnerex.dooradmin.fragment.NoticeWaitDisposeFragment;
import com.alnerex.dooradmin.fragment.NoticeYetDisposeFragment;
import com.alnerex.dooradmin.views.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.art.mvp.IPresenter;

/**
 * 保修保养，公告管理
 * Use Case: 公告管理列表取得
 */
public class RepairNoticeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Horizontal pager holding the two fragments: index 0 belongs to the inbox tab and index 1 to
     * the notices tab.
     */
    private ViewPager repairPager;
    private TextView inboxTab;
    private TextView noticesTab;
    private ImageView inboxLine;
    private ImageView noticesLine;
    /**
     * Vertical pager driven by the wait and yet tabs: index 0 is wait and index 1 is yet.
     */
    private VerticalViewPager repairNoticePager;

    private TextView noticeLabelOne;
    private TextView noticeLabelTwo;
    private TextView noticeLabelThree;

    private TextView waitTab;
    private TextView yetTab;
    private ListView historyList;
    /**
     * Stays null until the history request succeeds; the list adapter is only created after this
     * is assigned.
     */
    private HistoryListBean historyData;
    private EditText serveEdit;
    private View serveLayout;
    private View repairNoticeView;

    Handler handler = new Handler();
    /**
     * Starts at 1, so the first run of itemResetTask drops it to 0, resets it to 1 and does not
     * post itself again.
     */
    private int countdown = 1;//1秒
    /**
     * Restores the notice item background that onNoticeTouch changed; with countdown at 1, each
     * posted run does this exactly once.
     */
    Runnable itemResetTask = new Runnable() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void run() {
            countdown--;
            View fl=findViewById(R.id.view_repair_notice_itemlayout);
            fl.setBackgroundResource(R.drawable.r_button3);
            // Worked case: countdown 1 becomes 0 at this point, so it is reset to 1 and the else
            // branch that would repost after 1000 ms is skipped.
            if(countdown<=0){
                countdown=1;
            }else{
                handler.postDelayed(this,1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_notice);

        initViews();
        initPageName();

    }

    /**
     * 读取公告history数据
     */
    private void initPageName() {
        // Requests only page 1 with a page size of 100, so the list never shows more than 100
        // entries.
        String url = "https://119.api.property.example/notice/history-list";

        AppUtils utils = new AppUtils();
        utils.putParam("token", TokenStore.getToken());
        utils.putParam("page", "1");
        utils.putParam("page_size", "100");//显示最大100件


        HttpHelper.DataCallback callback = new HttpHelper.DataCallback() {
            @Override
            public void onSuccess(Object data, String ret_msg) {
                // The adapter is created only after this assignment, so getCount never runs while
                // historyData is still null.
                historyData = (HistoryListBean) data;
                RepairHistoryAdapter adapter = new RepairHistoryAdapter();
                historyList.setAdapter(adapter);
            }

            // Failure is ignored: the list keeps whatever adapter it had, or none on the first
            // load.
            @Override
            public void onFailure(String err_code, String ret_msg) {
            }
        };

        HttpHelper.getData(HistoryListBean.class, url, utils.getParams(), callback);
    }

    /**
     * Serves a fixed list of fragments; titles are optional and only set by the three-argument
     * constructor.
     */
    public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = null;
        private String[] titles;

        public TitleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        public TitleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            // An index past the end returns the first fragment instead of throwing.
            return arg0 < fragments.size() ? fragments.get(arg0) : fragments.get(0);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // This activity uses the two-argument constructor, so titles is null here and every
            // page title is null.
            if (titles != null && titles.length > 0) {
                return titles[position];
            } else {
                return null;
            }
        }
    }

    private void initViews() {
        // The label is set only when the shared writing bean exists; otherwise it keeps its layout
        // text.
        if (AppUtils.getWritingBean() != null) {
            ((TextView) findViewById(R.id.tv_boda_wa)).setText(AppUtils.getWritingBean().getData().getYonghubaoxiuchulitijiao());
        }


        repairPager = (ViewPager) findViewById(R.id.pager_repair);
        historyList = (ListView) findViewById(R.id.list_tell_index);

        inboxTab = (TextView) findViewById(R.id.tv_inbox);
        noticesTab = (TextView) findViewById(R.id.tv_notices);
        waitTab = (TextView) findViewById(R.id.tv_notice_wait);
        yetTab = (TextView) findViewById(R.id.tv_notice_yet);
        inboxLine = (ImageView) findViewById(R.id.imgv_inbox_line);
        noticesLine = (ImageView) findViewById(R.id.imgv_notices_line);

        repairNoticePager=(VerticalViewPager)findViewById(R.id.viewpager_repair_notice);
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        // Captured as final so the anonymous fragment callback can reach this activity's private
        // method.
        final RepairNoticeActivity mcontractedActivity = this;
        NoticeWaitDisposeFragment noticeWaitDisposeFragment = new NoticeWaitDisposeFragment();
        NoticeYetDisposeFragment noticeYetDisposeFragment = new NoticeYetDisposeFragment();
        // When the wait fragment fires doSomeThing, the vertical pager moves to the yet tab and
        // the tab colours follow.
        noticeWaitDisposeFragment.setCallback(new NoticeWaitDisposeFragment.DisposeCallback() {
            @Override
            public void doSomeThing() {
                mcontractedActivity.showYetDisposeTab();
            }
        });
        fragmentList.add(noticeWaitDisposeFragment);
        fragmentList.add(noticeYetDisposeFragment);

        TitleFragmentPagerAdapter fragmentPagerAdapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        repairPager.setAdapter(fragmentPagerAdapter);
        // Applies the same styling as the tab clicks, so swiping between pages keeps the tab
        // highlight in sync.
        repairPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 highlights inbox; any other position highlights notices. Both
                // branches hide the vertical pager and the notice views.
                if (position == 0) {
                    inboxLine.setImageResource(R.color.lekekaimen_yellow);
                    noticesLine.setImageResource(R.color.gainsboro);
                    inboxTab.setTextColor(Color.rgb(0xff, 0xa8, 0x39));
                    noticesTab.setTextColor(Color.rgb(0x0, 0x0, 0x0));
                    repairNoticePager.setVisibility(View.GONE);
                    findViewById(R.id.view_repair_notice).setVisibility(View.GONE);
                    findViewById(R.id.view_repair_notice_itemlayout).setVisibility(View.GONE);
                } else {
                    noticesLine.setImageResource(R.color.lekekaimen_yellow);
                    inboxLine.setImageResource(R.color.gainsboro);
                    noticesTab.setTextColor(Color.rgb(0xff, 0xa8, 0x39));
                    inboxTab.setTextColor(Color.rgb(0x0, 0x0, 0x0));
                    repairNoticePager.setVisibility(View.GONE);
                    findViewById(R.id.view_repair_notice).setVisibility(View.GONE);
                    findViewById(R.id.view_repair_notice_itemlayout).setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        inboxTab.setOnClickListener(this);
        noticesTab.setOnClickListener(this);
        findViewById(R.id.view_notice_wait_layout).setOnClickListener(this);
        findViewById(R.id.view_notice_yet_layout).setOnClickListener(this);
        // The lambda returns false, so the touch event is not consumed and other handlers still
        // receive it.
        findViewById(R.id.view_notice_touch).setOnTouchListener( (v,event) -> {
            onNoticeTouch(v,event);
            return false;
        });

        serveEdit = (EditText) this.findViewById(R.id.ed_repair_serve);
        serveLayout=(View)findViewById(R.id.view_serve_layout);
        // Starts disabled because the empty box is below the five-character threshold in the
        // watcher.
        serveLayout.setEnabled(false);
        serveLayout.setOnClickListener(this);
        serveEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is measured after trim: "  abcd " counts 4 and keeps the button disabled,
                // while "abcde" counts 5 and enables it.
                int length = serveEdit.getText().toString().trim().length();
                if (length >= 5) {
                    serveLayout.setBackgroundResource(R.drawable.ri_button);
                    serveLayout.setEnabled(true);
                } else {
                    serveLayout.setBackgroundResource(R.drawable.ri_button2);
                    serveLayout.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Does the same as tapping the yet layout in onClick, and is called from the wait fragment's
     * callback.
     */
    private void showYetDisposeTab() {
        repairNoticePager.setCurrentItem(1);
        yetTab.setTextColor(Color.rgb(0xff, 0xa8, 0x39));
        waitTab.setTextColor(Color.DKGRAY);
    }

    /** 触摸时修改notice item的背景，1秒后由itemResetTask恢复
     */
    private boolean onNoticeTouch(View view,MotionEvent event){
        View fl = findViewById(R.id.view_repair_notice_itemlayout);
        fl.setBackgroundResource(R.drawable.r_button);
        // Each touch posts another run, so three touches within a second queue three runs, and
        // each run restores the background.
        handler.postDelayed(itemResetTask, 1000);

        return false;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tab clicks move the pager and apply the highlight directly, matching what
            // onPageSelected does after a swipe.
            case R.id.tv_inbox:
                repairPager.setCurrentItem(0);
                inboxLine.setImageResource(R.color.lekekaimen_yellow);
                noticesLine.setImageResource(R.color.gainsboro);
                inboxTab.setTextColor(Color.rgb(0xff, 0xa8, 0x39));
                noticesTab.setTextColor(Color.rgb(0x0, 0x0, 0x0));
                repairNoticePager.setVisibility(View.GONE);
                findViewById(R.id.view_repair_notice).setVisibility(View.GONE);
                findViewById(R.id.view_repair_notice_itemlayout).setVisibility(View.GONE);
                break;

            case R.id.tv_notices:
                repairPager.setCurrentItem(1);
                noticesLine.setImageResource(R.color.lekekaimen_yellow);
                inboxLine.setImageResource(R.color.gainsboro);
                noticesTab.setTextColor(Color.rgb(0xff, 0xa8, 0x39));
                inboxTab.setTextColor(Color.rgb(0x0, 0x0, 0x0));
                repairNoticePager.setVisibility(View.GONE);
                findViewById(R.id.view_repair_notice).setVisibility(View.GONE);
                findViewById(R.id.view_repair_notice_itemlayout).setVisibility(View.GONE);
                break;
            // These two cases only switch the vertical pager and recolour the wait and yet labels;
            // the horizontal pager is untouched.
            case R.id.view_notice_wait_layout:
                repairNoticePager.setCurrentItem(0);
                waitTab.setTextColor(Color.rgb(0xff, 0xa8, 0x39));
                yetTab.setTextColor(Color.DKGRAY);
                break;
            case R.id.view_notice_yet_layout:
                repairNoticePager.setCurrentItem(1);
                yetTab.setTextColor(Color.rgb(0xff, 0xa8, 0x39));
                waitTab.setTextColor(Color.DKGRAY);
                break;
            // Reachable only while enabled, so the trimmed content has at least five characters.
            case R.id.view_serve_layout:
                // Community type 1 sends only the community id; any other type also sends
                // community_unit_id.
                if (CommunityPrefs.getCommunityType() == 1) {
                    String url = "https://119.api.property.example/notice";

                    AppUtils utils = new AppUtils();
                    utils.putParam("token", TokenStore.getToken());
                    utils.putParam("content", serveEdit.getText().toString().trim());
                    utils.putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()));


                    HttpHelper.DataCallback callback = new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String ret_msg) {
                            AppUtils.showNoble2Dialog(RepairNoticeActivity.this,"您的公告已经发送成功","好的");
                            // Clearing the text fires the watcher with length 0, which disables
                            // the send button again.
                            serveEdit.setText("");
                        }

                        // Failure is ignored and the typed text is kept, so the user can press
                        // send again.
                        @Override
                        public void onFailure(String err_code, String ret_msg) {
                        }
                    };

                    HttpHelper.postData(null, url, utils.getParams(), callback);
                } else {
                    String url = "https://119.api.property.example/notice";

                    AppUtils utils = new AppUtils();
                    utils.putParam("token", TokenStore.getToken());
                    utils.putParam("content", serveEdit.getText().toString().trim());
                    utils.putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()));
                    utils.putParam("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()));


                    HttpHelper.DataCallback callback = new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String ret_msg) {
                            AppUtils.showNoble2Dialog(RepairNoticeActivity.this,"您的公告已经发送成功","好的");
                            serveEdit.setText("");
                        }

                        @Override
                        public void onFailure(String err_code, String ret_msg) {
                        }
                    };

                    HttpHelper.postData(null, url, utils.getParams(), callback);
                }
                break;
            default:
                break;
        }
    }


    public void getlistdata(View view) {
        switch (view.getId()) {
            case R.layout.activity_main:
                break;
            case R.layout.item_neardy:
                // The "" + prefix turns a null token into the string "null" instead of passing
                // null as the extra.
                startActivity(new Intent(this, com.alnerex.dooradmin.activity.LoginActivity.class).putExtra("token_data", "" + TokenStore.getToken()).putExtra("user_data", "" + AppUtils.getAppVersionName(this)));
                break;
        }
    }


    /**
     * Reads straight from historyData, so it must only be attached after a successful history
     * response.
     */
    public class RepairHistoryAdapter extends BaseAdapter {


        public int getCount() {

            // The row count is the size of the nested entry list in the response.
            return historyData.getData().getData().size();
        }


        /**
         * Rows are built from the position alone, so getItem and getItemId return placeholders.
         */
        public Object getItem(int position) {
            return null;
        }


        public long getItemId(int position) {
            return 0;
        }


        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call; convertView is not reused.
            View view = View.inflate(RepairNoticeActivity.this, R.layout.view_serveindex_item, null);
            TextView title_tv = (TextView) view.findViewById(R.id.tv_tell_serve);//设定preview
            title_tv.setText(historyData.getData().getData().get(position).getContent());
            return view;
        }
    }



    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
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


}
