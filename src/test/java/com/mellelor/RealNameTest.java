/*
 * Drives the real-name verification end to end through the screens and the shared local server:
 * the ID card form, both card pictures, the face step, then the status shown on the my page and in
 * the settings. A second test calls the identify API directly to check its refusals and the order
 * it needs. Each test signs in its own user, so no test sees another's verification state. The
 * card camera is answered with JPEG files made in the cache directory and named through system
 * properties.
 */
package com.mellelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellelor.ui.my.SettingActivity;
import com.mellelor.ui.my.real.RealAuthenticationActivity;
import com.mellelor.ui.my.real.RealNameActivity;
import com.mellelor.ui.my.real.RealNameSuccessActivity;
import com.mellelor.utils.PreferUtils;
import com.mellelor.utils.UserUtils;
import com.wildma.idcardcamera.camera.CameraActivity;
import com.xiao.library.utli.PreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** The real-name check: the ID card's number and both sides, then the face picture; the status it leaves on the my page and the settings. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    /**
     * Counts the tests run in this class. Each test signs in a new mobile number built from it, so
     * the server holds no earlier verification for that user.
     */
    private static int users;
    private final Host host = new Host();

    @BeforeClass
    public static void server() {
        // Starts the shared local server once for the class, before any test signs in.
        TestServer.get();
    }

    @Before
    public void signedInWithAnIdCardAtHand() throws IOException {
        // Signs in a fresh user. The post-increment makes the first test use suffix 0 and the next
        // one suffix 1.
        TestServer.signIn("1350000060" + users++);
        // The camera answers with the file these properties name. Front and back get different
        // fill colours, so they are two distinct files.
        System.setProperty("mellelor.idcard.front", picture("front", Color.rgb(120, 160, 220)));
        System.setProperty("mellelor.idcard.back", picture("back", Color.rgb(220, 220, 200)));
    }

    @Test
    public void theCardAndTheFaceVerifyTheUser() throws IOException {
        MainActivity main = host.start(MainActivity.class, new Intent());
        Host.answerPermissions(main, true);
        // The order tab's header holds the verification entry. The 600 ms run lets the tab load
        // before sign_in_tv is tapped.
        main.findViewById(R.id.action_order).performClick();
        host.run(Duration.ofMillis(600));
        main.findViewById(R.id.sign_in_tv).performClick();
        // The tap starts the form, and host.run returns whatever screen is on top after the wait.
        RealNameActivity form = (RealNameActivity) host.run(Duration.ofMillis(100));
        ((EditText) form.findViewById(R.id.editTextTextPersonName)).setText("王建国");
        ((EditText) form.findViewById(R.id.editTextTextEmailAddress)).setText("510104199003071234");
        // Front picture first: with only one side taken, next stays disabled. Only the second side
        // turns it on.
        form.findViewById(R.id.positive_iv).performClick();
        takeIdCard(form);
        assertFalse(form.findViewById(R.id.next_bt).isEnabled());
        form.findViewById(R.id.back_iv).performClick();
        takeIdCard(form);
        assertTrue(form.findViewById(R.id.next_bt).isEnabled());
        // The number ending in 1234 fails the check digit of the 18-digit ID format, so next is
        // refused with a custom toast and the form stays put.
        form.findViewById(R.id.next_bt).performClick();
        assertTrue(ShadowToast.showedCustomToast("请填写正确的身份证号码", R.id.tips_text));

        ((EditText) form.findViewById(R.id.editTextTextEmailAddress)).setText("510104199003071237");
        form.findViewById(R.id.next_bt).performClick();
        // Polls, advancing the looper 50 ms per try, until the face screen is on top.
        TestServer.await(() -> host.run(Duration.ofMillis(50)) instanceof RealAuthenticationActivity);
        RealAuthenticationActivity face = (RealAuthenticationActivity) host.current();
        // The card step's reply gives the verification id that the face step sends back with the
        // face picture.
        assertFalse(face.getAuthen_id().isEmpty());
        assertFalse(face.findViewById(R.id.next_bt).isEnabled());
        face.findViewById(R.id.pic_iv).performClick();
        Camera.answer(face);
        // Next turns on only after the face picture has been taken and saved.
        TestServer.await(() -> face.findViewById(R.id.next_bt).isEnabled());
        // The face picture is a non-empty file kept directly in the app's cache directory.
        assertTrue(face.getMFile().length() > 0 && face.getMFile().getParentFile().equals(face.getCacheDir()));
        face.findViewById(R.id.next_bt).performClick();
        // Submitting the face closes both steps, and the cached user then holds status 1.
        TestServer.await(face::isFinishing);
        assertTrue(form.isFinishing());
        assertEquals("1", UserUtils.Companion.getInstance().getUserIn().getData().getAuthen_status());

        MainActivity again = host.start(MainActivity.class, new Intent());
        Host.answerPermissions(again, true);
        again.findViewById(R.id.action_order).performClick();
        // A fresh main screen refetches the user. Once the header reads 已认证, the status has moved
        // from 1 to 2.
        TestServer.await(() -> "已认证".equals(((TextView) again.findViewById(R.id.sign_in_tv)).getText().toString()));
        assertEquals("2", UserUtils.Companion.getInstance().getUserIn().getData().getAuthen_status());

        SettingActivity settings = host.start(SettingActivity.class, new Intent());
        RecyclerView rows = settings.findViewById(R.id.recyclerView);
        host.run(Duration.ofMillis(100));
        // Row 4 of the settings list shows the verified name. Tapping it opens the details screen,
        // which loads its data before the fields fill.
        assertTrue(Host.texts(rows.findViewHolderForAdapterPosition(4).itemView).contains("王建国"));
        rows.findViewHolderForAdapterPosition(4).itemView.performClick();
        RealNameSuccessActivity shown = (RealNameSuccessActivity) host.run(Duration.ofMillis(100));
        TestServer.await(() -> ((TextView) shown.findViewById(R.id.name_tv)).getText().length() > 0);
        // Masking: the three-character name keeps its first character and stars the other two. The
        // 18-digit number keeps its first four and last four digits, with 18 - 8 = 10 stars
        // between. The sex follows the 17th digit, 3, which is odd.
        assertEquals("王**", ((TextView) shown.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("5101**********1237", ((TextView) shown.findViewById(R.id.id_tv)).getText().toString());
        assertEquals("男", ((TextView) shown.findViewById(R.id.sex_tv)).getText().toString());
    }

    @Test
    public void theIdentityServiceRefusesWithoutBothPicturesOrAWellFormedNumberAndTheFaceComesAfterTheCard() {
        String token = UserUtils.Companion.getInstance().getToken();
        // The number is well formed, but the rear picture is empty, so the server asks for both
        // pictures.
        assertEquals("请上传身份证正反面照片", identify(token, "checkIDCard?real_name=王建国&card_no=510104199003071237&card_front_pic=upload/user/none.jpg&card_rear_pic="));
        // A face check with no card step done first is refused.
        assertEquals("请先核验身份证信息", identify(token, "checkFaceIDCard?authen_id=1&card_face_pic="));
        assertEquals("暂无实名认证信息", identify(token, "identifyInfo"));
        // An unknown token gets the login-expired message, not a data error.
        assertEquals("登录已失效，请重新登录", identify("expired", "identifyInfo"));
        // Both pictures are empty and the number fails its check digit, yet the number message
        // comes back: the number is checked before the pictures.
        assertEquals("身份证号码与证件信息不符", identify(token, "checkIDCard?real_name=王建国&card_no=510104199003071234&card_front_pic=&card_rear_pic="));
    }

    private static String identify(String token, String call) {
        // The token is appended as the last query parameter. It is joined with & when the call
        // already has a query, else with ?.
        String url = "http://localhost:" + TestServer.get().port() + "/api/identify/" + call + (call.contains("?") ? "&" : "?") + "token=" + token;
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(okhttp3.RequestBody.create(null, new byte[0])).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            // Returns only the msg field of the JSON reply. An I/O failure becomes an unchecked
            // exception and fails the test.
            return new com.google.gson.JsonParser().parse(response.body().string()).getAsJsonObject().get("msg").getAsString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The ID card camera (a device) answers the activity's last request with the picture its setting names. */
    private static void takeIdCard(Activity activity) {
        // Startactivityforresult records the camera start in the for-result list.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The same start also sits in the plain started list. Taking it there keeps later checks
        // of started activities from finding it.
        shadowOf(activity).getNextStartedActivity();
        // The camera activity is built from the request intent and taken through its lifecycle,
        // which sets its result from the picture property.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, request.intent).setup().get();
        // Hands the camera's result code and intent back to the form, as the platform would on
        // return.
        shadowOf(activity).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    private static String picture(String name, int color) throws IOException {
        // 856 × 540 pixels, filled with one colour and written as JPEG at quality 90. A second
        // call with the same name overwrites the file.
        Bitmap bitmap = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "idcard-" + name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
