/*
 * Lists the locks of one door group handed in through newInstance, and highlights the entry whose
 * displayed name matches AppUtils.cachedRealName. Tapping a row stores its name in that static
 * field and calls applyFilter with the lock's id and door type. Tapping the header calls
 * applyFilter with an empty id and the group's door type. Both handlers cast getActivity() to
 * OpenDataActivity, so the host must be that activity.
 */
package com.alnerex.dooradmin.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.common.AppUtils;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.activity.OpenDataActivity;
import com.alnerex.dooradmin.bean.DoorScreenBean;

public class OpenDataFragment extends BaseFragment {

    /**
     * The data is stored directly in the instance field rather than in fragment arguments, so it
     * lives only in this object.
     */
    public static OpenDataFragment newInstance(DoorScreenBean.DataBean locksBeanList) {
        OpenDataFragment openDataFragment = new OpenDataFragment();
        openDataFragment.doorData = locksBeanList;
        return openDataFragment;
    }

    private DoorScreenBean.DataBean doorData;
    private View rootView;
    private ListView listView;
    private SharedPreferences.Editor preferencesEditor;
    private SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_opendata, null);
        initPageName();
        return rootView;
    }

    /**
     * Runs from onCreateView, so getActivity() must already be attached. The preferences opened
     * here are read in getView only for a log line.
     */
    private void initPageName() {
        preferences = getActivity().getSharedPreferences("first", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        listView = rootView.findViewById(R.id.lsit_open_data);
        listView.setAdapter(new LockAdapter());

        // Header tap: the empty first argument stands in place of a lock id, and the group's door
        // type is converted to text by appending "".
        rootView.findViewById(R.id.view_door_seleste).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((OpenDataActivity) getActivity()).applyFilter("", doorData.getDoor_type() + "");
            }
        });
    }

    public class LockAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per entry in doorData's lock list.
            return doorData.getLocks().size();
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
            View childView = View.inflate(getActivity(), R.layout.view_opendata_item, null);
            // An entry whose area name equals this literal shows its area name, and any other
            // entry shows its show_name. The highlight check below compares against whichever text
            // was set here.
            if (doorData.getLocks().get(position).getArea_name().equals("全部")) {
                ((TextView) childView.findViewById(R.id.tv_open_name)).setText(doorData.getLocks().get(position).getArea_name());
            } else {
                ((TextView) childView.findViewById(R.id.tv_open_name)).setText(doorData.getLocks().get(position).getShow_name());
            }
            childView.findViewById(R.id.view_door_seleste).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // v is the tapped view_door_seleste, so tv_open_name must sit inside it for
                    // this lookup. The trimmed text becomes the name that every row compares
                    // against when it is next drawn.
                    AppUtils.cachedRealName = ((TextView) v.findViewById(R.id.tv_open_name)).getText().toString().trim();
                    ((OpenDataActivity) getActivity()).applyFilter(doorData.getLocks().get(position).getId() + "", doorData.getLocks().get(position).getDoor_type() + "");
                }
            });

            // The highlight decision below uses AppUtils.cachedRealName, not the preference logged
            // here.
            Log.d("daleita", "心吧，现在的数据" + preferences.getString("open_index_name", ""));
            // Highlight the entry that matches the last selected name
            if (AppUtils.cachedRealName.equals(((TextView) childView.findViewById(R.id.tv_open_name)).getText().toString().trim())) {
                ((TextView) childView.findViewById(R.id.tv_open_name)).setTextColor(Color.BLACK);
                ((TextView) childView.findViewById(R.id.tv_open_name)).setTextSize(18);
                // The match is exact after trimming. The selected row gets black 18sp text and the
                // img_gou mark, and any other row with identical text is highlighted the same way.
                childView.findViewById(R.id.img_gou).setVisibility(View.VISIBLE);
            } else {
                ((TextView) childView.findViewById(R.id.tv_open_name)).setTextColor(0xFF9C9C9C);
                ((TextView) childView.findViewById(R.id.tv_open_name)).setTextSize(14);
                // Rows that don't match get grey 14sp text and no mark.
                childView.findViewById(R.id.img_gou).setVisibility(View.GONE);
            }
            return childView;
        }
    }
}
