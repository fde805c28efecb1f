/*
 * Copies a user-chosen KMZ over the existing KMZ in a folder picked from the import list dialog,
 * acting as that dialog's selection callback. onFileConfirm reads the source through the content
 * resolver and finds the folder's "<folder name>.kmz". It deletes that file and writes a new one
 * under the same name, then may stamp the map preview and, for the MOBILE device type, launch the
 * target app. Both streams are closed again in the finally block on every path. onTipClick opens a
 * help page on the main thread.
 */
package mobi.selrorex.drone.util

import android.content.Context
import android.net.Uri

import androidx.documentfile.provider.DocumentFile

import cn.rainbow.drone.R

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import mobi.selrorex.drone.ui.dialog.KmzListDialog
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment

import unnamed.ToastHelper

/**
 * The constructor fixes the source to copy and the import description, so one instance serves one
 * confirmation.
 */
class KmzCopyCallback(
    private val context: Context,
    private val sourceUri: Uri,
    private val kmzFileInfo: KmzFileInfo
) : KmzListDialog.ListSelectCallback {

    /**
     * When appName is non-null, it is the text stamped onto the map preview after a successful
     * copy.
     */
    override fun onFileConfirm(folder: DocumentFile, appName: String?) {
        var inputStream: InputStream? = null
        var os: OutputStream? = null
        try {
            inputStream = context.contentResolver.openInputStream(sourceUri)!!
            // The target is looked up as "<folder name>.kmz", the same rule findKmzDirectories
            // uses to list folders, so a folder named "mission1" must hold "mission1.kmz".
            val kmzFile = folder.findFile(folder.name + ".kmz")

            if (kmzFile == null || !kmzFile.exists()) {
                ToastHelper.showResTextWithDuration(R.string.fail, 0)
                return
            }

            // The old file is removed before a new one is created under the same name; if deletion
            // fails, nothing is written and a failure toast shows.
            if (kmzFile.delete()) {
                val newFile = folder.createFile("application/vnd.google-earth.kmz", folder.name + ".kmz")

                if (newFile == null || !newFile.exists()) {
                    return
                }

                // The copy runs in 1 KB chunks; read returns -1 at the end of the stream, which
                // ends the loop.
                val buffer = ByteArray(1024)
                os = context.contentResolver.openOutputStream(newFile.uri)

                var len: Int
                while (inputStream.read(buffer).also {
                        len = it
                    } != -1) {
                    os?.write(buffer, 0, len)
                    os?.flush()
                }

                // Closing here completes the file before the preview update and app launch; the
                // finally block repeats the close for paths that leave early.
                inputStream.close()
                os?.close()

                ToastHelper.showResTextWithDuration(R.string.successful, 0)

                // 更新预览图
                if (appName != null) {
                    val fileName = newFile.name
                    val resolver = context.contentResolver
                    KmzReplacementUtil.updateMapPreview(
                        fileName,
                        resolver,
                        appName,
                        context
                    )
                }

                // Only MOBILE imports start the target app's launch activity afterwards; USB ones
                // end after the toast.
                if (kmzFileInfo.deviceType == KmzReplacementUtil.DeviceType.MOBILE) {
                    KmzReplacementUtil.startActivityByName(
                        context,
                        KmzReplacementUtil.getAppPackageName(),
                        KmzReplacementUtil.getLaunchActivityName()
                    )
                }
            } else {
                ToastHelper.showResTextWithDuration(R.string.fail, 0)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            ToastHelper.showResTextWithDuration(R.string.fail, 0)
        } finally {
            try { inputStream?.close() } catch (e: IOException) { e.printStackTrace() }
            try { os?.close() } catch (e: IOException) { e.printStackTrace() }
        }
    }

    override fun onTipClick() {
        // Posting to the shared main handler opens the page on the UI thread, whatever thread the
        // dialog calls back on.
        KmzReplacementUtil.mainHandler.post {
            HelpSettingFragment.openUrl(context, "https://help.example/kmz")
        }
    }

}
