/*
 * Shows the aircraft-connection screen: it collects runtime permissions and privacy-policy
 * consent, registers the app with the DJI SDK, starts the product connection, and reflects
 * connects and disconnects in its views and spoken messages. SDK callbacks set the mIsConnectting
 * flag and hand view work to mHandler, which runs on the main looper. notifyStatusChange turns
 * bursts of status events into a single delayed "dji_sdk_connection_change" broadcast. Consent,
 * counters and one-time work are kept in SharedPreUtil keys that outlive the activity, while
 * mMissingPermission and isReceive hold state for this instance only. SDK registration waits for
 * permissions and consent, guide downloads wait for permissions, and onDestroy undoes the receiver
 * registration made in onResume.
 */
package mobi.selrorex.drone.ui.connect

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import dji.common.error.DJIError
import dji.common.error.DJISDKError
import dji.common.useraccount.UserAccountState
import dji.common.util.CommonCallbacks
import dji.sdk.base.BaseComponent
import dji.sdk.base.BaseProduct
import dji.sdk.flighthub.FlightHubManager
import dji.sdk.sdkmanager.DJISDKInitEvent
import dji.sdk.sdkmanager.DJISDKManager
import dji.sdk.useraccount.UserAccountManager

import java.io.File
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import mobi.selrorex.drone.R
import mobi.selrorex.drone.amplitude.AmplitudeManager
import mobi.selrorex.drone.amplitude.UserProperty
import mobi.selrorex.drone.billing.BillingBuy
import mobi.selrorex.drone.billing.BillingPurchaseCallback
import mobi.selrorex.drone.data.flyrecord.FlyRecordActivity
import mobi.selrorex.drone.data.receiver.DataReceiver
import mobi.selrorex.drone.event.InAppBuyEvent
import mobi.selrorex.drone.event.LoginEvent
import mobi.selrorex.drone.event.RegisterEvent
import mobi.selrorex.drone.hwana.HWEvent
import mobi.selrorex.drone.speech.TextSpeechManager
import mobi.selrorex.drone.ui.BaseActivity
import mobi.selrorex.drone.ui.action.IActionHandler
import mobi.selrorex.drone.ui.dialog.ConfirmNotLoginDialog
import mobi.selrorex.drone.ui.dialog.PrivacyPolicyDialog
import mobi.selrorex.drone.ui.home.MainActivity
import mobi.selrorex.drone.ui.setting.FeedbackSelectDialog
import mobi.selrorex.drone.ui.setting.FindAircraftActivity
import mobi.selrorex.drone.ui.setting.SettingActivity
import mobi.selrorex.drone.util.DroneUtil
import mobi.selrorex.drone.util.EventUtil
import mobi.selrorex.drone.util.FileDownloadUtil
import mobi.selrorex.drone.util.FileUtil
import mobi.selrorex.drone.util.LanguageUtil
import mobi.selrorex.drone.util.SharedPreUtil

const val FLY_RECORD = ".flyRecord"
const val SECRET = ".secret"

/**
 * Implements IActionHandler so the drone list popup can report a selection through onAction, which
 * saves it and redraws the drone views.
 */
class ConnectActivity : BaseActivity(), IActionHandler {

    @BindView(R.id.connect_title)
    lateinit var mConnectTitle: TextView

    @BindView(R.id.connect_text)
    lateinit var mConnectText: TextView

    @BindView(R.id.connect_icon)
    lateinit var mConnectIcon: ImageView

    @BindView(R.id.user)
    lateinit var mUserText: TextView

    @BindView(R.id.privacy_policy)
    lateinit var mPrivacyText: TextView

    @BindView(R.id.privacy_layout)
    lateinit var mPrivacyLayout: View

    @BindView(R.id.drone_image)
    lateinit var mDroneImage: ImageView

    @BindView(R.id.drone_type)
    lateinit var mDroneType: TextView

    @BindView(R.id.enter_camera_view)
    lateinit var mEnterView: View

    @BindView(R.id.enter_camera_text)
    lateinit var mEnterText: TextView

    @BindView(R.id.enter_camera_icon)
    lateinit var mEnterIcon: ImageView

    private lateinit var mLocale: Locale
    private var privacyPolicyDialog: PrivacyPolicyDialog? = null

