/*
 * Runs the form for adding either a community property administrator or a village landlord, with
 * communityType choosing the mode at start. The location is chosen level by level: area, then
 * street, then community, and in village mode a building. Each level is fetched through
 * ManagePresenter with a Message tagged by an MSG_* code, and the reply comes back through
 * handleMessage, which opens the next picker. Picking a level resets the ids below it. A search
 * screen can instead fill every level at once. A phone number of 11 characters looks up the name,
 * and confirming opens a summary dialog that submits the request.
 */
package com.alnerex.dooradmin.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.AppUtils;
import app.common.TokenStore;

import picker.OptionsPicker;
import picker.OptionsPickerBuilder;

import com.orhanobut.logger.Logger;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.model.entity.request.AddAdminBody;
import com.alnerex.dooradmin.model.entity.request.SearchNameBody;
import com.alnerex.dooradmin.model.entity.response.AddressResponse;
import com.alnerex.dooradmin.model.entity.response.CommunityDataResponse;
import com.alnerex.dooradmin.model.entity.response.CommunityResponse;
import com.alnerex.dooradmin.model.entity.response.SearchUserResponse;
import com.alnerex.dooradmin.model.entity.response.StreetResponse;
import com.alnerex.dooradmin.model.entity.response.UnitResponse;
import com.alnerex.dooradmin.presenters.ManagePresenter;
import com.alnerex.dooradmin.view.search.SearchCommunityActivity;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.art.mvp.Message;
import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;

public class AddAdministratorActivity extends BaseActivity implements IView {

    //0,1,2,3 - 省市区、街道、小区、楼栋
    private static final int MSG_ADDRESS = 0;
    private static final int MSG_STREET = 1;
    private static final int MSG_COMMUNITY = 2;
    private static final int MSG_UNIT = 3;
    //4 - 手机号搜索姓名
    private static final int MSG_SEARCH_USER = 4;
    //5 - 搜索小区信息
    private static final int MSG_COMMUNITY_DATA = 5;
    //6 - 添加成功
    private static final int MSG_ADD_SUCCESS = 6;

    /**
     * MSG_DEFAULT has the same value as MSG_ADDRESS, and handleMessage switches only on the
     * MSG_ADDRESS label.
     */
    private static final int MSG_DEFAULT = 0;
    //列表数据
    private List<AddressResponse.DataBean> addressList = new ArrayList<>();
    //地区id
    private long selectedAreaId;
    //街道id
    private long streetId;
    //小区id
    private long communityId;
    //楼栋id
    private long unitId;
    //设置TYPE : 小区-0, 城中村-1
    private int communityType;

