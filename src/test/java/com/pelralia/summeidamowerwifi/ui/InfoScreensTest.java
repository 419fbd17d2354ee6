/*
 * Robolectric test of the FAQ and tutorial screens. It checks that the FAQ list has three entries
 * with the first title shown, that a tapped entry opens and closes its answer with a rotating
 * arrow, and that each tutorial link starts its screen. It also checks that the German and French
 * FAQ have three entries each.
 */
package com.pelralia.summeidamowerwifi.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.activity.WifiSettingActivity;
import com.pelralia.summeidamowerwifi.ui.activity.info.FAQActivity;
import com.pelralia.summeidamowerwifi.ui.activity.info.InfotutorialsActivity;
import com.pelralia.summeidamowerwifi.ui.activity.map.MapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Tutorials and FAQ, from their screens. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void faqShowsTheAssetsEntriesThatOpenAndCloseAndTutorialLinksOpenTheirScreens() {
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
        RecyclerView list = faq.findViewById(R.id.info_recycler_rw);
        // The RecyclerView binds child views only after it is measured and laid out; without this
        // step getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("How do I add my mower?", ((TextView) row.findViewById(R.id.tv_expand_title)).getText().toString());
        View answer = row.findViewById(R.id.expand_layout);
        assertEquals(View.GONE, answer.getVisibility());

        row.findViewById(R.id.ll_expand).performClick();
        // Idling 400 ms lets the expand animation finish before visibility and the 90 degree arrow
        // rotation are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(90f, row.findViewById(R.id.img_expand_arrow).getRotation(), 0.1f);
        row.findViewById(R.id.ll_expand).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, answer.getVisibility());

        Activity tutorials = Robolectric.buildActivity(InfotutorialsActivity.class).setup().get();
        int[] links = {R.id.question_mv, R.id.dir_information_mv, R.id.wifi_mv};
        Class<?>[] screens = {FAQActivity.class, MapsActivity.class, WifiSettingActivity.class};
        // Links and target screens are paired by index; idling runs the click handlers posted to
        // the main looper before the started intent is read.
        for (int i = 0; i < links.length; i++) {
            tutorials.findViewById(links[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i].getName(), shadowOf(tutorials).getNextStartedActivity().getComponent().getClassName());
        }
        for (String locale : new String[] {"de-rDE", "fr-rFR"}) {
            // Changing the qualifiers switches the locale, and a fresh FAQ screen is built so that
            // it reads the entries for that locale.
            RuntimeEnvironment.setQualifiers(locale);
            assertEquals(3, ((RecyclerView) Robolectric.buildActivity(FAQActivity.class).setup().get().findViewById(R.id.info_recycler_rw)).getAdapter().getItemCount());
        }
    }
}