    /**
     * Guards startSDKRegistration with compareAndSet, so registerApp is called at most once per
     * instance. Nothing in this class clears the flag once it is set.
     */
    private val mRegistrationInProgress = AtomicBoolean(false)

    private var isReceive = false

    /**
     * Every permission here must be granted before checkPermissions returns true. Until then,
     * onResume skips SDK registration, file setup and the legacy copy, and onCreate skips the
     * guide download.
     */
    private val REQUIRED_PERMISSION_LIST = arrayOf(
        Manifest.permission.VIBRATE,
        Manifest.permission.INTERNET,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.WAKE_LOCK,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.CHANGE_WIFI_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.BLUETOOTH,
        Manifest.permission.BLUETOOTH_ADMIN,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )

    /**
     * Shared by checkPermissions, checkAndRequestPermissions and onRequestPermissionsResult. An
     * empty list means every required permission is held. It is never cleared wholesale, so
     * entries stay until one of those methods removes them.
     */
    private val mMissingPermission = ArrayList<String>()
    /**
     * The same code goes into requestPermissions and is matched in onRequestPermissionsResult, so
     * only results for this request update mMissingPermission.
     */
    private val REQUEST_PERMISSION_CODE = 12345

    internal val TAG = ConnectActivity::class.java.simpleName

    /**
     * Bound to the main looper, so SDK callbacks post through it to touch views and play speech on
     * the main thread. It also carries the debounced status broadcast and the delayed database
     * query.
     */
    internal val mHandler = Handler(Looper.getMainLooper())

    /**
     * True from onProductConnect until onProductDisconnect. updateConnect, the enter-camera click
     * and the enter popup all read it to choose what to show.
     */
    internal var mIsConnectting = false
    /**
     * Set by updateDrone to the entry of DroneUtil.initDroneList marked as selected. hasGuide and
     * the connection-guide intent read its name. It stays null if no entry is selected.
     */
    private var mCurrentDrone: mobi.selrorex.drone.ui.connect.Drone? = null

    /**
     * Sets up speech and the selected drone before the permission check, so the screen shows the
     * stored drone even if permissions are missing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connect)
        ButterKnife.bind(this)
        // The system-bar flag must be set before statusBarColor takes effect, and both exist only
        // from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.btn_bg_pressed)
        }
        EventUtil.logAtEvent("Open connect wizard", null)
        initSpeech()
        updateDrone()
        logUserProperty()
        if (TextUtils.equals("cn", "cn")) {
            mPrivacyLayout.visibility = View.VISIBLE
            mPrivacyText.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            mPrivacyText.paint.isAntiAlias = true
            mUserText.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            mUserText.paint.isAntiAlias = true
        } else {
            mPrivacyLayout.visibility = View.GONE
        }
        // Downloads only if every permission is already held. Otherwise a request dialog opens,
        // and onRequestPermissionsResult starts the download once the missing list is empty.
        if (checkAndRequestPermissions()) {
            checkAndDownloadGuideVideo()
        }
    }

    /**
     * Speech settings are applied to the shared TextSpeechManager before any connect or disconnect
     * message is spoken. The language follows the app's current locale.
     */
    private fun initSpeech() {
        TextSpeechManager.getInstance().setSpeechPitch(0.5f)
        TextSpeechManager.getInstance().setSpeechSpeed(1.0f)
        mLocale = LanguageUtil.getCurrentLanguage(this)
        TextSpeechManager.getInstance().setSpeechLanguage(mLocale)
    }

