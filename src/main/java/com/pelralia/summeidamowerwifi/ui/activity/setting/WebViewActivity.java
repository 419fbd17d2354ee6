/*
 * Shows a web page in a WebView, with the address and the title both taken from the launching
 * intent's extras under EXTRA_URL and EXTRA_TITLE. onCreate reads the extras and sets the title,
 * then initWebView applies the settings and loads url, so url must be set before initWebView runs.
 * Load progress goes to the activity's progress bar. Base-class message dialogs appear only while
 * enabled is true, between onResume and onPause.
 */
package com.pelralia.summeidamowerwifi.ui.activity.setting;

import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.base.BaseGpsErrorActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;

import app.dialog.MessageDialog;

public class WebViewActivity extends BaseGpsErrorActivity {
    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.my_wv)
    WebView mMyWv;
    public static String EXTRA_URL = "web_url";
    public static String EXTRA_TITLE = "title";
    /**
     * Static, so every instance shares it and it keeps the last address after the activity ends;
     * onCreate overwrites it each time.
     */
    public static String url = "";
    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must not be null, so callers have to start this activity with extras
        // attached.
        url = getIntent().getExtras().getString(EXTRA_URL);
        title = getIntent().getExtras().getString(EXTRA_TITLE);
        mTitleTextTv.setText(title);
        initWebView();

        setMessageListener(new BaseActivity.MessageListener() {
            @Override
            public void onMessage(String title, String content) {
                if (enabled) {
                    showMessageDialog(title, content);
                }
            }
        });
    }
    private void initWebView() {
        WebSettings webSettings = mMyWv.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true);  //设置内置的缩放控件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true); // 设置使用够执行JS脚本
        webSettings.setLoadWithOverviewMode(true); //缩放至屏幕的大小

        // Later calls override this one: the cache mode ends as LOAD_NO_CACHE, and JavaScript and
        // the single-column layout are set again further down.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);


        mMyWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and Activity.setProgress expects 0 to 10000; for
                // example 42 becomes 4200.
                setProgress(newProgress * 100);
            }
        });

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true); //缩放至屏幕的大小

        webSettings.setJavaScriptEnabled(true); // 设置使用够执行JS脚本
        // These calls exist only from API 21; on older versions the third-party cookie and
        // mixed-content settings keep their platform defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            CookieManager.getInstance().setAcceptThirdPartyCookies(mMyWv, true);
            // Blocks http resources that an https page tries to load.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            // Static and process-wide: WebViews draw the whole document rather than only the
            // visible part.
            WebView.enableSlowWholeDocumentDraw();
        }
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setDomStorageEnabled(true);//开启DOM缓存
        webSettings.setDatabaseEnabled(true);
        // Called last, so every setting above applies to this first load.
        mMyWv.loadUrl(url);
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

    @OnClick(R.id.back_iv)
    public void onViewClicked() {
        finish();
    }
    protected void showMessageDialog(String title, String content) {
        new MessageDialog(this, title, content).show();
        UserPreference.getInstance().saveIsRead(true);
    }
}
