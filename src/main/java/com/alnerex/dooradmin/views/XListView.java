/*
 * The header's visible height is the one piece of pull state. It is the height in headerContent's
 * LayoutParams: onTouchEvent grows and shrinks it as the finger moves, and release, startRefresh
 * and stopRefresh set it. The refreshing and loading flags keep each action from starting twice
 * until the screen's stop call clears them. The list is registered as its own scroll listener, so
 * a later setOnScrollListener from outside replaces it and scrolling to the end no longer loads
 * more.
 */
package com.alnerex.dooradmin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down refresh and load-more. Pulling the top of the list down past the
 * header's height and letting go calls {@link XListViewListener#onRefresh()}; scrolling to the
 * last row, or tapping the footer, calls {@link XListViewListener#onLoadMore()}. The screen ends
 * either with stopRefresh or stopLoadMore once its data has arrived.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Callbacks of the list: onRefresh to load the first page again, onLoadMore for the next one.
     */
    public interface XListViewListener {
        /**
         * Called by startRefresh after refreshing is set and the header is opened to headerHeight.
         */
        void onRefresh();

        /**
         * Called only while load-more is enabled and neither a load nor a refresh is running;
         * loading stays true until stopLoadMore.
         */
        void onLoadMore();
    }

    /** Pull distance is divided by this, so the header follows the finger at a slower pace. */
    private static final float PULL_RATIO = 1.8f;

    /**
     * May be null; the start methods still set their flags and the header without it.
     */
    private XListViewListener listener;

    /**
     * Inner box whose LayoutParams height is the header height in pixels; 0 hides the header.
     */
    private final View headerContent;
    private final TextView headerText;
    private final TextView headerTime;
    /**
     * 60 dp in pixels: both the pull needed to refresh and the height held while refreshing.
     */
    private final int headerHeight;

    private final TextView footerText;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean refreshing = false;
    private boolean loading = false;

    private float lastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // E.g. at density 3 this is 180 px.
        headerHeight = (int) (60 * density);

        LinearLayout header = new LinearLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        headerText = new TextView(context);
        headerText.setText("下拉刷新");
        headerTime = new TextView(context);
        content.addView(headerText);
        content.addView(headerTime);
        // Height 0 keeps the header hidden until a pull.
        header.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        headerContent = content;
        // Added as an unselectable row at position 0, so getFirstVisiblePosition() == 0 means the
        // header row is at the top.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footerText = new TextView(context);
        footerText.setText("查看更多");
        footerText.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        footerText.setPadding(padding, padding, padding, padding);
        footerText.setVisibility(GONE);
        // A tap goes through the same guard as scrolling to the end.
        footerText.setOnClickListener(v -> startLoadMore());
        footer.addView(footerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The footer row stays in the list even while its text is gone, so it is always the last
        // row.
        addFooterView(footer, null, false);

        super.setOnScrollListener(this);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            // Collapses any header shown at the time; refreshing is left as it was.
            setHeaderVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Ends a refresh: the header slides away. */
    public void stopRefresh() {
        // The text resets only when a refresh ran, but the header collapses either way, even in
        // the middle of a pull.
        if (refreshing) {
            refreshing = false;
            headerText.setText("下拉刷新");
        }
        setHeaderVisibleHeight(0);
    }

    /** Ends a load-more, so scrolling to the end loads again. */
    public void stopLoadMore() {
        // Only clears the flag; the footer text stays as the screen last set it.
        loading = false;
    }

    /** Text shown under the header, e.g. when the list was last refreshed. */
    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    public void setFootText(String text) {
        footerText.setText(text);
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
        // Clamps at 0, so pushing the header back up past its closed size never gives a negative
        // height.
        lp.height = Math.max(0, height);
        headerContent.setLayoutParams(lp);
    }

    private int getHeaderVisibleHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void startRefresh() {
        refreshing = true;
        headerText.setText("正在刷新...");
        setHeaderVisibleHeight(headerHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // A running refresh blocks load-more, but a running load-more does not block a pull
        // refresh, because onTouchEvent checks only refreshing.
        if (!pullLoadEnable || loading || refreshing) {
            return;
        }
        loading = true;
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, so neither the header's growth nor the list's movement
                // changes the measured finger distance.
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    // With no earlier point, the first move of a gesture counts as a distance of
                    // 0.
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header follows the finger only while the header row is at the top and either
                // the header is already showing or the finger moves down. Moving up with the
                // header closed falls through to normal scrolling.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // E.g. a header at 30 px and a finger move of 90 px give 30 + 50 = 80 px; a
                    // move of -36 px takes 20 px off instead.
                    int height = getHeaderVisibleHeight() + (int) (deltaY / PULL_RATIO);
                    setHeaderVisibleHeight(height);
                    // Same threshold as the release check below, so the text tells whether letting
                    // go will refresh.
                    headerText.setText(height > headerHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeps the header row pinned at the top, and the return consumes the move so
                    // ListView does not scroll as well.
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // Every other action, including up, cancel and a second finger's down or up, ends
                // the pull: lastY is reset, and the header either starts a refresh or closes.
                lastY = -1;
                if (!refreshing && getHeaderVisibleHeight() > 0) {
                    // pullRefreshEnable is checked again because it may have been turned off
                    // during the pull; a pull below headerHeight closes without refreshing.
                    if (pullRefreshEnable && getHeaderVisibleHeight() > headerHeight) {
                        startRefresh();
                    } else {
                        setHeaderVisibleHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Once the user has scrolled so that the footer (the last row) is on screen, load more.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
