/*
 * Scans QR codes from the camera or from a picked gallery image and sends each result one of two
 * ways. Text containing "share" is read as a time-limited share code and posted to the add-device
 * endpoint; any other text opens AddDeviceActivity with that text as the device serial. The
 * scanner reports to this class through the QRCodeView.Delegate callbacks. onResume starts the
 * camera and spotting, onStop stops the camera, and onDestroy clears pending handler messages
 * before it releases the view and binding. Errors show errorCodeTv, and ShowHandler hides it again
 * 3 seconds later.
 */
package com.pelralia.summeidamowerwifi.ui.activity

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Vibrator
import android.text.TextUtils
import android.util.Log
import android.view.View
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.pelralia.summeidamowerwifi.R
import com.pelralia.summeidamowerwifi.base.BaseActivity
import ui.binding.ScanCodeBinding
import app.net.HttpApi
import app.net.ResponseCallback
import org.json.JSONException
import org.json.JSONObject
import utils.FileUtils
import app.helper.PermissionUtils
import app.helper.ToastUtils
import kotlin.properties.Delegates

class ScanCodeActivity : BaseActivity(), View.OnClickListener, QRCodeView.Delegate {
    private val TAG = ScanCodeActivity::class.java.simpleName
    private val REQUEST_PICK_IMAGE = 100
    private var deviceSn = ""
    private var shareAlias = ""
    /**
     * Reading this before onCreate assigns it throws IllegalStateException from the notNull
     * delegate.
     */
    private var mProgressDialog: ProgressDialog by Delegates.notNull()
    private var mShowHandler: ShowHandler by Delegates.notNull()
    /**
     * Non-null only from onCreate until onDestroy; getBinding throws a NullPointerException
     * outside that span.
     */
    private var binding: ScanCodeBinding? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_code
    }


    fun getBinding(): ScanCodeBinding {
        return binding!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScanCodeBinding.inflate(layoutInflater)
        setContentView(getBinding().root)
        mShowHandler = ShowHandler()
        mProgressDialog = ProgressDialog(this)
        mProgressDialog.setMessage(getString(R.string.searching))
        getBinding().backIv.setOnClickListener(this)
        getBinding().albumTv.setOnClickListener(this)
        getBinding().addDeviceNextBtn.setOnClickListener(this)
        getBinding().scanCodeView.setDelegate(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the pending hide message here matters, because handling it after binding is
        // cleared would call getBinding and throw.
        mShowHandler.removeCallbacksAndMessages(null)
        getBinding().scanCodeView.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        getBinding().scanCodeView.startCamera()
        getBinding().scanCodeView.startSpotAndShowRect()
    }

    override fun onStop() {
        super.onStop()
        getBinding().scanCodeView.stopCamera()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mBackIv -> {
                finish()
            }
            R.id.albumTv -> {
                // The picker opens only if read permission is already held; otherwise permission
                // is requested with request code 1 and nothing is picked on this tap.
                if (PermissionUtils.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    val innerIntent = Intent(Intent.ACTION_GET_CONTENT)
                    innerIntent.type = "image/*"
                    val wrapperIntent = Intent.createChooser(innerIntent, getString(R.string.choose_code_pic))
                    // The chosen image comes back in onActivityResult under REQUEST_PICK_IMAGE.
                    startActivityForResult(wrapperIntent, REQUEST_PICK_IMAGE)
                } else {
                    PermissionUtils.requestPermissionsWithDefaultRationale(
                        this,
                        resources.getString(R.string.need_read_write_permission),
                        1,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                }
            }
            R.id.add_device_next -> {
                startActivity(Intent(this, AddDeviceActivity::class.java))
            }
        }
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }

    override fun onScanQRCodeSuccess(result: String?) {
        // A null or empty result shows the error label, and message 0 hides it after 3000 ms.
        if (TextUtils.isEmpty(result)) {
            getBinding().errorCodeTv.visibility = View.VISIBLE
            mShowHandler.sendEmptyMessageDelayed(0, 3000)
            return
        }
        vibrateDevice()
        // Any result containing "share" anywhere is handled as a share code; all other text is
        // passed on unchanged as the device serial.
        if (result!!.contains("share")) {
            handleShareCode(result)
        } else {
            val startIntent = Intent(this, AddDeviceActivity::class.java)
            startIntent.putExtra("device_sn", result)
            startActivity(startIntent)
        }


    }

    private fun vibrateDevice() {//读取完毕手机震动
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(200)
    }

    override fun onScanQRCodeOpenCameraError() {
        getBinding().errorCodeTv.visibility = View.VISIBLE
        mShowHandler.sendEmptyMessageDelayed(0, 3000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Decoding starts only when a data intent came back; the decoded text arrives through
        // onScanQRCodeSuccess, the same path as a camera scan.
        if (requestCode == REQUEST_PICK_IMAGE && data != null) {
            getBinding().scanCodeView.decodeQRCode(FileUtils.getPath(this, data.data))
        }
    }

    /**
     * Expects five "-"-separated parts: index 1 is the serial, 2 the creation time in epoch
     * milliseconds, 3 the lifetime in minutes and 4 the share alias; index 0 is not read. Example:
     * created 1000000, lifetime 10, now 1300000 gives an age of 300000 ms, under 600000, so the
     * code is accepted.
     */
    private fun handleShareCode(shareCode: String) {
        val parts = shareCode.split("-")
        Log.e(TAG, "len---" + parts.size)
        // Any other part count, or a time or lifetime that is no number, is rejected and the screen
        // closes.
        if (parts.size != 5 || parts[2].toLongOrNull() == null || parts[3].toIntOrNull() == null) {
            ToastUtils.showToast(this, R.string.rq_code_error)
            finish()
            return
        }
        // The code's age in milliseconds.
        val time = System.currentTimeMillis() - parts[2].toLong()
        // The comparison is strict, so a code whose age equals its lifetime is treated as expired.
        if (time < parts[3].toInt() * 60 * 1000) {
            // The trim strips leading and trailing characters at or below the space character,
            // which covers whitespace and control characters.
            deviceSn = parts[1].trim { it <= ' ' }
            shareAlias = parts[4]
            addDevice()
        } else {
            ToastUtils.showToastMessage(this, getString(R.string.code_pic_timeout))
            finish()
        }

    }

    /**
     * Sends the serial and alias stored by handleShareCode with share set to "true". The progress
     * dialog stays up until one of the callbacks dismisses it.
     */
    private fun addDevice() {
        mProgressDialog.show()
        val params = HashMap<String, String>()
        params["deviceSN"] = deviceSn
        params["share"] = "true"
        params["shareAlias"] = shareAlias
        HttpApi.sendRequest(this, this,
            0, "https://cloud.example/service/api/device/addDevice", params,
            0, object : ResponseCallback {
                // On a network error the screen shows the error toast and closes.
                override fun onError(result: String, what: Int) {
                    mProgressDialog.dismiss()
                    ToastUtils.showNetErrorToast(this@ScanCodeActivity)
                    finish()
                }

                // Success shows a confirmation, and a false success flag maps code 106 or 107 to
                // its own message and any other code to a generic failure. Every parsed outcome
                // finishes the screen. A JSON parse error only prints the stack trace, which
                // leaves the screen open with the dialog dismissed.
                override fun onSuccess(result: String, what: Int) {
                    mProgressDialog.dismiss()
                    val obj: JSONObject
                    try {
                        obj = JSONObject(result)
                        if (obj.getBoolean("success")) {
                            ToastUtils.showToastMessage(this@ScanCodeActivity, getString(R.string.add_device_success))
                            finish()
                        } else {
                            when (obj.getInt("code")) {
                                106 -> {
                                    ToastUtils.showToast(this@ScanCodeActivity, R.string.code_custom_23)
                                    finish()
                                }
                                107 -> {
                                    ToastUtils.showToast(this@ScanCodeActivity, R.string.device_exist)
                                    finish()
                                }
                                else -> {
                                    ToastUtils.showToast(this@ScanCodeActivity, R.string.set_failed)
                                    finish()
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }

            })
    }


    /**
     * Handles only message 0, which hides the scan error label; other message codes do nothing
     * here.
     */
    inner class ShowHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    if (getBinding().errorCodeTv != null)
                        getBinding().errorCodeTv.visibility = View.INVISIBLE
                }
            }
        }
    }
}
