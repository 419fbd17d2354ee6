/*
 * Runs three helper checks under Robolectric: the locale code and CountryChecker under a German
 * configuration, ActivityStack finishing by class, and ImageTransform rounding a bitmap's corners.
 * First and Second have no bodies and serve only to be told apart by class.
 */
package app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.manager.ActivityStack;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    public static class First extends Activity {
    }

    public static class Second extends Activity {
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void countryChecksGoByTheLocaleLanguage() {
        // With the de-rDE qualifier, the code is the language and the country joined by an
        // underscore: de_DE.
        String code = AppUtils.getLocaleCode(RuntimeEnvironment.getApplication());
        assertEquals("de_DE", code);
        assertTrue(CountryChecker.INSTANCE.isGerman(code));
        assertFalse(CountryChecker.INSTANCE.isFrench(code));
        assertTrue(CountryChecker.INSTANCE.isNorwegian("nb_NO"));
        assertTrue(CountryChecker.INSTANCE.isCzech("cs_CZ"));
        // A null code answers false rather than throwing.
        assertFalse(CountryChecker.INSTANCE.isGerman(null));
    }

    @Test
    public void finishAllExceptLeavesOnlyScreensOfThatClassOpen() {
        Activity first = Robolectric.buildActivity(First.class).create().get();
        Activity second = Robolectric.buildActivity(Second.class).create().get();
        Activity otherSecond = Robolectric.buildActivity(Second.class).create().get();

        // Both Second instances stay open and only First is finished, so every instance of the
        // kept class is kept.
        ActivityStack.getInstance().finishAllExcept(Second.class);

        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
        assertFalse(otherSecond.isFinishing());
        // finishActivity by class finishes every open instance of that class, not just one.
        ActivityStack.getInstance().finishActivity(Second.class);
        assertTrue(second.isFinishing() && otherSecond.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundTransformCutsTheCornersAndKeepsTheMiddle() {
        Bitmap square = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);
        // NATIVE graphics mode gives real pixels. With radius 10 on a 40 by 40 red square, the
        // corner pixel falls outside the arc and is fully transparent, while the centre stays red.
        Bitmap round = new ImageTransform(10f).transform(new BitmapPoolAdapter(), square, 40, 40);
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
        assertEquals(Color.RED, round.getPixel(20, 20));
    }
}
