/*
 * Shows a slider-puzzle verification dialog: it fetches a puzzle from the server, lets the user
 * drag the piece, and posts the drop position back for checking. onCreate inflates the layout,
 * shows a placeholder image with the slider locked, then calls loadCaptcha; a successful load
 * stores token and secretKey, enables dragging and registers the drag listener, and each drag end
 * calls check. A passed check reports an encrypted token to the OnResultsListener and dismisses
 * the dialog 1.5 s later, while a failed check or empty response shows failure and loads a new
 * puzzle. Coroutines are launched on Dispatchers.Main through MainScope, and delayed UI work goes
 * through a main-looper Handler.
 */
package com.pelralia.summeidamowerwifi.ui.common

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import ui.binding.BlockPuzzleDialogBinding
import com.pelralia.summeidamowerwifi.R
import com.pelralia.summeidamowerwifi.model.CaptchaGetData
import com.pelralia.summeidamowerwifi.model.Point
import com.google.gson.Gson
import helper.BitmapLoader
import helper.CaptchaCrypto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.net.HttpApi
import app.net.ResponseCallback

class BlockPuzzleDialog(context: Context, themeResId: Int) : Dialog(context, themeResId),
    CoroutineScope by MainScope() {
    val mContext: Context = context
    lateinit var viewBinding: BlockPuzzleDialogBinding
    /**
     * Holds the scope of the latest loadCaptcha coroutine so that a new load can cancel one still
     * running.
     */
    var job: CoroutineScope? = null
    private var handler: Handler? = null
    var mOnResultsListener: OnResultsListener? = null
    /**
     * Strings taken from the response's base64 image fields and turned into bitmaps by
     * BitmapLoader.loadFile.
     */
    var originalImage = ""
    var jigsawImage = ""
    /**
     * check relies on both being set by a successful loadCaptcha, because it encrypts the point
     * with secretKey and sends token.
     */
    var secretKey = ""
    var token = ""

    interface OnResultsListener {
        fun onResult(token: String, secretKey: String)
    }

    init {
        /* 设置宽度为屏幕的9/10, 位置为屏幕中央*/
        window!!.setGravity(Gravity.CENTER)
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // The cast means the dialog must be built with an Activity context, otherwise a
        // ClassCastException is thrown.
        val display: Display = (context as Activity).windowManager.defaultDisplay
        val params: WindowManager.LayoutParams = this.window!!.attributes
        // Integer nine tenths of the display width, for example 1080 px gives 1080 * 9 / 10 = 972.
        params.width = display.width * 9 / 10
        window!!.attributes = params
        // Taps outside the dialog are ignored; deleteTv and a passed check call dismiss.
        setCanceledOnTouchOutside(false)
    }

    fun setOnResultsListener(mOnResultsListener: OnResultsListener) {
        this.mOnResultsListener = mOnResultsListener
    }

    /**
     * Sends the drop position as the x of a Point, encrypted with the current secretKey, together
     * with the puzzle token. The slider is locked first so a second drag cannot start a parallel
     * check; it is unlocked again only when a later loadCaptcha succeeds.
     */
    private fun check(position: Double) {
        val inputPoint = Point(position, 5.0)
        val inputPointStr = Gson().toJson(inputPoint)
        launch(Dispatchers.Main) {
            try {
                viewBinding.dragView.setSliderMovable(false)
                val data: MutableMap<String, String> = HashMap()
                data["captchaType"] = "blockPuzzle"
                data["pointJson"] = CaptchaCrypto.encrypt(inputPointStr, secretKey)
                data["token"] = token
                val url = "https://captcha.example/api/captcha/check"
                HttpApi.sendRequest(mContext, "tag", HttpApi.POST, url, data, 0, object : ResponseCallback {
                    override fun onError(url: String?, code: Int) {
                        viewBinding.dragView.setSliderMovable(false)
                    }

                    override fun onSuccess(result: String?, code: Int) {
                        Log.e("BlockPuzzleDialog", "captcha check response received")
                        if (!result.isNullOrEmpty()) {
                            val captchaGetData = Gson().fromJson(result, CaptchaGetData::class.java)
                            if (captchaGetData.success) {
                                viewBinding.dragView.showSuccess()
                                // The success state stays visible for 1500 ms before reset and
                                // dismiss, while the listener below is notified at once.
                                postDelayed({
                                    viewBinding.dragView.reset()
                                    dismiss()
                                }, 1500)
                                // The result is the server's new token joined to the plain point
                                // JSON by "---", then encrypted with the same secretKey; the
                                // listener receives an empty string as its second argument.
                                val token = captchaGetData.repData.token + "---" + inputPointStr
                                mOnResultsListener?.onResult(CaptchaCrypto.encrypt(token, secretKey), "")
                            } else {
                                viewBinding.dragView.showFailure()
                                // A wrong position fetches a fresh puzzle instead of letting the
                                // user retry the same one.
                                loadCaptcha()
                            }
                        } else {
                            viewBinding.dragView.showFailure()
                            loadCaptcha()
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
                viewBinding.dragView.showFailure()
                loadCaptcha()
            }
        }
    }

    /**
     * Registered again on every successful load; each drag end triggers one check with the
     * reported position.
     */
    private fun setListener() {
        viewBinding.dragView.setDragListener(object : DragImageView.DragListener {
            override fun onDrag(position: Double) {
                check(position)
            }
        })
    }

    /**
     * Fetches a new puzzle. A still-active previous load is cancelled first, and job is then
     * pointed at the new coroutine.
     */
    private fun loadCaptcha() {
        if (job?.isActive == true) {
            job!!.cancel()
        }
        launch(Dispatchers.Main) {
            job = this
            try {
                viewBinding.progressBar.visibility = View.VISIBLE
                viewBinding.refreshIv.visibility = View.INVISIBLE
                val data: MutableMap<String, String> = HashMap()
                data["captchaType"] = "blockPuzzle"
                val url = "https://captcha.example/api/captcha/get"
                HttpApi.sendRequest(mContext, "tag", HttpApi.POST, url, data, 0, object : ResponseCallback {
                    override fun onError(url: String?, code: Int) {
                        viewBinding.dragView.setSliderMovable(false)
                    }

                    override fun onSuccess(result: String?, code: Int) {
                        if (!result.isNullOrEmpty()) {
                            val captchaGetData = Gson().fromJson(result, CaptchaGetData::class.java)
                            Log.e("BlockPuzzleDialog", "captcha get success=${captchaGetData.success}")
                            if (captchaGetData.success) {
                                originalImage = captchaGetData.repData.originalImageBase64
                                jigsawImage = captchaGetData.repData.jigsawImageBase64
                                token = captchaGetData.repData.token
                                secretKey = captchaGetData.repData.secretKey
                                // The !! means a null from loadFile throws here instead of passing
                                // a null bitmap to setUp.
                                viewBinding.dragView.setUp(
                                    BitmapLoader.loadFile(originalImage)!!,
                                    BitmapLoader.loadFile(jigsawImage)!!
                                )
                                viewBinding.dragView.setSliderMovable(true)
                                setListener()
                            } else {
                                viewBinding.dragView.setSliderMovable(false)
                            }
                        } else {
                            viewBinding.dragView.setSliderMovable(false)
                        }
                    }
                })
                // These run once sendRequest returns, whichever callback is invoked, so the
                // spinner is hidden and the refresh icon shown on every path that throws no
                // exception.
                viewBinding.dragView.visibility = View.VISIBLE
                viewBinding.progressBar.visibility = View.GONE
                viewBinding.refreshIv.visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
                // On an exception the same end state is restored after 1500 ms, with the slider
                // locked.
                postDelayed({
                    viewBinding.refreshIv.visibility = View.VISIBLE
                    viewBinding.dragView.setSliderMovable(false)
                    viewBinding.dragView.visibility = View.VISIBLE
                    viewBinding.progressBar.visibility = View.GONE
                }, 1500)
            }
        }
    }

    /**
     * Creates the main-looper Handler on first use and reuses it, so every delayed action runs on
     * the UI thread.
     */
    private fun postDelayed(run: Runnable, delayMillis: Int) {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        handler!!.postDelayed(run, delayMillis.toLong())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = BlockPuzzleDialogBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.deleteTv.setOnClickListener {
            dismiss()
        }
        viewBinding.refreshIv.setOnClickListener {
            loadCaptcha()
        }
        // 加载假图片提示
        val bitmap = BitmapLoader.loadResource(context, R.mipmap.bg_default)!!
        viewBinding.dragView.setUp(bitmap, bitmap)
        viewBinding.dragView.setSliderMovable(false)
        loadCaptcha()
    }
}
