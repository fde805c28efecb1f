/*
 * Coordinates importing a KMZ waypoint file into another app's data folder and marking that app's
 * map preview. importKmzFile checks storage permission, the file extension and write access to a
 * tree URI, resolves the waypoint folder through the KmzFileInfo handler, and collects subfolders
 * holding "<name>.kmz". It then shows KmzListDialog on the main thread with a KmzCopyCallback,
 * which performs the copy. Most failures clear the saved directory URI in SettingsStore and show a
 * toast; a missing tree grant opens a dialog whose positive button forwards a "request_permission"
 * intent to the IActionHandler set by setCallback. updateMapPreview keeps an unmarked copy of the
 * preview and writes a red-text version through MediaStore.
 */
package mobi.selrorex.drone.util

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

import cn.rainbow.drone.R

import java.io.IOException

import mobi.selrorex.drone.ui.action.IActionHandler
import mobi.selrorex.drone.ui.dialog.KmzListDialog
import unnamed.SettingsStore
import unnamed.ToastHelper

object KmzReplacementUtil {

    /**
     * Package of the app whose data folder is targeted; it is also used to launch that app and to
     * build its data tree URI.
     */
    private const val APP_PACKAGE_NAME = "dji.go.v5"

    /**
     * SettingsStore key for the last directory tree URI; saveDirectoryUri("") clears it, so
     * getSavedDirectoryUri then returns null.
     */
    private const val KEY_SAVED_URI = "239b709d45b49e37"

    /**
     * Launch activity started after a MOBILE import.
     */
    private const val ACTIVITY_NAME = "com.dji.component.application.activity.DJIPureLaunchActivity"

    /**
     * Main-looper handler, shared with KmzCopyCallback through mainHandler, so dialogs and help
     * pages are shown on the UI thread.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())

    /**
     * Receives the "request_permission" action from the permission dialog; while it is null, the
     * positive button only dismisses the dialog.
     */
    private var mCallback: IActionHandler? = null

    /**
     * KmzCopyCallback compares against this: only MOBILE launches the target app after a copy.
     */
    enum class DeviceType {
        MOBILE, USB
    }

    val mainHandler: Handler
        get() = mMainHandler

    fun getLaunchActivityName(): String {
        return ACTIVITY_NAME
    }

    fun getAppDataUri(): Uri {
        return getDataTreeUri(APP_PACKAGE_NAME)
    }

    /**
     * Builds an external-storage documents tree URI for Android/data/<packageName> on primary
     * storage, with ":" encoded as %3A and "/" as %2F; for package "a.b" the last segment is
     * primary%3AAndroid%2Fdata%2Fa.b.
     */
    fun getDataTreeUri(packageName: String): Uri {
        return Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata%2F$packageName")
    }

    /**
     * Returns null when nothing has been stored or the value was cleared with an empty string.
     */
    fun getSavedDirectoryUri(): Uri? {
        val uriString = SettingsStore.getString(KEY_SAVED_URI, "")
        return if (uriString.isEmpty()) null else Uri.parse(uriString)
    }

    /**
     * Draws on a mutable copy, so the input bitmap stays unchanged; y is the text baseline, as
     * Canvas.drawText uses it.
     */
    private fun drawTextOnBitmap(
        context: Context,
        bitmap: Bitmap,
        text: String,
        paint: Paint,
        bounds: Rect,
        x: Int,
        y: Int
    ): Bitmap {
        val config = bitmap.config
        paint.isDither = true
        paint.isFilterBitmap = true
        // A bitmap whose config is null is copied as ARGB_8888.
        val result = bitmap.copy(config ?: Bitmap.Config.ARGB_8888, true)
        Canvas(result).drawText(text, x.toFloat(), y.toFloat(), paint)
        return result
    }

