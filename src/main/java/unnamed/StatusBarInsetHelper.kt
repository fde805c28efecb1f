/*
 * Controls status bar appearance and the top padding a top bar needs once the window draws behind
 * the status bar. Edge-to-edge layout is used only on Android 15 and later outside the China
 * build. isEdgeToEdgeSupported gates every public inset method, and when it is false,
 * setStatusBarColor colors the bar directly instead. enableEdgeToEdge installs an insets listener
 * and posts a second pass to the top bar; both feed setTopPadding. setTopPadding stores the view's
 * original top padding in a view tag, so each pass adds the inset to that base only once, and
 * falls back to the system status_bar_height when the inset is zero.
 */
package unnamed

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import dji.ux.R
import mobi.selrorex.drone.RainbowApp

object StatusBarInsetHelper {

    @JvmStatic
    fun setStatusBarColor(window: Window, color: Int) {
        // The flag is added in both cases; only the color assignment is skipped under
        // edge-to-edge.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (!isEdgeToEdgeSupported()) {
            @Suppress("DEPRECATION")
            window.statusBarColor = color
        }
    }

    @JvmStatic
    fun setLightStatusBar(window: Window, light: Boolean) {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                // The mask limits the change to the light-status-bar bit, so passing 0 clears that
                // bit without touching other appearance flags.
                window.insetsController?.setSystemBarsAppearance(
                    if (light) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            }
            // From M up to before R, the bit is set or cleared in systemUiVisibility while other
            // flags are kept. Below M, nothing changes.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                @Suppress("DEPRECATION")
                val flags = window.decorView.systemUiVisibility
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = if (light) {
                    flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            }
        }
    }

    @JvmStatic
    fun enableEdgeToEdge(window: Window, root: View, topBar: View) {
        if (!isEdgeToEdgeSupported()) return
        // Lets the content draw under the status bar, which is why the top bar needs padding
        // afterwards.
        window.setDecorFitsSystemWindows(false)
        window.decorView.setOnApplyWindowInsetsListener { _, insets ->
            setTopPadding(topBar, insets.getInsets(WindowInsets.Type.statusBars() or WindowInsets.Type.displayCutout()).top)
            // Returned unconsumed, so other views in the hierarchy still receive the insets.
            insets
        }
        window.decorView.requestApplyInsets()
        // Posted so the read happens once the top bar is attached and rootWindowInsets can be
        // obtained.
        topBar.post { applyRootTopInset(window, root, topBar) }
    }

    @JvmStatic
    fun applyTopInset(topBar: View, topInset: Int) {
        if (!isEdgeToEdgeSupported()) return
        setTopPadding(topBar, topInset)
    }

    @JvmStatic
    fun applyRootTopInset(window: Window, root: View, topBar: View) {
        if (!isEdgeToEdgeSupported()) return
        // Falls back to the decor view's insets, then to 0. A value of 0 makes setTopPadding use
        // the status bar height resource.
        val rootInsets = root.rootWindowInsets ?: window.decorView.rootWindowInsets
        val topInset = rootInsets?.getInsets(WindowInsets.Type.statusBars() or WindowInsets.Type.displayCutout())?.top ?: 0
        setTopPadding(topBar, topInset)
    }

    @JvmStatic
    fun isEdgeToEdgeSupported(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
            && !RainbowApp.isChinaBuild()
    }

    // The original top padding is remembered in a view tag so repeated calls don't stack insets
    private fun setTopPadding(view: View, topInset: Int) {
        // Example: with padding 8 and an inset of 24, the tag stores 8 and the padding becomes 32;
        // a later call with 30 sets 38, not 62. If both the inset and the resource height are 0,
        // the view is left as it is.
        val effectiveTopInset = if (topInset > 0) topInset else getStatusBarHeight(view)
        if (effectiveTopInset <= 0) return
        val baseTopPadding = view.getTag(-R.anim.abc_grow_fade_in_from_bottom) as? Int
            ?: view.paddingTop.also { view.setTag(-R.anim.abc_grow_fade_in_from_bottom, it) }
        val targetTopPadding = baseTopPadding + effectiveTopInset
        if (view.paddingTop != targetTopPadding) {
            view.setPadding(view.paddingLeft, targetTopPadding, view.paddingRight, view.paddingBottom)
        }
        val layoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams
        if (layoutParams != null) {
            val baseTopMargin = view.getTag(-R.anim.abc_fade_out) as? Int
                ?: layoutParams.topMargin
            val targetTopMargin = baseTopMargin
            if (layoutParams.topMargin != targetTopMargin) {
                layoutParams.topMargin = targetTopMargin
                view.layoutParams = layoutParams
            }
        }
    }

    @JvmStatic
    fun getStatusBarHeight(anchor: View): Int {
        val resourceId = anchor.resources.getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        )
        // getIdentifier returns 0 when the dimension is not found, which gives a height of 0.
        return if (resourceId > 0) anchor.resources.getDimensionPixelSize(resourceId) else 0
    }

}
