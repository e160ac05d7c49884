/*
 * Covers WeChat sign-in in one process. LoginActivity sends an auth request to the WeChat package,
 * reply() builds the intent the WeChat app would deliver to WXEntryActivity, and that activity
 * hands the result back to LoginActivity as a new intent. The code passed in decides the account:
 * a known one with a phone goes to MainActivity, and a new one is sent to OtherLoginActivity to
 * bind a phone. A cancelled reply only finishes WXEntryActivity and stores no user.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.evnotro.technology.activity.LoginActivity;
import com.evnotro.technology.activity.MainActivity;
import com.evnotro.technology.activity.OtherLoginActivity;
import com.evnotro.technology.bean.UserBean;
import com.evnotro.technology.utils.Tools;
import com.evnotro.technology.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** WeChat login: the auth request, the WeChat app's answer through WXEntryActivity, then login. */
public class LoginActivityTest extends AppTest {

    /** The answer the WeChat app sends back to WXEntryActivity. */
    private Intent reply(int errCode, String code) {
        // The response is written into a Bundle so its fields travel as intent extras.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle b = new Bundle();
        resp.toBundle(b);
        // content, sdk and pkg sit in locals because each is put as an extra and also passed to
        // the final call whose result fills the checksum extra.
        String content = "weixin://sendresp";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        String pkg = "com.tencent.mm";
        return new Intent(app, WXEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, pkg));
    }

    /** Signs in through WeChat as the account the code stands for and returns the screen opened next. */
    private Intent wechatLogin(String code) {
        Tools.getInstance().setFirstPrivacy(app, true);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        click(login.get().findViewById(R.id.tv_other_go_wechat));
        // Without the agreement box ticked, the WeChat button only shows a toast and sends no
        // request.
        assertEquals("请勾选同意隐私政策和用户协议", ShadowToast.getTextOfLatestToast());
        click(login.get().findViewById(R.id.checkbox_login));
        click(login.get().findViewById(R.id.tv_other_go_wechat));
        Intent request = nextStarted();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // The request must target the WeChat package and ask for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));

        // WXEntryActivity finishes itself after handling the reply and starts LoginActivity.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, reply(BaseResp.ErrCode.ERR_OK, code)).setup().get().isFinishing());
        Intent back = nextStarted();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // Delivering that intent to the existing LoginActivity completes the login, starts the
        // next screen and finishes the login screen.
        login.newIntent(back);
        Intent next = nextStarted();
        assertTrue(login.get().isFinishing());
        return next;
    }

    @Test
    public void wechatUserWithPhoneGoesToMain() {
        assertEquals(MainActivity.class.getName(), wechatLogin("wx-sample-openid").getComponent().getClassName());
        // The stored user carries the sample account's phone.
        assertEquals(SAMPLE_PHONE, Tools.getInstance().getUserBean(app).getMobile());
    }

    @Test
    public void newWechatUserBindsPhoneFirst() {
        Intent next = wechatLogin("wx-new-openid");
        assertEquals(OtherLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isBind", false));
        UserBean user = Tools.getInstance().getUserBean(app);
        assertEquals("2", user.getUserid());
        // The new account gets userid 2, and its stored token must be accepted by kmemberinfo,
        // which answers with code 1.
        assertTrue(post("kmemberinfo", user.getMembertoken(), "{}").contains("\"code\":1"));
    }

    @Test
    public void cancelledAuthOnlyClosesTheWechatScreen() {
        // ERR_USER_CANCEL with no code must start no screen and leave no user stored.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, reply(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup().get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(Tools.getInstance().getUserBean(app));
    }
}
