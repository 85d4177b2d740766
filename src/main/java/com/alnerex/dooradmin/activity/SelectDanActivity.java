/*
 * Lets the user pick a room belonging to the unit whose id arrives in the "DANYUANID" intent
 * extra, or type a room name by hand, and hands the choice back with result code 4000 under the
 * extra "fangjianname". onCreate wires the views first and then starts the room request. Its
 * success callback fills a TagFlowLayout with room names, and tapping a tag returns that name. A
 * separate input panel is opened by view_nodata and closed by view_nodata_dismiss. Its
 * view_nodata_yes button is enabled only while the trimmed text is non-empty, and it returns the
 * typed text instead.
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.common.AppUtils;
import app.common.TokenStore;

import api.HttpHelper;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.UnitsBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.jessyan.art.mvp.IPresenter;

/**
 * 选择房间
 */
public class SelectDanActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Grid passed to setGridHeight after the rooms load.
     */
    private GridView roomGrid;
    private EditText siteInput;
    /**
     * Last room response. Click handlers index into its data list by tag or row position, so the
     * names shown must be built in the same order.
     */
    private UnitsBean units;

    private TagFlowLayout tagLayout;
    private LayoutInflater inflater;
    /**
     * Sums the height of every item view, each measured with unspecified size (0, 0). It then adds
     * the grid's current height once per gap between items. Example: 3 items of 40px with a grid
     * height of 10 gives 120 + 10*2 = 140. Without an adapter it returns and leaves the layout
     * params unchanged.
     */
    public static void setGridHeight(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) return;
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View itemView = adapter.getView(i, null, gridView);
            itemView.measure(0, 0);
            height+=itemView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams  = gridView.getLayoutParams();
        layoutParams.height=height+gridView.getHeight()*(adapter.getCount()-1);
        gridView.setLayoutParams(layoutParams);
    }
    /**
     * The inflater is set before loadRooms because the tag adapter's getView inflates with it, and
     * initPageName runs first so the views exist when the callback arrives.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_selectdan);
        initPageName();
        loadRooms();
    }

    private void initPageName() {
        roomGrid = (GridView) findViewById(R.id.gv_rooms);
        findViewById(R.id.view_nodata).setOnClickListener(this);
        findViewById(R.id.view_nodata_dismiss).setOnClickListener(this);
        findViewById(R.id.view_nodata_yes).setOnClickListener(this);
        // Starts disabled because the input starts empty.
        findViewById(R.id.view_nodata_yes).setEnabled(false);
        siteInput =(EditText)findViewById(R.id.ed_select_site);
        siteInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace counts as empty: "  " trims to length 0, so the button is disabled
                // and gets the ri_button2 background.
                if ( siteInput.getText().toString().trim().length() ==0){
                    findViewById(R.id.view_nodata_yes).setEnabled(false);
                    findViewById(R.id.view_nodata_yes).setBackgroundResource(R.drawable.ri_button2);
                } else {
                    findViewById(R.id.view_nodata_yes).setEnabled(true);
                    findViewById(R.id.view_nodata_yes).setBackgroundResource(R.drawable.ri_button);
                }
            }
        });
    }

    //获取房间
    private void loadRooms(){
        // If the extra is absent this is null, and string concatenation then sends "status:null".
        String id=getIntent().getStringExtra("DANYUANID");
        AppUtils params =new AppUtils()
                .putParam("token", TokenStore.getToken());
        HttpHelper.getData(
                UnitsBean.class,
                "https://api.property.example/address/community-unit-rooms",
                params.putParam("search","status:"+id).getParams(),
                new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String errorMessage) {
                        // Stored in the field so the tag click listener can map a position back to
                        // a room.
                        units=(UnitsBean)data;
                        // One name per room, in response order, so tag position i matches
                        // units.getData().get(i).
                        List<String> datas = new ArrayList<String>();
                        for (int i=0;i<units.getData().size();i++)
                            datas.add(units.getData().get(i).getName());
                        tagLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);

                        tagLayout.setAdapter(new TagAdapter<String>(datas)
                        {
                            @Override
                            public View getView(FlowLayout parent, int position, String s)
                            {
                                TextView tv = (TextView) inflater.inflate(R.layout.tv,
                                        tagLayout, false);
                                tv.setText(s);
                                return tv;
                            }

                            @Override
                            public boolean setSelected(int position, String t)
                            {
                                // Preselects a tag only when its text equals "Android".
                                return t.equals("Android");
                            }
                        });
                        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
                        {
                            @Override
                            public boolean onTagClick(View view, int position, FlowLayout parent)
                            {
                                Intent intent2=new Intent();
                                // The "" + prefix turns a null name into the text "null" rather
                                // than a null extra.
                                intent2.putExtra("fangjianname",""+units.getData().get(position).getName());

                                SelectDanActivity.this.setResult(4000,intent2);
                                SelectDanActivity.this.finish();
                                // Returning true marks the tap as handled after the activity has
                                // finished.
                                return true;
                            }
                        });
                        tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                            @Override
                            public void onSelected(Set<Integer> selectPosSet)
                            {
                                // Shows the selected positions in the title, e.g. "choose:[2]".
                                SelectDanActivity.this.setTitle("choose:" + selectPosSet.toString());
                            }
                        });
                        // Resizes roomGrid using whatever adapter it holds at this point.
                        setGridHeight(roomGrid);
                    }

                    // On failure nothing is shown and the tag list stays empty.
                    @Override
                    public void onFailure(String errorCode, String errorMessage) {

                    }

                }
        );
    }

    /**
     * List adapter over room beans. A row click reads the name from units rather than from rooms,
     * so both lists must share their order.
     */
    public class RoomAdapter extends BaseAdapter {

        List<UnitsBean.DataBean> rooms;
        public RoomAdapter(List<UnitsBean.DataBean> rooms) {
            this.rooms=rooms;
        }

        @Override
        public int getCount() {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call without reusing convertView.
            View inflate = View.inflate(SelectDanActivity.this, R.layout.view_rooms_layout2, null);
            TextView rooms_name = (TextView) inflate.findViewById(R.id.tv_rooms);
            rooms_name.setText(rooms.get(position).getName());
            rooms_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =new Intent();
                    intent.putExtra("fangjianname",""+units.getData().get(position).getName());

                    setResult(4000,intent);
                    finish();
                }
            });
            return inflate;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_nodata:
                findViewById(R.id.view_nodata_hitn).setVisibility(View.VISIBLE);
                findViewById(R.id.view_nodata_show).setVisibility(View.VISIBLE);
                // Clearing the text fires the watcher, which disables the confirm button again.
                siteInput.setText("");
                break;
            case R.id.view_nodata_dismiss:
                findViewById(R.id.view_nodata_hitn).setVisibility(View.GONE);
                findViewById(R.id.view_nodata_show).setVisibility(View.GONE);
                break;
            case R.id.view_nodata_yes:
                // Checks the text again before returning it, so an empty name is reported with a
                // toast instead of being sent back.
                if (!siteInput.getText().toString().trim().equals("")){
                    Intent intent3 =new Intent();
                    intent3.putExtra("fangjianname",""+siteInput.getText().toString().trim());
                    setResult(4000,intent3);
                    finish();
                }else
                    ToastUtils.showShort("不能为空");
                break;
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // Returns 0. The layout is set directly with setContentView in onCreate.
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
