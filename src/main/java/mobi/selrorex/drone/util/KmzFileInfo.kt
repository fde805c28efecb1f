package mobi.selrorex.drone.util

import android.net.Uri
import androidx.documentfile.provider.DocumentFile

/**
 * One KMZ copy for the other flight app: the file picked, the folder tree it goes to, the route
 * name, the device holding that tree, and how the tree's waypoint folder is found.
 */
class KmzFileInfo(
    val sourceUri: Uri,
    val targetUri: Uri?,
    val kmzFileName: String,
    val deviceType: KmzReplacementUtil.DeviceType,
    val directoryHandler: PathResolver
) {
    interface PathResolver {
        fun resolve(path: Uri): DocumentFile?

        fun onPathChanged(path: String)
    }
}
