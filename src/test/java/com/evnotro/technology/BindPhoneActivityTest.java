/*
 * Drives the two-stage phone change on BindPhoneActivity against the in-process backend. The code
 * for each phone is read from the server rather than guessed.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.evnotro.technology.activity.BindPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Change bound phone: verify the current phone with its code, then set the new one. */
public class BindPhoneActivityTest extends AppTest {

    private void step(BindPhoneActivity screen, String phone, String toast) {
        EditText phoneField = screen.findViewById(R.id.edit_bind_phone);
        phoneField.setText(phone);
        click(screen.findViewById(R.id.tv_get_code));
        // The countdown label at 59 seconds shows that the code request succeeded and the timer
        // started.
        waitFor(() -> text(screen, R.id.tv_get_code).equals("59秒重新发送"));
        ((EditText) screen.findViewById(R.id.edit_bind_verifyCode)).setText(server.lastSmsCode(phone));
        click(screen.findViewById(R.id.tv_bind_phone));
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void oldPhoneVerifiedThenNewPhoneSet() {
        signIn();
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        step(screen, SAMPLE_PHONE, "验证成功，请输入新手机号");
        // After the old phone passes, the screen switches to its second stage: the button reads
        // 更换, the code button is reset and the phone field is cleared.
        assertEquals("更换", text(screen, R.id.tv_bind_phone));
        assertEquals("获取验证码", text(screen, R.id.tv_get_code));
        assertEquals("", text(screen, R.id.edit_bind_phone));
        step(screen, "13900000002", "手机号更换成功");
        assertTrue(screen.isFinishing());
        // The backend's member info confirms the new number was stored, not just shown on screen.
        assertTrue(post("kmemberinfo", SAMPLE_TOKEN, "{}").contains("\"mobile\":\"13900000002\""));
    }
}
