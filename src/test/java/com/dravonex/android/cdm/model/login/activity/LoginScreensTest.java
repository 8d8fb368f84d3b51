/*
 * Runs start-up, login and registration through the real screens under Robolectric. Helpers type
 * into fields and pick spinner rows by their text. They feed photos through a provider registered
 * as gallery before each test, so a picked file arrives as a content URI built from its path.
 * launch() drives the splash and loading screens to see where start-up lands, steered by the saved
 * login flag and date in userPrefs. Registration tests fill the forms, submit, and compare the
 * stored user and uploaded files with the server's store; a final test checks that large photos
 * are previewed downscaled.
 */
package com.dravonex.android.cdm.model.login.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravonex.android.cdm.AppTestCase;
import com.dravonex.android.cdm.MainActivity;
import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.util.AppPreferences;
import com.dravonex.android.cdm.model.login.bean.LoginPrefs;
import com.dravonex.android.cdm.model.login.register.RegisterService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * Start-up, login and registration through the login module's screens, against the stand-in server.
 */
public class LoginScreensTest extends AppTestCase {
    /**
     * Milliseconds in a day, used to age the saved login.
     */
    private static final long DAY = 24 * 3600000L;
    /**
     * Absolute, so the path pick embeds in the gallery URI is a full path.
     */
    private static final File AVATAR = new File("stubs/server/files/avatar.png").getAbsoluteFile();
    private static final File CARD = new File("stubs/server/files/share.png").getAbsoluteFile();

    @Before
    public void setUpGallery() {
        // Registers Gallery under the gallery authority that the URIs built in pick point at.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
    }

    /** Builds the screen the activity started last. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T startNext(Activity from) throws Exception {
        Intent i = next(from);
        // The class is loaded from the intent's component name, so the screen is built exactly as
        // the app asked, extras included.
        return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    private static String nextScreen(Activity from) {
        Intent i = next(from);
        // null means the activity started nothing, which tests use to assert a screen stayed put.
        return i == null ? null : i.getComponent().getClassName();
    }

    private static void fill(Activity a, Object... idsAndTexts) {
        // Arguments alternate id then text; an odd count throws when the missing text is read.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** Picks the row with this text and lets the loads it starts finish. */
    private void select(Activity a, int spinnerId, String name) {
        Spinner s = (Spinner) a.findViewById(spinnerId);
        for (int i = 0; i < s.getCount(); i++) {
            // Each row's view is built from the adapter to read its text, so matching follows what
            // the spinner displays.
            if (((TextView) s.getAdapter().getView(i, null, s)).getText().toString().equals(name)) {
                s.setSelection(i);
                // A selection starts the next level's load, such as cities for a province, so
                // finishTasks runs before the next select reads that spinner.
                finishTasks();
                return;
            }
        }
        // A missing name fails the test at once instead of leaving the form half filled.
        throw new AssertionError(name + " not offered");
    }

    /** Taps the add button, chooses the local photo and comes back from the gallery with the file. */
    private void pick(Activity a, int addId, File picture) {
        a.findViewById(addId).performClick();
        // Item 0 of the chooser dialog is the local-photo choice, which starts an ACTION_PICK for
        // a result.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery" + picture.getPath())));
    }

    private LoginActivity login(String nick, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(a, R.id.et_username, nick, R.id.et_password, password);
        click(a, R.id.tv_login);
        return a;
    }

    private static void newUser(String nick, String tel) {
        // Registers through RegisterService directly with a final flag of 1, so this user's first
        // login still shows the disclaimer.
        assertTrue(new RegisterService().registerWithFiles("DOC2026", nick, "pass1234", "pass1234", "测试", 1, tel, "", "",
                0, "", "", "", "", 0, null, 0, 0, "", "", null, 1).success);
    }

    /** The launcher chain: the splash waits a second, then LoadingActivity routes. */
    private String launch() throws Exception {
        Activity splash = Robolectric.buildActivity(LoadPictureActivity.class).setup().get();
        // The splash hands off after one second, so the main looper is advanced by that much
        // before the next intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The loading screen is built from the splash's intent, and its own next intent is where
        // start-up routes.
        return nextScreen(startNext(splash));
    }