    /**
     * When a USB accessory attach reaches this activity as a new intent, it is passed on as a
     * broadcast with the SDK's USB_ACCESSORY_ATTACHED action.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (UsbManager.ACTION_USB_ACCESSORY_ATTACHED == intent.action) {
            val attachedIntent = Intent()
            attachedIntent.action = DJISDKManager.USB_ACCESSORY_ATTACHED
            sendBroadcast(attachedIntent)
        }
    }

    /**
     * Runs on every return to the screen. Permissions are checked again because the user may have
     * changed them while away. The status broadcast is scheduled even when permissions are
     * missing.
     */
    override fun onResume() {
        super.onResume()
        if (checkPermissions()) {
            // Shows the consent dialog until "accept_privacy_policy" is stored as true. The dialog
            // object is built once and reused, and isShow prevents a second show while it is open.
            if (TextUtils.equals("cn", "cn")
                && !SharedPreUtil.getBoolean("accept_privacy_policy", false)
            ) {
                if (privacyPolicyDialog == null) {
                    privacyPolicyDialog = PrivacyPolicyDialog(this, object :
                        PrivacyPolicyDialog.Callback {
                        // Accepting saves the flag and, unless the block below has already done
                        // it, registers the receiver and the SDK at once instead of waiting for
                        // the next onResume.
                        override fun onPositive() {
                            SharedPreUtil.saveBoolean("accept_privacy_policy", true)
                            if (!isReceive) {
                                DataReceiver.getInstance().registerReceiver()
                                startSDKRegistration()
                                isReceive = true
                            }
                        }

                        // Declining closes the activity, so the SDK is not registered without
                        // consent.
                        override fun onNegative() {
                            finish()
                        }

                    })
                }
                if (!privacyPolicyDialog!!.isShow) {
                    privacyPolicyDialog!!.show()
                }
            }
            // isReceive makes receiver registration and SDK registration happen once per instance.
            // onDestroy undoes the receiver only when this flag is set. Both wait until the
            // privacy policy is accepted.
            if (!isReceive && (!TextUtils.equals("cn", "cn")
                        || SharedPreUtil.getBoolean("accept_privacy_policy", false))
            ) {
                DataReceiver.getInstance().registerReceiver()
                startSDKRegistration()
                isReceive = true
            }
            // Runs on each resume, so the preview and picture folders are recreated if they are
            // deleted while the app is away.
            checkFiles()
            // The copy runs on a background thread so file I/O stays off the main thread.
            // "copy_file" is saved only after every copy step finishes, so an exception before
            // that line makes the copy run again on a later resume.
            if (!SharedPreUtil.getBoolean("copy_file", false)) {
                object : Thread() {
                    override fun run() {
                        // Old data is copied into the app-specific external files directory, first
                        // the old root folder and then the ".rainbow" folder under the old app
                        // root. Each copy runs only if its source exists.
                        val rainbowFile = getExternalFilesDir(null)
                        val oldDir = File(FileUtil.getOldRootDir())
                        val oldAppDir = File(FileUtil.getOldAppRootDir() + "/.rainbow")
                        if (oldDir.exists()) {
                            FileUtil.copyFileOrDirectory(
                                FileUtil.getOldRootDir(),
                                rainbowFile!!.absolutePath
                            )
                        }
                        if (oldAppDir.exists()) {
                            FileUtil.copyFileOrDirectory(
                                FileUtil.getOldAppRootDir() + "/.rainbow",
                                rainbowFile!!.absolutePath
                            )
                        }
                        FileUtil.copyMissionPictureAndVideo()
                        SharedPreUtil.saveBoolean("copy_file", true)
                    }
                }.start()
            }
        }
        notifyStatusChange()
    }

    /**
     * mkdirs also creates missing parent folders. Existing folders are left as they are.
     */
    private fun checkFiles() {
        val previewFile = File(FileUtil.getRainbowVideoPreviewDir())
        if (!previewFile.exists()) {
            previewFile.mkdirs()
        }
        val pictureFile = File(FileUtil.getRainbowPictureDir())
        if (!pictureFile.exists()) {
            pictureFile.mkdirs()
        }
    }

    /**
     * Builds one user-property snapshot and sends the same object to both analytics managers.
     */
    private fun logUserProperty() {
        val userProperty = UserProperty.create()
        AmplitudeManager.setUserProperties(userProperty)
        HWEvent.setUserProperties(userProperty)
    }

    /**
     * Waits one second, then asks the SDK fly-zone manager for its precise database version. It is
     * called only after a successful registration.
     */
    internal fun showDBVersion() {
        mHandler.postDelayed({
            DJISDKManager.getInstance().flyZoneManager.getPreciseDatabaseVersion(object :
                CommonCallbacks.CompletionCallbackWith<String> {
                override fun onSuccess(t: String) {

                }

                override fun onFailure(error: DJIError) {

                }
            })
        }, 1000)
    }

