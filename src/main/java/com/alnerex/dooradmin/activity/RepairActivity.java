/*
 * Hosts two top tabs. One shows a vertical pager of three repair fragments, switched by three
 * sub-tab labels. The other shows a feedback box and a list of service entries. onCreate runs
 * initView, which looks up the views, builds the pager and listeners and creates serveList, then
 * initPageName, which requests the service list and picks the starting tab. The list arrives
 * asynchronously into serveList and is rendered by ServeAdapter. Feedback is posted from onClick
 * once five characters are typed, and a touch on the repair area swaps a background briefly
 * through a Handler.
 */
package com.alnerex.dooradmin.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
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
import android.widget.Toast;

import api.HttpHelper;
import app.common.AppUtils;
import app.common.TokenStore;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.bean.ServeindexBean;
import com.alnerex.dooradmin.fragment.RepairFragment;
import com.alnerex.dooradmin.fragment.WaitDisposeFragment;
import com.alnerex.dooradmin.fragment.YetDisposeFragment;
import com.alnerex.dooradmin.views.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.art.mvp.IPresenter;

public class RepairActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvInbox;
    private TextView tvNotices;
    private ImageView imgInboxLine;
    private ImageView imgNoticesLine;
    private VerticalViewPager viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);
        // initView has to come first, because initPageName uses the tab views and the serveList it
        // creates.
        initView();
        initPageName();
    }



    private List<ServeindexBean> serveList;
    /**
     * Requests page 1 with a page size of 100, then picks the starting tab. A "show_type" of "0"
     * opens the pager tab; any other value, including a missing extra, opens the feedback tab. The
     * view changes are the same as in onClick's tv_inbox and tv_notices cases.
     */
    private void initPageName() {
        HttpHelper.getData(ServeindexBean.class,
                "https://api.service.example/feedback/services",
                new AppUtils()
                        .putParam("token", TokenStore.getToken())
                        .putParam("page","1")
                        .putParam("page_size","100")
                        .getParams(),
                new HttpHelper.DataCallback() {
                    //成功的回调
                    @Override
                    public void onSuccess(Object o, String json) {
                      ServeindexBean  serveindexBean = (ServeindexBean) o;
                      // Each successful reply appends a bean and installs a new ServeAdapter. The
                      // adapter reads only element 0, so the rows come from the first reply
                      // received.
                      serveList.add(serveindexBean);
                        listView.setAdapter(new ServeAdapter());
                    }

                    @Override
                    public void onFailure(String errorCode, String errorInfo) {
                        //操作失败

                    }
                }

        );




        //判断进入的页面是工单还是服务反馈
        if ( "0".equals(getIntent().getStringExtra("show_type"))) {
            imgInboxLine.setImageResource(R.color.lekekaimen_yellow);
            imgNoticesLine.setImageResource(R.color.gainsboro);
            tvInbox.setTextColor(0xffffa839);
            tvNotices.setTextColor(0xff000000);
            viewPager.setVisibility(View.VISIBLE);
            findViewById(R.id.view_repair_serve).setVisibility(View.GONE);
            findViewById(R.id.view_repair_itemlayout).setVisibility(View.VISIBLE);

        }else {
            imgNoticesLine.setImageResource(R.color.lekekaimen_yellow);
            imgInboxLine.setImageResource(R.color.gainsboro);
            tvNotices.setTextColor(0xffffa839);
            tvInbox.setTextColor(0xff000000);
            viewPager.setVisibility(View.GONE);
            findViewById(R.id.view_repair_serve).setVisibility(View.VISIBLE);
            findViewById(R.id.view_repair_itemlayout).setVisibility(View.GONE);

        }

    }
    private ListView listView;

    private View serveLayout;

    private EditText etServe;

    /**
     * The banner text is replaced only when AppUtils holds a writing bean. The fragments go into
     * the pager in order, as items 0, 1 and 2.
     */
    private void initView() {
        //将宣传内容改变
        if (AppUtils.getWritingBean()!=null) {
            ((TextView) findViewById(R.id.tv_boda_wa)).setText(
                    AppUtils.getWritingBean().getData().getYonghubaoxiuchulitijiao());
        }

        listView = findViewById(R.id.list_tell_index);

        serveList = new ArrayList<>();

        tvInbox = findViewById(R.id.tv_inbox);
        tvNotices = findViewById(R.id.tv_notices);
        imgInboxLine = findViewById(R.id.imgv_inbox_line);
        imgNoticesLine = findViewById(R.id.imgv_notices_line);
        //viewpager
        viewPager = findViewById(R.id.viewpager_repair);
        List<Fragment> fragmentList = new ArrayList<>();
        RepairFragment repairFragment = new RepairFragment();
        WaitDisposeFragment waitDisposeFragment = new WaitDisposeFragment();
        YetDisposeFragment yetDisposeFragment = new YetDisposeFragment();
        fragmentList.add(repairFragment);
        fragmentList.add(waitDisposeFragment);
        fragmentList.add(yetDisposeFragment);

        // When RepairFragment reports its feedback dismissed, the pager moves to item 1 and tvWait
        // takes the highlight color. tvWait, tvRepair and tvYet are assigned later in this method,
        // before the callback is invoked.
        repairFragment.setFeedbackListener(new RepairFragment.FeedbackListener() {
            @Override
            public void onFeedbackDismiss() {
                tvWait.setTextColor(0xffffa839);
                tvRepair.setTextColor(Color.DKGRAY);
                tvYet.setTextColor(Color.DKGRAY);
                viewPager.setCurrentItem(1);
            }
        });




        // Built with the two-argument constructor, so titles stay null and getPageTitle returns
        // null.
        TitleFragmentPagerAdapter titleFragmentPagerAdapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);


        viewPager.setAdapter(titleFragmentPagerAdapter);
        //---------viewPager end---------

        tvInbox.setOnClickListener(this);
        tvNotices.setOnClickListener(this);




        tvRepair = findViewById(R.id.tv_repair);
        tvWait = findViewById(R.id.tv_wait);
        tvYet = findViewById(R.id.tv_yet);

        findViewById(R.id.view_repair_layout).setOnClickListener(this);
        findViewById(R.id.view_wait_layout).setOnClickListener(this);
        findViewById(R.id.view_yet_layout).setOnClickListener(this);
        serveLayout = findViewById(R.id.view_serve_layout);
        serveLayout.setOnClickListener(this);
        //反馈输入框的添加监听
        etServe = findViewById(R.id.ed_repair_serve);
        // The submit view starts disabled; only the watcher below enables it.
        serveLayout.setEnabled(false);


        etServe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Five characters are needed, spaces included. For example, "abcd" keeps the view
                // disabled with the ri_button2 background.
                if (s.length() >= 5) {
                    serveLayout.setBackgroundResource(R.drawable.ri_button);
                    serveLayout.setEnabled(true);
                } else {
                    serveLayout.setBackgroundResource(R.drawable.ri_button2);
                    serveLayout.setEnabled(false);
                }
            }
        });
        // Each touch event on this view sets the r_button background and schedules
        // highlightRunnable one second later. Returning false leaves the event unconsumed.
        findViewById(R.id.view_repair_touch).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //改变背景颜色
                findViewById(R.id.view_repair_itemlayout).setBackgroundResource(R.drawable.r_button);
                //设置定时器
                handler.postDelayed(highlightRunnable,1000);
                return false;
            }
        });


    }


    Handler handler = new Handler();
    /**
     * Runs left before highlightRunnable stops reposting itself. All pending runs share this
     * counter.
     */
    private int blinkCount = 1; // 设置闪烁次数

    /**
     * Each run decrements blinkCount and restores the r_button3 background. Starting from 1, a run
     * takes the count to 0, resets it to 1 and does not repost. So each scheduled run gives
     * exactly one restore.
     */
    Runnable highlightRunnable = new Runnable() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void run() {
            blinkCount--;

            // 恢复默认样式
            findViewById(R.id.view_repair_itemlayout).setBackgroundResource(R.drawable.r_button3);

            if (blinkCount <= 0) {
                blinkCount = 1; // 重置闪烁次数
            } else {
                handler.postDelayed(this, 1000); // 延迟1秒钟执行下一个闪烁
            }
        }
    };


    /**
     * Lists the nested data of the first bean in serveList. getItem returns null and getItemId
     * returns 0. getView inflates a new row on each call instead of reusing convertView, and sets
     * only the content text.
     */
    public class ServeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return   serveList.get(0).getData().getData().size();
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
            //加载条目布局
            View view = View.inflate(RepairActivity.this, R.layout.view_serveindex_item, null);
            ((TextView)view.findViewById(R.id.tv_tell_serve)).setText(
                    serveList.get(0).getData().getData().get(position).getContent());


            return view;
        }
    }

    private TextView tvRepair;
    private TextView tvWait;
    private TextView tvYet;

    /**
     * The first two cases switch the top tab. The next three show pager items 0, 1 and 2 and move
     * the highlight color to the matching label. view_serve_layout posts the trimmed feedback text
     * with the token.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_inbox:
                imgInboxLine.setImageResource(R.color.lekekaimen_yellow);
                imgNoticesLine.setImageResource(R.color.gainsboro);
                tvInbox.setTextColor(0xffffa839);
                tvNotices.setTextColor(0xff000000);
                viewPager.setVisibility(View.VISIBLE);
                findViewById(R.id.view_repair_serve).setVisibility(View.GONE);
                findViewById(R.id.view_repair_itemlayout).setVisibility(View.VISIBLE);

                break;


            case R.id.tv_notices:
                imgNoticesLine.setImageResource(R.color.lekekaimen_yellow);
                imgInboxLine.setImageResource(R.color.gainsboro);
                tvNotices.setTextColor(0xffffa839);
                tvInbox.setTextColor(0xff000000);
                viewPager.setVisibility(View.GONE);
                findViewById(R.id.view_repair_serve).setVisibility(View.VISIBLE);
                findViewById(R.id.view_repair_itemlayout).setVisibility(View.GONE);
                break;


            case R.id.view_repair_layout:
                tvRepair.setTextColor(0xffffa839);
                tvWait.setTextColor(Color.DKGRAY);
                tvYet.setTextColor(Color.DKGRAY);
                viewPager.setCurrentItem(0);

                break;



            case R.id.view_wait_layout:
                tvWait.setTextColor(0xffffa839);
                tvRepair.setTextColor(Color.DKGRAY);
                tvYet.setTextColor(Color.DKGRAY);
                viewPager.setCurrentItem(1);

                break;


            case R.id.view_yet_layout:
                tvYet.setTextColor(0xffffa839);
                tvRepair.setTextColor(Color.DKGRAY);
                tvWait.setTextColor(Color.DKGRAY);
                viewPager.setCurrentItem(2);

                break;

            case R.id.view_serve_layout:

                HttpHelper.postData(null,
                        "https://api.service.example/feedback/service-create",
                        new AppUtils()
                                .putParam("token", TokenStore.getToken())
                                .putParam("content",etServe.getText().toString().trim())
                                .getParams(),
                        new HttpHelper.DataCallback() {
                            //成功的回调
                            @Override
                            public void onSuccess(Object o, String json) {
                                //操作成功
                                Toast.makeText(AppInitModule.getApplication(), "反馈提交成功", Toast.LENGTH_SHORT).show();
                                // Clearing the text fires the watcher with length 0. That disables
                                // the submit view and restores its ri_button2 background.
                                etServe.setText("");

                            }

                            @Override
                            public void onFailure(String errorCode, String errorInfo) {
                                //操作失败
                                Toast.makeText(AppInitModule.getApplication(), "反馈提交失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                );
                break;
            default:
                break;
        }
    }

    /**
     * 标题按钮滑动适配
     */
    public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;
        private List<Fragment> fragments = null;

        /**
         * @param fragments 不带标题
         */
        public TitleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);

            this.fragments = fragments;
        }

        /**
         * @param fragments 带标题
         */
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
        public Fragment getItem(int position) {
            // A position past the end of the list falls back to the first fragment.
            return position < fragments.size() ? fragments.get(position) : fragments.get(0);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles are used only when the three-argument constructor supplied a non-empty array,
            // and they are indexed directly by position.
            if (titles != null && titles.length > 0) {
                return titles[position];
            }

            return null;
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