    /**
     * These names are set by onAreaPicked or by a search result and are joined into the confirm
     * dialog text; until then they are null.
     */
    private String provinceName;
    private String cityName;
    private String areaName;
    //是否等待地区选择器
    private boolean areaPending;
    //根据类型判断显示小区或者城中村
    public static final int TYPE_COMMUNITY = 0;
    /**
     * initData treats any value other than TYPE_COMMUNITY as village layout, while other branches
     * in the class compare with TYPE_VILLAGE directly.
     */
    public static final int TYPE_VILLAGE = 1;
    /**
     * The fields below are assigned by AddAdministratorActivity_ViewBinding and set back to null
     * when it unbinds.
     */
    @BindView(R.id.fl_area)
    FrameLayout mFlArea;
    @BindView(R.id.fl_street)
    FrameLayout mFlStreet;
    @BindView(R.id.fl_community)
    FrameLayout mFlCommunity;
    @BindView(R.id.fl_unit)
    FrameLayout mFlUnit;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.tv_street)
    TextView mTvStreet;
    @BindView(R.id.tv_community)
    TextView mTvCommunity;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.ll_search)
    LinearLayout mLLSearch;
    @BindView(R.id.tv_community_title)
    TextView mTvCommunityTitle;
    @BindView(R.id.tv_search)
    TextView mTvSearch;
    @BindView(R.id.tv_title)
    TextView mToolbarTitle;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_add_addministrotor;
    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        // The presenter built here is the object every ManagePresenter cast in this class relies
        // on.
        return initPageName();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        //初始化
        communityType = getIntent().getIntExtra("community_type", TYPE_COMMUNITY);
        //根据类型修改标题
        if (communityType == TYPE_COMMUNITY) {
            // Community mode hides the building row because updateConfirmButton checks unitId only
            // in village mode.
            mFlUnit.setVisibility(View.GONE);
            mTvCommunityTitle.setText("小区");
            mTvCommunity.setHint("请选择小区");
            mTvSearch.setText("搜索小区");
            mToolbarTitle.setText("新增小区物业");
        } else {
            mFlUnit.setVisibility(View.VISIBLE);
            mTvCommunityTitle.setText("城中村");
            mTvCommunity.setHint("请选择城中村");
            mTvSearch.setText("搜索城中村楼栋");
            mToolbarTitle.setText("新增城中村房东");
        }
        //获取列表数据
        ((ManagePresenter) presenter).getAddress(Message.obtain(this, MSG_ADDRESS));
        //选择区域
        mFlArea.setOnClickListener(v -> {
            // If the address request sent just above has not answered yet, onAreaClick defers the
            // picker until the MSG_ADDRESS reply arrives.
            onAreaClick(v);
        });
        //选择街道
        mFlStreet.setOnClickListener(v -> {
            onStreetClick(v);
        });
        //选择小区/城中村
        mFlCommunity.setOnClickListener(v -> {
            onCommunityClick(v);
        });
        //选择楼栋
        mFlUnit.setOnClickListener(v -> {
            onUnitClick(v);
        });
        //检索手机号
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //编辑--清除搜索结果
                mEtName.setEnabled(true);
                // Any edit first re-enables the name field, which lifts the lock left by an
                // earlier lookup. A raw length of exactly 11 starts a lookup with the trimmed
                // text, and the MSG_SEARCH_USER reply fills and locks the name.
                if (s.length() == 11) {
                    //号码长度正确,搜索
                    SearchNameBody body = new SearchNameBody();
                    body.setToken(TokenStore.getToken());
                    body.setMobile(s.toString().trim());
                    ((ManagePresenter) presenter).searchUserByPhone2(Message.obtain(AddAdministratorActivity.this, MSG_SEARCH_USER, body));
                }
                // This runs on every phone edit so that the confirm button follows the phone
                // field.
                updateConfirmButton();
            }
        });
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The name also feeds the confirm check, so each edit re-evaluates the button.
                updateConfirmButton();
            }
        });
        //跳转搜索小区界面
        mLLSearch.setOnClickListener(v -> {
            onSearchClick(v);
        });
        //确定添加
        mTvConfirm.setOnClickListener(v -> {
            onConfirmClick(v);
        });
    }

    /**
     * 选择区域
     */
    private void onAreaClick(View v) {
        // An empty list means the address reply has not arrived, so areaPending makes
        // handleMessage open the picker when it does.
        if (addressList.isEmpty()) {
            areaPending = true;
        } else {
            showAreaPicker(addressList);
        }
    }

    /**
     * 选择街道
     */
    private void onStreetClick(View v) {
        // Zero is the initial value, meaning no area has been chosen. Otherwise the streets of
        // that area are requested, and the reply comes back as MSG_STREET.
        if (selectedAreaId == 0) {
            showMessage("请选择区域");
            return;
        }
        //获取街道
        ((ManagePresenter) presenter).getStreet(Message.obtain(this, MSG_STREET, selectedAreaId));
    }

    /**
     * 选择小区
     */
    private void onCommunityClick(View v) {
        //获取小区
        if (streetId == 0) {
            showMessage("请选择街道");
            return;
        }
        // This is the community list query. type is "2" in village mode and "1" otherwise, and
        // with_unit is fixed at "0". The reply comes back as MSG_COMMUNITY.
        Map<String, String> options = new HashMap<>();
        options.put("token", TokenStore.getToken());
        options.put("street_id", String.valueOf(streetId));
        options.put("type", communityType == TYPE_VILLAGE ? "2" : "1");
        options.put("with_unit", "0");
        ((ManagePresenter) presenter).getCommunity(Message.obtain(this, MSG_COMMUNITY, options));
    }

    /**
     * 选择楼栋
     */
    private void onUnitClick(View v) {
        //获取楼栋
        if (communityId == 0) {
            // The prompt wording follows the mode, so a village form asks for a village.
            showMessage(communityType == TYPE_VILLAGE ? "请选择城中村" : "请选择小区");
            return;
        }
        Map<String, String> options = new HashMap<>();
        options.put("token", TokenStore.getToken());
        // The community goes in as a search string; for example, communityId 42 gives
        // "community_id:42". The reply comes back as MSG_UNIT.
        options.put("search", "community_id:" + String.valueOf(communityId));
        ((ManagePresenter) presenter).getUnit(Message.obtain(this, MSG_UNIT, options));
    }

    /**
     * 检索小区
     */
    private void onSearchClick(View v) {
        // Request code 0 is the code that onActivityResult checks. type is 2 and with_unit is 1 in
        // village mode, and 1 and 0 otherwise.
        Intent intent = new Intent(this, SearchCommunityActivity.class);
        intent.putExtra("type", communityType == TYPE_VILLAGE ? 2 : 1);
        intent.putExtra("with_unit", communityType == TYPE_VILLAGE ? 1 : 0);
        startActivityForResult(intent, 0);
    }

    /**
     * 确定添加
     */
    private void onConfirmClick(View v) {
        String phone = mEtPhone.getText().toString().trim();
        // The button state only requires a non-blank phone, so the exact length of 11 after
        // trimming is enforced here.
        if (phone.length() != 11) {
            showMessage("手机号码不正确");
            return;
        }
        // The summary lists the location names, the street, the bracketed community, the bracketed
        // building in village mode only, and then the role being added.
        String msg = "您在" + provinceName + " " + cityName + " " + areaName + " "
                + mTvStreet.getText().toString() + "【" + mTvCommunity.getText().toString() + "】"
                + (communityType == TYPE_VILLAGE ? "【" + mTvUnit.getText().toString() + "】" : "") + "新增"
                + (communityType == TYPE_VILLAGE ? "【城中村房东】" : "【物业管理员】");
        showConfirmDialog(msg, "电话：" + phone, "姓名：" + mEtName.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 for request 0 is handled. The picked bean becomes a detail request
        // whose MSG_COMMUNITY_DATA reply fills every level at once.
        if (resultCode == 200 && requestCode == 0) {
            //搜索小区
            CommunityResponse.DataBean bean = (CommunityResponse.DataBean) data.getParcelableExtra("dataBean");
            //获取小区数据
            Map<String, String> options = new HashMap<>();
            options.put("token", TokenStore.getToken());
            options.put("community_id", String.valueOf(bean.getCommunity_id()));
            // A type 2 entry also sends its building id, matching the type 2 check that sets
            // unitId in the reply handler.
            if (bean.getType() == 2) {
                options.put("community_unit_id", String.valueOf(bean.getCommunity_unit_id()));
            }
            ((ManagePresenter) presenter).getCommunityInfo(Message.obtain(this, MSG_COMMUNITY_DATA, options));
        }
    }

    @Nullable
    public ManagePresenter initPageName() {
        return new ManagePresenter(ModelFactory.obtainComponent(this));
    }

    @Override
    public void showMessage(@NonNull String message) {
        // The message is checked for null before it is shown as a short toast.
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }


    @Override
    public void handleMessage(@NonNull Message message) {
        // Each case casts message.obj to the type that the request tagged with the same MSG_* code
        // returns.
        switch (message.what) {
            case MSG_ADDRESS:
                // The list is kept even when no picker is pending, so later area clicks open the
                // picker immediately.
                addressList = (List<AddressResponse.DataBean>) message.obj;
                if (areaPending) {
                    showAreaPicker(addressList);
                }
                break;
            case MSG_STREET:
                // An empty street list gives a toast instead of an empty picker; the community and
                // building cases below do the same.
                List<StreetResponse.DataBean> streetList = (List<StreetResponse.DataBean>) message.obj;
                //显示街道列表
                if (!streetList.isEmpty()) {
                    showStreetPicker(streetList);
                } else {
                    showMessage("当前区域暂无街道");
                }
                break;
            case MSG_COMMUNITY:
                List<CommunityResponse.DataBean> communityList = (List<CommunityResponse.DataBean>) message.obj;
                //显示小区城中村列表
                if (!communityList.isEmpty()) {
                    showCommunityPicker(communityList);
                } else {
                    showMessage(communityType == TYPE_VILLAGE ? "当前区域暂无城中村" : "当前区域暂无小区");
                }
                break;
            case MSG_UNIT:
                List<UnitResponse.DataBean> unitList = (List<UnitResponse.DataBean>) message.obj;
                if (!unitList.isEmpty()) {
                    showUnitPicker(unitList);
                } else {
                    showMessage("当前城中村无楼栋");
                }
                break;
            case MSG_SEARCH_USER:
                // The name comes from the lookup and editing is disabled; the next phone edit
                // re-enables the field.
                SearchUserResponse.DataBean dataBean = (SearchUserResponse.DataBean) message.obj;
                mEtName.setHint("");
                mEtName.setText(dataBean.getName());
                mEtName.setEnabled(false);
                break;
            case MSG_COMMUNITY_DATA:
                //获取小区数据
                CommunityDataResponse.DataBean dataBean1 = (CommunityDataResponse.DataBean) message.obj;
                // A search result sets the ids directly rather than through the pickers, so the
                // downstream resets in onAreaPicked and onStreetPicked do not run here.
                communityId = dataBean1.getId();
                streetId = dataBean1.getStreet_id();
                selectedAreaId = dataBean1.getCounty_id();
                mTvArea.setHint("");
                //设置街道
                mTvStreet.setText(dataBean1.getStreet_name());
                mTvStreet.setHint("");
                //小区
                mTvCommunity.setText(dataBean1.getName());
                mTvCommunity.setHint("");
                //城中村情况
                if (dataBean1.getType() == 2) {
                    //设置楼栋
                    mTvUnit.setText(dataBean1.getCommunity_unit_name());
                    mTvUnit.setHint("");
                    // A building id is stored only for type 2 results, which updateConfirmButton
                    // needs in village mode.
                    unitId = dataBean1.getCommunity_unit_id();
                }
                provinceName = dataBean1.getProvince_name();
                cityName = dataBean1.getCity_name();
                areaName = dataBean1.getArea_name();
                // The three names are joined without separators, the same way onAreaPicked builds
                // its text.
                mTvArea.setText(provinceName + cityName + areaName);
                // The ids changed, so the confirm button state is recomputed.
                updateConfirmButton();
                break;
            case MSG_ADD_SUCCESS:
                // The success dialog opens only on the MSG_ADD_SUCCESS reply, which was tagged in
                // submitAdmin.
                AppUtils.showNobleDialogFinish(this, "新增成功!", "太好了");
                break;
            default:
                break;
        }
    }


    /**
     * 编辑完成后，修改确定按钮状态
     */
    private void updateConfirmButton() {
        // The button is enabled only when the trimmed phone and name are both non-blank and the
        // target id is set: communityId in community mode, unitId in village mode. Each failed
        // check disables the button and returns early.
        if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
            mTvConfirm.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
            mTvConfirm.setEnabled(false);
            return;
        }
        if (communityType == TYPE_COMMUNITY) {
            if (communityId == 0) {
                mTvConfirm.setEnabled(false);
                return;
            }
        } else {
            if (unitId == 0) {
                mTvConfirm.setEnabled(false);
                return;
            }
        }
        mTvConfirm.setEnabled(true);
    }

    /**
     * 地区选择器
     */
    private void showAreaPicker(List<AddressResponse.DataBean> localCodeBeans) {
        //选项1:省
        //选项2:市
        //选项3:区
        List<List<AddressResponse.DataBean.CitiesBean>> list = new ArrayList();
        // The picker needs three index-aligned levels: the provinces, one city list per province,
        // and one area list per city.
        List<List<List<AddressResponse.DataBean.CitiesBean.AreasBean>>> list2 = new ArrayList();
        for (int i = 0; i < localCodeBeans.size(); i++) {//遍历省
            List<AddressResponse.DataBean.CitiesBean> list_cityName = new ArrayList();
            List<List<AddressResponse.DataBean.CitiesBean.AreasBean>> list_areasName = new ArrayList();
            for (int c = 0; c < localCodeBeans.get(i).getCities().size(); c++) {//遍历市下面的区
                list_cityName.add(localCodeBeans.get(i).getCities().get(c));
                List<AddressResponse.DataBean.CitiesBean.AreasBean> list_a = new ArrayList();
                // A city with null or empty areas gets one placeholder with an empty name so that
                // its third column still has an entry. onAreaPicked detects this case by checking
                // the original areas list.
                if (localCodeBeans.get(i).getCities().get(c).getAreas() == null || localCodeBeans.get(i).getCities().get(c).getAreas().size() == 0) {
                    AddressResponse.DataBean.CitiesBean.AreasBean bean = new AddressResponse.DataBean.CitiesBean.AreasBean();
                    bean.setName("");
                    list_a.add(bean);
                } else {
                    list_a.addAll(localCodeBeans.get(i).getCities().get(c).getAreas());
                }
                list_areasName.add(list_a);
            }
            list.add(list_cityName);
            list2.add(list_areasName);
        }

        OptionsPicker picker = new OptionsPickerBuilder(AddAdministratorActivity.this, (options1, option2, options3, v) -> {
            onAreaPicked(options1, option2, options3, v);
        })
                .setDividerColor(getResources().getColor(R.color.gray))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .build();
        // addressList is passed as localCodeBeans, so the picker indexes line up with addressList
        // in onAreaPicked.
        picker.setPicker(localCodeBeans, list, list2);
        picker.show();
    }

    /**
     * 显示选中区域
     */
    private void onAreaPicked(int options1, int option2, int options3, View v) {
        //选项1:省
        //选项2:市
        //选项3:区
        Logger.d((Object) ("options1 ---> " + options1 + ", option2" + option2 + ", options3" + options3));

        // The indexes refer to addressList. For example, indexes 0, 2 and 1 take the id of
        // addressList[0].cities[2].areas[1]. If that city has no areas, the placeholder was
        // picked, so selectedAreaId becomes -1 and the area name is left out.
        if (null == addressList.get(options1).getCities().get(option2).getAreas() || addressList.get(options1).getCities().get(option2).getAreas().isEmpty()) {
            selectedAreaId = -1;
        } else {
            selectedAreaId = addressList.get(options1).getCities().get(option2).getAreas().get(options3).getId();
        }
        //选中地区
        StringBuilder builder = new StringBuilder();
        builder.append(addressList.get(options1).getName());
        builder.append(addressList.get(options1).getCities().get(option2).getName());
        if (selectedAreaId != -1) {
            builder.append(addressList.get(options1).getCities().get(option2).getAreas().get(options3).getName());
        }
        mTvArea.setText(builder.toString());
        //清空小区 楼栋 街道选中信息
        mTvCommunity.setText("");
        mTvCommunity.setHint(communityType == TYPE_VILLAGE ? "请选择城中村" : "请选择小区");
        mTvStreet.setText("");
        mTvStreet.setHint("请选择街道");
        mTvUnit.setText("");
        mTvUnit.setHint("请选择楼栋");
        // A new area invalidates the street, community and building choices, so their ids return
        // to 0 and confirm is disabled until the later pickers are used again.
        streetId = 0;
        communityId = 0;
        unitId = 0;
        mTvConfirm.setEnabled(false);
        // These names feed the confirm dialog text.
        provinceName = addressList.get(options1).getName();
        cityName = addressList.get(options1).getCities().get(option2).getName();
        // a city without areas has no area name
        areaName = selectedAreaId != -1
                ? addressList.get(options1).getCities().get(option2).getAreas().get(options3).getName() : "";
    }

    /**
     * 根据不同类型显示小区和城中村选择器
     */
    private void showCommunityPicker(List<CommunityResponse.DataBean> list) {
        OptionsPicker picker = new OptionsPickerBuilder(AddAdministratorActivity.this, (options1, option2, options3, v) -> {
            onCommunityPicked(list, options1, option2, options3, v);
        })
                .setDividerColor(getResources().getColor(R.color.gray))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .build();
        // This is a single-column picker. Its index goes back to onCommunityPicked together with
        // the same list.
        picker.setPicker(list);
        picker.show();
    }

    /**
     * 显示选中小区 或 城中村
     */
    private void onCommunityPicked(List list, int options1, int option2, int options3, View v) {
        // Buildings belong to a community, so picking a new community clears the building
        // selection below.
        communityId = ((CommunityResponse.DataBean) list.get(options1)).getCommunity_id();
        //设置名称
        mTvCommunity.setText(((CommunityResponse.DataBean) list.get(options1)).getShow_name());
        mTvCommunity.setHint("");
        //清空楼栋
        mTvUnit.setText("");
        mTvUnit.setHint("请选择楼栋");
        unitId = 0;
        updateConfirmButton();
    }

    /**
     * 显示街道选择器
     */
    private void showStreetPicker(List<StreetResponse.DataBean> list) {
        OptionsPicker picker = new OptionsPickerBuilder(AddAdministratorActivity.this, (options1, option2, options3, v) -> {
            //显示选中街道
            onStreetPicked(list, options1, option2, options3, v);
        })
                .setDividerColor(getResources().getColor(R.color.gray))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .build();
        picker.setPicker(list);
        picker.show();
    }

    /**
     * 显示选中街道信息
     */
    private void onStreetPicked(List list, int options1, int option2, int options3, View v) {
        // A new street clears the community and building ids and disables confirm, just as a new
        // area clears the street.
        streetId = ((StreetResponse.DataBean) list.get(options1)).getId();
        mTvStreet.setText(((StreetResponse.DataBean) list.get(options1)).getName());
        mTvStreet.setHint("");
        //清空小区，楼栋
        mTvCommunity.setText("");
        mTvCommunity.setHint(communityType == TYPE_VILLAGE ? "请选择城中村" : "请选择小区");
        mTvUnit.setText("");
        mTvUnit.setHint("请选择楼栋");
        communityId = 0;
        unitId = 0;
        mTvConfirm.setEnabled(false);
    }

    /**
     * 显示楼栋选择器
     */
    private void showUnitPicker(List<UnitResponse.DataBean> list) {
        OptionsPicker picker = new OptionsPickerBuilder(AddAdministratorActivity.this, (options1, option2, options3, v) -> {
            //显示楼栋
            onUnitPicked(list, options1, option2, options3, v);
        })
                .setDividerColor(getResources().getColor(R.color.gray))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .build();
        picker.setPicker(list);
        picker.show();
    }

    /**
     * 显示选中楼栋信息
     */
    private void onUnitPicked(List list, int options1, int option2, int options3, View v) {
        // In village mode this is the last id that updateConfirmButton needs.
        unitId = ((UnitResponse.DataBean) list.get(options1)).getId();
        mTvUnit.setText(((UnitResponse.DataBean) list.get(options1)).getName());
        mTvUnit.setHint("");
        updateConfirmButton();
    }

    /**
     * 添加确认提示弹窗
     */
    private void showConfirmDialog(String msg1, String msg2, String msg3) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_admin, null);
        TextView mTvMsg2 = (TextView) view.findViewById(R.id.tv_phone);
        mTvMsg2.setText(msg2);
        TextView mTvMsg3 = (TextView) view.findViewById(R.id.tv_name);
        mTvMsg3.setText(msg3);
        TextView mTvMsg1 = (TextView) view.findViewById(R.id.tv_content);
        mTvMsg1.setText(msg1);
        // The dialog is not cancelable, so only the two buttons in the layout close it.
        Dialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
        // A transparent background lets the inflated layout draw its own background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        // The width is applied after show() and is set to 270dp converted to pixels.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = SizeUtils.dp2px(270.0F);
        dialog.getWindow().setAttributes(params);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
        //取消按钮
        cancel.setOnClickListener((v) -> {
            onDialogCancel(dialog, v);
        });
        //确认按钮
        confirm.setOnClickListener((v) -> {
            submitAdmin(dialog, v);
        });
    }

    /**
     * 点击取消，关闭弹窗
     */
    private static void onDialogCancel(Dialog dialog, View v) {
        // This only dismisses the dialog and leaves every selection and field as it was.
        dialog.dismiss();
    }

    /**
     * 点击确认提交数据
     */
    private void submitAdmin(Dialog dialog, View v) {
        // The body carries communityId in both modes, and unitId only in village mode. Type is "6"
        // for a village and "1" otherwise. The MSG_ADD_SUCCESS tag routes the reply to the success
        // dialog.
        dialog.dismiss();
        AddAdminBody body = new AddAdminBody();
        body.setToken(TokenStore.getToken());
        body.setCommunity_id(communityId);
        //城中村情况
        if (communityType == TYPE_VILLAGE) {
            body.setCommunity_unit_id(unitId);
        }
        //设置手机号码
        body.setMobile(mEtPhone.getText().toString().trim());
        //名称
        body.setName(mEtName.getText().toString().trim());
        //设置类型 -- 物业管理员-1 城中村房东-6
        body.setType(communityType == TYPE_VILLAGE ? "6" : "1");
        //提交数据
        ((ManagePresenter) presenter).addAdmin(Message.obtain(this, MSG_ADD_SUCCESS, body));
    }
}
