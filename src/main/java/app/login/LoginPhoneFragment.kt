/*
 * Drives a phone-number-and-password login screen: it inflates its view binding, preselects a
 * country and dialing code from the device locale, and enables the login button only while both
 * input fields hold text. initCountry pushes its default country through onActivityResult with
 * request code 1, the same path the country picker's result takes, so one method renders the
 * localized country name and area code. On login the input is checked, the password is hashed and
 * posted with device details, and a successful JSON reply stores the credentials, opens
 * MainActivity and finishes the other tracked activities; failure codes become toasts. mContext is
 * set in onAttach, the binding lives only between onCreateView and onDestroyView, and onDestroy
 * cancels requests tagged with this fragment.
 */
package app.login

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment

import cn.jpush.android.api.JPushInterface

import com.pelralia.summeidamowerwifi.R
import com.pelralia.summeidamowerwifi.model.User
import com.pelralia.summeidamowerwifi.model.UserInfo
import com.pelralia.summeidamowerwifi.model.UserPreference
import com.pelralia.summeidamowerwifi.ui.activity.ChoseCountryActivity
import com.pelralia.summeidamowerwifi.ui.activity.MainActivity
import com.pelralia.summeidamowerwifi.ui.activity.model.Country
import com.pelralia.summeidamowerwifi.ui.activity.setting.CheckEmailActivity

import app.helper.ActivityNavigator
import app.helper.AppUtils
import app.helper.CountryChecker
import app.helper.DeviceInfo
import app.helper.DeviceUtils
import app.helper.HashUtils
import app.helper.ToastUtils

import app.net.HttpApi
import app.net.ResponseCallback

import ui.binding.LoginPhoneBinding

import app.manager.ActivityStack

import org.json.JSONObject

class LoginPhoneFragment(): Fragment(), View.OnClickListener {
    /**
     * Flipped on each eye_iv click; it starts false, so the first click switches the password
     * field to plain text.
     */
    private var passwordVisible: Boolean = false
    /**
     * Created in initCountry; until then it is null and the ?. calls in login and its callbacks do
     * nothing.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Read from the "pushTag" argument and passed on to MainActivity under the same key after a
     * successful login.
     */
    private var fromPush: Boolean = false
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws
     * NullPointerException outside that window.
     */
    private var _binding: LoginPhoneBinding? = null
    /**
     * Assigned in onAttach; as a lateinit property, reading it before attachment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Activity

    /**
     * Together with passwordHasText, tracks field contents so the login button is enabled only
     * when both flags are true.
     */
    private var phoneHasText: Boolean = false
    private var passwordHasText: Boolean = false

    /**
     * Uses the password field's window token, so the binding must exist; it is called only from
     * the login click branch.
     */
    private fun hideKeyboard() {
        // 隐藏键盘
        val inputMethodManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(binding.passwordEt.windowToken, 0)
    }

