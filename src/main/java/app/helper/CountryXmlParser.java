package app.helper;

import android.util.Xml;

import com.pelralia.summeidamowerwifi.ui.activity.model.Country;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads assets/CountryList.xml into Country rows. The format is one element per country, the
 * localized names as attributes named after Country's fields:
 * <pre>
 * &lt;countries&gt;
 *     &lt;country name="Germany" cn="德国" code="49" de="Deutschland" fr="Allemagne" se="Tyskland"
 *         es="Alemania" it="Germania" nl="Duitsland" pt="Alemanha" da="Tyskland" pl="Niemcy"
 *         fi="Saksa" cs="Německo" nb="Tyskland"/&gt;
 * &lt;/countries&gt;
 * </pre>
 * name is the default (English) name and code the dialing code without "+"; a missing attribute
 * reads as "".
 */
public class CountryXmlParser {

    public List<Country> parseCountries(InputStream in) throws XmlPullParserException, IOException {
        List<Country> countries = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        // Read as UTF-8 so the non-Latin names keep their letters.
        parser.setInput(in, "UTF-8");
        // Walks every event to the end, so a file with no country elements gives an empty list.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Elements other than country are skipped wherever they stand.
            if (event != XmlPullParser.START_TAG || !"country".equals(parser.getName())) {
                continue;
            }
            Country country = new Country();
            country.setCountryName(attr(parser, "name"));
            country.setCountryCnName(attr(parser, "cn"));
            country.setDialingCode(attr(parser, "code"));
            country.setmCountryDeName(attr(parser, "de"));
            country.setmCountryFrName(attr(parser, "fr"));
            // The Swedish name is in the attribute "se", not "sv".
            country.setmCountrySeName(attr(parser, "se"));
            country.setmCountryEsName(attr(parser, "es"));
            country.setmCountryItName(attr(parser, "it"));
            country.setmCountryNlName(attr(parser, "nl"));
            country.setmCountryPtName(attr(parser, "pt"));
            country.setmCountryDaName(attr(parser, "da"));
            country.setCountryPLName(attr(parser, "pl"));
            country.setCountryFIName(attr(parser, "fi"));
            country.setCountryCSName(attr(parser, "cs"));
            // Only "nb" is read for Norwegian.
            country.setCountryNBName(attr(parser, "nb"));
            // Countries keep the file's order.
            countries.add(country);
        }
        return countries;
    }

    private static String attr(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? "" : value;
    }
}
