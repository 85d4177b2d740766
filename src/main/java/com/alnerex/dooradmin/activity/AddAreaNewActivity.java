/*
 * Runs the form for adding a community: province, city and district, then street, community type,
 * name and an optional list of units. `initData` asks the presenter for the address tree and wires
 * every click. Each presenter reply comes back through `handleMessage`, tagged with one of the
 * request codes. The street list can only be requested after a district sets `areaId`, and every
 * choice updates the shared selection fields. `updateConfirmButton` re-checks street, name and
 * units after each change; confirming shows a summary dialog and only then builds and sends the
 * request body.
 */
package com.alnerex.dooradmin.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.AppUtils;
import app.common.TokenStore;

import com.orhanobut.logger.Logger;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.adapter.AddUnitAdapter;
import com.alnerex.dooradmin.model.entity.request.AddCommunityBody;
import com.alnerex.dooradmin.model.entity.response.AddressResponse;
import com.alnerex.dooradmin.model.entity.response.StreetResponse;
import com.alnerex.dooradmin.presenters.ManagePresenter;
import com.alnerex.dooradmin.views.CustomDividerItemDecoration;

import picker.OptionsPickerBuilder;
import picker.OptionsPicker;
import app.ui.DialogHelper;
import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;
import me.jessyan.art.mvp.Message;

public class AddAreaNewActivity extends BaseActivity implements IView {
	@BindView(R.id.fl_address)
	FrameLayout mFlAddress;
	@BindView(R.id.fl_street)
	FrameLayout mFlStreet;
	@BindView(R.id.fl_community_type)
	FrameLayout mFlCommunityType;
	@BindView(R.id.fl_community_name)
	FrameLayout mFlCommunityName;
	@BindView(R.id.tv_community_title)
	TextView mTvCommunityNameTitle;
	@BindView(R.id.et_community_name)
	EditText mEtCommunityName;
	@BindView(R.id.tv_address)
	TextView mTvAddress;
	@BindView(R.id.tv_street)
	TextView mTvStreet;
	@BindView(R.id.tv_community_type)
	TextView mTvCommunityType;
	@BindView(R.id.tv_confirm)
	TextView mTvConfirm;
	@BindView(R.id.rv)
	RecyclerView mRecyclerView;

	/**
	 * Request codes passed as `Message.what` to the presenter; `handleMessage` switches on the
	 * same values to route each reply.
	 */
	private static final int REQUEST_ADDRESS = 0;
	private static final int REQUEST_STREET  = 1;
	private static final int REQUEST_SUBMIT  = 2;

	/**
	 * Set when the user taps the address row before the address list has arrived, so the reply
	 * opens the picker itself.
	 */
	private boolean       awaitingAddresses;
	/**
	 * 0 until a type is picked, then 1 or 2; type 2 is the only one that needs at least one unit
	 * before confirm is enabled.
	 */
	private int           communityType;
	/**
	 * 0 means no district chosen yet. It is -1 when the chosen city has no districts.
	 */
	private long areaId;
	/**
	 * 0 means no street chosen; it is reset to 0 on every new address pick, which keeps confirm
	 * disabled.
	 */
	private long          streetId;
	/**
	 * `province`, `city`, `district` and `street` are only read to build the text of the
	 * confirmation dialog.
	 */
	private String        province;
	private String        city;
	private String        district;
	private String        street;
	/**
	 * The adapter shares this list, so it is changed in place and followed by
	 * `notifyDataSetChanged`.
	 */
	private List<String> units = new ArrayList<>();
	private AddUnitAdapter unitAdapter = new AddUnitAdapter(units);
	/**
	 * Replaced by the presenter reply; picker indices in `onAddressSelected` index straight into
	 * this list.
	 */
	private List<AddressResponse.DataBean> addresses = new ArrayList<>();

	@Nullable
	@Override
	public IPresenter createPresenter() {
		return initPageName();
	}

	@Override
	public int getLayoutId(@Nullable Bundle savedInstanceState) {
		return R.layout.activity_add_area;
	}

