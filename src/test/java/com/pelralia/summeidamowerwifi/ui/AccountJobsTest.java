/*
 * Drives the account jobs through the app's own screens: each test opens a screen, types into and
 * clicks its views, follows the activities it starts and checks toasts, the values saved in
 * UserPreference and the last call the backend recorded. The open, page, type, click, follow,
 * next, confirm and toast helpers come from ScreenTest. The private helpers chain these steps in
 * the order the screens require: the agreement, then the sent code, then the password. Accounts
 * are seeded with backend.addAccount before a screen opens, and the tests expect only
 * HashUtils.encrypt output to reach the backend and the preferences, with the saved plain password
 * left empty.
 */
package com.pelralia.summeidamowerwifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.facebook.FacebookActivity;
import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.ChoseCountryActivity;
import com.pelralia.summeidamowerwifi.ui.activity.CompleteInformationActivity;
import com.pelralia.summeidamowerwifi.ui.activity.ExplareGuestActivity;
import com.pelralia.summeidamowerwifi.ui.activity.LoginActivity;
import com.pelralia.summeidamowerwifi.ui.activity.LoginMainActivity;
import com.pelralia.summeidamowerwifi.ui.activity.MainActivity;
import com.pelralia.summeidamowerwifi.ui.activity.SetPasswordActivity;
import com.pelralia.summeidamowerwifi.ui.activity.SignUpActivity;
import com.pelralia.summeidamowerwifi.ui.activity.SplashActivity;
import com.pelralia.summeidamowerwifi.ui.activity.VerificationCodeActivity;
import com.pelralia.summeidamowerwifi.ui.activity.info.FAQActivity;
import com.pelralia.summeidamowerwifi.ui.activity.map.MapsActivity;
import com.pelralia.summeidamowerwifi.ui.activity.model.Country;
import com.pelralia.summeidamowerwifi.ui.activity.setting.AboutActivity;
import com.pelralia.summeidamowerwifi.ui.activity.setting.CheckEmailActivity;
import com.pelralia.summeidamowerwifi.ui.common.BlockPuzzleDialog;
import com.pelralia.summeidamowerwifi.ui.fragment.LoginFragment;
import com.pelralia.summeidamowerwifi.ui.fragment.SignUpFragment;
import com.sun.net.httpserver.HttpServer;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.helper.HashUtils;
import app.login.LoginPhoneFragment;
import backend.Puzzles;

/** The account jobs, each from its screen, against the backend stand-in. */
public class AccountJobsTest extends ScreenTest {

    /**
     * The account most tests seed; every address used here is under the example domain.
     */
    private static final String EMAIL = "owner@mower.example";

    /** Logs in on the e-mail tab; returns the login screen. */
    private static LoginActivity emailLogin(String name, String password) {
        // Opens the login screen directly rather than through LoginMainActivity; page 0 of
        // LoginFragment is the e-mail tab, and the caller checks where the click leads.
        LoginActivity login = open(LoginActivity.class);
        View page = page(login, LoginFragment.class, 0);
        type(page, R.id.name_et, name);
        type(page, R.id.password_et, password);
        click(page, R.id.login_tv);
        return login;
    }

    /** Clicks a view of the screen and hands the screen on. */
    private static Activity clickThrough(Activity activity, int id) {
        // root gives the screen's view tree, so any id on the screen can be clicked.
        click(root(activity), id);
        return activity;
    }

    /** On the code screen (resend still waiting): types the code the stand-in sent, goes on to set the password. */
    private SetPasswordActivity enterCode(VerificationCodeActivity codeScreen, int field, String account) throws Exception {
        // A disabled resend button shows that this screen has just sent a code and is still
        // counting down before another send.
        assertFalse(codeScreen.findViewById(R.id.number_tv).isEnabled());
        // The code is read back from the backend for this account, so the test never depends on a
        // fixed code.
        type(root(codeScreen), field, backend.sentCode(account));
        click(root(codeScreen), R.id.confirm_tv);
        return follow(codeScreen, SetPasswordActivity.class);
    }

    /** Signs up on the e-mail page: agreement, the sent code, the password; returns the profile step. */
    private CompleteInformationActivity signUpByEmail(SignUpActivity signUp, String email, String password) throws Exception {
        View page = page(signUp, SignUpFragment.class, 0);
        type(page, R.id.information_et, email);
        ((CheckBox) page.findViewById(R.id.check_box)).setChecked(true);
        click(page, R.id.login_tv);
        // Accepts the dialog the send click raises; the code screen is only started after that.
        confirm();
        // E-mail sign-up types the code into email_et; the phone flow passes phone_et to the same
        // helper.
        SetPasswordActivity setPassword = enterCode(follow(signUp, VerificationCodeActivity.class), R.id.email_et, email);
        setPassword(setPassword, password);
        return follow(setPassword, CompleteInformationActivity.class);
    }

