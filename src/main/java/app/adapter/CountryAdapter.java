/*
 * Supplies a scrolling list of Country entries where each row shows the country name in the device
 * locale's language and, above the first row of each sort letter, a letter header. getView asks
 * getSectionForPosition for the row's section, the first char of its sort letters as an int, then
 * asks getPositionForSection for the first row with that letter, and shows the header only when
 * the two positions match. Rows sharing a letter fall under one header only if the list is ordered
 * by sort letter. The locale code is read once in the constructor, so a language change needs a
 * new adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.activity.model.Country;

import java.util.List;

import app.helper.AppUtils;
import app.helper.CountryChecker;

public class CountryAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private List countries;
    private final String language;

    public CountryAdapter(Context context, List countries) {
        this.context = context;
        this.countries = countries;

        // The locale code is captured once here, and every getView call picks the displayed name
        // from it.
        language = AppUtils.getLocaleCode(context);
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int i) {
        return countries.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than the countries
        // themselves.
        return i;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the top that returns the first row whose uppercased first sort char
        // equals the section code; for example, section 66 matches a sort string starting with "b"
        // or "B". It returns -1 when no row matches, and since getView calls it for every row,
        // each bind costs a pass over the list.
        for (int i = 0; i < getCount(); i++) {
            // Each country needs a non-empty sort string, because charAt(0) is read from it.
            String sortStr = ((Country) countries.get(i)).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The first char is widened to its int code, so 'A' becomes 65; getPositionForSection
        // compares against this value.
        return ((Country) countries.get(position)).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder holder;
        // A row is inflated only when no view is handed back for reuse, and the holder is stored
        // as the tag so that reused rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new CountryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_country_choose, null);
            holder.countryView = convertView.findViewById(R.id.country);
            holder.catalogView = convertView.findViewById(R.id.catalog);
            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }

        final Country country = (Country) countries.get(position);
        int section = getSectionForPosition(position);
        // Given the rows Albania, Algeria, Belgium: row 1 has section 65 but its first position is
        // 0, so the header is hidden, while row 2 has section 66 and first position 2, so the
        // header shows the sort letters. Setting GONE in the other branch stops a reused view from
        // keeping an earlier header.
        if (position == getPositionForSection(section)) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(country.getSortLetters());
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }

        String countryName = country.getCountryName();
        // Each language shows the name the list was sorted by; languages without their own name
        // (Russian, Turkish and those not matched) keep the default name.
        if (CountryChecker.INSTANCE.isGerman(language)) {
            countryName = country.getmCountryDeName();
        } else if (CountryChecker.INSTANCE.isFrench(language)) {
            countryName = country.getmCountryFrName();
        } else if (CountryChecker.INSTANCE.isSwedish(language)) {
            countryName = country.getmCountrySeName();
        } else if (CountryChecker.INSTANCE.isDanish(language)) {
            countryName = country.getmCountryDaName();
        } else if (CountryChecker.INSTANCE.isSpanish(language)) {
            countryName = country.getmCountryEsName();
        } else if (CountryChecker.INSTANCE.isPortuguese(language)) {
            countryName = country.getmCountryPtName();
        } else if (CountryChecker.INSTANCE.isItalian(language)) {
            countryName = country.getmCountryItName();
        } else if (CountryChecker.INSTANCE.isDutch(language)) {
            countryName = country.getmCountryNlName();
        } else if (CountryChecker.INSTANCE.isRussian(language)) {
            countryName = country.getCountryName();
        } else if (CountryChecker.INSTANCE.isTurkish(language)) {
            countryName = country.getCountryName();
        } else if (CountryChecker.INSTANCE.isPolish(language)) {
            countryName = country.getCountryPLName();
        } else if (CountryChecker.INSTANCE.isFinnish(language)) {
            countryName = country.getCountryFIName();
        } else if (CountryChecker.INSTANCE.isCzech(language)) {
            countryName = country.getCountryCSName();
        } else if (CountryChecker.INSTANCE.isNorwegian(language)) {
            countryName = country.getCountryNBName();
        }

        holder.countryView.setText(countryName);

        return convertView;
    }

    /**
     * Caches the name view and the letter-header view of one inflated row.
     */
    static final class CountryViewHolder {

        TextView countryView;
        TextView catalogView;
    }
}
