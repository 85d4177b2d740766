/*
 * Drives IC card making with a nearby door lock. The user types a five-character card number; Make
 * and Refresh show loading and post event code 9, and a set of BleDevice arriving as code 10 is
 * sent through ManagePresenter so the server can filter the usable locks. The filtered locks fill
 * a dialog, and OK posts the chosen lock's MAC, the intent's command and its device id as code 11.
 * Later codes move the dialog on: 14 to a waiting state with a two-minute timeout, 15 to
 * submitting the card details, and 12, 13 or 16 to a failure message. The server's answer to that
 * submission opens AccreditActivity, whose OK result closes this screen with OK.
 */
package com.alnerex.dooradmin.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.AppUtils;
import app.common.TokenStore;

import app.ui.DialogHelper;

import blemanager.BluetoothLockManager;

import com.orhanobut.logger.Logger;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.data.BleDevice;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.adapter.NearLockAdapter;
import com.alnerex.dooradmin.app.BusEvent;
import com.alnerex.dooradmin.model.entity.NearLock;
import com.alnerex.dooradmin.model.entity.request.ICApplyPassBody;
import com.alnerex.dooradmin.presenters.ManagePresenter;
import com.alnerex.dooradmin.views.LinearSpacingItemDecoration;
import com.alnerex.dooradmin.views.ShadowDrawable;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import me.jessyan.art.mvp.IView;
import me.jessyan.art.mvp.Message;
import me.jessyan.art.mvp.IPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MakeICActivity extends BaseActivity implements IView {

  private final static int REQUEST_DEFAULT = 0;
  private final static int RESULT_DEFAULT = 0;
  private final static int STEP_SINGLE = 1;
  private final static int STEP_COUNT = 2;
  public final static int MODE_BURN = 1;
  public final static int MODE_CANCEL = 3;

  @BindView(R.id.ll_input_id_number)
  LinearLayout mLLInputIDNumber;
  @BindView(R.id.et_id)
  EditText mEtID;
  @BindView(R.id.btn_make)
  TextView mBtnMake;
  @BindView(R.id.fl_step)
  FrameLayout mFlStep;

  /**
   * Refills always use clear and addAll on this same instance, so any adapter built over it shows
   * the new content after notifyDataSetChanged.
   */
  private List<NearLock> nearLocks = new ArrayList<>();
  private NearLockAdapter adapter = new NearLockAdapter(nearLocks);

  /**
   * Index of the chosen lock in nearLocks; -1 means none, and it is reset to -1 whenever the list
   * is refilled while the dialog is open.
   */
  private int selectedPosition = -1;
  /**
   * Copied unchanged from the intent's command extra into the code 11 event, between the chosen
   * lock's MAC and device id.
   */
  private String command;
  /**
   * Holds only delayed timeout callbacks, so removing its callbacks cancels whichever timeout is
   * pending.
   */
  private ActivityHandler2 handler;
  private LinearLayout buttonLayout;
  private AlertDialog dialog;
  private ImageView closeButton;
  private TextView okButton;
  private LinearLayout waitingBurnLayout;
  private TextView titleText;
  /**
   * Sent with the card pass request and forwarded to AccreditActivity.
   */
  private String icCardApplyId;

  /**
   * Only STEP_SINGLE (1) reads the person details below; for any other value they stay null and
   * case 15 sends empty strings in their place.
   */
  private int type;
  private String bloodType;
  private String mobile;
  private String userName;
  private String occupation;
  private String idNumber;
  private RecyclerView lockList;

  @Nullable
  @Override public IPresenter createPresenter() {
    return newPresenter();
  }

  @Override public void initData(@Nullable Bundle savedInstanceState) {
    handler = new ActivityHandler2(this);
    command = getIntent().getStringExtra("command");
    type = getIntent().getIntExtra("type", 0);
    icCardApplyId = getIntent().getStringExtra("ic_card_apply_id");
    if (type == STEP_SINGLE) {
      mFlStep.setVisibility(View.GONE);
      bloodType = getIntent().getStringExtra("blood");
      mobile = getIntent().getStringExtra("phone");
      userName = getIntent().getStringExtra("name");
      occupation = getIntent().getStringExtra("occupation");
      idNumber = getIntent().getStringExtra("id");
    } else {
      mFlStep.setVisibility(View.VISIBLE);
    }
    mBtnMake.setOnClickListener(this::onMakeClick);
    applyRoundedBackground(mLLInputIDNumber);

    mEtID.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Make is enabled only at exactly five characters; 4 or 6 characters disable it.
        if (s.length() != 5) {
          mBtnMake.setEnabled(false);
        } else {
          mBtnMake.setEnabled(true);
        }
      }
    });

    // Bluetooth is asked to turn on at start only when the network is present; without a network
    // only the dialog is shown.
    if (!AppUtils.isNetworkAvailable(this)) {
      AppUtils.showNoNetworkDialog(this);
    } else if (!BluetoothLockManager.getInstance().isBluetoothEnabled()){
      BluetoothLockManager.getInstance().enableBluetooth();
    }
  }

  /**
   * Network is checked first, then Bluetooth; if Bluetooth had to be turned on the click ends
   * there, and the user must press Make again.
   */
  private void onMakeClick(View view) {
    if (!NetworkUtils.isConnected()) {
      DialogHelper.showNoNetwork(this);
      return;
    }
    if (!BluetoothLockManager.getInstance().isBluetoothEnabled()) {
      BluetoothLockManager.getInstance().enableBluetooth();
      return;
    }
    if (!BluetoothLockManager.getInstance().isBluetoothEnabled()) BluetoothLockManager.getInstance().enableBluetooth();
    else {
      showLoading();
      // The lock dialog opens later, from a code 0 server answer or an empty code 10 event, not
      // from this click.
      EventBus.getDefault().post(new BusEvent(9, 2000));
    }
  }

  private void applyRoundedBackground(View mLLInputIDNumber) {
    // Gives the ID input row a white, shadowed background, with sizes converted from dp to pixels.
    ShadowDrawable.applyShadowBackground(mLLInputIDNumber, Color.parseColor("#FFFFFF"), SizeUtils.dp2px(4.0F), Color.parseColor("#11000000"), SizeUtils.dp2px(6.0F), 0, 0);
  }

  @Nullable
  public ManagePresenter newPresenter() {
    return new ManagePresenter(ModelFactory.obtainComponent(this));
  }

  @Override public void showMessage(@NonNull String message) {
    Preconditions.checkNotNull(message);
    ToastUtils.showShort(message);
  }

  @Override public void handleMessage(@NonNull Message message) {
    // These codes are the ones passed to Message.obtain: 0 answers filterLock2 and 2 answers
    // applyIcCardPass.
    switch (message.what) {
      case 0:// 服务器过滤蓝牙锁
        hideLoading();
        nearLocks.clear();
        nearLocks.addAll((List<NearLock>) message.obj);
        // With the dialog already open, the selection is cleared and OK disabled, since old
        // positions may not match the new list.
        if (dialog != null && dialog.isShowing()) {
          adapter.notifyDataSetChanged();
          selectedPosition = -1;
          okButton.setEnabled(false);
          LinearLayout.LayoutParams lp;
          if (nearLocks.isEmpty()) {
            // An empty list gets a shorter area, SizeUtils.dp2px(96), than a filled one, SizeUtils.dp2px(260).
            lp = new LinearLayout.LayoutParams(-1, SizeUtils.dp2px(96.0F));
            lockList.setLayoutParams(lp);
          } else {
            lp = new LinearLayout.LayoutParams(-1, SizeUtils.dp2px(260.0F));
            lockList.setLayoutParams(lp);
          }
        } else {
          showLockDialog();
        }
        break;
      // Only ends the loading state.
      case 1:
        hideLoading();
        break;
      // Closes the dialog and opens AccreditActivity with request code 192, which onActivityResult
      // checks.
      case 2:
        dialog.dismiss();
        Intent intent = new Intent(this, AccreditActivity.class);
        intent.putExtra("ic_card_apply_id", icCardApplyId);
        startActivityForResult(intent, 192);
        break;
      case 3:
        dialog.dismiss();
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops pending timeouts so onTimeout or cancelFind cannot run after the screen is destroyed.
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result for request 192 passes OK back and closes this screen; any other result
    // keeps it open.
    if (resultCode == RESULT_OK && requestCode == 192) {
      setResult(RESULT_OK);
      finish();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(BusEvent event) {
    switch (event.getCode()) {
      case 10:
        // A non-empty set goes to the server for filtering; an empty one clears the list without a
        // server call and shows the dialog at its short, empty height.
        HashSet<BleDevice> hashSet = (HashSet<BleDevice>) event.getData();
        if (!hashSet.isEmpty()) sendMacsToServer(hashSet);
        else {
          hideLoading();
          nearLocks.clear();
          if (dialog != null && dialog.isShowing()) {
            adapter.notifyDataSetChanged();
            selectedPosition = -1;
            okButton.setEnabled(false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, SizeUtils.dp2px(96.0F));
            lockList.setLayoutParams(lp);
          } else {
            showLockDialog();
          }
        }

        break;
      case 14:
        // 启动一个handler 用于超时
        showMessage("设置成功");
        hideLoading();
        // scheduleTimeout replaces the pending five-second cancelFind with the two-minute
        // onTimeout before the dialog switches to its waiting state.
        scheduleTimeout();
        showBurningState();
        break;
      case 15:
        // Cancels the pending timeout, then submits the number typed in mEtID with the person
        // details; a null detail becomes an empty string.
        handler.removeCallbacksAndMessages(null);
        ICApplyPassBody body = new ICApplyPassBody();
        body.setToken(TokenStore.getToken());
        body.setIc_card_number(mEtID.getText().toString());
        body.setBlood_type(bloodType == null ? "" : bloodType);
        body.setId_card(idNumber == null ? "" : idNumber);
        body.setMobile(mobile == null ? "" : mobile);
        body.setName(userName == null ? "" : userName);
        body.setOccupation(occupation == null ? "" : occupation);
        ((ManagePresenter) presenter).passICApply(Message.obtain(this, 2, new Object[]{body, icCardApplyId}));
        break;
      case 12:
      case 13:
      case 16:
        // Failure codes end loading and show a retry message; the dialog is left as it is.
        hideLoading();
        showMessage("使用设备制卡失败，请重新尝试");
        break;
    }
  }

  /**
   * Hides the close control and the buttons so the user cannot close the dialog, then shrinks the
   * list to the chosen lock alone at wrap-content height (-2). It reads nearLocks at
   * selectedPosition, so a lock must already be chosen.
   */
  private void showBurningState() {
    closeButton.setVisibility(View.GONE);
    buttonLayout.setVisibility(View.GONE);
    titleText.setText("正在使用以下门禁设备制作IC卡");
    waitingBurnLayout.setVisibility(View.VISIBLE);
    NearLock nearLock = nearLocks.get(selectedPosition);
    nearLock.setSelected(true);
    nearLocks.clear();
    nearLocks.add(nearLock);
    adapter.notifyDataSetChanged();
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
    lockList.setLayoutParams(lp);
  }

  /**
   * Clears every pending callback first, so after this call only onTimeout is queued; 120*1000 ms
   * is two minutes.
   */
  private void scheduleTimeout() {
    handler.removeCallbacksAndMessages(null);
    handler.postDelayed(this::onTimeout, 120*1000);
  }

  /**
   * Closes the dialog if it is still open and posts event code 3 either way.
   */
  private void onTimeout() {
    if (dialog != null && dialog.isShowing()) dialog.dismiss();
    EventBus.getDefault().post(new BusEvent(3));
  }

  /**
   * Builds the dialog anew on each call and stores its views in fields that later handlers use. It
   * cannot be cancelled, so it closes only through the close control, OK on an empty list, a
   * timeout or message codes 2 and 3.
   */
  private void showLockDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    View content = LayoutInflater.from(this).inflate(R.layout.dialog_make_ic_lock, null);
    buttonLayout = content.findViewById(R.id.ll_button);
    titleText = content.findViewById(R.id.tv_title);
    waitingBurnLayout = content.findViewById(R.id.ll_waiting_burn);
    closeButton = content.findViewById(R.id.iv_close);
    TextView refreshButton = content.findViewById(R.id.btn_refresh);
    okButton = content.findViewById(R.id.btn_ok);

    lockList = content.findViewById(R.id.rv_lock);
    lockList.setLayoutManager(new LinearLayoutManager(this));
    lockList.addItemDecoration(new LinearSpacingItemDecoration(0, SizeUtils.dp2px(5.0F)));
    // A new adapter is made over the same nearLocks list and replaces the one the field started
    // with.
    adapter = new NearLockAdapter(nearLocks);
    LinearLayout.LayoutParams lp;
    // Same heights as in handleMessage: 96 dp when empty, 260 dp otherwise, both at full width
    // (-1).
    if (nearLocks.isEmpty()) {
      lp = new LinearLayout.LayoutParams(-1, SizeUtils.dp2px(96.0F));
      lockList.setLayoutParams(lp);
    } else {
      lp = new LinearLayout.LayoutParams(-1, SizeUtils.dp2px(260.0F));
      lockList.setLayoutParams(lp);
    }
    lockList.setAdapter(adapter);
    adapter.setItemClickListener(this::selectLock);

    builder.setView(content).setCancelable(false);

    this.dialog = builder.create();
    // Color 0 makes the window background transparent.
    this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

    this.dialog.show();
    // The width is set on the window attributes after show(). One specific device model gets
    // SizeUtils.dp2px(300) instead of SizeUtils.dp2px(270).
    WindowManager.LayoutParams lp1 = this.dialog.getWindow().getAttributes();
    if ("Redmi 5 Plus".equals(Build.MODEL)) {
      lp1.width = SizeUtils.dp2px(300.0F);
    } else {
      lp1.width = SizeUtils.dp2px(270.0F);
    }
    this.dialog.getWindow().setAttributes(lp1);
    closeButton.setOnClickListener(this::onCloseClick);
    refreshButton.setOnClickListener(this::onRefreshClick);
    okButton.setOnClickListener(this::onOkClick);
    // OK starts disabled until selectLock picks an item.
    okButton.setEnabled(false);
  }

  /**
   * Tapping a lock that is already selected does nothing; otherwise every lock is cleared, the
   * tapped one marked and OK enabled. For example, tapping position 2 and then 0 leaves only item
   * 0 selected and selectedPosition at 0.
   */
  private void selectLock(int position) {
    if (!nearLocks.get(position).isSelected()) {
      selectedPosition = position;
      for (NearLock nearLock : nearLocks) {
        nearLock.setSelected(false);
      }
      nearLocks.get(position).setSelected(true);
      adapter.notifyDataSetChanged();
      okButton.setEnabled(true);
    }
  }

  private void onCloseClick(View view) {
    dialog.dismiss();
  }

  private void onRefreshClick(View view) {
    // Sends the same request as Make but skips the network and Bluetooth checks; the results
    // refill the open dialog.
    showLoading();
    EventBus.getDefault().post(new BusEvent(9, 2000));
  }

  private void onOkClick(View view) {
    // With no locks listed, OK only closes the dialog.
    if (nearLocks.isEmpty()) {
      dialog.dismiss();
    } else {
      if (BluetoothLockManager.getInstance().isBluetoothEnabled()) {
        // The five-second cancelFind is queued before the command goes out. Code 14 replaces it
        // with the longer timeout and code 15 cancels it; if neither arrives in time, the dialog
        // closes and code 3 is posted.
        scheduleFindTimeout();
        sendMakeCommand();
      } else {
        showMessage("请开启蓝牙并重新点击确定");
        BluetoothLockManager.getInstance().enableBluetooth();
      }
    }
  }

  private void scheduleFindTimeout() {
    handler.postDelayed(this::cancelFind, 5000);
  }

  /**
   * Clears all pending callbacks; only if the dialog is still showing does it close it and post
   * code 3.
   */
  private void cancelFind() {
    handler.removeCallbacksAndMessages(null);
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
      EventBus.getDefault().post(new BusEvent(3));
    }
  }

  private void sendMakeCommand() {
    showLoading();
    // Event code 11 carries three strings in this order: MAC, command, device id.
    EventBus.getDefault().post(new BusEvent(11, new String[]{nearLocks.get(selectedPosition).getMac(), command, nearLocks.get(selectedPosition).getDevice_id()}));
  }

  private void sendMacsToServer(HashSet<BleDevice> hashSet) {
    // Joins every MAC with a trailing comma, so devices A and B give "A,B,". The order follows
    // HashSet iteration and is not fixed.
    StringBuilder builder = new StringBuilder();
    builder.setLength(0);
    for (BleDevice device : hashSet) {
      builder.append(device.getMac());
      builder.append(",");
    }
    Logger.d("macs ---> " + builder.toString());
    // The server's reply comes back to handleMessage as code 0, carrying the filtered lock list.
    Map<String, String> map = new HashMap<>();
    map.put("token", TokenStore.getToken());
    map.put("macs", builder.toString());

    ((ManagePresenter) presenter).filterLock2(Message.obtain(this, 0, map));
  }

  /**
   * Holds the activity only through a WeakReference and overrides nothing, so it serves only for
   * postDelayed callbacks.
   */
  static class ActivityHandler2 extends Handler {

    private WeakReference<MakeICActivity> activityRef;

    ActivityHandler2(MakeICActivity activity) {
      activityRef = new WeakReference<>(activity);
    }
  }

  @Override public int getLayoutId(@Nullable Bundle savedInstanceState) {
    return R.layout.activity_make_ic;
  }
}