    /**
     * Types the same password into both password fields so they match before confirming.
     */
    private static void setPassword(Activity screen, String password) {
        type(root(screen), R.id.password_et, password);
        type(root(screen), R.id.sencend_password_et, password);
        click(root(screen), R.id.confirm_tv);
    }

    @Test
    public void startWithARefusedOrUnreadableSavedLoginShowsTheLoginScreenAndSaysSoAlsoOnARelaunch() throws Exception {
        // The account's stored hash is for secret1 but the saved login is the hash of changed1, so
        // the automatic login from the splash screen is refused.
        backend.addAccount(EMAIL, HashUtils.encrypt("secret1"));
        UserPreference.getInstance().saveUsername(EMAIL);
        UserPreference.getInstance().savePasswordEncrypt(HashUtils.encrypt("changed1"));
        SplashActivity splash = open(SplashActivity.class);
        next(splash, LoginMainActivity.class);
        assertEquals(string(R.string.net_error), toast());
        // The last route shows that the refusal came from the splash screen's own login attempt
        // and not from a later call.
        assertEquals("user/simpleLogin", backend.lastCall.route);

        // Every route now answers with a body that reports success and carries nothing else; the
        // server is stopped right after the relaunch so later calls reach the backend again.
        HttpServer unreadable = answerAll("{\"success\":true}");
        ShadowToast.reset();
        next(open(SplashActivity.class), LoginMainActivity.class);
        unreadable.stop(0);
        assertEquals(string(R.string.net_error), toast());
        // A refused or unreadable saved login must leave the process running.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void emailLoginChecksItsFieldsNamesEachRefusalAndOpensTheDeviceList() throws Exception {
        backend.addAccount(EMAIL, HashUtils.encrypt("secret1"));
        LoginActivity login = follow(clickThrough(open(LoginMainActivity.class), R.id.login_tv), LoginActivity.class);
        View page = page(login, LoginFragment.class, 0);
        // The login button stays disabled until both fields hold text.
        assertFalse(page.findViewById(R.id.login_tv).isEnabled());
        type(page, R.id.name_et, EMAIL);
        // "short" has five characters, one below the six-character minimum, so the length check
        // answers before any call is made.
        type(page, R.id.password_et, "short");
        click(page, R.id.login_tv);
        expectToast(R.string.please_enter_six_to_twenty_characters);
        // The password is long enough now, but the name has no @, so the format check answers.
        type(page, R.id.name_et, "owner.mower.example");
        type(page, R.id.password_et, "secret1");
        click(page, R.id.login_tv);
        expectToast(R.string.email_format_is_illegal);
        type(page, R.id.name_et, "nobody@mower.example");
        click(page, R.id.login_tv);
        expectToast(R.string.user_not_exist);
        type(page, R.id.name_et, EMAIL);
        type(page, R.id.password_et, "wrong12");
        // Runs for i = 1 to 4, so the first four wrong passwords each get the plain refusal and
        // the fifth, clicked below, gets the lock.
        for (int i = 1; i < 5; i++) {
            click(page, R.id.login_tv);
            expectToast(R.string.password_is_not_correct);
        }
        click(page, R.id.login_tv);
        expectToast(R.string.password_lock);

        // A second account is used because the first one is now locked.
        backend.addAccount("second@mower.example", HashUtils.encrypt("secret2"));
        LoginActivity done = emailLogin("second@mower.example", "secret2");
        next(done, MainActivity.class);
        assertTrue(done.isFinishing());
        assertEquals("second@mower.example", UserPreference.getInstance().getUsername());
        assertEquals(HashUtils.encrypt("secret2"), UserPreference.getInstance().getPasswordEncrypt());
        // The login call carries the hash, and that same hash is what the preferences keep.
        assertEquals(backend.lastCall.params.get("password"), HashUtils.encrypt("secret2"));
        assertEquals("", UserPreference.getInstance().getPassword());
        assertFalse(UserPreference.getInstance().getToken().isEmpty());
    }

