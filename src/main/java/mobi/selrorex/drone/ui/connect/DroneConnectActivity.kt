/*
 * Drives the connection screen shown before flight: it registers the aircraft SDK, tracks whether
 * an aircraft is connected, and updates the status views, speech and a connection-change broadcast
 * to match. SDK callbacks may arrive off the main thread, so they post their UI work to the shared
 * main-looper handler. Connection events reach scheduleConnectionBroadcast, which debounces them
 * into one package-local broadcast. Lifecycle order matters: onCreate binds the views and starts
 * the notice fetch on a background thread; onResume starts registration once, runs a one-time file
 * migration and may open the menu guide; onStop and onDestroy cancel the posted work.
 */
package mobi.selrorex.drone.ui.connect

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cn.rainbow.drone.R
import com.example.base.dataModel.RainbowModel
import com.example.base.dataModel.RainbowUserAccountState
import com.huawei.agconnect.common.network.AccessNetworkManager
import mobi.selrorex.drone.HelperApp
import mobi.selrorex.drone.RainbowApp
import mobi.selrorex.drone.data.flyrecord.FlyRecordActivity
import mobi.selrorex.drone.hwiap.subscription.WechatSubscriptionActivity
import mobi.selrorex.drone.ui.BaseActivity
import mobi.selrorex.drone.ui.home.CameraActivity
import mobi.selrorex.drone.ui.setting.AircraftLocationActivity
import mobi.selrorex.drone.ui.setting.SettingActivity
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment
import mobi.selrorex.drone.util.MissionCloudClient
import mobi.selrorex.drone.util.NetUtils
import mobi.selrorex.drone.util.StorageUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.Base64Codec
import unnamed.FlightControllerHelper
import unnamed.AircraftModelCatalog
import unnamed.AnalyticsReporter
import unnamed.AnalyticsTracker
import unnamed.BatteryCallback
import unnamed.ConnectionManager
import unnamed.DataCallback
import unnamed.DjiSdkHelper
import mobi.selrorex.drone.ui.action.IActionHandler
import unnamed.Analytics
import unnamed.ErrorInfo
import unnamed.FlyZoneHelper
import unnamed.LocaleHelper
import unnamed.LoginHelper
import mobi.selrorex.drone.speech.TextSpeechManager
import unnamed.MissionLauncher
import unnamed.PrivacyPolicyDialog
import unnamed.DroneListItem
import unnamed.SdkEventCallback
import unnamed.SettingsStore
import unnamed.SimulatorController
import unnamed.StatusBarInsetHelper
import unnamed.StringConstants
import unnamed.StringDecoder
import unnamed.ToastHelper
import unnamed.UserAccountHelper
import unnamed.UserProperty
import unnamed.WxLoginManager
import mobi.selrorex.drone.ui.setting.FeedbackSelectDialog
import unnamed.LoginDialog2
import unnamed.MappingCallback
import unnamed.ModelSupportPopup
import unnamed.ActivityConnectBinding
import mobi.selrorex.drone.event.LoginEvent
import mobi.selrorex.drone.event.RegisterEvent
import unnamed.SdkRegistrationState
import unnamed.HuaweiServiceHelper
import unnamed.GuideFileList
import unnamed.FileDownloader

/**
 * Also acts as an IActionHandler, so popups such as ModelSupportPopup can report a drone choice
 * back through onAction.
 */
