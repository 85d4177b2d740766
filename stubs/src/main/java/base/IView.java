// Replacement for the MVPArt framework's activity contract (not served): the slots BaseActivity
// fills and the framework calls.
package base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cache.Cache;
import me.jessyan.art.mvp.IPresenter;

public interface IView<P extends IPresenter> {
    @NonNull
    Cache<String, Object> getCache();

    int getLayoutId(@Nullable Bundle savedInstanceState);

    void initData(@Nullable Bundle savedInstanceState);

    @Nullable
    P createPresenter();

    void setPresenter(@Nullable P presenter);

    boolean isAutoBind();

    boolean isImmersive();
}
