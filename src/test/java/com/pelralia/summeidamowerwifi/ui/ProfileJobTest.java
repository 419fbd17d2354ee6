/*
 * Robolectric tests of the user profile. The profile loads from the backend, the avatar is taken
 * through the camera intent and uploaded, each field editor saves, gender and age are picked from
 * their dialogs, and reopening the screen shows every value. Helpers read a row as either
 * MainMenuView list content or TextView text. They treat a filled age row as the sign that loading
 * has finished, and hand each editor's result back to the profile by hand, since nothing else
 * delivers it here. Other tests cover an unreachable server and local refusals that send nothing.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.ProfileEditorActivity;
import com.pelralia.summeidamowerwifi.ui.activity.UserNameEditorActivity;
import com.pelralia.summeidamowerwifi.ui.activity.UserProfileActivity;
import com.pelralia.summeidamowerwifi.ui.common.MainMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import app.dialog.AgeChooseDialog;
import com.pelralia.summeidamowerwifi.ui.common.WheelView;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest extends Screens {

    private static String row(Activity screen, int id) {
        // MainMenuView rows show their value through getListContent; the other rows are plain
        // TextViews.
        return screen.findViewById(id) instanceof MainMenuView ? ((MainMenuView) screen.findViewById(id)).getListContent()
                : ((TextView) screen.findViewById(id)).getText().toString();
    }

    private UserProfileActivity open() throws Exception {
        UserProfileActivity screen = start(UserProfileActivity.class);
        // The age row stays empty until the profile has arrived, so the wait marks loading as
        // complete.
        waitFor(() -> !row(screen, R.id.age_menu_view).isEmpty());
        return screen;
    }

    /** Opens the row's editor, types the texts into its fields, saves and hands the result back. */
    private static void edit(UserProfileActivity profile, int rowId, Class<? extends Activity> editorType, int[] fields, String... texts) throws Exception {
        profile.findViewById(rowId).performClick();
        // Peeking leaves the request queued so follow can start the editor from it, and the
        // request is kept to route the result back.
        Intent request = shadowOf(profile).peekNextStartedActivityForResult().intent;
        Activity editor = follow(profile, editorType);
        for (int i = 0; i < fields.length; i++) {
            ((EditText) editor.findViewById(fields[i])).setText(texts[i]);
        }
        TextView done = editor.findViewById(R.id.done_tv);
        // Done must be visible and read Save before it is pressed.
        assertTrue(done.isShown() && done.getText().toString().equals(editor.getString(R.string.save)));
        done.performClick();
        waitFor(editor::isFinishing);
        // The editor's result code and intent are delivered to the profile by hand, as the
        // request-for-result would deliver them.
        shadowOf(profile).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private static void pickGender(UserProfileActivity profile, int id) {
        profile.findViewById(R.id.gender_menu_view).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The gender dialog is found by a fragment tag equal to the gender string.
        DialogFragment dialog = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag(profile.getString(R.string.gender));
        dialog.getDialog().findViewById(id).performClick();
    }

    @Test
    public void profileIsLoadedAndEachFieldAndTheAvatarAreSavedAndShownAgain() throws Exception {
        // Sex "2" is shown as the female label.
        post("user/updateInfo", "token", UserPreference.getInstance().getToken(), "nickName", "Jay", "sex", "2", "age", "30", "address", "1 Lawn Rd");
        UserProfileActivity profile = open();
        assertEquals("Jay", row(profile, R.id.nick_menu_view));
        assertEquals(profile.getString(R.string.female), row(profile, R.id.gender_menu_view));
        assertEquals("1 Lawn Rd", row(profile, R.id.address_tv));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.head_layout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag(profile.getString(R.string.camera))).getDialog().findViewById(R.id.item1_tv).performClick();
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo comes back as a bitmap in the "data" extra.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // String.valueOf turns a missing image into "null", so the wait simply continues until an
        // "icon_" name is saved.
        waitFor(() -> String.valueOf(UserPreference.getInstance().getImage()).startsWith("icon_"));
        String avatar = UserPreference.getInstance().getImage();
        assertNotNull(backend.uploadedFile(avatar));

        profile = open();
        int[] text = {R.id.information_et};
        edit(profile, R.id.nick_menu_view, ProfileEditorActivity.class, text, "Mowerman");
        edit(profile, R.id.address_layout, ProfileEditorActivity.class, text, "2 Grass St");
        edit(profile, R.id.occupation_layout, ProfileEditorActivity.class, text, "Gardener");
        edit(profile, R.id.zip_menu_view, ProfileEditorActivity.class, text, "12345");
        edit(profile, R.id.email_menu_view, ProfileEditorActivity.class, text, "jay@mower.example");
        // The email edit must reach the server as the email param.
        assertEquals("jay@mower.example", backend.lastCall.params.get("email"));
        edit(profile, R.id.name_menu_view, UserNameEditorActivity.class, new int[] {R.id.first_name_edit, R.id.last_name_edit}, "Jane", "Doe");
        assertEquals("Mowerman", row(profile, R.id.nick_menu_view));
        pickGender(profile, R.id.tv_male);
        waitFor(() -> "1".equals(backend.lastCall.params.get("sex")));
        profile.findViewById(R.id.age_menu_view).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AgeChooseDialog ages = (AgeChooseDialog) ShadowDialog.getLatestDialog();
        WheelView wheel = ages.findViewById(R.id.dialog_wheel_view);
        // The wheel is scrolled by one row height times (120 - 41) = 79 rows; with rows 50 px high
        // that is 3950 px, and the done button then saves 41.
        wheel.scrollTo(0, ((android.view.ViewGroup) wheel.getChildAt(0)).getChildAt(0).getLayoutParams().height * (120 - 41));
        // Idling 200 ms lets the wheel settle on a row before done is pressed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        ages.findViewById(R.id.dialog_ib_done).performClick();
        waitFor(() -> "41".equals(backend.lastCall.params.get("age")));
        // None of the field saves may change the stored avatar name.
        assertEquals(avatar, UserPreference.getInstance().getImage());

        profile = open();
        assertEquals("Mowerman", row(profile, R.id.nick_menu_view));
        assertEquals("2 Grass St", row(profile, R.id.address_tv));
        assertEquals("Gardener", row(profile, R.id.occupation_tv));
        assertEquals("12345", row(profile, R.id.zip_menu_view));
        // First and last name are shown joined with no space.
        assertEquals("JaneDoe", row(profile, R.id.name_menu_view));
        assertEquals(profile.getString(R.string.male), row(profile, R.id.gender_menu_view));
        assertEquals("41", row(profile, R.id.age_menu_view));
    }

    @Test
    public void anUpdateThatCannotReachTheServerSaysSoAndClosesItsProgress() throws Exception {
        UserProfileActivity profile = open();
        // The toast is reset so the wait sees only the toast caused by the failed update.
        backend.stop();
        org.robolectric.shadows.ShadowToast.reset();
        pickGender(profile, R.id.tv_female);
        waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals(profile.getString(R.string.net_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Activity names = start(UserNameEditorActivity.class);
        ((EditText) names.findViewById(R.id.first_name_edit)).setText("Jane");
        names.findViewById(R.id.done_tv).performClick();
        // Even when the save fails, the name editor must close its progress dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Starts the editor for that profile type, types the text, presses Done: the toast it shows. */
    private String refused(int type, String text) {
        // Each call builds a new editor for the given type with empty starting content.
        ProfileEditorActivity editor = org.robolectric.Robolectric.buildActivity(ProfileEditorActivity.class,
                new Intent().putExtra("type", type).putExtra("content", "")).setup().get();
        ((EditText) editor.findViewById(R.id.information_et)).setText(text);
        editor.findViewById(R.id.done_tv).performClick();
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void tooLongNamesAndABadEmailAreRefusedBeforeAnythingIsSent() throws Exception {
        Activity context = start(UserNameEditorActivity.class);
        // In this test type 100 refuses the 17-character name with nick_error, and type 104
        // refuses an address without '@'.
        assertEquals(context.getString(R.string.nick_error), refused(100, "Seventeen letters"));
        assertEquals(context.getString(R.string.email_format_is_illegal), refused(104, "owner.mower.example"));
        ((EditText) context.findViewById(R.id.first_name_edit)).setText("Maximiliana-Josefa");
        context.findViewById(R.id.done_tv).performClick();
        assertEquals(context.getString(R.string.name_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The last recorded route is still user/simpleLogin, so none of the three refusals sent an
        // update.
        assertEquals("user/simpleLogin", backend.lastCall.route);
    }
}