    private static void saveLogin(long at) {
        // user_login_flag and login_date are what start-up reads to decide whether the saved login
        // still holds.
        AppPreferences.userPrefs.edit().putBoolean("user_login_flag", true).putLong("login_date", at).commit();
    }

    @Test
    public void startUpEndsOnLoginOrHomeByTheSavedLoginsAge() throws Exception {
        assertEquals(LoginActivity.class.getName(), launch());
        // Six days old still lands on home; eight days old goes back to login and clears the saved
        // login, so the cut-off lies between six and eight days.
        saveLogin(System.currentTimeMillis() - 6 * DAY);
        assertEquals(MainActivity.class.getName(), launch());
        saveLogin(System.currentTimeMillis() - 8 * DAY);
        assertEquals(LoginActivity.class.getName(), launch());
        assertFalse(LoginPrefs.isLoggedIn());
    }

    @Test
    public void firstLoginAgreesToTheDisclaimerAndTheNextSkipsIt() {
        // The first login shows the disclaimer; confirming stores 2 on the server and starts
        // MainActivity, and the second login skips the dialog and finishes the login screen.
        newUser("lg_agree", "13922220001");
        LoginActivity a = login("lg_agree", "pass1234");
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());
        disclaimer.findViewById(R.id.tv_confirm).performClick();
        finishTasks();
        assertEquals(MainActivity.class.getName(), nextScreen(a));
        assertEquals(2, server().store.user("lg_agree").optInt("greed_with_disclaimer"));
        assertTrue(LoginPrefs.isLoggedIn());

        a = login("lg_agree", "pass1234");
        assertEquals(MainActivity.class.getName(), nextScreen(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusingTheDisclaimerClearsTheSavedLogin() {
        newUser("lg_refuse", "13922220002");
        LoginActivity a = login("lg_refuse", "pass1234");
        // The login is saved before the disclaimer is answered, so refusing must undo it: the
        // saved login is cleared, the button keeps its normal label and no screen starts.
        assertTrue(LoginPrefs.isLoggedIn());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertFalse(LoginPrefs.isLoggedIn());
        assertEquals("登录", text(a, R.id.tv_login));
        assertNull(nextScreen(a));
    }

    @Test
    public void theSavedLoginKeepsNoPasswordYetOutlivesARestart() throws Exception {
        newUser("lg_nopass", "13922220007");
        login("lg_nopass", "pass1234");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        finishTasks();
        // No password key is written to userPrefs, yet launch still routes to home from the saved
        // flag alone.
        assertFalse(AppPreferences.userPrefs.contains("password"));
        assertEquals(MainActivity.class.getName(), launch());
        // After logout the login screen refills the username but leaves the password empty.
        LoginPrefs.logout();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("lg_nopass", text(a, R.id.et_username));
        assertEquals("", text(a, R.id.et_password));
    }

    @Test
    public void loginErrorsShowTheirToasts() {
        // An empty password gets its own toast, and a wrong one shows the server's msg with no
        // screen started.
        login("doctor", "");
        assertEquals("请填写密码！", ShadowToast.getTextOfLatestToast());
        LoginActivity a = login("doctor", "654321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(a));
    }

    @Test
    public void forgotPasswordOpensThePortalPage() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.tv_forgetpwd).performClick();
        Intent browse = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://portal.example/forget", browse.getDataString());
    }

    @Test
    public void inviteCodeChoosesTheForm() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_regist).performClick();
        CheckCodeActivity a = startNext(login);
        fill(a, R.id.invite_code, "NOSUCH");
        click(a, R.id.submit);
        assertEquals("该用户编码不存在，请核对用户编码", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(a));
        Intent form;
        // Partner codes in either case open the representative form and pass the code as typed;
        // the doctor code opens the doctor form.
        for (String partner : new String[] {"partner1", "PARTNER2"}) {
            fill(a, R.id.invite_code, partner);
            click(a, R.id.submit);
            form = shadowOf(a).getNextStartedActivity();
            assertEquals(RegisterRepresentativeActivity.class.getName(), form.getComponent().getClassName());
            assertEquals(partner, form.getStringExtra("Invite_code"));
        }
        fill(a, R.id.invite_code, "DOC2026");
        click(a, R.id.submit);
        form = shadowOf(a).getNextStartedActivity();
        assertEquals(RegisterDoctorActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("DOC2026", form.getStringExtra("Invite_code"));
    }

