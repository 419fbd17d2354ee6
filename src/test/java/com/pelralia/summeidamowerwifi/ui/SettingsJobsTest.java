package com.pelralia.summeidamowerwifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.LoginMainActivity;
import com.pelralia.summeidamowerwifi.ui.activity.setting.AboutActivity;
import com.pelralia.summeidamowerwifi.ui.activity.setting.AccountSettingActivity;
import com.pelralia.summeidamowerwifi.ui.activity.VerificationCodeActivity;
import com.pelralia.summeidamowerwifi.ui.activity.setting.CancellationActivity;
import com.pelralia.summeidamowerwifi.ui.activity.setting.ChangePasswordActivity;
import com.pelralia.summeidamowerwifi.ui.activity.setting.CheckEmailActivity;
import com.pelralia.summeidamowerwifi.ui.activity.setting.FeedbackActivity;
import com.pelralia.summeidamowerwifi.ui.activity.setting.MessagePushActivity;
import com.pelralia.summeidamowerwifi.ui.activity.setting.SettingActivity;
import com.pelralia.summeidamowerwifi.ui.activity.setting.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.helper.HashUtils;
import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends Screens {

    @Test
    public void settingsMenuOpensAboutWithTermsForTheLocaleAndTurnsPushOff() throws Exception {
        // The qualifiers are set before the first screen starts, so its resources use the German
        // locale; the terms address checked below ends in that language's code.
        RuntimeEnvironment.setQualifiers("de-rDE");
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.about_tv).performClick();
        AboutActivity about = follow(settings, AboutActivity.class);
        // The app name followed by the version, " 1.0".
        assertEquals(about.getString(R.string.app_name) + " 1.0", ((TextView) about.findViewById(R.id.app_infor_tv)).getText().toString());
        about.findViewById(R.id.terms_of_mv).performClick();
        WebViewActivity web = follow(about, WebViewActivity.class);
        assertEquals("https://api.lawnapp.example/v3/getTermsOfService/de", shadowOf((WebView) web.findViewById(R.id.my_wv)).getLastLoadedUrl());

        // The settings screen is still alive and records its own next start, separate from the one
        // about just made.
        settings.findViewById(R.id.message_push_mv).performClick();
        MessagePushActivity push = follow(settings, MessagePushActivity.class);
        ((CheckBox) push.findViewById(R.id.push_setting)).performClick();
        // Each click flips both the stored push preference and JPush's stopped state, so a second
        // click restores both.
        assertFalse(UserPreference.getInstance().IsPush());
        assertTrue(JPushInterface.isPushStopped(push));
        ((CheckBox) push.findViewById(R.id.push_setting)).performClick();
        assertTrue(UserPreference.getInstance().IsPush());
        assertFalse(JPushInterface.isPushStopped(push));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Fills the old, new and repeated password fields, with the repeat matching the new one,
     * clicks confirm, and returns once some toast has appeared.
     */
    private ChangePasswordActivity changePassword(String old, String fresh) throws Exception {
        ChangePasswordActivity screen = start(ChangePasswordActivity.class);
        type(screen, R.id.old_password_et, old);
        type(screen, R.id.new_password_et, fresh);
        type(screen, R.id.second_et, fresh);
        // The toast is reset so the wait below stops on this click's toast and not on one left
        // from an earlier attempt.
        ShadowToast.reset();
        screen.findViewById(R.id.confirm_tv).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return screen;
    }

    @Test
    public void changedPasswordIsSentHashedSignsOutAndLogsIn() throws Exception {
        ChangePasswordActivity screen = changePassword("secret1", "secret2");
        // lastCall is the backend's latest request. The new password reaches it as the hash, not
        // as the plain text.
        assertEquals(HashUtils.encrypt("secret2"), backend.lastCall.params.get("newPassword"));
        assertEquals(screen.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The stored password hash is emptied along with the sign-out.
        assertEquals("", UserPreference.getInstance().getPasswordEncrypt());
        // A login with the new hash succeeding shows the backend itself took the change.
        assertTrue(post("user/simpleLogin", "userName", USER, "password", HashUtils.encrypt("secret2")).get("success").getAsBoolean());
    }

    @Test
    public void passwordChangeRefusesShortSameUnconfirmedAndWrongOldPasswords() throws Exception {
        // "abc" is three characters, below the six to twenty the toast asks for.
        ChangePasswordActivity screen = changePassword("secret1", "abc");
        assertEquals(screen.getString(R.string.please_enter_six_to_twenty_characters), ShadowToast.getTextOfLatestToast());
        ChangePasswordActivity same = changePassword("secret1", "secret1");
        assertEquals(screen.getString(R.string.not_the_same_as_the_original_password), ShadowToast.getTextOfLatestToast());
        // On that same screen the new field still holds "secret1" while the repeat now holds
        // "secret4". The toast is read straight after the click, with no wait.
        type(same, R.id.second_et, "secret4");
        same.findViewById(R.id.confirm_tv).performClick();
        assertEquals(screen.getString(R.string.input_password_not_same), ShadowToast.getTextOfLatestToast());
        // A wrong old password ends in the net_error toast, and the next check shows the backend
        // kept the old password.
        changePassword("wrong11", "secret3");
        assertEquals(screen.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertFalse(post("user/simpleLogin", "userName", USER, "password", HashUtils.encrypt("secret3")).get("success").getAsBoolean());
    }

    @Test
    public void feedbackSendsTypeAndTextAndRefusesAnEmptyText() throws Exception {
        FeedbackActivity screen = start(FeedbackActivity.class);
        // This choice is sent as type "2", as the check on lastCall shows below.
        screen.findViewById(R.id.function_suggest_rb).performClick();
        assertFalse(screen.findViewById(R.id.send_tv).isEnabled());
        type(screen, R.id.question_et, "Cuts unevenly");
        // Clearing the text disables send again, so the button follows the text and not just
        // whether something was once typed.
        type(screen, R.id.question_et, "");
        assertFalse(screen.findViewById(R.id.send_tv).isEnabled());
        type(screen, R.id.question_et, "Cuts unevenly");
        assertTrue(screen.findViewById(R.id.send_tv).isEnabled());
        screen.findViewById(R.id.send_tv).performClick();
        // The screen finishes only after the backend has answered, so lastCall below is the
        // feedback request.
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("message/feedback", backend.lastCall.route);
        assertEquals("2", backend.lastCall.params.get("type"));
        assertEquals("Cuts unevenly", backend.lastCall.params.get("content"));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        // Unlike the clicks elsewhere this does not idle the looper; callers follow it with
        // waitFor or with another confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_tv).performClick();
    }

    private AccountSettingActivity accounts() throws Exception {
        // The provider facebook-core's manifest brings starts its SDK; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class);
        AccountSettingActivity screen = start(AccountSettingActivity.class);
        // The email field fills only when the screen's account request has been answered, so
        // callers find every bound account already shown.
        waitFor(() -> text(screen, R.id.email_tv).length() > 0);
        return screen;
    }

    /** Types the code the backend sent to the account into the code screen and confirms it. */
    private void enterCode(VerificationCodeActivity screen, int field, String account) throws Exception {
        // sentCode gives the code the backend generated for that account, the one a user would
        // receive.
        type(screen, field, backend.sentCode(account));
        screen.findViewById(R.id.confirm_tv).performClick();
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void boundAccountsAreShownAndEachIsBoundAndUnbound() throws Exception {
        String token = UserPreference.getInstance().getToken();
        // Binds the phone number as a second client would: bindAccount makes the backend send a
        // code, and subBindAccount sends it back.
        post("user/bindAccount", "token", token, "type", "2", "account", "5550100");
        post("user/subBindAccount", "token", token, "account", "5550100", "code", backend.sentCode("5550100"));
        // Facebook and Twitter accounts are bound with a display name, which the screen shows
        // instead of the account id.
        post("user/bindAccount", "token", token, "type", "3", "account", "fb-7", "accountName", "Jay F");
        post("user/bindAccount", "token", token, "type", "4", "account", "tw-9", "accountName", "jay_t");
        AccountSettingActivity screen = accounts();
        assertEquals(USER, text(screen, R.id.email_tv));
        assertEquals("5550100", text(screen, R.id.phone_tv));
        assertEquals("Jay F", text(screen, R.id.facebook_tv));
        assertEquals("jay_t", text(screen, R.id.twitter_tv));

        // Confirming the phone row of a bound number makes the backend send a code and opens the
        // code screen. The wait holds off until both have happened.
        screen.findViewById(R.id.phone_rl).performClick();
        confirm();
        waitFor(() -> backend.sentCode("5550100") != null && shadowOf(screen).peekNextStartedActivity() != null);
        enterCode(follow(screen, VerificationCodeActivity.class), R.id.phone_et, "5550100");
        // Unbinding Facebook or Twitter needs no code; the row's text switches to the unbind label
        // once the backend has answered.
        screen.findViewById(R.id.facebook_rl).performClick();
        confirm();
        waitFor(() -> text(screen, R.id.facebook_tv).equals(screen.getString(R.string.unbind)));
        screen.findViewById(R.id.twitter_rl).performClick();
        confirm();
        waitFor(() -> text(screen, R.id.twitter_tv).equals(screen.getString(R.string.unbind)));

        // A new screen reads the bindings again, so the phone's unbind label shows the backend's
        // state and not the old screen's.
        AccountSettingActivity again = accounts();
        assertEquals(again.getString(R.string.unbind), text(again, R.id.phone_tv));
        // With no phone bound the row now opens the binding flow for a new number.
        again.findViewById(R.id.phone_rl).performClick();
        CheckEmailActivity check = follow(again, CheckEmailActivity.class);
        type(check, R.id.phone_et, "5550199");
        ((CheckBox) check.findViewById(R.id.check_box)).setChecked(true);
        check.findViewById(R.id.login_tv).performClick();
        confirm();
        waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        enterCode(follow(check, VerificationCodeActivity.class), R.id.phone_et, "5550199");
        assertEquals("5550199", text(accounts(), R.id.phone_tv));
    }

    @Test
    public void cancelledAccountIsGoneAfterItsCodeAndTheUserIsSignedOut() throws Exception {
        AccountSettingActivity screen = accounts();
        // Two confirm dialogs appear in turn before the cancellation screen is started.
        screen.findViewById(R.id.log_out_tv).performClick();
        confirm();
        confirm();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        CancellationActivity cancel = follow(screen, CancellationActivity.class);
        // "000000" is not the code the backend sent, so the screen answers with the code_custom_12
        // toast.
        type(cancel, R.id.phone_et, "000000");
        cancel.findViewById(R.id.confirm_tv).performClick();
        // The screen's own code request answers with a toast too, before or after this one.
        waitFor(() -> ShadowToast.showedToast(cancel.getString(R.string.code_custom_12)));
        assertTrue(ShadowToast.showedToast(cancel.getString(R.string.code_custom_12)));
        // The real code finishes the cancellation: the user is sent to the login screen and push
        // is stopped.
        type(cancel, R.id.phone_et, backend.sentCode(USER));
        cancel.findViewById(R.id.confirm_tv).performClick();
        waitFor(() -> shadowOf(cancel).peekNextStartedActivity() != null);
        assertEquals(LoginMainActivity.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
        assertTrue(JPushInterface.isPushStopped(cancel));
        // The old credentials now get code 105 instead of a token.
        assertEquals(105, post("user/simpleLogin", "userName", USER, "password", HashUtils.encrypt("secret1")).get("code").getAsInt());
    }
}