    /**
     * Registration is asynchronous. Its result arrives in onRegister, and after a success the SDK
     * reports products through onProductConnect, onProductDisconnect and onComponentChange.
     */
    private fun startSDKRegistration() {
        if (mRegistrationInProgress.compareAndSet(false, true)) {
            Log.d(TAG, "registering, pls wait...")
            DJISDKManager.getInstance().registerApp(applicationContext,
                object : DJISDKManager.SDKManagerCallback {

                    override fun onInitProcess(event: DJISDKInitEvent, i: Int) {
                    }

                    // The result is handled on the main looper. The "Register SDK" event is logged
                    // in both branches, with State true or false, and failure also logs the error
                    // description as its own "Register fail" event.
                    override fun onRegister(djiError: DJIError) {
                        mHandler.post {
                            val values = HashMap<String, Any>()
                            // Compares by identity with the SDK's success constant, so any other
                            // error object takes the failure branch.
                            if (djiError === DJISDKError.REGISTRATION_SUCCESS) {
                                Log.v(TAG, "getDescription : " + djiError.description)
                                // Only after a successful registration does the SDK start
                                // connecting to the product, query the database version and fetch
                                // the account name.
                                DJISDKManager.getInstance().startConnectionToProduct()
                                showDBVersion()
                                RegisterEvent.logSuccess()
                                getDJIAccount()
                                AmplitudeManager.setUserProperties("registerState", true)
                                values["State"] = true
                                FlightHubManager.getInstance().setUploadFlightDataEnabled(true);
                            } else {
                                Log.e(
                                    TAG,
                                    "Register sdk fails, please check the bundle id and network connection!"
                                )
                                Log.e(TAG, djiError.description)
                                RegisterEvent.logFail(djiError.description)
                                values["State"] = false
                                val data = HashMap<String, Any>()
                                val reason = djiError.description
                                data["Reason"] = reason
                                EventUtil.logAtEvent("Register fail", data)
                            }
                            EventUtil.logAtEvent("Register SDK", values)
                        }
                    }

                    override fun onProductDisconnect() {
                        Log.d(TAG, "onProductDisconnect")
                        // The flag is cleared at once on disconnect and set at once on connect.
                        // updateConnect reads whichever value holds when the post runs.
                        mIsConnectting = false
                        mHandler.post {
                            TextSpeechManager.getInstance()
                                .speech(resources.getString(R.string.disconnect_speech))
                            updateConnect()
                        }
                        // Called outside the post, so the 500 ms debounce starts at once, whatever
                        // the main thread is doing.
                        notifyStatusChange()
                        EventUtil.logAtEvent("Disconnect aircraft", null)
                    }

                    // Keeps a persistent connection count: a stored 2 becomes 3, is saved and sent
                    // as "connectCount". A count above zero lets later enter-camera clicks open
                    // the main screen directly.
                    override fun onProductConnect(baseProduct: BaseProduct) {
                        mIsConnected = true
                        mIsConnectting = true
                        Log.d(TAG, String.format("onProductConnect newProduct:%s", baseProduct))
                        notifyStatusChange()
                        var left = SharedPreUtil.getInt("connect_count", 0)
                        left += 1
                        SharedPreUtil.saveInt("connect_count", left)
                        AmplitudeManager.setUserProperties("connectCount", left)
                        val model: String
                        // A known model sets the stored drone position from its display name and
                        // redraws the drone views. Without a model, only the analytics value falls
                        // back to "Unknow".
                        if (baseProduct.model != null) {
                            model = baseProduct.model.displayName
                            DroneUtil.setDronePosition(model)
                            mHandler.post { updateDrone() }
                        } else {
                            model = "Unknow"
                        }
                        mHandler.post {
                            TextSpeechManager.getInstance()
                                .speech(resources.getString(R.string.connect_speech))
                            updateConnect()
                        }
                        val values = HashMap<String, Any>()
                        values["aircraftModel"] = model
                        EventUtil.logAtEvent("Connect aircraft", values)
                        // loginAccount returns early if a login happened within the last two days.
                        loginAccount()
                    }

                    override fun onComponentChange(
                        componentKey: BaseProduct.ComponentKey?, oldComponent: BaseComponent?,
                        newComponent: BaseComponent?
                    ) {

                        // Each new component gets the shared listener, so its later connectivity
                        // changes also trigger the debounced status broadcast. A null component is
                        // skipped.
                        newComponent?.setComponentListener(mDJIComponentListener)
                        Log.d(
                            TAG,
                            String.format(
                                "onComponentChange key:%s, oldComponent:%s, newComponent:%s",
                                componentKey,
                                oldComponent,
                                newComponent
                            )
                        )
                        notifyStatusChange()
                    }

                    override fun onDatabaseDownloadProgress(current: Long, total: Long) {

                    }

                    override fun onProductChanged(baseProduct: BaseProduct?) {}
                })
        }
    }