    private <T extends Activity> T form(Class<T> type, String code) {
        // finishTasks lets the form's first loads finish before a test selects from its spinners.
        T a = Robolectric.buildActivity(type, new Intent().putExtra("Invite_code", code)).setup().get();
        finishTasks();
        return a;
    }

    @Test
    public void doctorRegistersWithBothPhotosThenGoesToLogin() throws Exception {
        RegisterDoctorActivity a = form(RegisterDoctorActivity.class, "DOC2026");
        // Spinners are chosen top-down, since each selection loads the rows of the next.
        select(a, R.id.spinner_province, "广东省");
        select(a, R.id.spinner_city, "广州市");
        select(a, R.id.spinner_county, "天河区");
        select(a, R.id.spinner_hospital, "广东省第二人民医院");
        select(a, R.id.spinner_department, "心内科");
        select(a, R.id.spinner_position, "主任医师");
        fill(a, R.id.user_nick, "lg_doctor", R.id.password, "pass1234", R.id.password_confirm, "pass1234",
                R.id.user_name, "孙立", R.id.user_tel, "13922220003", R.id.user_email, "sunli@example.com",
                R.id.user_address, "广州市天河区", R.id.card_number, "440106198001010033");
        a.findViewById(R.id.girl).performClick();
        // The disclaimer is opened and confirmed on the form; the stored greed_with_disclaimer of
        // 2 shows the confirmation was sent.
        a.findViewById(R.id.disclaimer_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        pick(a, R.id.add_person_btn, AVATAR);
        pick(a, R.id.add_card_btn, CARD);
        click(a, R.id.submit);
        // On success the submit button's text changes, and after about 1.5 s of looper time the
        // form moves on to login.
        assertEquals("注册成功", text(a, R.id.submit));

        // Selections come back as ids: province 440000, county 440106, hospital 900008, department
        // 101, position 14, and the girl choice as sex 2.
        JSONObject u = server().store.user("lg_doctor");
        assertEquals(440000, u.optLong("user_province"));
        assertEquals(440106, u.optLong("user_county"));
        assertEquals(900008, u.optLong("user_company"));
        assertEquals(101, u.optLong("user_department"));
        assertEquals("14", u.optString("user_position"));
        assertEquals("2", u.optString("user_sex"));
        assertEquals(2, u.optInt("greed_with_disclaimer"));
        // Both picked files are uploaded byte for byte.
        assertArrayEquals(Files.readAllBytes(AVATAR.toPath()), server().store.file(u.optString("user_thumb")));
        assertArrayEquals(Files.readAllBytes(CARD.toPath()), server().store.file(u.optString("card_file")));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(LoginActivity.class.getName(), nextScreen(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void registrationWithAnEmptyNameShowsTheServersMessageAndStoresNobody() {
        RegisterDoctorActivity a = form(RegisterDoctorActivity.class, "DOC2026");
        fill(a, R.id.user_nick, "lg_noname", R.id.password, "pass1234", R.id.password_confirm, "pass1234",
                R.id.user_tel, "13922220004");
        click(a, R.id.submit);
        // The server rejects an empty real name; the button keeps its submit label and no user is
        // stored.
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        assertEquals("提交注册", text(a, R.id.submit));
        assertNull(server().store.user("lg_noname"));
    }

    @Test
    public void representativeRegistersWithRegionAndPhotoThenGoesToLogin() throws Exception {
        RegisterRepresentativeActivity a = form(RegisterRepresentativeActivity.class, "PARTNER1");
        // The representative form is reached with PARTNER1 in upper case; its region and area
        // spinners are chosen before province and city.
        select(a, R.id.spinner_regin, "华南大区");
        select(a, R.id.spinner_area, "深圳地区");
        select(a, R.id.spinner_province, "广东省");
        select(a, R.id.spinner_city, "深圳市");
        fill(a, R.id.user_nick, "lg_partner", R.id.password, "pass1234", R.id.password_confirm, "pass1234",
                R.id.user_name, "周敏", R.id.user_tel, "13922220005", R.id.user_position, "地区经理");
        a.findViewById(R.id.boy).performClick();
        pick(a, R.id.add_person_btn, AVATAR);
        click(a, R.id.submit);
        assertEquals("注册成功", text(a, R.id.submit));

        JSONObject u = server().store.user("lg_partner");
        // Representatives are stored with role 2, the title as typed text, and the boy choice as
        // sex 1.
        assertEquals("2", u.optString("role_id"));
        assertEquals(13, u.optLong("user_regin"));
        assertEquals(1302, u.optLong("user_area"));
        assertEquals(440000, u.optLong("user_province"));
        assertEquals(440300, u.optLong("user_city"));
        assertEquals("地区经理", u.optString("user_position"));
        assertEquals("1", u.optString("user_sex"));
        assertArrayEquals(Files.readAllBytes(AVATAR.toPath()), server().store.file(u.optString("user_thumb")));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(LoginActivity.class.getName(), nextScreen(a));
    }

    @Test
    public void deletingAPickedPhotoKeepsTheGalleryFileAndSendsNoPhoto() throws Exception {
        RegisterRepresentativeActivity a = form(RegisterRepresentativeActivity.class, "PARTNER2");
        pick(a, R.id.add_person_btn, AVATAR);
        // Deleting the picked photo only drops it from the form; the gallery file must survive.
        click(a, R.id.penson_delete_img);
        assertTrue(AVATAR.exists());
        fill(a, R.id.user_nick, "lg_nophoto", R.id.password, "pass1234", R.id.password_confirm, "pass1234",
                R.id.user_name, "吴迪", R.id.user_tel, "13922220006");
        click(a, R.id.submit);
        // With no photo sent, the stored thumb is files/avatar.png, and for the doctor the card
        // file stays empty.
        assertEquals("files/avatar.png", server().store.user("lg_nophoto").optString("user_thumb"));

        RegisterDoctorActivity d = form(RegisterDoctorActivity.class, "DOC2026");
        pick(d, R.id.add_person_btn, AVATAR);
        pick(d, R.id.add_card_btn, CARD);
        click(d, R.id.penson_delete_img);
        click(d, R.id.card_delete_img);
        assertTrue(AVATAR.exists() && CARD.exists());
        fill(d, R.id.user_nick, "lg_nophoto2", R.id.password, "pass1234", R.id.password_confirm, "pass1234",
                R.id.user_name, "吴敏", R.id.user_tel, "13922220008");
        click(d, R.id.submit);
        assertEquals("files/avatar.png", server().store.user("lg_nophoto2").optString("user_thumb"));
        assertEquals("", server().store.user("lg_nophoto2").optString("card_file"));
    }

    @Test
    public void aFullSizePhotoIsPreviewedAtAFractionOfItsSize() throws Exception {
        File photo = File.createTempFile("camera", ".png");
        photo.deleteOnExit();
        // A 4000 by 3000 picture is picked on both forms; every preview must be at most 1000 wide,
        // a quarter of the original width or less.
        ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "png", photo);
        RegisterDoctorActivity d = form(RegisterDoctorActivity.class, "DOC2026");
        pick(d, R.id.add_person_btn, photo);
        pick(d, R.id.add_card_btn, photo);
        RegisterRepresentativeActivity r = form(RegisterRepresentativeActivity.class, "PARTNER1");
        pick(r, R.id.add_person_btn, photo);
        assertTrue(shownWidth(d, R.id.person_iv) <= 1000);
        assertTrue(shownWidth(d, R.id.card_iv) <= 1000);
        assertTrue(shownWidth(r, R.id.person_iv) <= 1000);
    }
}
