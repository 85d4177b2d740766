/*
 * Common base for the app's activities, generic over the presenter type. onCreate locks the screen
 * to portrait, takes pageName from the class name and colours the status bar on 5.0 and later. It
 * then asks the subclass for a layout id, sets it as the content view and binds views with
 * ButterKnife; an id of 0 skips both. initData runs last, so bound views are ready there. onResume
 * and onPause report pageName and this activity to MobclickAgent and JPushInterface, and onDestroy
 * unbinds views and drops the presenter.
 */
package com.alnerex.dooradmin.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import base.IView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cache.Cache;
import cache.CacheStrategy;

import cn.jpush.android.api.JPushInterface;

import com.alnerex.dooradmin.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import com.orhanobut.logger.Logger;

import me.jessyan.art.mvp.IPresenter;

import utils.ModelFactory;
import utils.ViewFactory;

public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity implements IView<P> {

    /**
     * The simple name of the runtime subclass, used in the entry log line.
     */
    protected final String simpleName = this.getClass().getSimpleName();
    private Cache<String, Object> cache;
    protected P presenter;
    private LoadingDialog loadingDialog;
    private Unbinder unbinder;
    protected String pageName;

    @Override
    public synchronized
    @NonNull
    Cache<String, Object> getCache() {
        // The cache is created on first use from the ModelFactory component with the DEFAULT
        // strategy; because the method is synchronized, two threads calling it first get a single
        // instance.
        if (cache == null) {
            cache = ModelFactory.obtainComponent(this).getCacheFactory().createCache(CacheStrategy.DEFAULT);
        }
        return cache;
    }

    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // ViewFactory gets the first chance to build each inflated view, and a null result falls
        // back to normal inflation.
        View view = ViewFactory.createView(name, context, attrs);
        if (view == null) {
            return super.onCreateView(name, context, attrs);
        } else {
            return view;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("进入activity ---> " + simpleName);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initPageName();

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be set before setStatusBarColor takes effect;
        // the colour is an opaque ARGB value.
        Window window = this.getWindow();
        //系统版本大于5.0，改变状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //需要先添加这个FLAG
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 然后才能修改 这里修改的是状态栏颜色
            window.setStatusBarColor(0xffffa839);
        }
        // Exceptions other than InflateException, from getLayoutId or binding, are printed and
        // swallowed so that initData still runs; an InflateException is rethrown and ends
        // onCreate.
        try {
            int layoutResID = getLayoutId(savedInstanceState);
            // An id of 0 means the subclass sets its own content view, as BannerWebActivity does.
            if (layoutResID != 0) {
                setContentView(layoutResID);
                unbinder = ButterKnife.bind(this);
            }
        } catch (Exception e) {
            if (e instanceof InflateException)
                throw e;
            e.printStackTrace();
        }

        initData(savedInstanceState);
    }

    @Override
    public void setPresenter(@Nullable P presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // After a state restore the presenter is rebuilt if none is set; a subclass that returns
        // null leaves it null.
        if (presenter == null)
            presenter = createPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // pageName starts a page in onResume and ends it in onPause, so each start is matched by
        // an end.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);          //统计时长
        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    private void initPageName()
    {
        // split takes a regex, so the dot is escaped. Example:
        // "com.alnerex.dooradmin.activity.BindPhoneActivity" gives "BindPhoneActivity", and a
        // nested class keeps its "Outer$Inner" form.
        String[] nameString = this.getClass().getName().split("\\.");
        pageName = nameString[nameString.length - 1];
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is null when getLayoutId returned 0; Unbinder.EMPTY is also skipped.
        if (unbinder != null && unbinder != Unbinder.EMPTY)
            unbinder.unbind();
        this.unbinder = null;
        this.presenter = null;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public boolean isAutoBind() {
        return true;
    }

    /**
     * One LoadingDialog per activity is created on first use, and repeated calls do not show it
     * twice.
     */
    public void showLoading() {
        Logger.d("showLoading --->");
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        Logger.d("hide loading ---> ");
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