    @Test
    public void phoneLoginTakesTheCountryPickedFromTheListAndOpensTheDeviceList() throws Exception {
        backend.addAccount("15123456789", HashUtils.encrypt("secret1"));
        LoginActivity login = open(LoginActivity.class);
        View page = page(login, LoginPhoneFragment.class, 0);
        click(page, R.id.country_rl);
        Intent pick = next(login, ChoseCountryActivity.class);
        ChoseCountryActivity countries = open(ChoseCountryActivity.class, pick);
        ListView list = countries.findViewById(R.id.country_lv_country);
        // Scans the adapter until the entry whose dialing code is 49 is reached.
        int germany = 0;
        while (!"49".equals(((Country) list.getAdapter().getItem(germany)).getDialingCode())) {
            germany++;
        }
        // A null view is enough here; position and id are both the found index.
        list.performItemClick(null, germany, germany);
        assertTrue(countries.isFinishing());
        // Robolectric does not carry a finished activity's result back to its caller, so the
        // picker's result is delivered by hand with the same request intent; idling the looper
        // then lets the login page apply it.
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+49", ((TextView) page.findViewById(R.id.phone_head_tv)).getText().toString());

        // The phone number itself is the seeded account name.
        type(page, R.id.phone_et, "15123456789");
        type(page, R.id.password_et, "secret1");
        click(page, R.id.login_tv);
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("15123456789", UserPreference.getInstance().getUsername());
        assertEquals("", UserPreference.getInstance().getPassword());
    }

    @Test
    public void signUpByEmailWithTheSentCodeThenProfileWithAvatarThenTheAccountLogsIn() throws Exception {
        SignUpActivity signUp = follow(clickThrough(open(LoginMainActivity.class), R.id.sign_up_tv), SignUpActivity.class);
        CompleteInformationActivity profile = signUpByEmail(signUp, "new@mower.example", "secret9");
        assertEquals(HashUtils.encrypt("secret9"), backend.lastCall.params.get("password"));

        // With CAMERA granted, the chooser's first item starts the camera without asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(root(profile), R.id.head_iv);
        // The avatar chooser is taken to be the first fragment the profile screen holds.
        DialogFragment chooser = (DialogFragment) profile.getSupportFragmentManager().getFragments().get(0);
        chooser.getView().findViewById(R.id.item1_tv).performClick();
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        // A camera result carries its picture as a Bitmap in the "data" extra; 8 by 8 pixels is
        // enough for the upload.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, photo);
        expectToast(R.string.upload_success);
        // The uploaded name is kept so that registerInfo can be checked to send it as imageName.
        String image = backend.lastCall.params.get("fileName");
        assertNotNull(backend.uploadedFile(image));
        type(root(profile), R.id.nick_name_et, "Mo");
        click(root(profile), R.id.confirm_tv);
        next(profile, MainActivity.class);
        assertEquals("user/registerInfo", backend.lastCall.route);
        assertEquals(image, backend.lastCall.params.get("imageName"));
        assertEquals("", UserPreference.getInstance().getPassword());

        // Logging in with the new account proves that sign-up stored the password, and the
        // nickname comes back from the profile step.
        next(emailLogin("new@mower.example", "secret9"), MainActivity.class);
        assertEquals("Mo", UserPreference.getInstance().getNickName());
    }

    @Test
    public void signUpByPhonePassesTheSliderCaptchaAndSendsTheCode() throws Exception {
        SignUpActivity signUp = open(SignUpActivity.class);
        // Page 1 of SignUpFragment is the phone tab.
        View page = page(signUp, SignUpFragment.class, 1);
        type(page, R.id.phone_et, "15100000001");
        ((CheckBox) page.findViewById(R.id.check_box)).setChecked(true);
        click(page, R.id.login_tv);
        confirm();
        BlockPuzzleDialog captcha = (BlockPuzzleDialog) ShadowDialog.getLatestDialog();
        SeekBar slider = captcha.findViewById(R.id.drag_sb);
        // The slider is enabled only once the puzzle has loaded, so the token is read after that.
        waitFor(slider::isEnabled);
        int hole = Puzzles.holeX(backend, captcha.getToken());
        // Maps the hole's x onto the slider's range by the span 310 − 47 = 263; for example, with
        // max 100 and hole 130, progress = round(13000 / 263.0) = round(49.43) = 49.
        slider.setProgress((int) Math.round(hole * slider.getMax() / (310.0 - 47)));
        // setProgress alone does not end a drag; calling onStopTrackingTouch submits the position
        // as a released finger would.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        Intent codeScreen = next(signUp, VerificationCodeActivity.class);
        assertEquals("user/check/register/captcha", backend.lastCall.route);
        // No country was picked, so the code screen gets the tab's default code.
        assertEquals("+86", codeScreen.getStringExtra("countryCode"));
        assertNotNull(backend.sentCode("15100000001"));
        enterCode(open(VerificationCodeActivity.class, codeScreen), R.id.phone_et, "15100000001");
    }