class DroneConnectActivity : BaseActivity(), IActionHandler {
    /**
     * Written by SDK callbacks and ConnectStateListener, and read by refreshConnectionViews and
     * onClick to choose between the connected and disconnected UI.
     */
    private var connected = false
    private var connectedOnce = false
    private lateinit var mLocale: Locale
    /**
     * Checked one by one against the granted set; each one not yet granted goes into
     * missingPermissions before a request is made.
     */
    private val permissions = arrayOf(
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
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Shared by both permission methods and onRequestPermissionsResult; granted entries are
     * removed as results come in.
     */
    private val missingPermissions = ArrayList<String>()
    /**
     * Must match the request code checked in onRequestPermissionsResult, or the results are never
     * applied to missingPermissions.
     */
    private val permissionRequestCode = 12345
    lateinit var mCloudLink: TextView
    lateinit var mDroneType: TextView
    lateinit var mDroneImage: ImageView
    lateinit var mEnterView: View
    lateinit var mEnterText: TextView
    lateinit var mEnterIcon: ImageView
    lateinit var mConnectIcon: ImageView
    lateinit var mConnectTitle: TextView
    lateinit var mConnectText: TextView
    private var privacyLink: TextView? = null
    lateinit var mPrivacyText: TextView
    lateinit var mPrivacyLayout: View
    lateinit var mUserText: TextView
    lateinit var contentLayout: LinearLayout
    private var selectedDrone: DroneListItem? = null
    private val tag = DroneConnectActivity::class.java.simpleName
    /**
     * Set from the notice thread through showTip and read on the main thread by applyNotice and
     * showTipDialog.
     */
    private var tip: ConnectTip? = null
    private var guideHelper: PrivacyPolicyDialog? = null
    private var menuAnchor: View? = null
    /**
     * Holds the posted menu-guide runnable so cancelPendingRunnable can remove it before a new one
     * is posted or when the activity stops.
     */
    private var pendingRunnable: Runnable? = null
    private lateinit var mBinding: ActivityConnectBinding
    /**
     * Lets the automatic (non-manual) login in performLogin run at most once per activity
     * instance.
     */
    private var firstLaunch = true
    private var lastBackPressTime = 0L
    private var initialized = false
    /**
     * Makes startRegistration run its body once; the shown code never resets it to false.
     */
    private val registering = AtomicBoolean(false)
    /**
     * Counts resumes so that collectMissingPermissions runs only on the first three.
     */
    private var resumeCount = 0
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single shared instance, so that removeCallbacks in scheduleConnectionBroadcast can find
     * and drop a pending broadcast.
     */
    private val connectionRunnable = Runnable {
        sendConnectionChangeBroadcast()
    }

    /**
     * Updates missingPermissions in both directions: denied entries are added and granted ones
     * removed. Returns true only when nothing is missing, and false at once when
     * RainbowApp.isAccessAllowed() is false, without touching the list.
     */
    private fun collectMissingPermissions(): Boolean {
        if (!RainbowApp.isAccessAllowed()) {
            return false
        }
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                missingPermissions.add(permission)
            } else if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                missingPermissions.remove(permission)
            }
        }
        // A true result here depends on every earlier add having been matched by a removal once
        // the permission was granted.
        return missingPermissions.isEmpty()
    }

    /**
     * Collects the permissions not yet granted and asks for them in one system request. Returns
     * true only when none are missing; a false result means either access is not allowed or a
     * request is now pending, with results arriving in onRequestPermissionsResult.
     */
    private fun requestMissingPermissions(): Boolean {
        if (!RainbowApp.isAccessAllowed()) {
            return false
        }
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                missingPermissions.add(permission)
            }
        }
        if (missingPermissions.isEmpty()) {
            return true
        }
        // Runtime permission requests exist only from API 23; below that the method returns false
        // without asking.
        if (Build.VERSION.SDK_INT >= 23) {
            ActivityCompat.requestPermissions(
                this,
                missingPermissions.toTypedArray(),
                permissionRequestCode
            )
        }
        return false
    }

    /**
     * Passed to the precise database version request. The success value is cast to String? and
     * handed to onResult, which, like onError, does nothing here.
     */
    class LoginResultCallback : DataCallback {
        override fun onError(f: ErrorInfo?) {
        }

        fun onResult(s: String?) {
        }

        override fun onSuccess(data: Any?) {
            onResult(data as String?)
        }
    }

    /**
     * Receives updates from FlightControllerHelper and treats the payload as a Boolean connection
     * flag. A non-Boolean payload would make the cast throw.
     */
    class ConnectStateListener(private val activity: DroneConnectActivity) :
        BatteryCallback {
        fun updateConnected(connectedNow: Boolean) {
            // The flag change and the view refresh are posted to the main thread because this
            // callback can arrive on another thread.
            activity.handler.post {
                activity.connected = connectedNow
                activity.refreshConnectionViews()
            }
        }

        override fun onUpdate(aircraftBatteryState: Any?) {
            updateConnected(aircraftBatteryState as Boolean)
        }
    }

    /**
     * Delays the precise database version request by one second after a successful registration.
     */
    fun scheduleCallbackRegistration() {
        handler.postDelayed({ registerLoginCallback() }, 1000)
    }

    private fun registerLoginCallback() {
        val callback = LoginResultCallback()
        FlyZoneHelper.requestPreciseDatabaseVersion(callback)
    }

    /**
     * Debounces connection events: each call cancels the pending broadcast and re-arms it 500 ms
     * out. For example, a connect at t=0 and a component change at t=200 ms produce one broadcast
     * at t=700 ms.
     */
    private fun scheduleConnectionBroadcast() {
        handler.removeCallbacks(connectionRunnable)
        handler.postDelayed(connectionRunnable, 500)
    }

    /**
     * Lifts the bottom widgets above the navigation bar, the display cutout and the IME. Example:
     * navBottom 48 with an extra spacing of 16 gives the privacy layout its base margin plus 48,
     * while the enter and status layouts get their base margin plus 64.
     */
    fun applyNavBottomMargin(navBottom: Int) {
        // Bottom padding is cleared so the inset is applied only once, through the margin.
        mBinding.privacyLayout.setPadding(
            mBinding.privacyLayout.paddingLeft,
            mBinding.privacyLayout.paddingTop,
            mBinding.privacyLayout.paddingRight,
            0
        )
        val privacyParams = mBinding.privacyLayout.layoutParams as FrameLayout.LayoutParams
        val enterParams = mBinding.enterLayout.layoutParams as FrameLayout.LayoutParams
        val statusParams = mBinding.deviceStatusLayout.layoutParams as FrameLayout.LayoutParams
        val privacyBottomMargin = resources.getDimensionPixelSize(R.dimen.connect_privacy_bottom_margin)
        val enterBottomMargin = resources.getDimensionPixelSize(R.dimen.connect_enter_bottom_margin)
        val statusBottomMargin = resources.getDimensionPixelSize(R.dimen.connect_device_status_bottom_margin)
        val bottomExtraSpacing = resources.getDimensionPixelSize(R.dimen.connect_bottom_extra_spacing)
        val effectiveNavBottom = navBottom + bottomExtraSpacing
        privacyParams.bottomMargin = privacyBottomMargin + navBottom
        enterParams.bottomMargin = enterBottomMargin + effectiveNavBottom
        statusParams.bottomMargin = statusBottomMargin + effectiveNavBottom
        // The params are assigned back so the layout picks up the changed margins.
        mBinding.privacyLayout.layoutParams = privacyParams
        mBinding.enterLayout.layoutParams = enterParams
        mBinding.deviceStatusLayout.layoutParams = statusParams
    }

    /**
     * Example: a selected model named MAVIC_AIR_2 is passed as "MAVIC AIR 2". With no selection
     * the extra is null.
     */
    fun openDroneDetail(popupWindow: PopupWindow?) {
        popupWindow?.dismiss()
        val intent = Intent(this, DroneConnectGuideActivity::class.java)
        intent.putExtra("drone_name", selectedDrone?.model?.name?.replace('_', ' ')?.uppercase())
        startActivity(intent)
    }

    /**
     * Runs on the main thread, posted from onRegisterSuccess. It starts listening for connections,
     * schedules the database version request, records the registered state for analytics and the
     * shared flag, then calls applyStoredSetting.
     */
    private fun registerSuccess(error: ErrorInfo?) {
        ConnectionManager.getInstance().registerConnectionReceiver()
        val args = HashMap<String, Any?>()
        scheduleCallbackRegistration()
        RegisterEvent.logSuccess()
        LoginHelper.saveAccountName()
        AnalyticsReporter.setBooleanProperty("registerState", true)
        args["State"] = true
        SdkRegistrationState.setRegistered(true)
        Analytics.logEvent("Register SDK", args)
        Log.v(tag, "getDescription : ${error?.description} pkg ${packageName}")
        applyStoredSetting()
    }

    /**
     * Registers the app with the aircraft SDK once per activity instance, no matter how many times
     * it is called. The callback object keeps connected, the stored counters and the UI in step
     * with connect and disconnect events.
     */
    fun startRegistration() {
        if (!registering.compareAndSet(false, true)) {
            return
        }
        DjiSdkHelper.registerApp(
            applicationContext,
            object : SdkEventCallback {
                override fun onComponentChange() {
                    scheduleConnectionBroadcast()
                }

                // Runs on each connection: it bumps the persisted connect count (0 becomes 1 on
                // the first connection) and stores the time. The persisted count later lets
                // onClick open the camera screen without a live connection.
                override fun onProductConnect(aircraftModel: RainbowModel?) {
                    connected = true
                    connectedOnce = true
                    scheduleConnectionBroadcast()
                    val connectCountKey = StringConstants.CONNECT_COUNT
                    val connectCount = SettingsStore.getInt(connectCountKey, 0) + 1
                    SettingsStore.putInt(connectCountKey, connectCount)
                    SettingsStore.putLong(StringConstants.LAST_CONNECT_TIME, System.currentTimeMillis())
                    AnalyticsReporter.setIntProperty("connectCount", connectCount)
                    // A null model is logged as "Unknow"; otherwise the model is saved as the
                    // selected one and the drone list is refreshed on the main thread.
                    val modelName: String = if (aircraftModel != null) {
                        aircraftModel.toString().also {
                            AircraftModelCatalog.saveSelectedModel(aircraftModel)
                        }.also {
                            handler.post { refreshDroneList() }
                        }
                    } else {
                        "Unknow"
                    }
                    // Starts listening for further connection-state updates, which
                    // ConnectStateListener applies to the views.
                    FlightControllerHelper.attachCallback(ConnectStateListener(this@DroneConnectActivity))
                    handler.post { enterSpeechHandler() }
                    val args = HashMap<String, Any?>()
                    args["aircraftModel"] = modelName
                    Analytics.logEvent("Connect aircraft", args)
                    // The automatic login is skipped once the activity is finishing, destroyed or
                    // has saved its state, because its error path may show a dialog.
                    if (!isFinishing && !isDestroyed && !supportFragmentManager.isStateSaved) {
                        performLogin(false)
                    }
                }

                override fun onRegisterSuccess(error: ErrorInfo?) {
                    handler.post { registerSuccess(error) }
                }

                override fun onInitProgress(progress: Int) {
                }

                // Logs the failure twice: a "Register fail" event with the reason, when there is
                // one, and a "Register SDK" event with State=false.
                override fun onRegisterFailure(error: ErrorInfo?) {
                    handler.post {
                        val args = HashMap<String, Any?>()
                        args["State"] = false
                        val reason = HashMap<String, Any?>()
                        error?.let {
                            RegisterEvent.logFail(it.description)
                            reason["Reason"] = it.description
                        }
                        Analytics.logEvent("Register fail", reason)
                        Analytics.logEvent("Register SDK", args)
                        error?.description?.let { Log.e(tag, it) }
                    }
                }

                override fun onProductChanged() {
                }

                override fun onDatabaseDownloadProgress(current: Long, total: Long) {
                }

                // Clears the flag right away; the disconnect speech and view refresh run on the
                // main thread, and FlightControllerHelper state is reset.
                override fun onProductDisconnect() {
                    connected = false
                    handler.post { enterTextSpeech() }
                    FlightControllerHelper.reset()
                    scheduleConnectionBroadcast()
                    Analytics.logEvent("Disconnect aircraft", null)
                }
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to MissionLauncher along with the request and result codes; the
        // returned data is not passed on.
        MissionLauncher.onActivityResult(this, requestCode, resultCode)
    }

    /**
     * Exit needs two back presses within 2000 ms. The first shows a long toast and stores the
     * time; a second press at, say, +1500 ms exits, while one at +2500 ms shows the toast again.
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(this, R.string.return_exit, 1).show()
            lastBackPressTime = currentTime
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Every click is ignored until setup is complete, which keeps the SDK-dependent screens closed
     * before then.
     */
    fun onClick(view: View) {
        if (!HelperApp.isSetupComplete()) {
            return
        }
        when (view.id) {
            R.id.cloud_link -> HelpSettingFragment.openLinkSafely(this, HelpSettingFragment.routePlanningUrl)
            // The connection card opens the guide only while no aircraft is connected.
            R.id.device_connection -> if (!connected) {
                openDroneDetail(null)
            }
            R.id.drone_image, R.id.drone_type, R.id.select_drone -> showDronePopupWindow(view)
            // The camera screen opens directly when connected, or when any connection has ever
            // been recorded; otherwise a popup explains the choice.
            R.id.enter_camera_view -> if (connected || SettingsStore.getInt(StringConstants.CONNECT_COUNT, 0) > 0) {
                startActivity(Intent(this, CameraActivity::class.java))
            } else {
                showEnterCameraPopup()
            }
            R.id.help -> {
                HelpSettingFragment.openUrlOfType(this, HelpSettingFragment.UrlType.WEBSITE)
            }
            // The menu opens only when RainbowApp.clearStoredFlag() returns false.
            R.id.menu -> if (!RainbowApp.clearStoredFlag()) {
                showMenuPopuwindow(view)
            }
            R.id.privacy_policy -> {
                HelpSettingFragment.openUrlOfType(this, HelpSettingFragment.UrlType.PRIVACY)
            }
            R.id.user -> {
                val userAgreementIntent = Intent(Intent.ACTION_VIEW)
                userAgreementIntent.data = Uri.parse("http://www.drone-app.example/user-agreement.html")
                startActivity(userAgreementIntent)
            }
        }
    }

    /**
     * Order matters: the binding must be inflated before bindViews and the click listeners, and
     * edge-to-edge setup needs the bound top bar. SDK-related setup, permission requests and the
     * VIP check run only once setup is complete.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CameraActivity.connectWizardShown = true
        mBinding = ActivityConnectBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        bindViews()
        bindClickListeners()
        applyStatusBarLook()
        setupEdgeToEdge()
        if (HelperApp.isSetupComplete()) {
            Analytics.logEvent("Open connect wizard", null)
            initLocale()
            refreshDroneList()
            initSdkModules()
        }
        mPrivacyLayout.visibility = View.VISIBLE
        // Paint flag 8 is Paint.UNDERLINE_TEXT_FLAG, so these three links are drawn underlined.
        mPrivacyText.getPaint().flags = 8
        mPrivacyText.getPaint().isAntiAlias = true
        mUserText.getPaint().flags = 8
        mUserText.getPaint().isAntiAlias = true
        mBinding.cloudLink.getPaint().flags = 8
        mBinding.cloudLink.getPaint().isAntiAlias = true
        if (HelperApp.isSetupComplete()) {
            if (HelperApp.isDailyCheckDue() || RainbowApp.isAccessAllowed()) {
                requestMissingPermissions()
            }
            if (NetUtils.isAppInstalled(StringDecoder.decode("", 125))) {
                HuaweiServiceHelper.initialize(this)
                if (AccessNetworkManager.getInstance() != null) {
                    AccessNetworkManager.getInstance().setAccessNetwork(true)
                }
            }
        }
        if (ContextCompat.checkSelfPermission(HelperApp.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED) {
            prepareAppFiles()
        } else {
            prepareAppFiles()
        }
        // The screen is fixed to landscape when RainbowApp.isDjiBrand() is true, and to portrait
        // otherwise.
        requestedOrientation =
            if (RainbowApp.isDjiBrand()) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        privacyLink = mBinding.noticeTitle
        privacyLink?.setOnClickListener { showTipDialog(false) }
        menuAnchor = mBinding.menuButton
        // The notice request blocks on the network, so it runs on its own thread; its result comes
        // back through showTip.
        startNoticeFetch()
        MissionLauncher.checkUsbAndShowDialog(this)
        if (HelperApp.isSetupComplete() && !TextUtils.isEmpty(RainbowApp.getPreferredUuid())) {
            val missionCloudClient = MissionCloudClient()
            // VIP is reset to false before the asynchronous check, so a failed or null result
            // leaves the user as non-VIP.
            RainbowApp.setVip(false)
            missionCloudClient.checkVipStatus(
                RainbowApp.getPreferredUuid(),
                null,
                ::handleBooleanResult
            )
        }
        if (!RainbowApp.isCloudLinkEnabled()) {
            mCloudLink.visibility = View.GONE
        }
    }

    /**
     * Matches the callback shape expected by checkVipStatus. A null result keeps the value set
     * before the call, and the return value is always null.
     */
    private fun handleBooleanResult(result: Boolean?): Void? {
        if (result != null) {
            RainbowApp.setVip(result)
        }
        return null
    }

    /**
     * Pending runnables are removed first so no posted UI work runs against a destroyed activity.
     * The receiver is unregistered only if onResume registered it.
     */
    override fun onDestroy() {
        cancelPendingRunnable()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        if (HelperApp.isSetupComplete()) {
            if (initialized) {
                ConnectionManager.getInstance().unregisterConnectionReceiver()
                initialized = false
            }
            TextSpeechManager.getInstance().stop()
            TextSpeechManager.getInstance().shutdown()
        }
        MissionLauncher.cancelPendingCheck()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A USB accessory attach delivered to the running activity is passed on to the SDK as a
        // broadcast.
        if ("android.hardware.usb.action.USB_ACCESSORY_ATTACHED" == intent.action) {
            DjiSdkHelper.sendUsbAttachedBroadcast(this)
        }
    }

    /**
     * Walks the results from last to first, dropping each granted permission (result 0,
     * PERMISSION_GRANTED) from missingPermissions. File preparation runs again once storage write
     * access is granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            var i = grantResults.size - 1
            while (i >= 0) {
                if (grantResults[i] == 0) {
                    missingPermissions.remove(permissions[i])
                }
                i--
            }
        }
        if (ContextCompat.checkSelfPermission(HelperApp.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED) {
            prepareAppFiles()
        }
    }

    override fun onResume() {
        super.onResume()
        if (HelperApp.isSetupComplete()) {
            // The post-increment gives 0, 1 and 2 on the first three resumes, so only those
            // recheck the permissions.
            val count = resumeCount++
            if (count <= 2) {
                collectMissingPermissions()
            }
        }
        // On China builds, until setup is complete, a privacy dialog is created once and shown
        // whenever it is not already visible. Declining finishes the activity; accepting stores
        // the agreement and restarts the app.
        if (RainbowApp.isChinaBuild() && !HelperApp.isSetupComplete()) {
            if (guideHelper == null) {
                handler.postDelayed({ noOp() }, 3000)
                guideHelper = PrivacyPolicyDialog(
                    this,
                    object : PrivacyPolicyDialog.PrivacyPolicyListener {
                        override fun onDecline() {
                            finish()
                        }

                        override fun onAccept() {
                            SettingsStore.putBoolean(StringConstants.PRIVACY_AGREED, true)
                            HelperApp.restartApp(applicationContext)
                            requestMissingPermissions()
                        }
                    }
                )
            }
            if (!guideHelper!!.isShowing()) {
                guideHelper!!.show()
            }
        }
        if (HelperApp.isSetupComplete()) {
            // Registration is started once; the flag also tells onDestroy to unregister the
            // connection receiver.
            if (!initialized) {
                startRegistration()
                initialized = true
            }
            createAppDirectories()
            // The flag is written only after the copy and mode processing finish, so an
            // interrupted run is repeated on a later resume.
            if (!SettingsStore.getBoolean(StringConstants.FILES_MIGRATED, false)) {
                // Copies files from the old external folders into the app's external files dir once
                Thread {
                    val externalFilesDir = getExternalFilesDir(null)
                    val primaryExternalDir = File(StorageUtils.getExternalAppPath())
                    val legacyExternalDir = File(
                        StorageUtils.getExternalStorageRoot() + "/.rainbow"
                    )
                    if (primaryExternalDir.exists()) {
                        StorageUtils.copyRecursively(
                            StorageUtils.getExternalAppPath(),
                            externalFilesDir!!.absolutePath
                        )
                    }
                    if (legacyExternalDir.exists()) {
                        StorageUtils.copyRecursively(
                            StorageUtils.getExternalStorageRoot() + "/.rainbow",
                            externalFilesDir!!.absolutePath
                        )
                    }
                    StorageUtils.processAllModes()
                    SettingsStore.putBoolean(StringConstants.FILES_MIGRATED, true)
                }.start()
            }
            // Each resume may open the menu guide, until it has been shown three times in all.
            retryMenuPopupLater()
        }
        // Refreshes the views and re-broadcasts the state on every resume, so screens returning to
        // the foreground see the current connection.
        refreshConnectionViews()
        scheduleConnectionBroadcast()
    }

    /**
     * Switches the status icon, texts, colours and the selected state of the enter button between
     * the connected and disconnected layouts. When connected, an active simulator replaces the
     * enter text.
     */
    fun refreshConnectionViews() {
        if (connected) {
            mConnectIcon.setImageResource(R.drawable.ic_connect_pressed)
            mConnectTitle.text = getString(R.string.connect_title)
            mConnectTitle.setTextColor(resources.getColor(R.color.connect_text))
            mConnectText.text = getString(R.string.connect_text)
            mConnectText.setTextColor(resources.getColor(R.color.connect_text))
            mEnterView.isSelected = true
            mEnterText.text = getString(R.string.connect_enter_text)
            if (SimulatorController.isSimulatorActive()) {
                mEnterText.text = getString(R.string.start_simulator_fly)
            }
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
     * Cancels the pending menu guide so it cannot appear after the activity stops. Any exception
     * from destroying the account manager is swallowed.
     */
    override fun onStop() {
        cancelPendingRunnable()
        super.onStop()
        if (HelperApp.isSetupComplete()) {
            try {
                UserAccountHelper.destroyManager()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Insets are applied again on focus, because rootWindowInsets may still have been null on
     * earlier attempts.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            applyWindowInsets()
        }
    }

    /**
     * Handles the "select_drone" action from the model popup: it stores the item position (0 when
     * the extra is missing) and refreshes the drone views. It always returns false.
     */
    override fun onAction(o: Intent?, v: View?, obj: Any?): Boolean {
        var position: Int? = null
        if (TextUtils.equals(o?.action, "select_drone")) {
            if (o != null) {
                position = o.getIntExtra("item_position", 0)
            }
            if (position != null) {
                SettingsStore.putInt(StringConstants.SELECTED_DRONE_POSITION, position)
                refreshDroneList()
            }
        }
        return false
    }

    /**
     * Syncs the user's VIP status only for a non-empty current uuid, and only when either of the
     * two WechatSubscriptionActivity checks allows it.
     */
    fun applyStoredSetting() {
        val userUuid = RainbowApp.getCurrentUuid()
        if (!TextUtils.isEmpty(userUuid)) {
            if (WechatSubscriptionActivity.isOneYearVip()
                || !WechatSubscriptionActivity.isWeChatInstalled()
            ) {
                RainbowApp.syncUserVip(userUuid)
            }
        }
    }

    /**
     * Applies the top inset to the top bar and then the bottom inset to the bottom widgets. It
     * returns early while the root has no window insets yet, for example before it is attached.
     */
    fun applyWindowInsets() {
        if (!StatusBarInsetHelper.isEdgeToEdgeSupported()) {
            return
        }
        StatusBarInsetHelper.applyRootTopInset(window, mBinding.root, mBinding.connectTopBar)
        val rootInsets = mBinding.root.rootWindowInsets ?: return
        val insets = rootInsets.getInsets(
            WindowInsets.Type.navigationBars()
                or WindowInsets.Type.displayCutout()
                or WindowInsets.Type.ime(),
        )
        applyNavBottomMargin(insets.bottom)
    }

    /**
     * Draws the activity behind the system bars. The listener recomputes the top and bottom
     * offsets on every inset change and returns the insets unconsumed, so child views still
     * receive them.
     */
    fun setupEdgeToEdge() {
        if (!StatusBarInsetHelper.isEdgeToEdgeSupported()) {
            return
        }
        window.setDecorFitsSystemWindows(false)
        window.decorView.setOnApplyWindowInsetsListener { _, insets ->
            StatusBarInsetHelper.applyTopInset(
                mBinding.connectTopBar,
                insets.getInsets(
                    WindowInsets.Type.statusBars() or WindowInsets.Type.displayCutout(),
                ).top,
            )
            applyNavBottomMargin(
                insets.getInsets(
                    WindowInsets.Type.navigationBars()
                        or WindowInsets.Type.displayCutout()
                        or WindowInsets.Type.ime(),
                ).bottom,
            )
            insets
        }
        // Asks for a first insets pass; the two posted calls repeat the work after the top bar's
        // first layout, when rootWindowInsets is available.
        window.decorView.requestApplyInsets()
        mBinding.connectTopBar.post { setupDecorInsets() }
        deferInsetsApply()
    }

    fun deferInsetsApply() {
        mBinding.connectTopBar.post { applyInsetsDeferred() }
    }

    private fun setupDecorInsets() {
        StatusBarInsetHelper.applyRootTopInset(window, mBinding.root, mBinding.connectTopBar)
    }

    private fun applyInsetsDeferred() {
        applyWindowInsets()
    }

    fun isActivityAlive(): Boolean {
        if (isFinishing) {
            return false
        }
        return !isDestroyed
    }

    /**
     * Sets speech pitch 0.5 and speed 1.0, and uses the current app locale as the speech language;
     * mLocale is assigned only here.
     */
    fun initLocale() {
        TextSpeechManager.getInstance().setSpeechPitch(0.5f)
        TextSpeechManager.getInstance().setSpeechSpeed(1.0f)
        mLocale = LocaleHelper.getCurrentLocale(this)
        TextSpeechManager.getInstance().setSpeechLanguage(mLocale)
    }

    /**
     * Loads the stored user properties once and sends them to both analytics reporters.
     */
    fun initSdkModules() {
        val userProperty = UserProperty.loadFromStorage()
        AnalyticsReporter.trackUserProperties(userProperty)
        AnalyticsTracker.reportUserProperties(userProperty)
    }

    /**
     * Runs on the main thread. It shows the notice title as an underlined link. A popup value of
     * "always" shows a non-cancelable dialog on every call; any other non-empty value works as a
     * preference key, so that dialog appears only once per key.
     */
    fun applyNotice() {
        val tipTitle = tip?.title
        privacyLink?.text = tipTitle
        privacyLink?.paint?.flags = 8
        if (!TextUtils.isEmpty(tip?.popup) && HelperApp.isSetupComplete()) {
            if (TextUtils.equals(tip?.popup, "always")) {
                showTipDialog(true)
            } else {
                val storedValue = SettingsStore.getPrefs(applicationContext).getBoolean(tip?.popup, false)
                if (!storedValue) {
                    showTipDialog(false)
                    // commit() writes synchronously, so the shown-once mark is stored before the
                    // method returns.
                    SettingsStore.getPrefs(applicationContext)
                        .edit()
                        .putBoolean(tip?.popup, true)
                        .commit()
                }
            }
        }
    }

    /**
     * Runs on a worker thread. A network or JSON failure is swallowed, so in that case no notice
     * appears and tip stays unchanged.
     */
    private fun fetchNoticeInBackground() {
        try {
            val resultStr = Base64Codec.decode(requestNoticeJson())
            val parsed = parseNotice(resultStr)
            showTip(parsed)
        } catch (e: IOException) {
        } catch (e: JSONException) {
        }
    }

    /**
     * Only the first element of the array is used, and an empty array gives null. Title, content,
     * createTime and priority are required: a missing one throws JSONException, which the caller
     * catches. The returned time field is always empty.
     */
    fun parseNotice(json: String): ConnectTip? {
        val array = JSONArray(json)
        if (array.length() > 0) {
            val obj = array.getJSONObject(0)
            val title = obj.getString("title")
            val content = obj.getString("content")
            obj.getString("createTime")
            val priority = obj.getInt("priority")
            val popup = if (obj.has("popup")) obj.getString("popup") else ""
            // The optional vip_interface field updates the stored flag: "weChat" sets it, one
            // other value clears it, and anything else leaves it as it was.
            if (obj.has("vip_interface")) {
                val param = obj.getString("vip_interface")
                if (TextUtils.equals(param, "weChat")) {
                    SettingsStore.putBoolean(StringConstants.WECHAT_VIP_INTERFACE, true)
                } else if (TextUtils.equals(param, "")) {
                    SettingsStore.putBoolean(StringConstants.WECHAT_VIP_INTERFACE, false)
                }
            }
            return ConnectTip(
                title,
                content,
                "",
                priority.toString(),
                popup.toString(),
            )
        }
        return null
    }

    fun startNoticeFetch() {
        Thread {
            fetchNoticeInBackground()
        }.start()
    }

    /**
     * Makes a synchronous POST with OkHttp, so it must not run on the main thread. The target is
     * chosen by build region, and the body wraps the device info under "data". A non-2xx response
     * throws IOException.
     */
    @Throws(IOException::class)
    fun requestNoticeJson(): String {
        val debugUrl = StringDecoder.decode("", 106)
        val url = if (RainbowApp.isChinaBuild()) debugUrl else StringDecoder.decode("", 249)
        val devReqJson = Base64Codec.buildDeviceInfo(this)
        val localReq = JSONObject()
        localReq.put("data", devReqJson)
        val requestBody = localReq.toString().toRequestBody(StringDecoder.decode("", 29).toMediaTypeOrNull())
        val request = Request.Builder().url(url).post(requestBody).build()
        val response = OkHttpClient().newCall(request).execute()
        if (!response.isSuccessful) throw IOException("Unexpected response code: ${response.code}")
        val responseBody = response.body!!
        return responseBody.string()
    }

    /**
     * May be called from the worker thread; applyNotice is posted to the main thread, and only for
     * a non-null tip.
     */
    fun showTip(msg: ConnectTip?) {
        tip = msg
        if (tip != null) {
            handler.post { applyNotice() }
        }
    }

    /**
     * Does nothing when there is no tip. The content's URLs, emails, phone numbers and map
     * addresses become links (mask 15 is Linkify.ALL), and LinkMovementMethod makes them
     * clickable.
     */
    fun showTipDialog(notCancelable: Boolean) {
        val current = tip ?: return
        val builder = AlertDialog.Builder(this)
        val tv = TextView(this)
        val spannable = SpannableString(current.content)
        val linkifyMask = 15
        Linkify.addLinks(spannable, linkifyMask)
        tv.text = spannable
        tv.movementMethod = LinkMovementMethod.getInstance()
        val dp = resources.getDimensionPixelSize(R.dimen.dialog_content_horizontal_padding)
        tv.setPadding(dp, 60, dp, 120)
        builder.setTitle(current.title).setView(tv)
        if (!notCancelable) {
            builder.setPositiveButton("") { dialog, _ ->
                dialog.dismiss()
            }
        }
        val dialog = builder.create()
        dialog.setCancelable(!notCancelable)
        dialog.setCanceledOnTouchOutside(!notCancelable)
        dialog.show()
        // The button can be looked up only after show(). In the non-cancelable case no positive
        // button was set, so the lookup may return null.
        if (notCancelable) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
                visibility = View.INVISIBLE
                isEnabled = false
            }
        }
    }

    /**
     * Reads the persisted count once and stops at 3. Otherwise it replaces any pending attempt
     * with a fresh one 500 ms later, giving the layout time to attach the anchor.
     */
    fun retryMenuPopupLater() {
        val count = SettingsStore.getInt(StringConstants.MENU_GUIDE_COUNT, 0)
        if (count >= 3) {
            return
        }
        cancelPendingRunnable()
        pendingRunnable = Runnable { retryMenuPopup(count) }
        handler.postDelayed(pendingRunnable!!, 500)
    }

    /**
     * A popup can be shown from an anchor only while the activity is alive and the anchor is
     * attached with a window token.
     */
    fun isAnchorReady(anchor: View?): Boolean {
        return isActivityAlive() &&
            anchor != null &&
            anchor.windowToken != null &&
            anchor.isAttachedToWindow
    }

    /**
     * Clears the field first because this runnable has now run, then bails out if the activity is
     * finishing or destroyed.
     */
    private fun retryMenuPopup(count: Int) {
        pendingRunnable = null
        if (!isActivityAlive()) {
            return
        }
        tryShowMenuPopup(count)
    }

    /**
     * Opens a full-width popup at the bottom of the screen. The "how to connect" entry stays
     * visible only while disconnected and with one of the models listed in isMavicOrSparkModel
     * selected.
     */
    fun showEnterCameraPopup() {
        val popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_enter_camera, null)
        val popupWindow = PopupWindow(popupView, -1, -2, true)
        popupWindow.showAtLocation(
            window.decorView.rootView,
            Gravity.BOTTOM,
            0,
            0
        )
        if (connected || !isMavicOrSparkModel()) {
            val view = popupView.requireViewById<View>(R.id.how_to_connect)
            view.visibility = View.GONE
        }
        popupView.requireViewById<View>(R.id.enter_camera).setOnClickListener {
            popupWindow.dismiss()
            startActivity(Intent(this, CameraActivity::class.java))
        }
        popupView.requireViewById<View>(R.id.how_to_connect).setOnClickListener {
            openDroneDetail(popupWindow)
        }
    }

    /**
     * Opens the model-support popup over the whole screen; a choice made there comes back through
     * onAction.
     */
    fun showDronePopupWindow(anchor: View) {
        val modelPopup = ModelSupportPopup(this, this)
        val popupWindow = PopupWindow(modelPopup.rootView, -1, -1, true)
        modelPopup.prepareModelSupportPopup(popupWindow)
        popupWindow.showAtLocation(window.decorView.rootView, Gravity.TOP, 0, 0)
    }

    /**
     * Returns silently when the anchor is not ready, since showAsDropDown needs an attached
     * anchor.
     */
    fun showMenuPopuwindow(anchor: View) {
        if (!isAnchorReady(anchor)) {
            return
        }
        val popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_menu, null)
        val width = resources.getDimensionPixelSize(R.dimen.popupwindow_menu_width)
        val popupWindow = PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Before API 24, outside-touch dismissal needs a background drawable, here a transparent
        // one, plus an explicit ACTION_OUTSIDE interceptor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.isOutsideTouchable = true
            popupWindow.isFocusable = true
            popupWindow.setBackgroundDrawable(ColorDrawable(0))
            popupWindow.setTouchInterceptor { _, event ->
                if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss()
                    true
                } else {
                    false
                }
            }
        }
        popupWindow.showAsDropDown(anchor)
        popupView.requireViewById<View>(R.id.feedback).setOnClickListener {
            FeedbackSelectDialog(this).show()
            popupWindow.dismiss()
        }
        popupView.requireViewById<View>(R.id.find_aircraft).setOnClickListener {
            startActivity(Intent(this, AircraftLocationActivity::class.java))
        }
        popupView.requireViewById<View>(R.id.fly_record).setOnClickListener {
            startActivity(Intent(this, FlyRecordActivity::class.java))
        }
        popupView.requireViewById<View>(R.id.help).setOnClickListener {
            WxLoginManager.startWxEntry(this, true)
        }
        popupView.requireViewById<View>(R.id.official_website).setOnClickListener {
            HelpSettingFragment.openUrlOfType(this, HelpSettingFragment.UrlType.WEBSITE)
            popupWindow.dismiss()
        }
        popupView.requireViewById<View>(R.id.connect_guide).setOnClickListener {
            openDroneDetail(popupWindow)
        }
        popupView.requireViewById<View>(R.id.setting).setOnClickListener {
            startActivity(Intent(this, SettingActivity::class.java))
        }
        // The login item and its separator are made visible only when subscriptions can be shown.
        if (WechatSubscriptionActivity.canShowSubscription()) {
            popupView.requireViewById<View>(R.id.login).visibility = View.VISIBLE
            popupView.requireViewById<View>(R.id.item_separate).visibility = View.VISIBLE
        }
        popupView.requireViewById<View>(R.id.login).setOnClickListener {
            performLogin(true)
            // After the login starts, the "logged in" toast appears when the state already reads
            // NOT_AUTHORIZED or AUTHORIZED.
            if (UserAccountHelper.accountState == RainbowUserAccountState.NOT_AUTHORIZED
                || UserAccountHelper.accountState == RainbowUserAccountState.AUTHORIZED
            ) {
                ToastHelper.showText(resources.getString(R.string.user_logged_in))
            }
        }
    }

    /**
     * Counts only the times the popup was actually shown: the stored count rises by one per
     * display, and nothing happens below API 24, at 3 or more, or when the anchor is disabled,
     * hidden or detached.
     */
    fun tryShowMenuPopup(count: Int) {
        if (count >= 3) {
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return
        }
        val anchor = menuAnchor
        if (anchor != null && anchor.isEnabled && anchor.visibility == View.VISIBLE && isAnchorReady(anchor)) {
            showMenuPopuwindow(anchor)
            val nextCount = count + 1
            SettingsStore.putInt(StringConstants.MENU_GUIDE_COUNT, nextCount)
        }
    }

    /**
     * Safe to call twice; removing the runnable and clearing the field keeps at most one
     * menu-guide attempt pending.
     */
    fun cancelPendingRunnable() {
        pendingRunnable?.let {
            handler.removeCallbacks(it)
        }
        pendingRunnable = null
    }

    /**
     * Makes sure the video, picture and download-data folders exist; folders that already exist
     * are left alone.
     */
    private fun createAppDirectories() {
        val videoDir = File(StorageUtils.getVideoFolderPath())
        if (!videoDir.exists()) {
            videoDir.mkdirs()
        }
        val pictureDir = File(StorageUtils.getPicturePath())
        if (!pictureDir.exists()) {
            pictureDir.mkdirs()
        }
        val droneDataDir = File(StorageUtils.getDownloadDataPath())
        if (!droneDataDir.exists()) {
            droneDataDir.mkdirs()
        }
    }

    /**
     * Ensures the guide folder exists and downloads each listed guide file and the help document
     * that are not yet on disk, so files already present are never fetched again.
     */
    fun prepareAppFiles() {
        val videoGuidePath = StorageUtils.getVideoGuidePath()
        val videoGuideDir = File(videoGuidePath)
        if (!videoGuideDir.exists()) {
            videoGuideDir.mkdirs()
        }
        StorageUtils.ensureDirectory(videoGuidePath)
        for (fileName in GuideFileList.getFileNames()) {
            val url = "" + fileName
            val destination = File(videoGuidePath, fileName)
            if (!destination.exists()) {
                FileDownloader.downloadToFile(url, destination)
            }
        }
        val helpDocumentFile = File(StorageUtils.getHelpDocumentPath())
        if (!helpDocumentFile.exists()) {
            FileDownloader.downloadToFile(HelpSettingFragment.helpDocumentUrl, helpDocumentFile)
        }
    }

    /**
     * True only for the six listed models; a missing selection gives false.
     */
    fun isMavicOrSparkModel(): Boolean {
        val model = selectedDrone?.model
        return model == RainbowModel.MAVIC_2 ||
            model == RainbowModel.MAVIC_AIR ||
            model == RainbowModel.Spark ||
            model == RainbowModel.MAVIC_PRO ||
            model == RainbowModel.MAVIC_MINI ||
            model == RainbowModel.MAVIC_AIR_2
    }

    /**
     * Shows the catalog entry marked as selected. If several are marked, the last one wins; if
     * none is, the previous selection and views stay.
     */
    fun refreshDroneList() {
        for (item in AircraftModelCatalog.getDeviceListWithDefault()) {
            if (item.isSelected) {
                selectedDrone = item
                mDroneType.text = item.model.toString()
                mDroneImage.setImageResource(item.icon)
            }
        }
    }

    /**
     * With manualLogin false, the login runs only once per activity instance and only when at
     * least 172800000 ms (48 hours) have passed since the stored time. For example, 10 hours
     * (36000000 ms) is below the limit and returns early. With manualLogin true the checks are
     * skipped.
     */
    fun performLogin(manualLogin: Boolean) {
        if (!manualLogin) {
            val lastLoginTime = SettingsStore.getLong("", 0)
            val loginTimeWindow = System.currentTimeMillis() - lastLoginTime
            if (loginTimeWindow < 172800000 || !firstLaunch) {
                return
            }
            firstLaunch = false
        }
        UserAccountHelper.login(this, object : MappingCallback<RainbowUserAccountState?> {
            override fun onError(error: ErrorInfo?) {
                if (error != null) {
                    LoginEvent.logFail(error.description)
                    // Only an error whose description matches the decoded value opens the login
                    // dialog, on the main thread.
                    if (TextUtils.equals(error.description, StringDecoder.decode("", 117))) {
                        handler.post { showLoginDialog(this@DroneConnectActivity) }
                    }
                }
            }

            override fun onSuccess(userState: RainbowUserAccountState?) {
                onLoginSuccess(userState)
            }

            fun onLoginSuccess(state: RainbowUserAccountState?) {
                // A successful login also triggers a connection broadcast, then bumps and reports
                // the persisted login count.
                scheduleConnectionBroadcast()
                LoginEvent.logSuccess()
                val loginCountKey = StringConstants.LOGIN_COUNT
                val loginCount = SettingsStore.getInt(loginCountKey, 0) + 1
                SettingsStore.putInt(loginCountKey, loginCount)
                AnalyticsReporter.setIntProperty("loginCount", loginCount)
                Analytics.logEvent("Login DJI account", null)
                LoginHelper.saveAccountName()
            }

            private fun showLoginDialog(activity: DroneConnectActivity) {
                LoginDialog2(activity).apply {
                    // Finishing the dialog starts a manual login, which skips the time and
                    // first-launch checks.
                    setLoginCallback { loginCallbackDone(activity) }
                    show()
                }
            }

            private fun loginCallbackDone(activity: DroneConnectActivity) {
                activity.performLogin(true)
            }
        })
    }

    /**
     * The broadcast is limited to this app's own package through setPackage.
     */
    private fun sendConnectionChangeBroadcast() {
        val intent = Intent("dji_sdk_connection_change")
        intent.setPackage(packageName)
        sendBroadcast(intent)
    }

    /**
     * Holds one parsed notice. The popup field drives how applyNotice shows the dialog.
     */
    class ConnectTip(
        var title: String,
        var content: String,
        var time: String,
        var priority: String,
        var popup: String
    )

    /**
     * Colours the status bar with the pressed-button colour, with light status bar icons turned
     * off.
     */
    fun applyStatusBarLook() {
        StatusBarInsetHelper.setStatusBarColor(window, ContextCompat.getColor(this, R.color.btn_bg_pressed))
        StatusBarInsetHelper.setLightStatusBar(window, false)
    }

    private fun bindViews() {
        mCloudLink = mBinding.cloudLink
        mDroneType = mBinding.droneType
        mDroneImage = mBinding.droneImage
        mEnterView = mBinding.enterCameraView
        mEnterText = mBinding.enterText
        mEnterIcon = mBinding.enterIcon
        mConnectIcon = mBinding.connectIcon
        mConnectTitle = mBinding.connectTitle
        mUserText = mBinding.userText
        mConnectText = mBinding.connectText
        mPrivacyLayout = mBinding.privacyLayout
        mPrivacyText = mBinding.privacyPolicy
        contentLayout = mBinding.deviceConnection
    }

    /**
     * Every listener goes through onClick, so the setup-complete check covers all of these views.
     */
    private fun bindClickListeners() {
        mBinding.menuButton.setOnClickListener { onClick(it) }
        mBinding.selectDrone.setOnClickListener { onClick(it) }
        mBinding.enterCameraView.setOnClickListener { onClick(it) }
        mBinding.droneType.setOnClickListener { onClick(it) }
        mBinding.userText.setOnClickListener { onClick(it) }
        mBinding.privacyPolicy.setOnClickListener { onClick(it) }
        mBinding.droneImage.setOnClickListener { onClick(it) }
        mBinding.deviceConnection.setOnClickListener { onClick(it) }
        mBinding.cloudLink.setOnClickListener { onClick(it) }
    }

    private fun noOp() {
    }

    /**
     * Runs on the main thread after a connection: it speaks the connect message and refreshes the
     * views.
     */
    private fun enterSpeechHandler() {
        TextSpeechManager.getInstance()
            .speech(resources.getString(R.string.connect_speech))
        refreshConnectionViews()
    }

    /**
     * The disconnect counterpart of enterSpeechHandler, posted from onProductDisconnect.
     */
    private fun enterTextSpeech() {
        TextSpeechManager.getInstance().speech(resources.getString(R.string.disconnect_speech))
        refreshConnectionViews()
    }
}
