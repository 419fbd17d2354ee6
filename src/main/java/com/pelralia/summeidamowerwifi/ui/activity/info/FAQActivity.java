/*
 * Shows a list of frequently asked questions in the device's language. onCreate sets the title and
 * calls loadFaqs, which picks a JSON asset by locale and parses its "Content" entries into the
 * faqs list. It then attaches a divider decoration, a linear layout manager and a FaqAdapter over
 * that list. A message listener shows incoming messages in a dialog only while the enabled flag is
 * true; onResume sets that flag and onPause clears it. Showing the dialog also stores the read
 * flag.
 */
package com.pelralia.summeidamowerwifi.ui.activity.info;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FaqAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.base.BaseGpsErrorActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.model.Faq;
import com.pelralia.summeidamowerwifi.ui.common.ListDividerDecoration;

import app.dialog.MessageDialog;

import app.helper.AppUtils;
import app.helper.CountryChecker;
import app.helper.StreamUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FAQActivity extends BaseGpsErrorActivity {

    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.info_recycler_rw)
    RecyclerView mInfoRecycler;

    /**
     * Filled by loadFaqs during onCreate and passed to FaqAdapter as the same list object; it
     * stays empty if the asset can't be read or its "Content" array is missing.
     */
    private List faqs = new ArrayList();

    @Override
    public int getLayoutId() {
        return R.layout.activity_faq;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTextTv.setText(R.string.faq);
        // Runs before the adapter is built, so the list already holds every parsed entry when the
        // adapter is created.
        loadFaqs();
        mInfoRecycler.addItemDecoration(new ListDividerDecoration(this));
        mInfoRecycler.setLayoutManager(new LinearLayoutManager(this));
        FaqAdapter adapter = new FaqAdapter(this, faqs);
        setMessageListener(new BaseActivity.MessageListener() {
            @Override
            public void onMessage(String title, String content) {
                // Messages that arrive while the screen is paused are ignored here, not queued.
                if (enabled) {
                    showReadDialog(title, content);
                }
            }
        });
        mInfoRecycler.setAdapter(adapter);
    }

    /**
     * Tests the locale code against each language in turn; the first match wins, and any language
     * with no match keeps Faq.json. For example, a code that CountryChecker reports as French
     * loads Faq_fr_rFR.json.
     */
    private void loadFaqs() {
        try {
            String language = AppUtils.getLocaleCode(this);
            Log.i("TAG", "language :" + language);
            String faqFile = "Faq.json";
            if (CountryChecker.INSTANCE.isGerman(language)) {
                faqFile = "Faq_de_rDE.json";
            } else if (CountryChecker.INSTANCE.isFrench(language)) {
                faqFile = "Faq_fr_rFR.json";
            } else if (CountryChecker.INSTANCE.isSwedish(language)) {
                faqFile = "Faq_sv_rSE.json";
            } else if (CountryChecker.INSTANCE.isDanish(language)) {
                faqFile = "Faq_da_rDK.json";
            } else if (CountryChecker.INSTANCE.isSpanish(language)){
                faqFile = "Faq_es_rES.json";
            }else if (CountryChecker.INSTANCE.isItalian(language)){
                faqFile = "Faq_it_rIT.json";
            }else if (CountryChecker.INSTANCE.isDutch(language)){
                faqFile = "Faq_nl_rNL.json";
            }else if (CountryChecker.INSTANCE.isPortuguese(language)){
                faqFile = "Faq_pt_rPT.json";
            }
            else if (CountryChecker.INSTANCE.isPolish(language)){
                faqFile = "Faq_pl_rPL.json";
            }
            else if (CountryChecker.INSTANCE.isCzech(language)){
                faqFile = "Faq_cz_rCZ.json";
            }
            else if (CountryChecker.INSTANCE.isNorwegian(language)){
                faqFile = "Faq_no_rNO.json";
            }
            else if (CountryChecker.INSTANCE.isFinnish(language)){
                faqFile = "Faq_fi_rFI.json";
            }

            // Reads the whole asset into one string; a missing asset raises IOException, which is
            // caught below.
            String json = StreamUtils.readStream(getResources().getAssets().open(faqFile));
            JSONObject tutorial =new JSONObject(json);

            // Expects a top-level object whose "Content" array holds one object per entry. For
            // example, {"Content":[{"Question":"Q","Answer":"A"}]} yields one Faq(1, "A", "Q"),
            // and a missing "Content" key throws JSONException.
            JSONArray content = tutorial.getJSONArray("Content");
            for (int i = 0; i < content.length(); i++) {
                JSONObject object = (JSONObject) content.get(i);
                // optString returns an empty string when a key is absent, so incomplete entries
                // still become list items.
                String answer = object.optString("Answer");
                String question = object.optString("Question");
                faqs.add(new Faq(1, answer, question));
            }
        } catch (IOException | JSONException e) {
            // Failures are only printed; the screen then shows whatever entries were added before
            // the error, possibly none.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here and set again in onResume, so the message listener opens dialogs only while
        // this screen is in the foreground.
        enabled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        enabled = true;
    }


    @OnClick(R.id.back_iv)
    public void onViewClicked() {
        finish();
    }

    protected void showReadDialog(String title, String content) {
        MessageDialog dialog = new MessageDialog(this, title, content);
        dialog.show();
        // The read flag is saved as soon as the dialog is shown, not when the user dismisses it.
        UserPreference.getInstance().saveIsRead(true);
    }
}