    @Test
    public void forgottenPasswordIsResetWithTheSentCodeAndTheNewOneLogsIn() throws Exception {
        backend.addAccount(EMAIL, HashUtils.encrypt("secret1"));
        LoginActivity login = open(LoginActivity.class);
        click(page(login, LoginFragment.class, 0), R.id.forgot_password);
        Intent check = next(login, CheckEmailActivity.class);
        // The forgotten-password link passes signType 1006 in its intent, and the check screen
        // below is opened with that same intent.
        assertEquals(1006, check.getIntExtra("signType", 0));
        CheckEmailActivity checkEmail = open(CheckEmailActivity.class, check);
        type(root(checkEmail), R.id.information_et, EMAIL);
        click(root(checkEmail), R.id.login_tv);
        confirm();
        SetPasswordActivity setPassword = enterCode(follow(checkEmail, VerificationCodeActivity.class), R.id.email_et, EMAIL);
        setPassword(setPassword, "renewed1");
        // No next screen is asserted after the reset; logging in with the new password below
        // proves it took effect.
        expectToast(R.string.reset_password_success);
        next(emailLogin(EMAIL, "renewed1"), MainActivity.class);
    }

    @Test
    public void guestModeOpensDistributorsQuestionsAndAboutWithoutAnAccount() throws Exception {
        ExplareGuestActivity guest = follow(clickThrough(open(LoginMainActivity.class), R.id.explore_as_guest_tv), ExplareGuestActivity.class);
        click(root(guest), R.id.distributor_tv);
        follow(guest, MapsActivity.class);
        click(root(guest), R.id.frequently_tv);
        follow(guest, FAQActivity.class);
        click(root(guest), R.id.about_tv);
        follow(guest, AboutActivity.class);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void thirdPartySignInHandsOverToFacebookAndBindsANewTwitterAccountThenLogsIn() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(root(login), R.id.facebook_iv);
        Intent facebook = next(login, FacebookActivity.class);
        // Counting toasts first shows that Facebook's empty result produces exactly one toast.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(login).receiveResult(facebook, Activity.RESULT_OK, null);
        assertEquals(toasts + 1, ShadowToast.shownToastCount()); // Facebook's answer is taken once
        click(root(login), R.id.twitter_layout);
        // Without a Twitter session, tapping the Twitter area only shows the error.
        assertEquals(string(R.string.twitter_login_error), toast());
        // The button's private callback field is read by reflection so that a signed-in session
        // with user id 42 can be handed straight to the app.
        Field field = TwitterLoginButton.class.getDeclaredField("callback");
        field.setAccessible(true);
        Callback<TwitterSession> signedIn = (Callback<TwitterSession>) field.get(login.findViewById(R.id.login_button));
        signedIn.success(new Result<>(new TwitterSession(42L, "mower_fan", null)));
        // An unknown Twitter account is sent to sign-up to bind an account, with a toast saying
        // so.
        Intent bind = next(login, SignUpActivity.class);
        assertEquals(string(R.string.to_bind_phone), toast());
        SignUpActivity signUp = open(SignUpActivity.class, bind);
        CompleteInformationActivity profile = signUpByEmail(signUp, "fan@mower.example", "secret5");
        assertEquals("user/subThirdPartLogin", backend.lastCall.route);
        // Binding goes through subThirdPartLogin, with the Twitter user id sent as the account.
        assertEquals("42", backend.lastCall.params.get("account"));
        // done_tv leaves the profile without filling it in.
        click(root(profile), R.id.done_tv);
        next(profile, MainActivity.class);

        LoginActivity again = open(LoginActivity.class);
        Callback<TwitterSession> second = (Callback<TwitterSession>) field.get(again.findViewById(R.id.login_button));
        // The same Twitter id now logs straight in, and the saved hash is the one for the password
        // set while binding.
        second.success(new Result<>(new TwitterSession(42L, "mower_fan", null)));
        next(again, MainActivity.class);
        assertEquals(HashUtils.encrypt("secret5"), UserPreference.getInstance().getPasswordEncrypt());
    }
}
