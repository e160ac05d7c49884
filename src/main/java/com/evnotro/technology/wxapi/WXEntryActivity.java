/*
 * Each incoming intent, whether the first or a repeat, goes through IWXAPI.handleIntent, which
 * calls onReq or onResp. Both callbacks end by finishing this screen, and an intent the SDK does
 * not handle finishes it at once.
 */
package com.evnotro.technology.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evnotro.technology.R;
import com.evnotro.technology.activity.LoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Started by the WeChat app with its answer to LoginActivity's auth request. An accepted request
 * hands the auth code back to LoginActivity; any other answer just closes this screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when this activity is reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a SendAuth answer with ERR_OK carries a usable code. A cancel, a denial or any
        // other response type goes straight to finish.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra(LoginActivity.EXTRA_WECHAT_CODE, ((SendAuth.Resp) resp).code);
            // CLEAR_TOP together with SINGLE_TOP brings an existing LoginActivity to the front and
            // hands it this intent through onNewIntent, instead of stacking a new copy. NEW_TASK
            // lets the start work from outside LoginActivity's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
    }
}
