/*
 * Supplies the target folder and error reporting for the USB import request built in
 * KmzDialogHelper.buildAndExportKmz.
 */
package mobi.selrorex.drone.ui.dialog;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import mobi.selrorex.drone.util.KmzReplacementUtil;
import mobi.selrorex.drone.util.ReplacementRequest;

import unnamed.SettingsStore;
import unnamed.StringConstants;

/**
 * Resolves the tree URI picked on the USB device to its KMZ folder, and reports
 * messages through {@code KmzReplacementUtil.reportError} while also storing them.
 */
public class UsbDocumentProvider implements ReplacementRequest.ReplacementCallback {
    private final KmzDialogHelper helper;
    private final Context context;

    public UsbDocumentProvider(KmzDialogHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public DocumentFile resolveDocument(Uri outputUri) {
        DocumentFile directory = DocumentFile.fromTreeUri(context, outputUri);
        // KmzReplacementUtil.findWaypointFolder does the folder search. Null is returned when the
        // tree cannot be opened or does not exist.
        return directory != null && directory.exists() ? KmzReplacementUtil.INSTANCE.findWaypointFolder(directory) : null;
    }

    @Override
    public void showMessage(String message) {
        // Each message is reported through KmzReplacementUtil and also saved under the
        // kmzReplaceError key, so it stays in settings after the import.
        KmzReplacementUtil.INSTANCE.reportError(message);
        SettingsStore.putString(StringConstants.kmzReplaceError, message);
    }
}
