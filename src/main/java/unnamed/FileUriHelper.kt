/*
 * Returns a FileProvider content Uri with authority package name plus ".fileprovider" on API 24
 * and above, and a plain file Uri below.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

object FileUriHelper {
    fun getFileUri(context: Context, file: File): Uri {
        return if (Build.VERSION.SDK_INT >= 24) FileProvider.getUriForFile(
            context,
            context.packageName + ".fileprovider",
            file
        ) else Uri.fromFile(file)
    }
}
