/*
 * Asks the system media scanner to scan one file by broadcasting a scan intent, accepting either a
 * URI string or a plain file path.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public abstract class MediaScanner {
    public static void scanFile(Context context, String filePath) {
        try {
            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.parse(filePath);
            // A string without a scheme, such as "/storage/photo.jpg", is treated as a path and
            // turned into a file URI.
            if (contentUri.getScheme() == null) {
                contentUri = Uri.fromFile(new File(filePath));
            }
            scanFileIntent.setData(contentUri);
            context.sendBroadcast(scanFileIntent);
        } catch(Exception e){
            e.printStackTrace();
        }
    }
}
