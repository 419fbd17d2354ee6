package app.helper;

import com.pelralia.summeidamowerwifi.ui.activity.model.Country;

import java.util.Comparator;

/**
 * Orders countries by their sort letter, A to Z, with "#" (names not starting with a letter) last.
 */
public class CountryComparator implements Comparator<Country> {

    @Override
    public int compare(Country a, Country b) {
        boolean aHash = "#".equals(a.getSortLetters());
        boolean bHash = "#".equals(b.getSortLetters());
        if (aHash || bHash) {
            // A single "#" sorts after the other country; two "#" compare equal.
            return Boolean.compare(aHash, bHash);
        }
        // Plain String order, so uppercase sorts before lowercase. Sort letters must not be null.
        return a.getSortLetters().compareTo(b.getSortLetters());
    }
}
