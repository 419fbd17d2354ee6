/*
 * Robolectric tests that drive the login, sign-up, forgotten-password, verification-code,
 * new-password and slider-captcha screens through their views and check the toast that each
 * refusal shows. Each test registers the accounts it needs on the backend inherited from
 * ScreenTest, opens a screen or one page of a fragment inside it, types into fields and clicks,
 * then expects a message. Refusals found on the device and refusals returned by the server both
 * end as string resources, so the tests compare against those. Several tests then read the
 * backend's lastCall or sentCode to show whether a request or code went out.
 */
package com.pelralia.summeidamowerwifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.activity.LoginActivity;
import com.pelralia.summeidamowerwifi.ui.activity.SetPasswordActivity;
import com.pelralia.summeidamowerwifi.ui.activity.SignUpActivity;
import com.pelralia.summeidamowerwifi.ui.activity.VerificationCodeActivity;
import com.pelralia.summeidamowerwifi.ui.activity.setting.CheckEmailActivity;
import com.pelralia.summeidamowerwifi.ui.common.BlockPuzzleDialog;
import com.pelralia.summeidamowerwifi.ui.fragment.SignUpFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.helper.HashUtils;
import app.login.LoginPhoneFragment;
import backend.Puzzles;

/** The rules the account jobs rest on: the screens' own field checks and the server's codes as messages. */
public class AccountRulesTest extends ScreenTest {

    @Test
    public void phoneLoginChecksThePasswordAndNamesEachRefusal() throws Exception {
        // The account is stored with HashUtils.encrypt of the password, so typing secret1 later
        // matches only if the screen sends the password in that same encrypted form.
        backend.addAccount("15123456789", HashUtils.encrypt("secret1"));
        View page = page(open(LoginActivity.class), LoginPhoneFragment.class, 0);
        // With both fields still empty, the login button starts disabled.
        assertFalse(page.findViewById(R.id.login_tv).isEnabled());
        type(page, R.id.phone_et, "15123456789");
        // Five characters fall short of the six-to-twenty rule, so this refusal comes before any
        // account lookup.
        type(page, R.id.password_et, "12345");
        click(page, R.id.login_tv);
        expectToast(R.string.please_enter_six_to_twenty_characters);
        // A well-formed password on a number that has no account is refused with user_not_exist.
        type(page, R.id.phone_et, "15100000000");
        type(page, R.id.password_et, "secret1");
        click(page, R.id.login_tv);
        expectToast(R.string.user_not_exist);
        type(page, R.id.phone_et, "15123456789");
        type(page, R.id.password_et, "wrong12");
        // The loop runs for i = 1 to 4, so four wrong attempts each get password_is_not_correct,
        // and the fifth click after the loop gets password_lock instead.
        for (int i = 1; i < 5; i++) {
            click(page, R.id.login_tv);
            expectToast(R.string.password_is_not_correct);
        }
        click(page, R.id.login_tv);
        expectToast(R.string.password_lock);
    }