    /**
     * Runs from onViewCreated, so binding and mContext are both available; it also creates the
     * progress dialog and starts with the login button disabled.
     */
    private fun initCountry() {
        val bundle = arguments
        if (bundle != null) {
            fromPush = bundle.getBoolean("pushTag")
        }
        progressDialog = ProgressDialog(mContext).apply {
            setMessage(getString(R.string.loading))
        }
        updateLoginButton(false)
        // Any exception here, including the NullPointerException from locale!! when no locale code
        // is returned, is swallowed, leaving the country and area code views untouched.
        try {
            val locale = AppUtils.getLocaleCode(mContext)
            val country = Country()
            country.countryName = "China"
            country.dialingCode = "86"

            // The first matching check wins and each branch sets only that language's name field
            // plus the dialing code; with no match the default stays China and 86. Example: a
            // German locale gives dialing code 49 and the German name DEUTSCHLAND, which
            // onActivityResult then displays.
            when {
                CountryChecker.isGerman(locale!!) -> {
                    country.setmCountryDeName("DEUTSCHLAND")
                    country.dialingCode = "49"
                }
                CountryChecker.isFrench(locale) -> {
                    country.setmCountryFrName("FRANCE")
                    country.dialingCode = "33"
                }
                CountryChecker.isSwedish(locale) -> {
                    country.setmCountrySeName("SVERIGE")
                    country.dialingCode = "46"
                }
                CountryChecker.isSpanish(locale) -> {
                    country.setmCountryEsName("ESPAÑA")
                    country.dialingCode = "34"
                }
                CountryChecker.isItalian(locale) -> {
                    country.setmCountryItName("ITALIA")
                    country.dialingCode = "39"
                }
                CountryChecker.isDutch(locale) -> {
                    country.dialingCode = "31"
                    country.setmCountryNlName("NEDERLAND")
                }
                CountryChecker.isPortuguese(locale) -> {
                    country.dialingCode = "351"
                    country.setmCountryPtName("PORTUGAL")
                }
                CountryChecker.isDanish(locale) -> {
                    country.setmCountryDaName("DANMARK")
                    country.dialingCode = "45"
                }
                CountryChecker.isPolish(locale) -> {
                    country.countryPLName = "Polska"
                    country.dialingCode = "48"
                }
                CountryChecker.isCzech(locale) -> {
                    country.countryCSName = "Česká republika"
                    country.dialingCode = "420"
                }
                CountryChecker.isNorwegian(locale) -> {
                    country.countryNBName = "Norge"
                    country.dialingCode = "47"
                }
                CountryChecker.isFinnish(locale) -> {
                    country.countryFIName = "Suomi"
                    country.dialingCode = "358"
                }
            }
            // Show the locale's default country as if it had been picked
            val data = Intent()
            data.putExtra("country", country)
            // Calling onActivityResult directly with request code 1 and RESULT_OK reuses the
            // picker's rendering path, so the default country is displayed exactly as a picked one
            // would be.
            onActivityResult(1, Activity.RESULT_OK, data)
        } catch (ignored: Exception) {
        }
    }