    /**
     * One listener instance is shared by every component attached in onComponentChange.
     */
    private val mDJIComponentListener = object : BaseComponent.ComponentListener {

        override fun onConnectivityChange(isConnected: Boolean) {
            notifyStatusChange()
        }
    }

    /**
     * 24 * 3600 * 1000 * 2 = 172,800,000 ms, which is two days and fits in an Int. A stored time
     * one day old gives 86,400,000, which is below the limit, so the method returns. The default
     * of 0 gives the full current epoch time, so the login goes ahead.
     */
    internal fun loginAccount() {
        if (System.currentTimeMillis() - SharedPreUtil.getLong("login_time", 0) < 24 * 3600 * 1000 * 2) {
            return
        }
        val userAccountManager = UserAccountManager.getInstance()
        userAccountManager.logIntoDJIUserAccount(this,
            object : CommonCallbacks.CompletionCallbackWith<UserAccountState> {

                override fun onSuccess(userAccountState: UserAccountState) {
                    Log.d(TAG, "loginAccount onSuccess: ")
                    notifyStatusChange()
                    LoginEvent.logSuccess()
                    // Each successful login adds one to "login_count", saves it and reports it, in
                    // the same way as the connect count.
                    var loginCount = SharedPreUtil.getInt("login_count", 0)
                    loginCount += 1
                    SharedPreUtil.saveInt("login_count", loginCount)
                    AmplitudeManager.setUserProperties("loginCount", loginCount)
                    EventUtil.logAtEvent("Login DJI account", null)
                }

                override fun onFailure(error: DJIError?) {
                    if (error != null) {
                        LoginEvent.logFail(error.description)
                        // The retry dialog appears only when the error description equals
                        // "Undefined Error". Its callback calls loginAccount again, and the
                        // two-day check runs again on that call. Other failures are only logged.
                        if (TextUtils.equals(error.description, "Undefined Error")) {
                            mHandler.post {
                                val dialog = ConfirmNotLoginDialog(this@ConnectActivity)
                                dialog.setLoginCallback { -> loginAccount() }
                                dialog.show()
                            }
                        }
                    }
                }
            })
    }

    /**
     * Stores the logged-in account name under "DJI_account". A failure leaves any earlier stored
     * value in place.
     */
    internal fun getDJIAccount() {
        val userAccountManager = UserAccountManager.getInstance()
        userAccountManager.getLoggedInDJIUserAccountName(object : CommonCallbacks.CompletionCallbackWith<String>{
            override fun onSuccess(account: String) {
                SharedPreUtil.saveString("DJI_account", account)
            }

            override fun onFailure(djiError: DJIError) {
            }

        })
    }

    internal var mIsConnected = false

    /**
     * Must run on the main thread because it changes views, which is why SDK callbacks reach it
     * through mHandler. Both states use the same arrow icon; the icons, texts, colors and selected
     * state of the enter button differ.
     */
    fun updateConnect() {
        if (mIsConnectting) {
            mConnectIcon.setImageResource(R.drawable.ic_connect_pressed)
            mConnectTitle.text = getString(R.string.connect_title)
            mConnectTitle.setTextColor(resources.getColor(R.color.connect_text))
            mConnectText.text = getString(R.string.connect_text)
            mConnectText.setTextColor(resources.getColor(R.color.connect_text))

            mEnterView.isSelected = true
            mEnterText.text = getString(R.string.connect_enter_text)
            mEnterText.setTextColor(resources.getColor(R.color.white))
            mEnterIcon.setImageResource(R.drawable.ic_next_step_normal)
        } else {
            mConnectIcon.setImageResource(R.drawable.ic_connect_normal)
            mConnectTitle.text = getString(R.string.disconncet_title)
            mConnectTitle.setTextColor(resources.getColor(R.color.disconnect_text))
            mConnectText.text = getString(R.string.disconnect_text)
            mConnectText.setTextColor(resources.getColor(R.color.connect_text))

            mEnterView.isSelected = false
            mEnterText.text = getString(R.string.disconnect_enter_text)
            mEnterText.setTextColor(resources.getColor(R.color.btn_bg_pressed))
            mEnterIcon.setImageResource(R.drawable.ic_next_step_normal)
        }
    }

