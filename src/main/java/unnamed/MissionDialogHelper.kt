/*
 * Shows three MaterialDialog prompts and routes their button clicks: creating a cloud task,
 * guiding the user to log in through settings, and opening the route-planning help page in
 * modeling mode. Each show method builds its dialog with an onAny handler that passes the clicked
 * DialogAction to a private handler chosen for that dialog. openCloudMission, used by the
 * create-task handler and callable directly, opens CloudWebActivity with the user id and target,
 * or shows a login toast when the id is empty. The login toast text depends on
 * RainbowApp.isChinaBuild.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import cn.rainbow.drone.R
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import mobi.selrorex.drone.RainbowApp
import mobi.selrorex.drone.cloud.CloudWebActivity
import mobi.selrorex.drone.data.mission.LocalMissionManager
import mobi.selrorex.drone.ui.setting.SettingActivity
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment

object MissionDialogHelper {
    @JvmField
    val instance: MissionDialogHelper = this

    fun showCreateCloudTaskDialog(
        context: Context,
        missionType: LocalMissionManager.MissionType,
        unionId: String
    ) {
        // With no unionId the dialog is not shown at all; only the login toast appears.
        if (TextUtils.isEmpty(unionId)) {
            ToastHelper.instance.showResText(
                if (RainbowApp.isChinaBuild()) R.string.please_log_in_to_WeChat else R.string.please_log_in_to_dji
            )
            return
        }

        val dialog = MaterialDialog.Builder(context)
            .title(R.string.tip)
            .content(R.string.go_to_create_cloud_task)
            .positiveText(R.string.create_cloud_mission)
            .negativeText(dji.ux.R.string.cancel)
            .onAny { materialDialog, action ->
                handleCreateTaskClick(context, unionId, missionType, materialDialog, action)
            }
            .build()

        // Buttons are reachable only on the built dialog, so their caps and colour are adjusted
        // between build and show.
        dialog.getActionButton(DialogAction.POSITIVE).setAllCaps(false)
        dialog.getActionButton(DialogAction.NEGATIVE).apply {
            setTextColor(context.getColor(R.color.camera_capture_gray))
            setAllCaps(false)
        }
        dialog.show()
    }

    fun showLoginGuideDialog(context: Context) {
        // Yields text like "A: B -> C -> D" from four string resources, spelling out the menu path
        // to the login entry.
        val message = buildString {
            append(context.getString(R.string.please_select_from))
            append(": ")
            append(context.getString(R.string.action_settings))
            append(" -> ")
            append(context.getString(R.string.help_setting))
            append(" -> ")
            append(context.getString(R.string.login_to_weChat))
        }

        MaterialDialog.Builder(context)
            .title(context.resources.getString(R.string.warn_text))
            .content(message)
            .positiveText(context.resources.getString(R.string.confirm))
            .negativeText(context.resources.getString(dji.ux.R.string.cancel))
            .onAny { materialDialog, action ->
                handleLoginClick(context, materialDialog, action)
            }
            .build()
            .show()
    }

    fun showModelingDialog(context: Context, title: String) {
        MaterialDialog.Builder(context)
            .title(title)
            .content(context.getString(R.string.support_modeling))
            .negativeText(context.getString(dji.ux.R.string.cancel))
            .positiveText(context.getString(R.string.go_to_view))
            .negativeColor(Color.GRAY)
            .onAny { materialDialog, action ->
                handleRouteClick(context, materialDialog, action)
            }
            .build()
            .show()
    }

    private fun handleCreateTaskClick(
        context: Context,
        unionId: String,
        missionType: LocalMissionManager.MissionType,
        dialog: MaterialDialog,
        which: DialogAction
    ) {
        when (which) {
            DialogAction.POSITIVE -> {
                // Opens the cloud page with the fixed target NewTask and the chosen mission type,
                // then closes the prompt.
                openCloudMission(context, unionId, "NewTask", missionType)
                dialog.dismiss()
            }
            DialogAction.NEGATIVE -> dialog.dismiss()
            DialogAction.NEUTRAL -> Unit
        }
    }

    /**
     * Only the positive button acts, launching SettingActivity with a login extra; the dialog is
     * not dismissed here.
     */
    private fun handleLoginClick(context: Context, dialog: MaterialDialog, which: DialogAction) {
        when (which) {
            DialogAction.POSITIVE -> {
                val intent = Intent(context, SettingActivity::class.java).apply {
                    putExtra("login", "login")
                }
                context.startActivity(intent)
            }
            else -> Unit
        }
    }

    private fun handleRouteClick(context: Context, dialog: MaterialDialog, which: DialogAction) {
        when (which) {
            DialogAction.POSITIVE -> {
                // Appends ?modeling=1 to the route-planning URL from getUrl before opening it.
                HelpSettingFragment.openLinkSafely(
                    context,
                    HelpSettingFragment.getUrl(HelpSettingFragment.UrlType.ROUTE_PLANNING) + "?modeling=1"
                )
            }
            DialogAction.NEGATIVE -> dialog.dismiss()
            DialogAction.NEUTRAL -> Unit
        }
    }

    /**
     * uuid may be null or empty, which is treated as not logged in; missionType is optional.
     */
    fun openCloudMission(
        context: Context,
        uuid: String?,
        target: String,
        missionType: LocalMissionManager.MissionType?
    ) {
        if (TextUtils.isEmpty(uuid)) {
            ToastHelper.instance.showResTextWithDuration(
                if (RainbowApp.isChinaBuild()) R.string.please_log_in_to_WeChat else R.string.please_log_in_to_dji,
                1
            )
        } else {
            val intent = Intent(context, CloudWebActivity::class.java).apply {
                putExtra("uuid", uuid)
                putExtra("target", target)
                // The mission type travels as its enum name and is omitted when null, so the
                // receiver then sees no missionType extra.
                missionType?.let { putExtra("missionType", it.name) }
            }
            context.startActivity(intent)
        }
    }
}