    /**
     * The four click listeners all route to onClick, which dispatches on the view id.
     */
    private fun setListeners() {
        binding.apply {
            countryLayout.setOnClickListener(this@LoginPhoneFragment)
            eyeIv.setOnClickListener(this@LoginPhoneFragment)
            forgotPasswordTv.setOnClickListener(this@LoginPhoneFragment)
            loginTv.setOnClickListener(this@LoginPhoneFragment)
            phoneEt.addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A non-empty phone enables the button only if the password also has text.
                    // Example: typing phone "1" with an empty password keeps it disabled, typing
                    // password "a" then enables it, and clearing the phone disables it again.
                    if (s?.isNotEmpty() == true) {
                        phoneHasText = true
                        if (passwordHasText) {
                            updateLoginButton(true)
                        } else {
                            updateLoginButton(false)
                        }
                    } else {
                        phoneHasText = false
                        updateLoginButton(false)
                    }
                }

                override fun afterTextChanged(s: Editable) {}

            })

            passwordEt.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Mirrors the phone watcher, checking phoneHasText instead.
                    if (s?.isNotEmpty() == true) {
                        passwordHasText = true
                        if (phoneHasText) {
                            updateLoginButton(true)
                        } else {
                            updateLoginButton(false)
                        }
                    } else {
                        passwordHasText = false
                        updateLoginButton(false)
                    }
                }

            })
        }
    }

    /**
     * UserInfo keeps the plain password in memory next to its HashUtils.encrypt form, while
     * UserPreference receives an empty string as the password and stores only the encrypted form
     * with the token, alias, nickname and image.
     */
    private fun saveLoginInfo(username: String, password: String, token: String, alias: String, nickName: String, image: String) {
        UserInfo.getInstance().username = username
        UserInfo.getInstance().password = password
        UserInfo.getInstance().passwordEncrypt = HashUtils.encrypt(password)
        UserInfo.getInstance().setIsAutoLogin(true)
        UserInfo.getInstance().token = token
        UserInfo.getInstance().alias = alias

        UserPreference.getInstance().apply {
            savePassword("")
            savePasswordEncrypt(HashUtils.encrypt(password))
            saveUsername(username)
            saveToken(token)
            saveIsAutoLogin(true)
            saveAlias(alias)
            saveNickName(nickName)
            saveImage(image)
        }
    }

    /**
     * true gives a white background and enables the button; false gives the white_50 color and
     * disables it, so a disabled button cannot trigger login.
     */
    private fun updateLoginButton(state: Boolean) {
        if (state) {
            binding.loginTv.setBackgroundColor(Color.WHITE)
        } else {
            binding.loginTv.setBackgroundColor(resources.getColor(R.color.white_50))
        }
        binding.loginTv.isEnabled = state
    }

    /**
     * Both fields are read with !!, and the progress dialog is shown only after the empty-phone
     * and AppUtils.isValidPassword checks pass; a failed check toasts and returns without sending
     * anything.
     */
    private fun login() {
        val phone = binding.phoneEt.text!!.toString()
        val password = binding.passwordEt.text!!.toString()

        if (phone.isEmpty()) {
            ToastUtils.showToastMessage(mContext, getString(R.string.phone_number_can_not_be_empty))
            return
        }

        if (!AppUtils.isValidPassword(password)) {
            ToastUtils.showToastMessage(mContext, resources.getString(R.string.please_enter_six_to_twenty_characters))
            return
        }

        progressDialog?.show()

        // The password is sent hashed with HashUtils.encrypt, not as typed; appType is fixed at
        // "1" and the rest describes the device and app version.
        val loginParams = HashMap<String, String>()
        loginParams["userName"] = phone
        loginParams["password"] = HashUtils.encrypt(password)
        loginParams["appType"] = "1"
        loginParams["phoneModel"] = DeviceInfo.getPhoneModel()
        loginParams["appVersion"] = DeviceInfo.getAppVersion(mContext)
        loginParams["osVersion"] = DeviceInfo.getOsVersion()

        // The request is tagged with this fragment so that onDestroy's cancelRequest can find it;
        // request code 0 is not used in either callback.
        HttpApi.sendRequest(mContext, this, HttpApi.POST, "https://server.example/app/api/user/simpleLogin", loginParams, 0, object : ResponseCallback {
            // Any transport failure dismisses the dialog and shows the generic net_error toast;
            // errorMessage is not shown.
            override fun onError(errorMessage: String?, requestCode: Int) {
                progressDialog?.dismiss()
                ToastUtils.showToast(mContext, R.string.net_error)
            }

            override fun onSuccess(response: String?, requestCode: Int) {
                progressDialog?.dismiss()
                // JSONObject and getBoolean throw JSONException when the body is not JSON or lacks
                // "success", and nothing in this callback catches it.
                val jsonObject = JSONObject(response)
                val success = jsonObject.getBoolean("success")
                if (success) {
                    // The AP flag is cleared before credentials are stored, and token, alias,
                    // nickName and imageName are all required keys here.
                    UserPreference.getInstance().saveIsAp(false)
                    val token = jsonObject.getString("token")
                    val alias = jsonObject.getString("alias")
                    val nickName = jsonObject.getString("nickName")
                    val image = jsonObject.getString("imageName")
                    saveLoginInfo(phone, password, token, alias, nickName, image)
                    // The shared User object gets the phone and the plain password and is passed
                    // to MainActivity as "user_information" together with fromPush under
                    // "pushTag".
                    val user: User = UserInfo.getInstance().user
                    user.userName = phone
                    user.password = password
                    ActivityNavigator.startActivityWithExtras(
                        mContext,
                        MainActivity::class.java,
                        "user_information",
                        user,
                        "pushTag",
                        fromPush
                    )
                    // Push delivery is resumed only when the stored preference reports push as
                    // enabled.
                    if (UserPreference.getInstance().IsPush()) {
                        JPushInterface.resumePush(mContext.applicationContext)
                    }
                    // MainActivity is started first, then every other activity tracked by
                    // ActivityStack is finished, including the one hosting this fragment.
                    ActivityStack.getInstance().finishAllExcept(MainActivity::class.java)
                } else {
                    // Codes 104 and 123 show the incorrect-password toast, 105 the user-not-found
                    // toast and 124 the locked toast; any other code shows nothing, with the
                    // dialog already dismissed.
                    val code = jsonObject.getInt("code")
                    when (code) {
                        104, 123 -> {
                            ToastUtils.showToastMessage(mContext, getString(R.string.password_is_not_correct))
                        }

                        105 -> {
                            //用户不存在
                            ToastUtils.showToastMessage(mContext, getString(R.string.user_not_exist))
                        }

                        124 -> {
                            ToastUtils.showToast(mContext, R.string.password_lock)
                        }
                    }
                }
            }
        })
    }

    /**
     * initCountry must run after onCreateView has set the binding, since it updates the login
     * button and, through onActivityResult, the country views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initCountry()
        setListeners()
    }

    val binding: LoginPhoneBinding
        get() = _binding!!

    /**
     * Handles both the picker's result and initCountry's direct call; only request code 1 with
     * RESULT_OK is processed, and a missing "country" extra changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            val country = data?.getParcelableExtra<Country>("country")
            if (country != null) {
                var countryName = country.countryName
                val locale = AppUtils.getLocaleCode(mContext)
                // Picks the localized name for the locale, falling back to countryName when no
                // language matches; locale!! throws on a null locale, and only initCountry's call
                // catches that.
                when {
                    CountryChecker.isGerman(locale!!) -> {
                        countryName = country.getmCountryDeName()
                    }
                    CountryChecker.isFrench(locale) -> {
                        countryName = country.getmCountryFrName()
                    }
                    CountryChecker.isSwedish(locale) -> {
                        countryName = country.getmCountrySeName()
                    }
                    CountryChecker.isSpanish(locale) -> {
                        countryName = country.getmCountryEsName()
                    }
                    CountryChecker.isItalian(locale) -> {
                        countryName = country.getmCountryItName()
                    }
                    CountryChecker.isPortuguese(locale) -> {
                        countryName = country.getmCountryPtName()
                    }
                    CountryChecker.isDutch(locale) -> {
                        countryName = country.getmCountryNlName()
                    }
                    CountryChecker.isDanish(locale) -> {
                        countryName = country.getmCountryDaName()
                    }
                    CountryChecker.isPolish(locale) -> {
                        countryName = country.countryPLName
                    }
                    CountryChecker.isFinnish(locale) -> {
                        countryName = country.countryFIName
                    }
                    CountryChecker.isCzech(locale) -> {
                        countryName = country.countryCSName
                    }
                    CountryChecker.isNorwegian(locale) -> {
                        countryName = country.countryNBName
                    }
                }
                // TextUtils.isEmpty treats null as empty, so a country without a name for this
                // language shows a blank label.
                binding.countryTv.text = if (TextUtils.isEmpty(countryName)) "" else countryName
                // The dialing code is inserted into the area_code format string, e.g. "33" for
                // France.
                val areaCode = String.format(resources.getString(R.string.area_code), country.dialingCode)
                binding.phoneHeadTv.text = areaCode
            }
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Kept as the Activity used for dialogs, toasts, system services and navigation throughout
        // the fragment.
        mContext = activity
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Opens the country picker with request code 1, whose result comes back through
            // onActivityResult.
            R.id.country_rl -> {
                val intent = Intent(mContext, ChoseCountryActivity::class.java)
                startActivityForResult(intent, 1)
            }

            // Switches between masked and plain text and swaps the eye icon to match
            // passwordVisible.
            R.id.eye_iv -> {
                if (passwordVisible) {
                    passwordVisible = false
                    binding.passwordEt.transformationMethod = PasswordTransformationMethod.getInstance()
                    binding.eyeIv.setImageResource(R.drawable.icon_eye_nor)
                } else {
                    passwordVisible = true
                    binding.passwordEt.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    binding.eyeIv.setImageResource(R.drawable.icon_eye_sel)
                }
            }

            R.id.login_tv -> {
                // The keyboard is hidden before logging in only when the DeviceUtils check passes
                // and the API level is at least O_MR1; elsewhere it is left open.
                if (DeviceUtils.isHuaweiDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    // 隐藏键盘
                    hideKeyboard()
                }
                login()
            }

            // Opens CheckEmailActivity with signType 1007 for the forgotten-password flow.
            R.id.forgot_password -> {
                ActivityNavigator.startActivityWithExtra(
                    mContext,
                    CheckEmailActivity::class.java,
                    "signType",
                    1007
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        _binding = LoginPhoneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any login request still tagged with this fragment, so its callbacks do not run
        // afterwards.
        HttpApi.cancelRequest(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view hierarchy; any later binding access throws until
        // onCreateView runs again.
        _binding = null
    }
}
