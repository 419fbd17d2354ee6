/*
 * Shows a country list read from the CountryList.xml asset, each entry filed under a first letter
 * taken from the name in the device's language, with a side letter bar that scrolls the list to a
 * letter's first entry. initData parses the asset and passes the result to buildSortedCountries,
 * which recases each name and assigns its sort letter. It then sorts the list with
 * CountryComparator and gives it to CountryAdapter, whose section lookup drives
 * onTouchingLetterChanged. Tapping a row returns that Country to the caller as the "country" extra
 * with RESULT_OK. The enabled flag is true only between onResume and onPause, so message dialogs
 * appear only while the screen is in the foreground.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.model.Country;
import com.pelralia.summeidamowerwifi.ui.common.SideBar;

import app.adapter.CountryAdapter;
import app.dialog.MessageDialog;
import app.helper.AppUtils;
import app.helper.CountryChecker;
import app.helper.CountryComparator;
import app.helper.CountryXmlParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public class ChoseCountryActivity extends BaseActivity implements SideBar.OnTouchingLetterChangedListener, AdapterView.OnItemClickListener {

    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.country_lv_country)
    ListView mCountryLvCountry;
    @BindView(R.id.sidrbar)
    SideBar mSidrbar;
    @BindView(R.id.letter_indicator)
    TextView mLetterIndicator;

    /**
     * Locale code from AppUtils, read in initData before buildSortedCountries; it decides which
     * localized name supplies each sort letter.
     */
    private String countryCode;
    private CountryAdapter countryAdapter;
    /**
     * Raw list holding Country objects; after parsing it is replaced by the list that
     * buildSortedCountries returns.
     */
    private List countries;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chose_country;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preInit();
        initData();
        setMessageListener(new MessageListener() {

            @Override
            public void onMessage(String title, String message) {
                // Messages arriving while the activity is paused are dropped, not queued.
                if (enabled) {
                    showMessageDialog(title, message);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        enabled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        enabled = true;
    }

    private void preInit() {

    }

    private void initData() {
        mTitleTextTv.setText(R.string.country_region);
        // Must be set before buildSortedCountries runs, because every branch of its language chain
        // reads it.
        countryCode = AppUtils.getLocaleCode(this);
        try {
            InputStream stream = getAssets().open("CountryList.xml");
            countries = new CountryXmlParser().parseCountries(stream);
            // The returned list holds the same Country objects in the same order, now with recased
            // names and sort letters set.
            countries = buildSortedCountries(countries);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is built on this sorted list, so positions from getPositionForSection and
        // from onItemClick refer to this order.
        Collections.sort(countries, new CountryComparator());
        countryAdapter = new CountryAdapter(this, countries);
        mCountryLvCountry.setAdapter(countryAdapter);
        // While the bar is touched, it shows the current letter in mLetterIndicator and reports
        // the letter to onTouchingLetterChanged through the listener.
        mSidrbar.setTextView(mLetterIndicator);
        mSidrbar.setListener(this);
        mCountryLvCountry.setOnItemClickListener(this);
    }

    /**
     * 为每个 Country 设置排序首字母
     */
    private List buildSortedCountries(List countries) {
        // For each country, recases the base name, then takes the first letter of the name for the
        // first matching language in the chain, falling back to the base name. A letter outside
        // plain A to Z files the country under "#". With a German locale, a country whose German
        // name starts with "Ö" gets "#".
        List<Country> sortedCountries = new ArrayList<>();
        for (int i = 0; i < countries.size(); i++) {
            Country country = (Country) countries.get(i);
            String name = country.getCountryName();
            // Keeps the first character and lowercases the rest, e.g. "FRANCE" becomes "France".
            // This needs a name of at least one character, since substring(1, length) throws on an
            // empty string.
            name = name.replace(name.substring(1, name.length()), name.substring(1, name.length()).toLowerCase());
            country.setCountryName(name);
            String firstLetter;
            // The checks run in this order and only the first match is used, so adding a language
            // means adding a branch before the final else.
            if(CountryChecker.INSTANCE.isGerman(countryCode)){
                firstLetter = ((Country) countries.get(i)).getmCountryDeName().substring(0, 1).toUpperCase();
            }
            else if(CountryChecker.INSTANCE.isFrench(countryCode)){
                firstLetter = ((Country) countries.get(i)).getmCountryFrName().substring(0, 1).toUpperCase();
            }
            else if(CountryChecker.INSTANCE.isSwedish(countryCode)){
                firstLetter = ((Country) countries.get(i)).getmCountrySeName().substring(0, 1).toUpperCase();
            }
            else if(CountryChecker.INSTANCE.isSpanish(countryCode)){
                firstLetter = ((Country) countries.get(i)).getmCountryEsName().substring(0, 1).toUpperCase();
            }
            else if(CountryChecker.INSTANCE.isItalian(countryCode)){
                firstLetter = ((Country) countries.get(i)).getmCountryItName().substring(0, 1).toUpperCase();
            }
            else if(CountryChecker.INSTANCE.isDutch(countryCode)){
                firstLetter = ((Country) countries.get(i)).getmCountryNlName().substring(0, 1).toUpperCase();
            }
            else if(CountryChecker.INSTANCE.isPortuguese(countryCode)){
                firstLetter = ((Country) countries.get(i)).getmCountryPtName().substring(0, 1).toUpperCase();
            }
            else if(CountryChecker.INSTANCE.isDanish(countryCode)){
                firstLetter = ((Country) countries.get(i)).getmCountryDaName().substring(0, 1).toUpperCase();
            }
            else if(CountryChecker.INSTANCE.isPolish(countryCode)){
                firstLetter = ((Country) countries.get(i)).getCountryPLName().substring(0, 1).toUpperCase();
            }
            else if(CountryChecker.INSTANCE.isFinnish(countryCode)){
                firstLetter = ((Country) countries.get(i)).getCountryFIName().substring(0, 1).toUpperCase();
            }
            else if(CountryChecker.INSTANCE.isCzech(countryCode)){
                firstLetter = ((Country) countries.get(i)).getCountryCSName().substring(0, 1).toUpperCase();
            }
            else if(CountryChecker.INSTANCE.isNorwegian(countryCode)){
                firstLetter = ((Country) countries.get(i)).getCountryNBName().substring(0, 1).toUpperCase();
            }
            else{
                // No listed language matched, so the base name recased above supplies the letter;
                // recasing leaves its first character unchanged.
                firstLetter = ((Country) countries.get(i)).getCountryName().substring(0, 1).toUpperCase();
            }
            // The pattern must match the whole string, so only a single ASCII capital passes; an
            // uppercased accented letter such as "É" falls to "#".
            if (firstLetter.matches("[A-Z]")) {// 正则表达式，判断首字母是否是英文字母
                country.setSortLetters(firstLetter.toUpperCase());
            } else {
                country.setSortLetters("#");
            }
            sortedCountries.add(country);
        }
        return sortedCountries;
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        //该字母首次出现的位置
        int position = countryAdapter.getPositionForSection(letter.charAt(0));
        // getPositionForSection gives -1 when no country has that letter; the list then jumps to
        // the top instead of staying where it was.
        if (position != -1) {
            mCountryLvCountry.setSelection(position);
        } else {
            mCountryLvCountry.setSelection(0);
        }
    }

    @OnClick({R.id.back_iv})
    public void onViewClicked() {
        // Closing without setResult leaves the caller with Android's default RESULT_CANCELED and
        // no country extra.
        finish();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Country country = (Country) parent.getItemAtPosition(position);
        // A null item, for example from a header or footer row, is ignored and the screen stays
        // open.
        if (country != null) {
            // Reuses the launching intent as the result data, so any extras the caller sent come
            // back along with "country".
            Intent intent = getIntent();
            intent.putExtra("country", country);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Alert Dialog 消息回调
     */
    protected void showMessageDialog(String title, String message) {
        MessageDialog md = new MessageDialog(this, title, message);
        md.show();
        // The message is recorded as read as soon as the dialog is shown, not when it is
        // dismissed.
        UserPreference.getInstance().saveIsRead(true);
    }


}
