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
import com.pelralia.summeidamowerwifi.ui.activity.setting.ChangePasswordActivity;
import com.pelralia.summeidamowerwifi.ui.activity.setting.FeedbackActivity;
import com.pelralia.summeidamowerwifi.ui.activity.setting.MessagePushActivity;
import com.pelralia.summeidamowerwifi.ui.activity.setting.SettingActivity;
import com.pelralia.summeidamowerwifi.ui.activity.setting.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.helper.HashUtils;
import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends Screens {

    @Test
    public void settingsMenuOpensAboutWithTermsForTheLocaleAndTurnsPushOff() throws Exception {
        RuntimeEnvironment.setQualifiers("de-rDE");
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.about_tv).performClick();
        AboutActivity about = follow(settings, AboutActivity.class);
        assertEquals(about.getString(R.string.app_name) + " 1.0", ((TextView) about.findViewById(R.id.app_infor_tv)).getText().toString());
        about.findViewById(R.id.terms_of_mv).performClick();
        WebViewActivity web = follow(about, WebViewActivity.class);
        assertEquals("https://api.lawnapp.example/v3/getTermsOfService/de", shadowOf((WebView) web.findViewById(R.id.my_wv)).getLastLoadedUrl());

        settings.findViewById(R.id.message_push_mv).performClick();
        MessagePushActivity push = follow(settings, MessagePushActivity.class);
        ((CheckBox) push.findViewById(R.id.push_setting)).performClick();
        assertFalse(UserPreference.getInstance().IsPush());
        assertTrue(JPushInterface.isPushStopped(push));
        ((CheckBox) push.findViewById(R.id.push_setting)).performClick();
        assertTrue(UserPreference.getInstance().IsPush());
        assertFalse(JPushInterface.isPushStopped(push));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private ChangePasswordActivity changePassword(String old, String fresh) throws Exception {
        ChangePasswordActivity screen = start(ChangePasswordActivity.class);
        type(screen, R.id.old_password_et, old);
        type(screen, R.id.new_password_et, fresh);
        type(screen, R.id.second_password_et, fresh);
        ShadowToast.reset();
        screen.findViewById(R.id.confirm_tv).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return screen;
    }

    @Test
    public void changedPasswordIsSentHashedSignsOutAndLogsIn() throws Exception {
        ChangePasswordActivity screen = changePassword("secret1", "secret2");
        assertEquals(HashUtils.encrypt("secret2"), backend.lastCall.params.get("newPassword"));
        assertEquals(screen.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", UserPreference.getInstance().getPasswordEncrypt());
        assertTrue(post("user/simpleLogin", "userName", USER, "password", HashUtils.encrypt("secret2")).get("success").getAsBoolean());
    }

    @Test
    public void passwordChangeRefusesShortSameAndWrongOldPasswords() throws Exception {
        ChangePasswordActivity screen = changePassword("secret1", "abc");
        assertEquals(screen.getString(R.string.please_enter_six_to_twenty_characters), ShadowToast.getTextOfLatestToast());
        changePassword("secret1", "secret1");
        assertEquals(screen.getString(R.string.not_the_same_as_the_original_password), ShadowToast.getTextOfLatestToast());
        changePassword("wrong11", "secret3");
        assertEquals(screen.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertFalse(post("user/simpleLogin", "userName", USER, "password", HashUtils.encrypt("secret3")).get("success").getAsBoolean());
    }

    @Test
    public void feedbackSendsTypeAndTextAndRefusesAnEmptyText() throws Exception {
        FeedbackActivity screen = start(FeedbackActivity.class);
        screen.findViewById(R.id.function_suggest_rb).performClick();
        assertFalse(screen.findViewById(R.id.send_tv).isEnabled());
        type(screen, R.id.question_et, "Cuts unevenly");
        type(screen, R.id.question_et, "");
        assertFalse(screen.findViewById(R.id.send_tv).isEnabled());
        type(screen, R.id.question_et, "Cuts unevenly");
        assertTrue(screen.findViewById(R.id.send_tv).isEnabled());
        screen.findViewById(R.id.send_tv).performClick();
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("message/feedback", backend.lastCall.route);
        assertEquals("2", backend.lastCall.params.get("type"));
        assertEquals("Cuts unevenly", backend.lastCall.params.get("content"));
    }
}
