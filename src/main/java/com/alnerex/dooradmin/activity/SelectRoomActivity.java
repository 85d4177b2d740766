/*
 * Lets the user pick a building from a list fetched from the community-units endpoint, or type a
 * building name, and hands the chosen name and id back to the caller with result code 3000.
 * onCreate sets the layout, wires the manual-entry panel and its text watcher, then loadRooms
 * reads the intent extras and sends the list request. The success callback fills a TagFlowLayout,
 * and tapping a tag returns that entry. The typed-name path looks the name up on
 * find-community-unit and returns the id it gets back. The units and communityId fields are shared
 * between the request callback and the click handlers.
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import api.HttpHelper;

import app.common.AppUtils;
import app.common.TokenStore;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.DanYuanBean;
import com.alnerex.dooradmin.bean.UnitsBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.jessyan.art.mvp.IPresenter;

public class SelectRoomActivity extends BaseActivity implements View.OnClickListener {
    private GridView roomsGrid;
    private EditText siteInput;
    private View nextButton;
    /**
     * Set only in the list request's onSuccess; tag clicks index its data list by the clicked
     * position, so it is filled before any tag exists.
     */
    private UnitsBean units;
    private LayoutInflater inflater;  // 系统服务类，可以创建对应的节点
    private TagFlowLayout flowLayout;
    /**
     * Filled from intent extras in loadRooms; communityId is also sent by the manual lookup in
     * onClick.
     */
    private String communityId;
    private String type;
    private String unitId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化 inflater 对象
        inflater = LayoutInflater.from(this);

        // The layout is set here directly because getLayoutId returns 0. It must come before
        // initPageName and loadRooms, since both call findViewById.
        setContentView(R.layout.activity_selectroom);
        initPageName();  // 初始化页面
        loadRooms(); // 加载楼栋信息
    }

    private void initPageName() {
        roomsGrid = (GridView) findViewById(R.id.gv_rooms);
        findViewById(R.id.view_nodata).setOnClickListener(this);
        findViewById(R.id.view_nodata_dismiss).setOnClickListener(this);
        nextButton = findViewById(R.id.view_nodata_yes);
        nextButton.setOnClickListener(this);
        // The input starts empty, so the next button starts disabled; the watcher below keeps its
        // enabled state and background in step with the text.
        nextButton.setEnabled(false);
        siteInput = (EditText) findViewById(R.id.ed_select_site);
        siteInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //输入框为空时，按钮为不可点击
                if (siteInput.getText().toString().trim().length() == 0) {
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.drawable.ri_button2);
                } else {
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundResource(R.drawable.ri_button);
                }
            }
        });
    }

    private void loadRooms(){
        communityId = getIntent().getStringExtra("XIAOQUID");
        type = getIntent().getStringExtra("X_TYPE");
        unitId = getIntent().getStringExtra("X_UNIT_ID");
        // The search value is "status:" followed by the community id extra, for example
        // "status:7".
        Map<String,String> params=new AppUtils()
                .putParam("token", TokenStore.getToken())
                .putParam("search", "status:" + communityId)
                .getParams();
        // Any type other than "1" hides the manual-entry trigger and narrows the request by
        // community_unit_id, for example type "2" with unit "15" adds community_unit_id=15.
        if (!type.equals("1")){
            findViewById(R.id.view_nodata).setVisibility(View.GONE);
            params.put("community_unit_id", unitId);
        }
        HttpHelper.getData(UnitsBean.class,"https://api.doorservice.example/address/community-units", params,new HttpHelper.DataCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
                units=(UnitsBean)data;
                //将所有的标签添加到集合中
                List<String> list = new ArrayList<>();
                // Names are added in the same order as units.getData(), so tag position i maps
                // back to units.getData().get(i) in onTagClick.
                for (int i = 0; i < units.getData().size(); i++) {
                    list.add(units.getData().get(i).getName());
                }

                // 将这个集合放入flowlayout布局中显示出来
                flowLayout=(TagFlowLayout)findViewById(R.id.id_flowlayout);
                flowLayout.setAdapter(new TagAdapter<String>(list) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        // Inflated with attachToRoot false so the flow layout's layout params
                        // apply while the flow layout itself adds the returned view.
                        TextView tv = (TextView) inflater.inflate(R.layout.tv, flowLayout, false);
                        tv.setText(s);
                        return tv;
                    }

                    @Override
                    public boolean setSelected(int position,String s){
                        // A tag starts selected only when its text equals "Android".
                        return s.equals("Android");
                    }
                });

                // 对标签设置点击事件
                flowLayout.setOnTagClickListener((view, position, parent) -> {
                    // Returning true from onTagClick marks the click as handled.
                    return onTagClick(view, position, parent);
                });

                // 对标签设置选择事件（多选）
                flowLayout.setOnSelectListener(selectPosSet ->{
                            onSelect(selectPosSet);
                        }
                );
            }

            private boolean onTagClick(View view, int i, FlowLayout parent) {
                Intent intent=new Intent();
                // Concatenating with "" turns both name and id into String extras, so the caller
                // reads danyuanid as a String; a null value becomes the text "null".
                intent.putExtra("danyuanname",""+units.getData().get(i).getName());
                intent.putExtra("danyuanid",""+units.getData().get(i).getId());
                // 3000 is the result code the caller receives on both the tag path and the
                // typed-name path.
                setResult(3000,intent);
                finish();
                return true;
            }

            private void onSelect(Set<Integer> selectPosSet) {
                // The title shows the selected positions, for example "choose:[0, 2]".
                setTitle("choose:" + selectPosSet.toString());
            }

            @Override
            public void onFailure(String code, String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_nodata_yes:
                // The trimmed text is checked again here even though the button is disabled while
                // empty; empty input shows a toast instead of sending a request.
                if (!siteInput.getText().toString().trim().equals("")){
                    HttpHelper.getData(DanYuanBean.class,"https://api.doorservice.example/address/find-community-unit", new AppUtils()
                            .putParam("token", TokenStore.getToken())
                            .putParam("community_unit_name",siteInput.getText().toString().trim())
                            .putParam("community_id",communityId)
                            .putParam("is_property","true")
                            .getParams(),new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object data, String msg) {
                                    DanYuanBean danyuanBean=(DanYuanBean)data;
                                    Intent intent=new Intent();
                                    // The returned name is the trimmed text the user typed, while
                                    // the id comes from the lookup response.
                                    intent.putExtra("danyuanname",""+siteInput.getText().toString().trim());
                                    intent.putExtra("danyuanid",String.valueOf(danyuanBean.getData().getCommunity_unit_id()));
                                    setResult(3000,intent);
                                    finish();
                                }

                                @Override
                                public void onFailure(String code, String msg) {

                                }
                            });
                }else {
                    ToastUtils.showShort("楼栋名不能为空");
                }
                break;
            case R.id.view_nodata:
                // Reveals the manual-entry views; clearing the input then makes the watcher
                // disable the next button.
                findViewById(R.id.view_nodata_hitn).setVisibility(View.VISIBLE);
                findViewById(R.id.view_nodata_show).setVisibility(View.VISIBLE);

                siteInput.setText("");
                break;
            case R.id.view_nodata_dismiss:
                // Hides the manual-entry views but keeps any typed text.
                findViewById(R.id.view_nodata_hitn).setVisibility(View.GONE);
                findViewById(R.id.view_nodata_show).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // Returns 0 because onCreate sets the layout itself.
        return 0;
    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        // No presenter; all requests go straight through HttpHelper.
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }
}