	@Override
	public void initData(@Nullable Bundle savedInstanceState) {
		((ManagePresenter) presenter).getAddress(Message.obtain(this, REQUEST_ADDRESS));
		mFlAddress.setOnClickListener(v -> onAddressClick());
		mFlStreet.setOnClickListener(v -> onStreetClick());
		mFlCommunityType.setOnClickListener(v -> onCommunityTypeClick());
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		Drawable           drawable                          = ContextCompat.getDrawable(this, R.drawable.rv_divider);
		CustomDividerItemDecoration customDividerItemDecoration = new CustomDividerItemDecoration(this, DividerItemDecoration.VERTICAL, drawable);
		mRecyclerView.addItemDecoration(customDividerItemDecoration);
		mRecyclerView.setAdapter(unitAdapter);
		unitAdapter.setOnAddClickListener(this::showInputUnitDialog);
		unitAdapter.setOnRemoveClickListener(this::showDeleteUnitDialog);
		mEtCommunityName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Re-evaluates confirm on every edit. When the field is emptied, the hint matches
				// the type; type 0 or 1 gets the housing-estate hint.
				updateConfirmButton();
				if (s.length() == 0) {
					mEtCommunityName.setHint(communityType == 2 ? "请输入城中村" : "请输入小区");
				} else {
					mEtCommunityName.setHint("");
				}
			}
		});
		mTvConfirm.setOnClickListener(this::showConfirmDialog);
	}

	private void onAddressClick() {
		// An empty list only records the tap; the picker opens once the `REQUEST_ADDRESS` reply
		// fills the list.
		if (addresses.isEmpty()) {
			awaitingAddresses = true;
		} else {
			showAddressPicker(addresses);
		}
	}

	private void onStreetClick() {
		// Only the value 0 blocks the request; any other `areaId` is sent as the message object.
		if (areaId == 0) {
			showMessage("请选择区域");
		} else {
			((ManagePresenter) presenter).getStreet(Message.obtain(this, REQUEST_STREET, areaId));
		}
	}

	private void onCommunityTypeClick() {
		showCommunityTypePicker();
	}

	private void showDeleteUnitDialog(int position) {
		// The unit is removed only from the confirm button of this dialog.
		DialogHelper.showConfirmWithIconTitle(this, R.drawable.prompt, "是否确认删除?", "确定", "取消", view -> removeUnit(position, view));
	}

	private void removeUnit(int position, View view) {
		// Removes by adapter position. Confirm is re-checked because a type 2 entry with no units
		// left must be disabled.
		units.remove(position);
		updateConfirmButton();
		unitAdapter.notifyDataSetChanged();
	}

	private void showConfirmDialog(View view) {
		StringBuilder sb = new StringBuilder();
		// For example, "您在" + province + " " + city + " " + district + " " + street + "新增【name】",
		// then one 【unit】 per unit. The district is "" for a city without districts.
		sb.append("您在")
				.append(province)
				.append(" ")
				.append(city)
				.append(" ")
				.append(district)
				.append(" ")
				.append(street)
				.append("新增")
				.append("【")
				.append(mEtCommunityName.getText().toString().trim())
				.append("】");
		if (!units.isEmpty()) {
			for (String unit : units) {
				sb.append("【").append(unit).append("】");
			}
		}
		// Submission happens only from the dialog's confirm button.
		DialogHelper.showConfirmWithTitle(this, R.drawable.prompt, "请确认", sb.toString(), "确定", "我再看看", v -> submitCommunity(v));
	}

	private void submitCommunity(View view) {
		AddCommunityBody body = new AddCommunityBody();
		body.setToken(TokenStore.getToken());
		// The chosen street's id is what is sent as the address id; `areaId` is not sent.
		body.setAddress_id(streetId);
		body.setCommunity_name(mEtCommunityName.getText().toString().trim());
		if (!units.isEmpty()) {
			StringBuilder unitBuilder = new StringBuilder();
			// Each unit is followed by a comma, so ["A","B"] becomes "A,B,"; an empty list sends
			// "".
			for (String unit : units) {
				unitBuilder.append(unit).append(",");
			}
			body.setUnites(unitBuilder.toString());
		} else {
			body.setUnites("");
		}
		// Any type other than 2, including 0, is sent as 1.
		body.setCommunity_type(communityType == 2 ? 2 : 1);
		((ManagePresenter) presenter).addCommunity(Message.obtain(this, REQUEST_SUBMIT, body));
	}

	private void showInputUnitDialog() {
		View         view       = LayoutInflater.from(this).inflate(R.layout.dialog_add_area_input_unit, null);
		// With `setCancelable(false)`, the dialog closes only through the cancel or OK buttons.
		final Dialog unitDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
		// The transparent window background lets the inflated layout supply the dialog's visible
		// shape.
		unitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		unitDialog.show();
		// The width is applied after `show()` by rewriting the window attributes, to 270dp
		// converted to pixels.
		WindowManager.LayoutParams lp = unitDialog.getWindow().getAttributes();
		lp.width = SizeUtils.dp2px(270.0F);
		unitDialog.getWindow().setAttributes(lp);
		view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissDialog(unitDialog, v));
		TextView ok    = view.findViewById(R.id.tv_ok);
		EditText input = view.findViewById(R.id.et_unit);
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// OK stays enabled only while the field holds at least one character.
				ok.setEnabled(s.length() != 0);
			}
		});
		ok.setOnClickListener(v -> addUnit(unitDialog, input, v));
	}

	private static void dismissDialog(Dialog dialog, View v) {
		dialog.dismiss();
	}

	private void addUnit(Dialog unitDialog, EditText input, View v) {
		unitDialog.dismiss();
		// The trimmed text is appended at the end, so it shows as the last unit row.
		units.add(input.getText().toString().trim());
		unitAdapter.notifyDataSetChanged();
		updateConfirmButton();
	}

	private void updateConfirmButton() {
		// The checks run in order and the first failing one disables confirm. For example, with a
		// street chosen, the name "X" and no units, type 1 enables it and type 2 disables it.
		if (streetId == 0) {
			mTvConfirm.setEnabled(false);
			return;
		}
		// The untrimmed text is checked here, so a name of only spaces counts as filled.
		if (TextUtils.isEmpty(mEtCommunityName.getText().toString())) {
			mTvConfirm.setEnabled(false);
			return;
		}
		if (communityType == 2 && units.isEmpty()) {
			mTvConfirm.setEnabled(false);
			return;
		}
		mTvConfirm.setEnabled(true);
	}

	@Nullable
	public ManagePresenter initPageName() {
		// The presenter is built from the component that `ModelFactory` supplies for this
		// activity.
		return new ManagePresenter(ModelFactory.obtainComponent(this));
	}

	@Override
	public void showMessage(@NonNull String message) {
		Preconditions.checkNotNull(message);
		ToastUtils.showShort(message);
	}

	@Override
	public void handleMessage(@NonNull Message message) {
		switch (message.what) {
			case REQUEST_ADDRESS:
				// The unchecked cast relies on the presenter sending a list of
				// `AddressResponse.DataBean` for this code. The picker opens only if a tap is
				// waiting.
				addresses = (List<AddressResponse.DataBean>) message.obj;
				if (awaitingAddresses) {
					showAddressPicker(addresses);
				}
				break;
			case REQUEST_STREET:
				List<StreetResponse.DataBean> streetData = (List<StreetResponse.DataBean>) message.obj;
				// An empty street list shows a message instead of an empty picker.
				if (streetData.isEmpty()) {
					showMessage("当前区域下没有街道");
				} else {
					showStreetPicker(streetData);
				}
				break;
			case REQUEST_SUBMIT:
				AppUtils.showNobleDialogFinish(this, "新增成功！", "太好了");
				break;
		}
	}

	/**
	 * Builds the lists for the three-level picker: `items_1[i]` holds the cities of province i,
	 * and `items_2[i][j]` holds the areas of city j in that province.
	 */
	private void showAddressPicker(List<AddressResponse.DataBean> bean) {
		//选项2
		ArrayList<ArrayList<Object>> items_1 = new ArrayList<>();
		//选项3
		ArrayList<ArrayList<ArrayList<Object>>> items_2 = new ArrayList<>();

		for (int i = 0; i < bean.size(); i++) {                                                 //遍历省份
			ArrayList<Object> option2items_temp0 = new ArrayList<>();
			ArrayList<ArrayList<Object>> options3items_temp = new ArrayList<>();
			for (int j = 0; j < bean.get(i).getCities().size(); j++) {                              //遍历该省份的所有城市
				option2items_temp0.add(bean.get(i).getCities().get(j));
				ArrayList<Object> options3items_temp2 = new ArrayList<>();

				//如果该城市下无区级地址,则给它加上一个空""
				if (bean.get(i).getCities().get(j).getAreas() != null && bean.get(i).getCities().get(j).getAreas().size() != 0) {
					options3items_temp2.addAll(bean.get(i).getCities().get(j).getAreas());
				} else {
					AddressResponse.DataBean.CitiesBean.AreasBean areasBean = new AddressResponse.DataBean.CitiesBean.AreasBean();
					areasBean.setName("");
					options3items_temp2.add(areasBean);
				}

				options3items_temp.add(options3items_temp2);
			}
			items_1.add(option2items_temp0);
			items_2.add(options3items_temp);
		}

		OptionsPicker pvOptions = new OptionsPickerBuilder(AddAreaNewActivity.this, this::onAddressSelected)
				.setDividerColor(getResources().getColor(R.color.gray))
				.setSubmitColor(getResources().getColor(R.color.colorAccent))
				.build();
		// Provinces form the first level, so picker index `options1` matches the index into
		// `addresses`.
		pvOptions.setPicker(bean, items_1, items_2);
		pvOptions.show();
	}

	private void onAddressSelected(int options1, int option2, int options3, View v) {
		Logger.d("options1 ---> " + options1 + ", option2" + option2 + ", options3" + options3);
		// For a city without areas, `options3` points at the placeholder, which is not in
		// `addresses`. The -1 sentinel stops any later read of a real area.
		if (addresses.get(options1).getCities().get(option2).getAreas() == null || addresses.get(options1).getCities().get(option2).getAreas().isEmpty()) {
			areaId = -1;
		} else {
			areaId = addresses.get(options1).getCities().get(option2).getAreas().get(options3).getId();
		}
		// The names are joined without separators, such as province + city + district, with the
		// district left out when `areaId` is -1.
		StringBuilder tx = new StringBuilder();
		tx.append(addresses.get(options1).getName())
				.append(addresses.get(options1).getCities().get(option2).getName());
		if (areaId != -1) {
			tx.append(addresses.get(options1).getCities().get(option2).getAreas().get(options3).getName());
		}
		mTvAddress.setText(tx.toString());
		// A new address makes the earlier street invalid, so its text, its id and confirm are all
		// reset.
		mTvStreet.setText("");
		mTvStreet.setHint("请选择街道");
		streetId = 0;
		mTvConfirm.setEnabled(false);
		province = addresses.get(options1).getName();
		city = addresses.get(options1).getCities().get(option2).getName();
		// a city without districts has no area entry to read the name from
		district = areaId != -1 ? addresses.get(options1).getCities().get(option2).getAreas().get(options3).getName() : "";
	}

	private void showCommunityTypePicker() {
		// Index 0 maps to type 1 and index 1 maps to type 2 in `onCommunityTypeSelected`.
		List<String> communityTypes = new ArrayList<>();
		communityTypes.add("小区");
		communityTypes.add("城中村");

		OptionsPicker pvOptions = new OptionsPickerBuilder(AddAreaNewActivity.this, this::onCommunityTypeSelected)
				.setDividerColor(getResources().getColor(R.color.gray))
				.setSubmitColor(getResources().getColor(R.color.colorAccent))
				.build();
		pvOptions.setTitleText("选择类型");
		pvOptions.setPicker(communityTypes);
		pvOptions.show();
	}

	private void onCommunityTypeSelected(int options1, int option2, int options3, View v) {
		mTvCommunityType.setHint("");
		if (options1 == 0) {
			mTvCommunityType.setText("小区");
			communityType = 1;
			mTvCommunityNameTitle.setText("小区");
			// The hint only shows on an empty field, so it is only changed then.
			if (mEtCommunityName.getText().length() == 0) {
				mEtCommunityName.setHint("请输入小区");
			}
		} else {
			mTvCommunityType.setText("城中村");
			communityType = 2;
			mTvCommunityNameTitle.setText("城中村");
			if (mEtCommunityName.getText().length() == 0) {
				mEtCommunityName.setHint("请输入城中村");
			}
		}
		// The name row and unit list become visible only after a type is chosen. The adapter's
		// mode follows the type.
		mFlCommunityName.setVisibility(View.VISIBLE);
		unitAdapter.setMode(communityType);
		unitAdapter.notifyDataSetChanged();
		mRecyclerView.setVisibility(View.VISIBLE);
		// Switching to type 2 with no units must disable confirm, so confirm is re-checked here.
		updateConfirmButton();
	}

	private void showStreetPicker(List<StreetResponse.DataBean> streetData) {
		// The lambda captures `streetData`, so the selection reads from the same list the picker
		// displays.
		OptionsPicker pvOptions = new OptionsPickerBuilder(AddAreaNewActivity.this, (options1, option2, options3, v) -> onStreetSelected(streetData, options1, option2, options3, v))
				.setDividerColor(getResources().getColor(R.color.gray))
				.setSubmitColor(getResources().getColor(R.color.colorAccent))
				.build();
		pvOptions.setPicker(streetData);
		pvOptions.show();
	}

	private void onStreetSelected(List streetData, int options1, int option2, int options3, View v) {
		// `streetId` is set before `updateConfirmButton` runs, so the street check passes. The
		// name is stored only for the summary text.
		streetId = ((StreetResponse.DataBean) streetData.get(options1)).getId();
		mTvStreet.setText(((StreetResponse.DataBean) streetData.get(options1)).getName());
		mTvStreet.setHint("");
		updateConfirmButton();
		street = ((StreetResponse.DataBean) streetData.get(options1)).getName();
	}
}