    /**
     * Debounces status updates. Each call cancels the pending runnable and schedules it again 500
     * ms later. Calls at 0, 200 and 400 ms produce one broadcast at about 900 ms.
     */
    internal fun notifyStatusChange() {
        mHandler.removeCallbacks(mUpdateRunnable)
        mHandler.postDelayed(mUpdateRunnable, 500)
    }

    /**
     * Other screens can listen for this broadcast action to refresh their connection state.
     */
    private val mUpdateRunnable = object : Runnable {

        override fun run() {
            val intent = Intent("dji_sdk_connection_change")
            sendBroadcast(intent)
        }
    }

    /**
     * Adds each denied permission and removes each granted one, so the list ends up as the
     * permissions currently missing. No dialog is shown here, so onResume can call it on every
     * resume.
     */
    private fun checkPermissions(): Boolean {
        for (permission in REQUIRED_PERMISSION_LIST) {
            if (ContextCompat.checkSelfPermission(
                    this, permission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                //already get the permission
            } else {
                //did not get
                if (!mMissingPermission.contains(permission)) {
                    mMissingPermission.add(permission)
                }
            }
            if (ContextCompat.checkSelfPermission(
                    this, permission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                mMissingPermission.remove(permission)
            }
        }
        // check out the need to privilege
        if (mMissingPermission.isEmpty()) {
            return true
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.e(TAG, "Need to grant the permissions!")
            }
        }
        return false
    }

    /**
     * Unlike checkPermissions, this only adds entries and never removes granted ones. The system
     * dialog is requested only on Android M and later, and false is returned whenever anything is
     * missing.
     */
    private fun checkAndRequestPermissions(): Boolean {
        // Check for permissions
        for (permission in REQUIRED_PERMISSION_LIST) {
            if (ContextCompat.checkSelfPermission(
                    this, permission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                //already get the permission
            } else {
                //did not get
                if (!mMissingPermission.contains(permission)) {
                    mMissingPermission.add(permission)
                }
            }
        }
        // check out the need to privilege
        if (mMissingPermission.isEmpty()) {
            return true
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.e(TAG, "Need to grant the permissions!")
                ActivityCompat.requestPermissions(
                    this, mMissingPermission
                        .toTypedArray()/*request permission*/,
                    REQUEST_PERMISSION_CODE
                )
            }
        }
        return false
    }

    /**
     * Creates the guide folder and its no-media file, then downloads each name in videoList that
     * is not yet on disk, so files already present are not fetched again. The guide document is
     * handled the same way.
     */
    private fun checkAndDownloadGuideVideo() {
        val videoDir = FileUtil.getRainbowVideoGuidDir()
        val videoFile = File(videoDir)
        if (!videoFile.exists()) {
            videoFile.mkdirs()
        }
        FileUtil.createNoMediaFile(videoDir)
        val canDownloadList = videoList
        for (name in canDownloadList) {
            val url = "http://203.0.113.10/dji/guide/$name"
            val localFile = File(videoDir, name)
            if (!localFile.exists()) {
                FileDownloadUtil.downloadFile(url, localFile)
            }
        }
        val documentFile = File(FileUtil.getRainbowDocumentFile())
        if (!documentFile.exists()) {
            FileDownloadUtil.downloadFile("https://docs.example/guide-document", documentFile)
        }
    }

    /**
     * Walks the results from last to first and removes each granted permission from the missing
     * list. The download then waits for checkPermissions to rebuild the list and find it empty.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_CODE) {
            for (i in grantResults.indices.reversed()) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (permissions[i] == Manifest.permission.ACCESS_COARSE_LOCATION) {
                    } else if (permissions[i] == Manifest.permission.ACCESS_FINE_LOCATION) {
                    }
                    mMissingPermission.remove(permissions[i])
                    Log.e(TAG, "check size " + mMissingPermission.size)
                }
            }
        }
        if (checkPermissions() && mMissingPermission.isEmpty()) {
            checkAndDownloadGuideVideo()
        }
    }

    /**
     * Handles only the "select_drone" action. The position defaults to 0 when the extra is
     * missing, and it is stored as "current_drone" before updateDrone reloads the list. Returning
     * false tells the caller the action was not consumed.
     */
    override fun onAction(intent: Intent?, view: View?, payload: Any?): Boolean {
        if (TextUtils.equals(intent?.action, "select_drone")) {
            val position = intent?.getIntExtra("item_position", 0)
            if (position != null) {
                SharedPreUtil.saveInt("current_drone", position)
                updateDrone()
            }
        }
        return false
    }

    /**
     * If several entries are marked as selected, the last one wins. If none is, mCurrentDrone and
     * the views keep their earlier values.
     */
    internal fun updateDrone() {
        val droneList = DroneUtil.initDroneList()
        for (drone in droneList) {
            if (drone.isSelect) {
                mCurrentDrone = drone
                mDroneType.text = drone.name
                mDroneImage.setImageResource(drone.bigIcon)
            }
        }
    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private var mFirstTime: Long = 0

    @OnClick(
        R.id.drone_type,
        R.id.select_drone,
        R.id.enter_camera_view,
        R.id.menu,
        R.id.user,
        R.id.privacy_policy
    )
    fun onClick(view: View) {
        when (view.id) {
            R.id.select_drone, R.id.drone_type -> showDronePopupWindow(view)
            R.id.enter_camera_view -> {
                // A product that is connected now, or that was connected at any earlier time
                // (connect_count above 0), opens the main screen directly. First-time users get
                // the popup instead.
                if (mIsConnectting || SharedPreUtil.getInt("connect_count", 0) > 0) {
                    startActivity(Intent(this, MainActivity::class.java))
                } else {
                    showEnterPopupWindow()
                }
            }
            R.id.menu -> showMenuPopuwindow(view)
            R.id.user -> {
                val url = "http://203.0.113.10/dji/rainbowuser.html"
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setData(Uri.parse(url))
                startActivity(intent)
            }
            R.id.privacy_policy -> {
                val url = "http://203.0.113.10/dji/rainbowprivate.html"
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setData(Uri.parse(url))
                startActivity(intent)
            }
        }
    }

    /**
     * The popup is focusable and anchored to the bottom of the window. Each choice closes it
     * before starting its activity.
     */
    private fun showEnterPopupWindow() {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.popupwindow_enter_camera, null)
        val popupWindow = PopupWindow(view, MATCH_PARENT, WRAP_CONTENT, true)
        popupWindow.showAtLocation(window.decorView.rootView, Gravity.BOTTOM, 0, 0)
        // The how-to-connect entry is hidden while connected, or when the selected drone has no
        // guide.
        if (mIsConnectting || !hasGuide()) {
            view.findViewById<View>(R.id.how_to_connect)?.visibility = View.GONE
        }
        view.findViewById<View>(R.id.enter_camera)
            ?.setOnClickListener {
                popupWindow.dismiss()
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
            }

        view.findViewById<View>(R.id.how_to_connect)
            ?.setOnClickListener {
                popupWindow.dismiss()
                val intent = Intent(this, ConnectGuideActivity::class.java)
                intent.putExtra("drone_name", mCurrentDrone?.name)
                startActivity(intent)
            }
    }

    /**
     * True only for the six listed names, matched exactly and case-sensitively. A null current
     * drone gives false.
     */
    fun hasGuide(): Boolean {
        return when {
            TextUtils.equals(mCurrentDrone?.name, "MAVIC 2") -> {
                true
            }
            TextUtils.equals(mCurrentDrone?.name, "MAVIC AIR") -> {
                true
            }
            TextUtils.equals(mCurrentDrone?.name, "SPARK") -> {
                true
            }
            TextUtils.equals(mCurrentDrone?.name, "MAVIC PRO") -> {
                true
            }
            TextUtils.equals(mCurrentDrone?.name, "MAVIC MINI") -> {
                true
            }
            TextUtils.equals(mCurrentDrone?.name, "MAVIC AIR 2") -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * The popup drops down from the menu view. Only the feedback item closes it; the other items
     * start their activity and leave the popup open.
     */
    fun showMenuPopuwindow(view: View) {
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.popupwindow_menu, null)
        val popupWindow = PopupWindow(
            contentView,
            resources.getDimensionPixelSize(R.dimen.popupwindow_menu_width),
            WRAP_CONTENT,
            true
        )
        popupWindow.showAsDropDown(view)
        contentView.findViewById<View>(R.id.feedback)
            ?.setOnClickListener {
                FeedbackSelectDialog(this).show()
                popupWindow.dismiss()
            }

        contentView.findViewById<View>(R.id.find_aircraft)
            ?.setOnClickListener {
                val intent = Intent(this, FindAircraftActivity::class.java)
                startActivity(intent)
            }

        contentView.findViewById<View>(R.id.fly_record)?.setOnClickListener {
            startActivity(Intent(this, FlyRecordActivity::class.java))
        }

        contentView.findViewById<View>(R.id.help)
            ?.setOnClickListener {
                val intent = Intent(this, SettingActivity::class.java)
                // The "openhelp" extra asks the settings screen to open its help section.
                intent.putExtra("openhelp", true)
                startActivity(intent)
            }
    }

    /**
     * Starts a purchase tagged "Connect" and reports the result as an event. For orders [a, b] the
     * values are "Order ID" = a and "Order ID 1" = b. isOldUser chooses between the "Purchased"
     * and "Purchase success" event names.
     */
    private fun buy() {
        BillingBuy.startBuy("Connect", this, object : BillingPurchaseCallback {
            override fun onPurchase(orders: MutableList<String>, isOldUser: Boolean) {
                Log.d(TAG, "purchase success")
                InAppBuyEvent.logSuccess("purchase")
                val values = HashMap<String, Any>()
                values["Subscription source"] = "Connect"
                for (i in orders.indices) {
                    if (i > 0) {
                        values["Order ID $i"] = orders[i]
                    } else {
                        values["Order ID"] = orders[i]
                    }
                }
                if (isOldUser) {
                    EventUtil.logAtEvent("Purchased", values)
                } else {
                    EventUtil.logAtEvent("Purchase success", values)
                }
            }

            override fun onPurchaseFail(code: Int, errorMessage: String) {
                Log.d(TAG, "purchase fail$code $errorMessage")
                val values = HashMap<String, Any>()
                values["Subscription source"] = "Connect"
                values["Reason"] = "$code $errorMessage"
                EventUtil.logAtEvent("Purchase fail", values)
            }
        })
    }

    /**
     * The activity is passed to DroneListView as the context and as the action handler, so a
     * selection in the list reaches onAction. The full-screen popup gets a reference to itself so
     * the list view can work with it.
     */
    fun showDronePopupWindow(view: View) {
        val dronePopview =
            DroneListView(this, this)
        val contentView = dronePopview.view
        val WindowWidth = LayoutParams.MATCH_PARENT
        val windowHeight = LayoutParams.MATCH_PARENT
        val popupWindow = PopupWindow(
            contentView, WindowWidth, windowHeight, true
        )
        dronePopview.setPopupWindow(popupWindow)
        popupWindow.showAtLocation(window.decorView.rootView, Gravity.TOP, 0, 0)
    }

    /**
     * Unregisters the receiver only if this instance registered it, which keeps register and
     * unregister paired. The shared speech engine is stopped and shut down.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isReceive) {
            DataReceiver.getInstance().unRegisterReceiver()
            isReceive = false
        }
        TextSpeechManager.getInstance().stop()
        TextSpeechManager.getInstance().shutdown()
    }

    override fun onBackPressed() {
        //判断当前时间和上次点击时间的时间差 是否大于2000ms(2s)
        val now = System.currentTimeMillis()
        // A second press within 2000 ms of the toast exits. Presses at t and t+1500 exit; presses
        // at t and t+2500 show the toast again and reset the timer.
        if (now - mFirstTime > 2000) {
            //更新点击事件 再判断
            Toast.makeText(this, R.string.return_exit, Toast.LENGTH_LONG).show()
            mFirstTime = now
        } else {
            super.onBackPressed()
        }
    }


    /**
     * Releases the shared account manager on each stop. Any exception is swallowed so that
     * stopping the activity is not interrupted.
     */
    override fun onStop() {
        super.onStop()
        try {
            UserAccountManager.getInstance().destroy()
        } catch (e: Exception) {

        }
    }
}