    // Draws the text horizontally centered near the top of a copy of the bitmap.
    private fun addTextToBitmap(context: Context, bitmap: Bitmap, text: String, textSize: Int, color: Int): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = color
        val size = textSize.toFloat()
        // textSize is treated as dp and converted to px; at density 2.0, 54 dp gives (54 * 2 +
        // 0.5).toInt() = 108 px.
        paint.textSize = dpToPx(context, size).toFloat()
        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        // x centers the measured text: a 1080 px wide bitmap with 300 px of text gives x = 390; y
        // puts the baseline one text size plus 30 px below the top.
        return drawTextOnBitmap(
            context,
            bitmap,
            text,
            paint,
            bounds,
            (bitmap.width - bounds.width()) / 2,
            dpToPx(context, size) + 30
        )
    }

    /**
     * Keeps only directories that contain an existing file named "<directory name>.kmz"; plain
     * files and other folders are dropped, and input order is kept.
     */
    private fun findKmzDirectories(documentFiles: Array<DocumentFile>): ArrayList<DocumentFile> {
        val kmzList = ArrayList<DocumentFile>()
        for (file in documentFiles) {
            if (file.isDirectory) {
                val kmzFile = file.findFile(file.name + ".kmz")
                if (kmzFile != null && kmzFile.exists()) {
                    kmzList.add(file)
                }
            }
        }
        return kmzList
    }

    /**
     * Stamps the text onto the app's waypoint map preview (temp/temp.jpg),
     * keeping the unmarked original as temp/temp.txt.
     */
    fun updateMapPreview(fileName: String?, resolver: ContentResolver, text: String, context: Context) {
        // A null or empty fileName ends the update before any storage access.
        if (TextUtils.isEmpty(fileName)) {
            return
        }
        try {
            val dataDir = DocumentFile.fromTreeUri(context, getDataTreeUri(APP_PACKAGE_NAME))
            if (dataDir != null && dataDir.exists()) {
                // The preview folder is files/waypoint/map_preview under the app's data tree; if
                // any level is missing, the chain yields null and the update is skipped.
                val previewDir = dataDir.findFile("files")?.findFile("waypoint")?.findFile("map_preview")
                if (previewDir != null && previewDir.exists()) {
                    val tempDir = previewDir.findFile("temp")
                    // Proceeds only when map_preview holds exactly two entries and one of them is
                    // the temp folder; any other layout leaves the preview alone.
                    if (previewDir.listFiles().size == 2 && tempDir != null && tempDir.exists()) {
                        val tempImage = tempDir.findFile("temp.jpg")
                        if (tempImage != null && tempImage.exists()) {
                            // When temp.txt is present, it holds the unmarked image from an
                            // earlier run, so the mark is redrawn from it instead of being stacked
                            // on an already marked temp.jpg.
                            val originalImage = tempDir.findFile("temp.txt")
                            if (originalImage != null && originalImage.exists()) {
                                tempImage.delete()
                                val bitmap = context.contentResolver.openInputStream(originalImage.uri).use {
                                    BitmapFactory.decodeStream(it)
                                }
                                // The text size is a twentieth of the image width, in dp: a 1080
                                // px wide image gives 54, which addTextToBitmap then scales by
                                // screen density.
                                val textSize = bitmap.width / 20
                                val markedBitmap = addTextToBitmap(context, bitmap, text, textSize, Color.RED)
                                saveBitmapToFile(
                                    tempDir.createFile("image/jpeg", "temp.jpg"),
                                    resolver,
                                    context,
                                    markedBitmap,
                                    bitmap
                                )
                            } else {
                                // On a first run there is no saved original, so temp.jpg is
                                // decoded and then renamed to temp.txt to become the kept
                                // original.
                                val bitmap = context.contentResolver.openInputStream(tempImage.uri).use {
                                    BitmapFactory.decodeStream(it)
                                }
                                val textSize = bitmap.width / 20
                                val markedBitmap = addTextToBitmap(context, bitmap, text, textSize, Color.RED)
                                // Renaming frees the name temp.jpg for the marked file created
                                // next.
                                tempImage.renameTo("temp.txt")
                                saveBitmapToFile(
                                    tempDir.createFile("image/jpeg", "temp.jpg"),
                                    resolver,
                                    context,
                                    markedBitmap,
                                    bitmap
                                )
                            }
                        }
                        return
                    }
                }
            }
        } catch (e: IOException) {
            // I/O failures are logged, and the preview stays in whatever state it had reached.
            e.printStackTrace()
        }
    }

    /**
     * Compares the text after the last "." with "kmz", case-sensitively: "a.kmz" gives true and
     * "a.KMZ" false. A name with no dot is compared whole, so "kmz" itself passes.
     */
    fun isKmzFile(fileName: String): Boolean {
        if (!TextUtils.isEmpty(fileName)) {
            val extension = fileName.substring(fileName.lastIndexOf(".") + 1)
            return TextUtils.equals("kmz", extension)
        }
        return false
    }

    fun getAppPackageName(): String {
        return APP_PACKAGE_NAME
    }

    /**
     * Starts the activity by explicit component name; an ActivityNotFoundException, such as when
     * the package is absent, is logged and the call returns.
     */
    fun startActivityByName(context: Context, packageName: String, activityName: String) {
        try {
            val intent = Intent()
            intent.setClassName(packageName, activityName)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Steps run in order, and each failure ends the import: permission, extension, writable tree,
     * waypoint folder, then at least one KMZ folder. uri is the granted document tree, and
     * sourceUri is the file KmzCopyCallback copies later.
     */
    fun importKmzFile(
        sourceUri: Uri,
        sourceFilename: String,
        context: Context,
        rootView: ViewGroup,
        uri: Uri?,
        kmzFileInfo: KmzFileInfo
    ) {
        // context must be an Activity, or the cast throws. When permission is missing, a request
        // is issued and this import stops; the user has to start it again.
        if (!checkStoragePermission(context as Activity)) return
        // Clearing the saved URI on a failure makes getSavedDirectoryUri return null afterwards.
        if (!isKmzFile(sourceFilename)) {
            saveDirectoryUri("")
            ToastHelper.showResText(R.string.select_correct_kmz_file)
            return
        }

        // A null uri, a missing tree or a tree without write access all lead to the authorization
        // dialog.
        val rootDir = uri?.let { DocumentFile.fromTreeUri(context, it) }
        if (rootDir == null || !rootDir.exists() || !rootDir.canWrite()) {
            saveDirectoryUri("")
            ToastHelper.showResText(R.string.not_found_permission_not_obtained)
            showPermissionDialog(context, kmzFileInfo)
            return
        }

        // uri is non-null here because rootDir was built from it.
        val waypointDir = kmzFileInfo.directoryHandler.resolve(uri!!)
        if (waypointDir == null || !waypointDir.exists()) {
            saveDirectoryUri("")
            ToastHelper.showResText(R.string.not_find_waypoint_folder)
            return
        }

        val existingList = findKmzDirectories(waypointDir.listFiles())
        if (existingList.isNotEmpty()) {
            // Only a successful lookup stores the tree URI, through the handler's onPathChanged;
            // the resolver built by toKmzFileInfo maps that call to saveDirectoryUri.
            kmzFileInfo.directoryHandler.onPathChanged(uri.toString())
            // Posted to the main handler, so the dialog is built on the UI thread.
            mMainHandler.post {
                showKmzListDialog(existingList, sourceUri, context, rootView, kmzFileInfo)
            }
            return
        }

        saveDirectoryUri("")
        ToastHelper.showResText(R.string.not_find_kmz_file)
    }

    /**
     * Depth-first search by name. It returns the node itself when it is named "waypoint",
     * otherwise the first direct child directory with that name, and otherwise descends into each
     * child in listing order. It returns null for a file with any other name.
     */
    fun findWaypointFolder(documentFile: DocumentFile): DocumentFile? {
        if (TextUtils.equals(documentFile.name, "waypoint")) return documentFile
        if (!documentFile.isDirectory) return null
        for (child in documentFile.listFiles()) {
            if (child.isDirectory && TextUtils.equals(child.name, "waypoint")) return child
            val result = findWaypointFolder(child)
            if (result != null) return result
        }
        return null
    }

    private fun showPermissionDialog(context: Context, kmzFileInfo: KmzFileInfo) {
        // The dialog is not cancelable, so only its buttons close it; onAny routes every button to
        // onPermissionDialogAction.
        val dialog = MaterialDialog.Builder(context)
            .title(context.resources.getString(R.string.warn_text))
            .content(context.resources.getString(R.string.file_authorization))
            .cancelable(false)
            .positiveText(context.resources.getString(dji.ux.R.string.ok))
            .negativeText(context.resources.getString(dji.ux.R.string.cancel))
            .onAny { dialog1, action ->
                onPermissionDialogAction(kmzFileInfo, dialog1, action)
            }
            .build()
        dialog.show()
    }

    /** Shows a replacement error to the user. */
    fun reportError(message: String) {
        // The message is shown as given, with no resource lookup.
        ToastHelper.showText(message)
    }

    fun setCallback(callback: IActionHandler) {
        // Replaces any earlier handler; the object keeps it for the life of the process.
        mCallback = callback
    }

    private fun onPermissionDialogAction(kmzFileInfo: KmzFileInfo, dialog: MaterialDialog, which: DialogAction) {
        // The positive button sends a "request_permission" Intent with kmzFileInfo to the
        // registered handler; the negative button only dismisses; any other action is ignored.
        when (which) {
            DialogAction.POSITIVE -> {
                mCallback?.onAction(Intent("request_permission"), null, kmzFileInfo)
                dialog.dismiss()
            }

            DialogAction.NEGATIVE -> dialog.dismiss()
            else -> {}
        }
    }

    fun checkStoragePermission(activity: Activity): Boolean {
        // From API 30, this returns true without a check. On API 23 to 29, it checks read and
        // write and requests both if either is missing, returning false; the answer arrives in the
        // activity's onRequestPermissionsResult with request code 10000. Below 23, these
        // permissions are granted at install time.
        if (Build.VERSION.SDK_INT >= 30) return true

        if (Build.VERSION.SDK_INT >= 23) {
            val readResult = ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE")
            val writeResult = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")

            return if (readResult != PackageManager.PERMISSION_GRANTED || writeResult != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    10000
                )
                false
            } else {
                true
            }
        }

        return true
    }

    private fun showKmzListDialog(
        kmzList: ArrayList<DocumentFile>,
        uri: Uri,
        context: Context,
        container: ViewGroup,
        kmzFileInfo: KmzFileInfo
    ) {
        val dialog = KmzListDialog(context)
        // The container must be a RelativeLayout, or the cast throws.
        dialog.setRootView(container as RelativeLayout)
        dialog.setKmzList(kmzList)
        dialog.setKmzFileName(kmzFileInfo.kmzFileName)
        dialog.init()
        dialog.show()
        // The callback is set after show; it is the KmzCopyCallback that performs the copy when a
        // folder is confirmed.
        dialog.setKmzSelectCallback(KmzCopyCallback(context, uri, kmzFileInfo))
    }

    // Inserts the bitmap into MediaStore, copies the stored image into the target file and removes
    // the MediaStore copy again.
    @Throws(IOException::class)
    private fun saveBitmapToFile(
        file: DocumentFile?,
        resolver: ContentResolver,
        context: Context,
        bitmap: Bitmap?,
        sourceBitmap: Bitmap?
    ) {
        // Nothing happens when the target is null or missing, or when MediaStore returns no URI.
        // Both bitmaps are recycled only after a full copy, so callers must not use them
        // afterwards.
        if (file != null && file.exists()) {
            val buffer = ByteArray(1024)
            // insertImage encodes the bitmap as JPEG into the shared image store and returns its
            // content URI string, or null on failure.
            val insertedUri = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, null, null)
            if (!TextUtils.isEmpty(insertedUri)) {
                val inputStream = resolver.openInputStream(Uri.parse(insertedUri))
                val outputStream = resolver.openOutputStream(file.uri)
                while (true) {
                    val read = inputStream!!.read(buffer)
                    if (read == -1) {
                        break
                    }
                    outputStream!!.write(buffer, 0, read)
                    outputStream.flush()
                }
                inputStream!!.close()
                outputStream!!.close()
                // Deletes the temporary image-store entry once its bytes are in the target file.
                resolver.delete(Uri.parse(insertedUri), null, null)
                bitmap?.recycle()
                sourceBitmap?.recycle()
            }
        }
    }

    /** The copy a replacement request describes, its document provider finding the waypoint folder. */
    fun toKmzFileInfo(request: ReplacementRequest): KmzFileInfo {
        // Adapts the request's callback to PathResolver: folder lookup goes to resolveDocument,
        // and each path change is saved as the directory URI.
        val resolver = object : KmzFileInfo.PathResolver {
            override fun resolve(path: Uri): DocumentFile? = request.callback.resolveDocument(path)

            override fun onPathChanged(path: String) = saveDirectoryUri(path)
        }
        return KmzFileInfo(request.sourceUri, request.outputUri, request.label, request.deviceType, resolver)
    }

    /** Copies the KMZ at sourceUri over the one in the folder picked from the import list. */
    fun replaceKmzFile(context: Context, sourceUri: Uri, folder: DocumentFile, name: String?, request: ReplacementRequest) {
        // Runs the copy on the caller's thread, through the same callback the list dialog uses;
        // name becomes the preview stamp text.
        KmzCopyCallback(context, sourceUri, toKmzFileInfo(request)).onFileConfirm(folder, name)
    }

    fun saveDirectoryUri(uri: String) {
        SettingsStore.putString(KEY_SAVED_URI, uri)
    }

    fun dpToPx(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives (27.5 + 0.5).toInt() = 28.
        return (dp * scale + 0.5f).toInt()
    }


}
