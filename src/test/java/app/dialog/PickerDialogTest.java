/*
 * Drives the wheel dialogs as a user would, under Robolectric on the main looper. Each test shows
 * a dialog, idles the looper so the wheels lay out, turns wheels by scrolling and presses done. It
 * then checks both the callback's string and the view the dialog was built with. The date test
 * covers a day that does not exist in the new month, and the time test covers a start value read
 * from the shown text.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.MainMenuView;
import com.pelralia.summeidamowerwifi.ui.common.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PickerDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private String handedBack;

    /** Turns a wheel as a finger would, to the item at position, and lets it settle. */
    private static void turn(android.app.Dialog dialog, int wheelId, int position) {
        turn(dialog, wheelId, position, 500);
    }

    /** Turns a wheel and waits millis, e.g. 100 ms: until it stops, not until the others settle. */
    private static void turn(android.app.Dialog dialog, int wheelId, int position, long millis) {
        WheelView wheel = dialog.findViewById(wheelId);
        // The row height comes from the wheel's first child's first child, so position 3 with
        // 40-pixel rows scrolls to 120.
        int rowHeight = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
        wheel.scrollTo(0, position * rowHeight);
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void datePickerHandsBackTheChosenDateKeepingTheDayInTheMonth() {
        MainMenuView row = new MainMenuView(activity, null);
        DatePickerDialog dialog = new DatePickerDialog(activity, row);
        dialog.setCallback(date -> handedBack = date);
        dialog.show();
        ShadowLooper.idleMainLooper();

        // The year wheel starts five years before the current year, so 2099 sits at 2099 minus
        // that start; in 2025 the start is 2020 and the position is 79.
        turn(dialog, R.id.wv_year, 2099 - (Calendar.getInstance().get(Calendar.YEAR) - 5));
        turn(dialog, R.id.wv_month, 0);
        // Position 30 on the day wheel is day 31 of January, a day that February lacks.
        turn(dialog, R.id.wv_day, 30);
        // Done as soon as the month wheel stops: the day wheel already holds a day of February.
        turn(dialog, R.id.wv_month, 1, 100);
        dialog.findViewById(R.id.dialog_ib_done).performClick();

        // 2099 is not a leap year, so day 31 ends as 28, and the same string also lands in the
        // MainMenuView row.
        assertEquals("2099-02-28", handedBack);
        assertEquals("2099-02-28", row.getListContent());
    }

    @Test
    public void timePickerStartsAtTheShownTimeAndHandsBackHoursAndMinutes() {
        TextView time = new TextView(activity);
        time.setText("07:30");
        TimePickerDialog dialog = new TimePickerDialog(activity, time, "Start");
        dialog.setCallback(date -> handedBack = date);
        dialog.show();
        ShadowLooper.idleMainLooper();

        // Only the hour wheel is turned, so minutes stay at 30 as read from 07:30, and position 21
        // gives hour 21.
        turn(dialog, R.id.wv_hour, 21);
        dialog.findViewById(R.id.dialog_ib_done).performClick();

        assertEquals("21:30", handedBack);
        assertEquals("21:30", time.getText().toString());
    }

    @Test
    public void ageWheelWithNoAgeStartsAtThisYearAndGenderDialogShowsTheTextsItIsGiven() {
        // An empty age string leaves the wheel at the current year.
        AgeChooseDialog ages = new AgeChooseDialog(activity, "");
        ages.show();
        ShadowLooper.idleMainLooper();
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), ((WheelView) ages.findViewById(R.id.dialog_wheel_view)).getSeletedItem());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GenderDialog gender = new GenderDialog().setTitle("Sex").setMaleText("Man").setFemaleText("Woman");
        gender.show(host.getSupportFragmentManager(), "gender");
        ShadowLooper.idleMainLooper();
        assertEquals("Sex", ((TextView) gender.getDialog().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Woman", ((TextView) gender.getDialog().findViewById(R.id.tv_female)).getText().toString());
    }
}
