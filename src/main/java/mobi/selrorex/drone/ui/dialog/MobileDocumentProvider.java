/*
 * Supplies the target folder for the phone-storage import request built in
 * KmzDialogHelper.buildAndExportKmz. It looks for files/waypoint under the chosen tree URI.
 */
package mobi.selrorex.drone.ui.dialog;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import mobi.selrorex.drone.util.ReplacementRequest;

/**
 * Resolves the tree URI picked on phone storage to its {@code files/waypoint} folder.
 * Messages are not reported.
 */
public class MobileDocumentProvider implements ReplacementRequest.ReplacementCallback {
    private final KmzDialogHelper helper;
    private final Context context;

    public MobileDocumentProvider(KmzDialogHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public DocumentFile resolveDocument(Uri outputUri) {
        // Returns null when the tree cannot be opened, does not exist or has no files child.
        // DocumentFile.findFile itself returns null when waypoint is missing.
        DocumentFile directory = DocumentFile.fromTreeUri(context, outputUri);
        if (directory != null && directory.exists() &&
                directory.findFile("files") != null) {
            return directory.findFile("files").findFile("waypoint");
        }
        return null;
    }

    @Override
    public void showMessage(String message) {
    }
}
