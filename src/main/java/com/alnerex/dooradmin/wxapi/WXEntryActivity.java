/*
 * Every path through the screen ends in finish, so it shows nothing of its own. onCreate and
 * onNewIntent pass the intent to the WeChat API, which calls back onReq or onResp, and onResp
 * posts the login code before closing.
 */
package com.alnerex.dooradmin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.common.AppUtils;

import com.alnerex.dooradmin.app.BusEvent;
import com.alnerex.dooradmin.bean.MessageEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's callback screen. A successful login answer's code goes on the bus: as a type 601
 * MessageEvent when RebindWxActivity asked (pendingCount 2), otherwise as BusEvent 17.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent returns false for an intent it cannot handle, and the screen then closes at
        // once.
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest callback.
        setIntent(intent);
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled or failed answer, or one that is not a login answer, posts nothing.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) resp).code;
            // pendingCount is static state in AppUtils, so the screen that starts the login must
            // set it first; any value but 2 selects the BusEvent.
            if (AppUtils.pendingCount == 2) {
                EventBus.getDefault().post(new MessageEvent(601, code));
            } else {
                EventBus.getDefault().post(new BusEvent(17, code));
            }
        }
        finish();
    }
}
