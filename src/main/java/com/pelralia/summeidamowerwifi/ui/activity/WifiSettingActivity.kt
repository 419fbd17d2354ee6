/*
 * Shows wifi setup help text read from an asset file chosen by the device's locale code. It also
 * pops up pushed messages while the screen is in the foreground. onCreate picks the asset, reads
 * it whole into contentTv and registers the message listener. onResume and onPause switch the
 * enabled flag that onMessageReceived checks.
 */
package com.pelralia.summeidamowerwifi.ui.activity

import android.os.Bundle
import android.view.View
import com.pelralia.summeidamowerwifi.R
import com.pelralia.summeidamowerwifi.base.BaseActivity
import com.pelralia.summeidamowerwifi.model.UserPreference
import ui.binding.WifiSettingBinding
import app.dialog.MessageDialog
import app.helper.AppUtils
import app.helper.CountryChecker
import java.io.BufferedReader
import java.io.InputStreamReader

class WifiSettingActivity : BaseActivity() {
    private var binding: WifiSettingBinding? = null

    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * Messages that arrive while the screen is paused are dropped, not queued. A null title or
     * content throws through the non-null assertions.
     */
    private fun onMessageReceived(title: String?, content: String?) {
        if (enabled) {
            showNoticeDialog(title!!, content!!)
        }
    }

    fun getBinding(): WifiSettingBinding {
        return binding!!
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi_setting
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WifiSettingBinding.inflate(layoutInflater)
        setContentView(getBinding().root)
        getBinding().titleBar.titleTextTv.setText(R.string.wifi_setting)
        // Throws if no locale code is available.
        val countryCode = AppUtils.getLocaleCode(this)!!
        // The checks run in order and the first match wins; a code that matches none of them falls
        // back to wifi_setting.txt.
        val wifiSetting = when {
            CountryChecker.isGerman(countryCode) -> {
                "wifi_setting_rDE.txt"
            }
            CountryChecker.isFrench(countryCode) -> {
                "wifi_setting_rFR.txt"
            }
            CountryChecker.isSwedish(countryCode) -> {
                "wifi_setting_rSE.txt"
            }
            CountryChecker.isSpanish(countryCode) -> {
                "wifi_setting_rES.txt"
            }
            CountryChecker.isItalian(countryCode) -> {
                "wifi_setting_rIT.txt"
            }
            CountryChecker.isPortuguese(countryCode) -> {
                "wifi_setting_rPT.txt"
            }
            CountryChecker.isDutch(countryCode) -> {
                "wifi_setting_rNL.txt"
            }
            CountryChecker.isDanish(countryCode) -> {
                "wifi_setting_rDK.txt"
            }
            CountryChecker.isPolish(countryCode) -> {
                "wifi_setting_rPL.txt"
            }
            CountryChecker.isFinnish(countryCode) -> {
                "wifi_setting_rFI.txt"
            }
            CountryChecker.isCzech(countryCode) -> {
                "wifi_setting_rCZ.txt"
            }
            CountryChecker.isNorwegian(countryCode) -> {
                "wifi_setting_rNO.txt"
            }
            else -> {
                "wifi_setting.txt"
            }
        }
        // use closes the stream even if reading fails, and a missing asset makes open throw an
        // IOException. readText reads the whole file at once.
        resources.assets.open(wifiSetting).use { inputStream ->
            val reader = BufferedReader(InputStreamReader(inputStream))
            getBinding().contentTv.setText(reader.readText())
        }
        getBinding().titleBar.backIv.setOnClickListener {
            onBackClick(it)
        }
        setMessageListener { title, content ->
            onMessageReceived(title, content)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        enabled = false
    }

    override fun onResume() {
        super.onResume()
        enabled = true
    }

    fun showNoticeDialog(title: String, content: String) {
        val dialog = MessageDialog(this, title, content)
        dialog.show()
        // The message is marked read as soon as the dialog is shown, not when it is dismissed.
        UserPreference.getInstance().saveIsRead(true)
    }
}
