/*
 * Shows a paged list of property notices for one community (and optionally one unit), with the
 * combined community and unit name as the header. Each pull-to-refresh or load-more calls
 * loadData, which fires three requests. Two of them come back through onSuccess, which tells them
 * apart by URL; the third uses its own callback. When the screen is opened with a notice id, the
 * adapter finds that row while drawing. A layout-change listener then scrolls to it, and
 * MessageHandler clears the highlight one second later. Tapping a row's detail area opens a
 * different screen depending on the notice type.
 */
package com.alnerex.dooradmin.view.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.HttpHelper;
import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.DateUtils;
import app.common.TokenStore;

import com.orhanobut.logger.Logger;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.activity.AccreditActivity;
import com.alnerex.dooradmin.activity.BannerWebActivity;
import com.alnerex.dooradmin.activity.BaseActivity;
import com.alnerex.dooradmin.activity.OpenDataActivity;
import com.alnerex.dooradmin.activity.RepairsActivity;
import com.alnerex.dooradmin.activity.UserAuthActivity;
import com.alnerex.dooradmin.bean.GetAboutAllNameBean;
import com.alnerex.dooradmin.bean.MessageBean;
import com.alnerex.dooradmin.bean.PowerInfoBean;
import com.alnerex.dooradmin.presenters.ManagePresenter;
import com.alnerex.dooradmin.view.iccard.CheckInformationActivity;
import com.alnerex.dooradmin.view.resident.ResidentDetailActivity;
import com.alnerex.dooradmin.views.XListView;

import utils.ModelFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.jessyan.art.mvp.IPresenter;

public class MessageActivity extends BaseActivity implements HttpHelper.DataCallback, XListView.XListViewListener {

    /**
     * The same list object is handed to MessageAdapter, so clearing or appending here followed by
     * notifyDataSetChanged is all the adapter needs.
     */
    private List<MessageBean.DataBean> messages = new ArrayList<>();
    private XListView listView;
    private MessageAdapter adapter;
    private long communityId;
    private long communityUnitId;
    private TextView nameText;
    /**
     * Next page to request. It starts at 1, goes back to 1 on refresh, and only grows after a
     * non-empty page.
     */
    private int page = 1;
    private String name;
    /**
     * Notice id passed in the launching intent. While it is non-empty, the matching row is marked
     * selected on every redraw.
     */
    private String noticeId;
    /**
     * Row index of the notice to highlight, set by getView. A value of -1 means nothing to scroll
     * to.
     */
    private int highlightPosition = -1;
    private MessageHandler handler;

    @Nullable
    @Override
    public IPresenter createPresenter() {
        return createManagePresenter();
    }

