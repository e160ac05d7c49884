/*
 * Exercises GraduateActivity, which lists courses with their graduation state and takes a
 * certificate application. The first test sets the member's real name, ID number and sex through
 * updatemember. It then walks the form's validation toasts in order (address, phone, photo), feeds
 * photos back through a simulated gallery result with pick(), and checks that the certificate
 * coursestatus reports matches the uploaded file byte for byte. The second test opens the screen
 * for course 105 and expects only the certificate view. Progress is judged by whether
 * ShadowDialog's latest dialog is still showing.
 */
package com.evnotro.technology;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.activity.GraduateActivity;
import com.google.gson.JsonParser;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** Graduation and certificate application. */
public class GraduateActivityTest extends AppTest {
    private GraduateActivity activity;

    /**
     * The expected toast must be the latest one, so each missing field is checked in the order the
     * form validates it.
     */
    private void submit(String toast) {
        click(activity.findViewById(R.id.tv_graduate_submit));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Plays the gallery a while after the last pick: one image, with its compressed copy or a vanished one. */
    private File pick(String name, boolean compressed) throws IOException {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(activity.findViewById(R.id.img_graduate_upload_header));
        // The permission prompt must be accepted before the gallery is launched for a result.
        click(tipsDialog().findViewById(R.id.tv_yes_permission));
        // The gallery request is captured so the result below is delivered against that very
        // intent.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        File file = new File(app.getCacheDir(), name);
        // Writes a real 8x8 JPEG whatever the name, so a .png name is refused even though its
        // bytes are JPEG.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        LocalMedia media = LocalMedia.create();
        media.setPath(file.getPath());
        media.setFileName(name);
        // When not compressed, the compressed path names a file that is never written, and the
        // test expects the upload-failure toast.
        media.setCompressPath(compressed ? file.getPath() : file.getPath() + ".gone");
        media.setCompressed(compressed);
        // putIntentResult packs the one-item list into the result intent the activity reads back.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        return file;
    }

    private static boolean idle() {
        return !ShadowDialog.getLatestDialog().isShowing();
    }

    private boolean certificateLoaded() {
        return activity.findViewById(R.id.group_graduate).getVisibility() == View.VISIBLE && idle();
    }

    @Test
    public void passedCourseAppliesWithUploadedPhotoAndShowsTheCertificate() throws IOException {
        // The name, sex and ID number shown on the form later come from this profile, set before
        // signing in.
        post("updatemember", SAMPLE_TOKEN, "{\"realname\":\"张三\",\"idcard\":\"110101199001011234\",\"sex\":\"女\"}");
        signIn();
        activity = Robolectric.buildActivity(GraduateActivity.class, new Intent(app, GraduateActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_graduate_subject);
        // Five course rows; the status line follows the tapped row: the default asks to keep
        // studying, row 1 offers the application, row 2 shows the form with the member's details.
        waitFor(() -> list.getChildCount() == 5);
        assertEquals("快去学习吧", text(activity, R.id.tv_graduate_status));
        click(list.getChildAt(1));
        assertEquals("申请资格证书", text(activity, R.id.tv_graduate_status));
        click(list.getChildAt(2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nest_graduate_success).getVisibility());
        assertEquals("张三", text(activity, R.id.tv_graduate_exam_name));
        assertEquals("女", text(activity, R.id.tv_graduate_exam_sex));
        assertEquals("110101199001011234", text(activity, R.id.tv_graduate_user_ids));

        submit("请输入收件地址");
        ((EditText) activity.findViewById(R.id.et_graduate_user_address)).setText("北京市东城区1号");
        submit("请输入你的电话");
        ((EditText) activity.findViewById(R.id.et_graduate_user_phone)).setText("13900000002");
        submit("请上传头像");
        // A .png name is refused at once, so submit still asks for a photo.
        pick("photo.png", true);
        assertEquals("请上传jpg格式的照片", ShadowToast.getTextOfLatestToast());
        submit("请上传头像");
        // An uncompressed pick whose compressed file is missing ends in the upload-failure toast,
        // and the photo is still not accepted.
        pick("photo.jpg", false);
        waitFor(GraduateActivityTest::idle);
        assertEquals("图片上传失败，请重新上传", ShadowToast.getTextOfLatestToast());
        submit("请上传头像");
        File photo = pick("photo.jpg", true);
        waitFor(GraduateActivityTest::idle);

        // With every field and the photo in place, submit succeeds; the certificate group appears
        // once loading ends, and courseIsks for 103 becomes 3.
        click(activity.findViewById(R.id.tv_graduate_submit));
        waitFor(this::certificateLoaded);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_graduate_certificate_time).getVisibility());
        assertEquals(3, courseIsks("103"));
        String zsimg = JsonParser.parseString(post("coursestatus", SAMPLE_TOKEN, "{}")).getAsJsonObject()
                .getAsJsonObject("data").get("zsimg").getAsString();
        // zsimg is a URL; its bytes must equal the picked file, which here is also the compressed
        // path.
        try (InputStream in = new URL(zsimg).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void issuedCertificateIsShownForTheCourseItWasOpenedFor() {
        signIn();
        // Opened with curCourseID 105, the screen goes straight to the certificate and hides the
        // course list, the certificate time and the application form.
        activity = Robolectric.buildActivity(GraduateActivity.class, new Intent(app, GraduateActivity.class).putExtra("curCourseID", "105")).setup().get();
        waitFor(this::certificateLoaded);
        assertEquals(View.GONE, activity.findViewById(R.id.rv_graduate_subject).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_graduate_certificate_time).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.nest_graduate_success).getVisibility());
    }
}
