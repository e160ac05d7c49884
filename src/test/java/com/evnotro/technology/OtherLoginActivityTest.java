/*
 * Tests the phone login screen in plain login mode (isBind false) and in bind mode for a user who
 * logged in through WeChat (isBind true). requestCode types the phone, taps get-code, waits for
 * the countdown to show 59 seconds, then reads the code the test server recorded for that phone.
 * The tests then tick the agreement checkbox, fill phone and code and tap the login button.
 * Success starts MainActivity and stores the user through Tools; failed checks show a toast and
 * store nothing.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.evnotro.technology.activity.MainActivity;
import com.evnotro.technology.activity.OtherLoginActivity;
import com.evnotro.technology.bean.UserBean;
import com.evnotro.technology.utils.Tools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Phone login and phone binding. */
public class OtherLoginActivityTest extends AppTest {
    /**
     * A second number, distinct from SAMPLE_PHONE, used only by the bind test.
     */
    private static final String NEW_PHONE = "13900000002";

    /**
     * The isBind extra chooses between login and bind mode.
     */
    private OtherLoginActivity open(boolean bind) {
        return Robolectric.buildActivity(OtherLoginActivity.class,
                new Intent(app, OtherLoginActivity.class).putExtra("isBind", bind)).setup().get();
    }

    private void fill(OtherLoginActivity screen, String phone, String code) {
        ((EditText) screen.findViewById(R.id.edit_login_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.edit_login_input_code)).setText(code);
    }

    /** Requests a code for the phone in the field and returns the code the server sent. */
    private String requestCode(OtherLoginActivity screen, String phone) {
        fill(screen, phone, "");
        click(screen.findViewById(R.id.tv_get_verifycode));
        // The 59-second label shows the request was accepted and the countdown started before the
        // code is read from the server.
        waitFor(() -> text(screen, R.id.tv_get_verifycode).equals("59秒重新发送"));
        return server.lastSmsCode(phone);
    }

    private void tapLoginExpectingToast(OtherLoginActivity screen, String toast) {
        // cardView_wechat is the submit button on this screen, which sends phone and code.
        click(screen.findViewById(R.id.cardView_wechat));
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theSentCodeLogsInAndOpensMain() {
        OtherLoginActivity screen = open(false);
        String code = requestCode(screen, SAMPLE_PHONE);
        click(screen.findViewById(R.id.checkbox_login_other));
        fill(screen, SAMPLE_PHONE, code);
        click(screen.findViewById(R.id.cardView_wechat));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        UserBean user = Tools.getInstance().getUserBean(app);
        assertEquals("1", user.getUserid());
        assertEquals(SAMPLE_PHONE, user.getMobile());
    }

    @Test
    public void checksRunInOrderAndAWrongCodeShowsTheServerMessage() {
        OtherLoginActivity screen = open(false);
        // Checks run in this order: agreement checkbox, empty phone, malformed phone (seven
        // digits), empty code, and only then the server's check of the code.
        tapLoginExpectingToast(screen, "请勾选同意隐私政策和用户协议");
        click(screen.findViewById(R.id.checkbox_login_other));
        fill(screen, "", "123456");
        tapLoginExpectingToast(screen, "请输入手机号");
        fill(screen, "1380000", "123456");
        tapLoginExpectingToast(screen, "请输入正确的手机号");
        fill(screen, SAMPLE_PHONE, "");
        tapLoginExpectingToast(screen, "请输入验证码");
        String code = requestCode(screen, SAMPLE_PHONE);
        // Picks a code that always differs from the sent one: "000001" if the sent code is
        // "000000", else "000000".
        fill(screen, SAMPLE_PHONE, code.equals("000000") ? "000001" : "000000");
        tapLoginExpectingToast(screen, "验证码错误");
        assertNull(Tools.getInstance().getUserBean(app));
    }

    @Test
    public void countdownHoldsTheButtonForAMinute() {
        OtherLoginActivity screen = open(false);
        requestCode(screen, SAMPLE_PHONE);
        assertFalse(screen.findViewById(R.id.tv_get_verifycode).isEnabled());
        // After 59 more seconds the label reads 0 seconds; one more second restores the original
        // label and enables the button.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals("0秒重新发送", text(screen, R.id.tv_get_verifycode));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("获取验证码", text(screen, R.id.tv_get_verifycode));
        assertTrue(screen.findViewById(R.id.tv_get_verifycode).isEnabled());
    }

    @Test
    public void bindModeBindsThePhoneOfTheWechatUser() {
        // Logs in through the WeChat endpoint to get a user id and token, then saves that user
        // with an empty mobile, as after a WeChat login.
        JsonObject wechat = JsonParser.parseString(post("hxdflogin", null, "{\"code\":\"wx-new-openid\"}"))
                .getAsJsonObject().getAsJsonObject("data");
        String token = wechat.get("membertoken").getAsString();
        Tools.getInstance().loginSuccess(app, new UserBean(wechat.get("userid").getAsString(), "", token, "微信用户"));
        OtherLoginActivity screen = open(true);
        // Bind mode changes both the title and the button text.
        assertEquals("绑定手机号", text(screen, R.id.textView33));
        assertEquals("绑定手机号", text(screen, R.id.other_bind_mobile));
        String code = requestCode(screen, NEW_PHONE);
        click(screen.findViewById(R.id.checkbox_login_other));
        fill(screen, NEW_PHONE, code);
        click(screen.findViewById(R.id.cardView_wechat));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(NEW_PHONE, Tools.getInstance().getUserBean(app).getMobile());
        // Binding keeps the same token, and the server's member info now holds the new mobile.
        assertEquals(token, Tools.getInstance().getUserToken());
        assertTrue(post("kmemberinfo", token, "{}").contains("\"mobile\":\"" + NEW_PHONE + "\""));
    }
}