    /**
     * Saves the incoming community and unit ids to CommunityPrefs and reads the optional notice
     * id. It only builds the screen if the community id is non-zero.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        handler = new MessageHandler(this);
        //小区ID
        communityId = getIntent().getLongExtra("community_id", 0);
        // The community id is written only when it differs from the stored one, so a stored value
        // is replaced even by an id of 0.
        if (CommunityPrefs.getCommunityId() != communityId) {
            CommunityPrefs.setCommunityId(communityId);
        }

        //小区单元ID
        communityUnitId = getIntent().getLongExtra("community_unit_id", 0);
        // A unit id of 0 means no unit was passed, so the stored unit id and the community type
        // are left as they are.
        if (communityUnitId != 0) {
            CommunityPrefs.setCommunityUnitId(communityUnitId);
            CommunityPrefs.setCommunityType(2);
        }

        noticeId = getIntent().getStringExtra("notice_id");

        // When the intent carries no community id, the method returns before the title bar, list
        // and adapter are created, and no request is made.
        if (communityId == 0){
            ToastUtils.showShort("小区ID不正确，获取小区名称失败");
            return;
        }
        initTitleBar();
        initViews();
        loadData();
    }

    @Nullable
    public ManagePresenter createManagePresenter() {
        return new ManagePresenter(ModelFactory.obtainComponent(this));
    }

    /**
     * Builds one parameter map with the token, the community id and, if set, the unit id. It then
     * requests the header name, the current page of notices and the read-marking call.
     */
    private void loadData() {
        Map<String, String> param = new AppUtils().putParam("token", TokenStore.getToken())
                .putParam("community_id", communityId)
                .getParams();
        if (communityUnitId != 0){
            param.put("community_unit_id", String.valueOf(communityUnitId));
        }

        HttpHelper.getData(GetAboutAllNameBean.class, "https://api.doorapp.example/community/get-about-all-name", param, this);
        // Paging keys are added to the map after the name request is issued, just before the
        // notice request that uses them.
        param.put("page", String.valueOf(page));
        param.put("page_size", "10");
        HttpHelper.getData(MessageBean.class, "https://api.doorapp.example/notice/get-new-property-notice", param, this);
        // This request has its own callback, so its response never reaches the URL switch in
        // onSuccess, and its failures are ignored.
        HttpHelper.getData(null, "https://api.doorapp.example/notice/update-new-notice-class", new AppUtils().putParam("token", TokenStore.getToken()).getParams(), new HttpHelper.DataCallback() {
            @Override
            public void onSuccess(Object resp, String url) {
                Log.d("msgdev", "已读成功");
            }

            @Override
            public void onFailure(String errCode, String url) {

            }
        });
    }

