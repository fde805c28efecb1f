/*
 * Connects a KMZ import dialog to KmzReplacementUtil. Confirming passes the chosen file, its name,
 * the target URI and the request to replaceKmzFile, and the tip link opens the KMZ help page.
 */
package mobi.selrorex.drone.util

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import mobi.selrorex.drone.ui.dialog.KmzImportDialog
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment

internal class KmzReplacementCallback(
    private val context: Context,
    private val uri: Uri,
    private val request: ReplacementRequest
) : KmzImportDialog.KmzSelectCallback {

    override fun onConfirm(file: DocumentFile, fileName: String?) {
        KmzReplacementUtil.replaceKmzFile(context, uri, file, fileName, request)
    }

    override fun onTipClick() {
        // Runs the help link later through KmzReplacementUtil.mainHandler rather than inside the
        // dialog callback.
        KmzReplacementUtil.mainHandler.post { openHelpSettings(context) }
    }

    companion object {
        private fun openHelpSettings(context: Context) {
            HelpSettingFragment.openLinkSafely(context, HelpSettingFragment.kmzHelpUrl)
        }
    }
}
