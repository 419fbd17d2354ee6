/*
 * Checks CountryAdapter under a Spanish (es-ES) configuration with four countries given in a fixed
 * order. It checks where each letter's section starts, that the first row of a letter shows its
 * header while later rows of the same letter hide it, and that rows show the Spanish name.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.activity.model.Country;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es-rES")
public class CountryAdapterTest {

    private static Country country(String letter, String name, String spanishName) {
        Country country = new Country();
        country.setSortLetters(letter);
        country.setCountryName(name);
        // Germany's Spanish name differs from its English one, so the shown text proves which name
        // the es-ES locale picks.
        country.setmCountryEsName(spanishName);
        country.setmCountrySeName("-");
        return country;
    }

    @Test
    public void firstRowOfEachLetterCarriesTheHeaderAndRowsShowTheSortedName() {
        CountryAdapter adapter = new CountryAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                country("A", "Germany", "Alemania"), country("A", "Austria", "Austria"),
                country("F", "France", "Francia"), country("#", "Åland", "Åland")));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // Positions follow the given list order, not a sort by name: F first appears at index 2, #
        // at index 3, and B, which is absent, gives -1.
        assertEquals(2, adapter.getPositionForSection('F'));
        assertEquals(3, adapter.getPositionForSection('#'));
        assertEquals(-1, adapter.getPositionForSection('B'));
        View first = adapter.getView(0, null, parent);
        assertEquals("A", ((TextView) first.findViewById(R.id.catalog)).getText().toString());
        assertEquals("Alemania", ((TextView) first.findViewById(R.id.country)).getText().toString());
        View second = adapter.getView(1, null, parent);
        // Row 1 shares the letter A with row 0, so its header is GONE; row 2 starts the letter F
        // and shows its header.
        assertEquals(View.GONE, second.findViewById(R.id.catalog).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(2, null, parent).findViewById(R.id.catalog).getVisibility());
    }
}
