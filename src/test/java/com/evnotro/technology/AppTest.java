package com.evnotro.technology;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.bean.UserBean;
import com.evnotro.technology.utils.Tools;
import com.evnotro.technology.view.TipsDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Base of the app's tests: the backend replacement runs in-process on the port of the app's
 * base-URL setting, with fresh seed state for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String SAMPLE_TOKEN = "sample-token";
    protected static final String SAMPLE_PHONE = "13800000001";
    protected Application app;
    protected BackendServer server;

    @Before
    public void startBackend() {
        app = RuntimeEnvironment.getApplication();
        server = BackendServer.start(Uri.parse(app.getString(R.string.base_url)).getPort());
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: requests answer on real threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Consent given and the seed's sample user (with a phone) stored, as after a login. */
    protected void signIn() {
        Tools.getInstance().setFirstPrivacy(app, true);
        Tools.getInstance().loginSuccess(app, new UserBean("1", SAMPLE_PHONE, SAMPLE_TOKEN, "学员小明"));
    }

    /** Consent given and a new WeChat user stored: no phone, courses, messages or favourites. */
    protected void signInNewUser() {
        JsonObject user = JsonParser.parseString(post("hxdflogin", null, "{\"code\":\"wx-new-user\"}")).getAsJsonObject();
        Tools.getInstance().setFirstPrivacy(app, true);
        Tools.getInstance().loginSuccess(app, new Gson().fromJson(user.get("data"), UserBean.class));
    }

    /** The sample user's course_isks of the course, as the replacement holds it. */
    protected int courseIsks(String courseId) {
        for (JsonElement c : JsonParser.parseString(post("certificatelist", SAMPLE_TOKEN, "{}")).getAsJsonObject().getAsJsonArray("data")) {
            if (c.getAsJsonObject().get("course_id").getAsString().equals(courseId)) {
                return c.getAsJsonObject().get("course_isks").getAsInt();
            }
        }
        return -1;
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the view and checks the screen it opens and that screen's extras (key, value, ...). */
    protected void assertOpens(View view, Class<?> screen, String... extras) {
        click(view);
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], String.valueOf(next.getExtras().get(extras[i])));
        }
    }

    /** Scrolls the list to the row and returns the row's view, once the list has laid it out. */
    protected static View rowAt(RecyclerView list, int position) {
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        waitFor(() -> {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (row[0] = list.findViewHolderForAdapterPosition(position)) != null;
        });
        return row[0].itemView;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest TipsDialog once it is showing: a loading dialog may come before it. */
    protected static Dialog tipsDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Calls the backend replacement directly (to set up or check its state) and returns its JSON. */
    protected String post(String path, String token, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.base_url) + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) {
                c.setRequestProperty("membertoken", token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