    private void initViews() {
        listView = findViewById(R.id.list_message);
        adapter = new MessageAdapter(messages);
        // Scrolling waits for a layout pass, because getView, which finds the highlighted row,
        // only runs while the list lays out.
        listView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            scrollToHighlight(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        });
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(true);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        nameText = findViewById(R.id.text_name);
    }

    /**
     * Only acts while a highlight row is known. Every layout change in that state scrolls again
     * and schedules one more reset message.
     */
    private void scrollToHighlight(View v,
                                   int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (highlightPosition != -1) {
            Logger.d("need to move position ---> " + highlightPosition);
            listView.smoothScrollToPosition(highlightPosition);
            // Message 0 makes MessageHandler clear the notice id and the highlight after 1000 ms,
            // so the selection shows only briefly.
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private void initTitleBar() {
        View view = findViewById(R.id.title_layout);
        view.findViewById(R.id.img_title_right).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.img_title_right)).setImageResource(R.mipmap.my_news_icon_set);
        view.findViewById(R.id.img_title_right).setOnClickListener(v -> openManagement(v));
    }

    /**
     * Passes on the ids and the header name built from the last name response; name stays null
     * until that response arrives.
     */
    private void openManagement(View v) {
        Intent intent = new Intent(MessageActivity.this, MyManagementActivity.class);
        intent.putExtra("community_id", communityId);
        intent.putExtra("community_unit_id", communityUnitId);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_message;
    }

    @Override
    public void onSuccess(Object resp, String url) {
        // URLs other than the two handled here fall through the switch without effect.
        switch (url) {
            case "https://api.doorapp.example/notice/get-new-property-notice"://获取消息列表
                MessageBean card = (MessageBean) resp;
                // A response for page 1, whether first load or refresh, replaces the list; any
                // later page is appended.
                if (page == 1){
                    messages.clear();
                }
                messages.addAll(card.getData());
                // An empty page leaves page unchanged, so the next load-more asks for the same
                // page again.
                if (!card.getData().isEmpty()) {
                    page++;
                }
                if (messages.size() != 0) {
                    listView.setVisibility(View.VISIBLE);
                    findViewById(R.id.view_empty).setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                // Passes the size of this page only, not the whole list, so the footer reflects
                // whether the last page was full.
                onLoadComplete(card.getData().size());
                break;
            case "https://api.doorapp.example/community/get-about-all-name"://获取小区名称
                GetAboutAllNameBean aboutAllNameBean = (GetAboutAllNameBean) resp;
                String name1 = aboutAllNameBean.getData().getCommunity_name();
                String name2 = aboutAllNameBean.getData().getCommunity_unit_name();
                // A missing community name becomes empty before appending. For example, "Garden"
                // plus unit "B2" gives "GardenB2", and no community name plus "B2" gives "B2".
                if (TextUtils.isEmpty(name1)){
                    name1 = "";
                }
                if (!TextUtils.isEmpty(name2)){
                    name1 += name2;
                }
                name = name1;
                nameText.setText(name1);
                break;
        }
    }

    /**
     * Ends the refresh or load-more animation and sets the footer text according to how many rows
     * the last page returned.
     */
    private void onLoadComplete(int count) {
        Logger.d("count= " + count);
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
        // The threshold matches the page_size of 10 sent in loadData. A page of 4 rows shows the
        // end-of-data text; a full page of 10 invites loading more.
        if (count < 10) {
            listView.setFootText("已加载到最后,没有更多数据了");
        } else {
            listView.setFootText("查看更多");
        }
    }

    /**
     * Any failed request, list or name, shows the same toast and stops both list animations. The
     * list content is left unchanged.
     */
    @Override
    public void onFailure(String errCode, String url) {
        ToastUtils.showShort("加载数据失败");
        listView.stopRefresh();
        listView.stopLoadMore();
        Logger.e("err_code= " + errCode + " ,url= " + url);
    }

    /**
     * Resetting page to 1 makes the next list response clear the old rows. The name and
     * read-marking requests are sent again too.
     */
    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    /**
     * Static and holding only a weak reference, so a queued reset message does not keep a finished
     * activity alive. onDestroy also removes pending messages.
     */
    public static class MessageHandler extends Handler {

        private WeakReference<MessageActivity> activityRef;

        public MessageHandler(MessageActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A cleared reference means the activity was collected, and the message is
                    // dropped.
                    if (activityRef.get() != null) {
                        Logger.d("reset selected state");
                        activityRef.get().noticeId = null;
                        activityRef.get().highlightPosition = -1;
                        activityRef.get().adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Inner class so it can read and write the activity's noticeId and highlightPosition and start
     * activities.
     */
    class MessageAdapter extends BaseAdapter {
        List<MessageBean.DataBean> messages;

        MessageAdapter(List<MessageBean.DataBean> messages) {
            this.messages = messages;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageBean.DataBean dataBean = messages.get(position);
            // The match compares the notice id as a string against the intent's notice id. The
            // selected flag is rewritten on every draw, so it clears once noticeId is reset.
            if (!TextUtils.isEmpty(noticeId) && noticeId.equals(String.valueOf(dataBean.getNotice_id()))) {
                Logger.d("the page pull by notification ---> notice id --->" + noticeId
                        + ", position ---> " + position);
                // Recording the position here is what lets scrollToHighlight know where to scroll
                // after the layout pass.
                highlightPosition = position;
                dataBean.setSelected(true);
            } else {
                dataBean.setSelected(false);
            }
            ViewHolder holder;
            // Standard view reuse: the row's views are looked up once and kept in the tag for
            // recycled rows.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(MessageActivity.this, R.layout.item_message, null);
                holder.timeText = convertView.findViewById(R.id.text_message_time);
                holder.titleText = convertView.findViewById(R.id.text_message_title);
                holder.timeText2 = convertView.findViewById(R.id.text_message_time2);
                holder.imageView = convertView.findViewById(R.id.image_message);
                holder.contentText = convertView.findViewById(R.id.text_message_content);
                holder.detailLayout = convertView.findViewById(R.id.layout_detail);
                holder.lineView = convertView.findViewById(R.id.view_line);
                holder.contentLayout = convertView.findViewById(R.id.ll_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String time = dataBean.getCreated_at();
            String timeInfo = formatTime(time);
            holder.timeText.setText(timeInfo);
            MessageBean.DataBean.NoticeBean message = dataBean.getNotice();
            holder.titleText.setText(message.getTitle());
            holder.timeText2.setText(timeInfo);
            holder.contentText.setText(message.getContent());
            String image = message.getImage();
            // The image view is hidden when there is no image URL, so a recycled row does not keep
            // the previous row's picture visible.
            if (!TextUtils.isEmpty(image)) {
                holder.imageView.setVisibility(View.VISIBLE);
                Glide.with(MessageActivity.this).load(image).into(holder.imageView);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
            // For type 0 the detail link appears only when the notice has a URL. Every other type
            // always shows it.
            int type = message.getType();
            if (type == 0) {
                if (!TextUtils.isEmpty(message.getUrl())) {
                    holder.detailLayout.setVisibility(View.VISIBLE);
                    holder.lineView.setVisibility(View.VISIBLE);
                } else {
                    holder.detailLayout.setVisibility(View.GONE);
                    holder.lineView.setVisibility(View.GONE);
                }
            } else {
                holder.detailLayout.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on each bind, so a recycled row always opens the notice it
            // currently shows.
            holder.detailLayout.setOnClickListener(v -> {
                onItemClick(type, message, v);
            });
            // Drives the highlighted look of the row from the flag set above.
            holder.contentLayout.setSelected(dataBean.isSelected());

            return convertView;
        }

        /**
         * Picks the destination screen from the notice type. Types not listed here do nothing on
         * tap.
         */
        private void onItemClick(int type, MessageBean.DataBean.NoticeBean item, View v) {
            Intent intent;
            Logger.d("click ---> type ---> " + type);
            switch (type) {
                // Types 0 and 7 open the notice URL in a web screen. The notice title is used as
                // the page title, with a default when the title is empty.
                case 0:
                case 7:
                    String url = item.getUrl();
                    String name = "系统公告";
                    if (!TextUtils.isEmpty(item.getTitle())) {
                        name = item.getTitle();
                    }
                    intent = new Intent(MessageActivity.this, BannerWebActivity.class);
                    intent.putExtra("banner_title", name);
                    intent.putExtra("banner_url", url);
                    startActivity(intent);
                    return;
                case 9:
                    intent = new Intent(MessageActivity.this, OpenDataActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    int userCommunityId = item.getExtra().getUser_community_id();
                    int communityId = item.getExtra().getCommunity_id();
                    int communityUnitId = item.getExtra().getCommunity_unit_id();
                    Logger.d("userCommunityId ---> " + userCommunityId + ", communityId ---> " + communityId);
                    // The request is only made when the resident-community id is neither 0 nor 1
                    // and the community id is non-zero. Otherwise a missing-parameter toast is
                    // shown.
                    if (userCommunityId == 0 || userCommunityId == 1 || communityId == 0) {
                        ToastUtils.showShort("缺少参数");
                    } else {
                        checkPowerAndOpen(userCommunityId, communityId, communityUnitId);
                    }
                    break;
                case 2:
                case 4:

                    long feedbackId = item.getExtra().getFeedback_id();
                    // Feedback ids of 0 or 1 are skipped silently, with no screen opened and no
                    // toast.
                    if (feedbackId != 0 && feedbackId != 1) {
                        intent = new Intent(MessageActivity.this, RepairsActivity.class);
                        intent.putExtra("feedback_id", feedbackId);
                        startActivity(intent);
                    }
                    break;
                case 3:
                    startActivity(new Intent(MessageActivity.this, UserAuthActivity.class));
                    break;
                // Uses the apply id and status from the notice's extra data, but the community and
                // unit ids from the notice itself.
                case 5:
                    long applyId = item.getExtra().getIc_card_apply_id();
                    int status = item.getExtra().getIc_card_apply_status();
                    if (applyId != 0) {
                        openIcCardApply(status, applyId, item.getCommunity_id(), item.getCommunity_unit_id());
                    } else {
                        ToastUtils.showShort("缺少ic card apply id");
                    }
                    break;
                // Here the apply id comes from the notice itself, not its extra data. It is passed
                // as a long extra, while openIcCardApply passes it as a string.
                case 6:
                case 8:
                    long ic_card_apply_id = item.getIc_card_apply_id();
                    if (ic_card_apply_id != 0 && ic_card_apply_id != 1) {
                        intent = new Intent(MessageActivity.this, AccreditActivity.class);
                        intent.putExtra("ic_card_apply_id", ic_card_apply_id);
                        startActivity(intent);
                    }
                    break;
            }
        }

    }

    /**
     * Status 0 opens the information-check screen with the community and unit. Any other status
     * opens the authorisation screen with only the apply id.
     */
    private void openIcCardApply(int status, long applyId, long cid, long ucId) {
        Intent intent;
        if (status == 0) {
            intent = new Intent(MessageActivity.this, CheckInformationActivity.class);
            intent.putExtra("ic_card_apply_id", String.valueOf(applyId));
            intent.putExtra("community_id", cid);
            intent.putExtra("community_unit_id", ucId);
            startActivity(intent);

        } else {
            intent = new Intent(MessageActivity.this, AccreditActivity.class);
            intent.putExtra("ic_card_apply_id", String.valueOf(applyId));
            startActivity(intent);

        }
    }

    /**
     * Looks up the current state of the resident record before deciding where to go.
     */
    private void checkPowerAndOpen(int userCommunityId, int communityId, int communityUnitId) {
        HttpHelper.getData(PowerInfoBean.class, "https://api.doorapp.example/user-community/power-info",
                new AppUtils().putParam("token", TokenStore.getToken())
                        .putParam("user_community_id", userCommunityId)
                        .getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object resp, String url) {
                        PowerInfoBean powerInfoBean = (PowerInfoBean) resp;
                        PowerInfoBean.DataBean data = powerInfoBean.getData();
                        if (data == null) {
                            ToastUtils.showShort("该数据已被删除");
                            return;
                        }
                        // Statuses 1 and 2 open the resident detail and status 0 opens the
                        // authorisation screen. Any other status does nothing.
                        if (data.getStatus() == 1 || data.getStatus() == 2) {
                            Intent intent = new Intent(MessageActivity.this, ResidentDetailActivity.class);
                            intent.putExtra("user_community_id", userCommunityId);
                            startActivity(intent);
                        } else if (data.getStatus() == 0) {
                            Intent intent = new Intent(MessageActivity.this, UserAuthActivity.class);
                            intent.putExtra("user_community_id", userCommunityId);
                            intent.putExtra("c_id", String.valueOf(communityId));
                            intent.putExtra("c_u_id", String.valueOf(communityUnitId));
                            startActivity(intent);
                        }

                    }

                    @Override
                    public void onFailure(String errCode, String url) {
                        ToastUtils.showShort("获取当前状态失败");
                    }
                });
    }

    class ViewHolder {
        TextView timeText;
        TextView timeText2;
        TextView titleText;
        ImageView imageView;
        TextView contentText;
        RelativeLayout detailLayout;
        View lineView;
        LinearLayout contentLayout;
    }

    /**
     * For today or yesterday, keeps the hour and minute around the first colon: a time
     * ending "09:30:15" gives "09:30", one ending "09:30" gives "09:30". Empty or null input is
     * returned as is.
     */
    private String formatTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            try {
                if (DateUtils.isToday(time)) {
                    // Takes the two characters before the first colon through the two after it.
                    // With no colon, indexOf is -1 and substring(-3, 2) throws, so the catch
                    // returns the time unchanged.
                    time = "今天 " + time.substring(time.indexOf(":") - 2, time.indexOf(":") + 3);
                } else if (DateUtils.isYesterday(time)) {
                    time = "昨天 " + time.substring(time.indexOf(":") - 2, time.indexOf(":") + 3);
                }
            } catch (Exception ignored) {
            }
        }
        return time;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending highlight reset so it cannot run after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