    @Test
    public void signUpWantsTheTermsAcceptedAWellFormedAddressAndANewAccount() throws Exception {
        // The address is registered first so that the final sign-up attempt collides with an
        // existing account.
        backend.addAccount("owner@mower.example", "x");
        View page = page(open(SignUpActivity.class), SignUpFragment.class, 0);
        assertFalse(page.findViewById(R.id.login_tv).isEnabled());
        // The text has no '@', but with the terms box unticked the terms refusal is shown first,
        // and only after ticking does the address format refusal appear.
        type(page, R.id.information_et, "owner.mower.example");
        click(page, R.id.login_tv);
        expectToast(R.string.check_private_msg);
        ((CheckBox) page.findViewById(R.id.check_box)).setChecked(true);
        click(page, R.id.login_tv);
        expectToast(R.string.email_format_is_illegal);
        type(page, R.id.information_et, "owner@mower.example");
        click(page, R.id.login_tv);
        confirm();
        // A well-formed address that already has an account is refused with code_custom_10.
        expectToast(R.string.code_custom_10);

        // The type extra of 1 opens the same screen in the mode where that same existing address
        // is refused with bind_user_exits instead.
        Intent forBinding = new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class).putExtra("type", 1);
        page = page(open(SignUpActivity.class, forBinding), SignUpFragment.class, 0);
        type(page, R.id.information_et, "owner@mower.example");
        ((CheckBox) page.findViewById(R.id.check_box)).setChecked(true);
        click(page, R.id.login_tv);
        confirm();
        waitFor(() -> string(R.string.bind_user_exits).equals(toast()));
        assertEquals(string(R.string.bind_user_exits), toast());
    }

    @Test
    public void forgottenPasswordOfAnUnknownAccountIsRefused() throws Exception {
        // The signType of 1006 is the value this test uses for the forgotten-password path, where
        // an address with no account is refused.
        Intent forgot = new Intent(RuntimeEnvironment.getApplication(), CheckEmailActivity.class).putExtra("signType", 1006);
        CheckEmailActivity screen = open(CheckEmailActivity.class, forgot);
        type(root(screen), R.id.information_et, "nobody@mower.example");
        click(root(screen), R.id.login_tv);
        confirm();
        expectToast(R.string.user_not_exist);
    }

    @Test
    public void resendWaitsAMinuteAndOnlyTheSentCodePasses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationCodeActivity.class)
                .putExtra("signType", 1001).putExtra("userName", "15100000001").putExtra("countryCode", "+86");
        VerificationCodeActivity screen = open(VerificationCodeActivity.class, intent);
        TextView resend = screen.findViewById(R.id.number_tv);
        // After 59 seconds of idling the resend label is still disabled; two more seconds pass the
        // one-minute wait and bring back the send_code text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(resend.isEnabled());
        assertEquals(string(R.string.send_code), resend.getText().toString());
        click(root(screen), R.id.number_tv);
        expectToast(R.string.verification_code_has_been_sent);
        // A successful resend starts the wait again, so the label is disabled once more.
        assertFalse(resend.isEnabled());
        String code = backend.sentCode("15100000001");
        // The typed code is the sent one plus one, wrapped to six digits, so it is always well
        // formed and always wrong: "042817" becomes "042818", and "999999" becomes (1000000 %
        // 1000000) = 0, typed as "000000".
        type(root(screen), R.id.phone_et, String.format("%06d", (Integer.parseInt(code) + 1) % 1_000_000));
        click(root(screen), R.id.confirm_tv);
        expectToast(R.string.code_custom_12);
        type(root(screen), R.id.phone_et, code);
        click(root(screen), R.id.confirm_tv);
        // The right code moves on to SetPasswordActivity, and the code travels with it as the
        // "code" extra.
        assertEquals(code, next(screen, SetPasswordActivity.class).getStringExtra("code"));
    }

    @Test
    public void codeScreenEndsItsWaitWhenTheServerRefusesInAnotherWayOrIsGone() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationCodeActivity.class)
                .putExtra("signType", 1001).putExtra("userName", "15100000001").putExtra("countryCode", "+86");
        VerificationCodeActivity screen = open(VerificationCodeActivity.class, intent);
        // A reply with code 500 is not one of the refusals the screen names, so confirming falls
        // back to net_error, and the progress dialog must still close.
        HttpServer refusing = answerAll("{\"success\":false,\"code\":500}");
        type(root(screen), R.id.phone_et, "123456");
        click(root(screen), R.id.confirm_tv);
        expectToast(R.string.net_error);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Sixty seconds of idling end the resend wait, so the label can be clicked, and the same
        // refusing server now yields code_custom_11.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        click(root(screen), R.id.number_tv);
        expectToast(R.string.code_custom_11);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With the server stopped nothing answers, so the next confirm ends in net_timeout and
        // again closes its dialog.
        refusing.stop(0);
        click(root(screen), R.id.confirm_tv);
        expectToast(R.string.net_timeout);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newPasswordIsSixToTwentyCharactersWithoutSpacesAndTypedTwiceAlike() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class)
                .putExtra("userName", "new@mower.example").putExtra("code", "123456").putExtra("type", 1000);
        SetPasswordActivity screen = open(SetPasswordActivity.class, intent);
        // Each pair of entries is matched by index with its message: too short, contains a space,
        // and two entries that differ.
        String[][] cases = {{"12345", "12345"}, {"123 456", "123 456"}, {"secret1", "secret2"}};
        int[] messages = {R.string.please_enter_six_to_twenty_characters, R.string.the_password_can_not_enter_the_space,
                R.string.input_password_not_same};
        for (int i = 0; i < cases.length; i++) {
            type(root(screen), R.id.password_et, cases[i][0]);
            type(root(screen), R.id.sencend_password_et, cases[i][1]);
            click(root(screen), R.id.confirm_tv);
            expectToast(messages[i]);
        }
        // A null lastCall shows that none of the three refusals reached the server.
        assertNull(backend.lastCall);
    }

    @Test
    public void aPieceDroppedOffTheHoleIsRefusedAndANewPuzzleComes() throws Exception {
        // Page 1 of the sign-up fragment is the phone page, whose request goes through the slider
        // captcha.
        View page = page(open(SignUpActivity.class), SignUpFragment.class, 1);
        type(page, R.id.phone_et, "15100000002");
        ((CheckBox) page.findViewById(R.id.check_box)).setChecked(true);
        click(page, R.id.login_tv);
        confirm();
        // After the confirm, the latest dialog is the captcha, and its slider stays disabled until
        // a puzzle has loaded.
        BlockPuzzleDialog captcha = (BlockPuzzleDialog) ShadowDialog.getLatestDialog();
        SeekBar slider = captcha.findViewById(R.id.drag_sb);
        waitFor(slider::isEnabled);
        TextView tips = captcha.findViewById(R.id.drag_tv_tips);
        tips.setText(null);
        assertEquals("", tips.getText().toString());
        String token = captcha.getToken();
        // The backend gives the true hole position for this token, so the drop can be placed a
        // known distance off it.
        int hole = Puzzles.holeX(backend, token);
        // For example, a hole at 200 is aimed at 180 and a hole at 90 is aimed at 110.
        int off = hole > 150 ? hole - 20 : hole + 20; // 20 px off, on the side the slider still reaches
        // The pixel offset is scaled over 310 - 47 = 263 px of travel into slider progress; with a
        // max of 100, an offset of 180 gives round(180 * 100 / 263) = 68.
        slider.setProgress((int) Math.round(off * slider.getMax() / (310.0 - 47)));
        // Releasing the drag is simulated by calling the listener's onStopTrackingTouch directly,
        // which submits the position.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        // A refused drop is shown by a new token and a slider that is enabled again.
        waitFor(() -> !token.equals(captcha.getToken()) && slider.isEnabled());
        assertNotEquals(token, captcha.getToken());
        assertTrue(slider.isEnabled());
        // No code was sent to the phone, because the captcha was never passed.
        assertNull(backend.sentCode("15100000002"));
    }
}
