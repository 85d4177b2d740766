/*
 * Base fragment that logs its creation, records its class name as pageName, and reports each
 * resume and pause to the Umeng analytics agent.
 */
package com.alnerex.dooradmin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.orhanobut.logger.Logger;

import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

    protected String pageName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d((Object) (getClass().getSimpleName() + " onCreate"));
        initPageName();
    }

    private void initPageName() {
        // split takes a regex, so the dot is escaped. "com.a.b.FooFragment" splits into four
        // parts, and the last one, "FooFragment", becomes pageName.
        String[] splitName = getClass().getName().split("\\.");
        pageName = splitName[splitName.length - 1];
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resume and pause reports come in pairs, so the agent can measure how long the page
        // is shown.
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());

    }
}
