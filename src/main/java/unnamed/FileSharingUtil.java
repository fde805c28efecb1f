/*
 * Shares log files from an Activity through one shared instance. openSharingPicker reads the SDK
 * helper's log path. Below API 31 it first tries a system GET_CONTENT picker opened at a URI built
 * from uriPrefix. The picker's answer returns through onActivityResult under request code 1002. If
 * the picker is skipped or cannot start, the path is checked directly: a readable folder opens a
 * file-selection dialog, a readable file is shared at once, and anything else shows an
 * access-denied dialog. Every share ends in shareFiles, which turns files into content Uris and
 * opens a chooser.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileSharingUtil {
    /**
     * Lazily created by getInstance and reused for every later call.
     */
    public static FileSharingUtil instance;
    /**
     * Prefix to which the slash-free relative log path is appended to form the picker's initial
     * URI.
     */
    public final String uriPrefix = StringDecoder.decode("", 203);

    /**
     * Double-checked creation: the outer null test avoids taking the lock once the instance
     * exists, and the inner test stops two threads that both saw null from creating two instances.
     */
    public static FileSharingUtil getInstance() {
        if (instance == null) {
            synchronized (FileSharingUtil.class) {
                if (instance == null) {
                    instance = new FileSharingUtil();
                }
            }
        }
        return instance;
    }

    public void openSharingPicker(final Activity activity) {
        String logPath = DjiSdkHelper.INSTANCE.getLogPath();
        // A null or empty log path skips all work and only logs a warning.
        if (!TextUtils.isEmpty(logPath) && logPath.indexOf("") != -1) {
            String relativePath;
            // Paths under app-specific external storage are cut to start at "Android". For
            // example, /storage/emulated/0/Android/data/x/log becomes Android/data/x/log.
            if (logPath.contains("Android/data")) {
                relativePath = logPath.substring(logPath.indexOf("Android"));
            } else {
                relativePath = logPath.substring(logPath.indexOf(""));
            }
            // Removes every slash, so Android/data/x/log becomes Androiddataxlog before it is
            // appended to uriPrefix.
            relativePath = relativePath.replace("/", "");
            android.net.Uri initialUri = android.net.Uri.parse(this.uriPrefix + relativePath);
            boolean canRead = false;
            // API 31 is Android 12. Below it the system document picker is tried first; from 31
            // on, control goes straight to the direct file checks.
            if (Build.VERSION.SDK_INT < 31) {
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("*/*");
                intent.putExtra("android.provider.extra.INITIAL_URI", initialUri);
                // Asks whether any activity resolves the intent, so startActivityForResult is
                // attempted only when a handler exists.
                List<ResolveInfo> resolveInfoList = activity.getPackageManager().queryIntentActivities(intent, 0);
                if (resolveInfoList != null && !resolveInfoList.isEmpty()) {
                    try {
                        // 1002 is the request code that onActivityResult matches. A launch failure
                        // is only logged and then falls through to the file checks below.
                        activity.startActivityForResult(intent, 1002);
                        return;
                    } catch (Exception e) {
                        Log.e("ChooseFileSharingUtil", "Failed to start activity with Intent", e);
                    }
                } else {
                    Log.w("ChooseFileSharingUtil", "No app can handle the Intent, checking file permissions");
                }
            } else {
                Log.d("ChooseFileSharingUtil", "Android 12+, skipping system file picker, checking file permissions directly");
            }

            // The log path itself is inspected, so it may name either a folder or a single file.
            File folder = new File(logPath);
            if (folder.exists()) {
                if (folder.isDirectory()) {
                    canRead = folder.canRead();
                    if (canRead) {
                        showFolderPicker(activity, folder);
                        return;
                    }
                } else if (folder.isFile()) {
                    canRead = folder.canRead();
                    if (canRead) {
                        shareFile(activity, folder);
                        return;
                    }
                }
            }

            // Reached when the path is missing, unreadable, or neither a file nor a directory; the
            // dialog shows the raw log path.
            if (!canRead || !folder.exists()) {
                showAccessDenied(activity, logPath);
                return;
            }
        } else {
            Log.w("ChooseFileSharingUtil", StringDecoder.decode("", 91));
        }
    }

    // Handles the result of the system file picker started with request code 1002
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwards the picked document Uri as a single-item SEND stream and starts it directly,
        // without a chooser.
        if (requestCode == 1002 && data != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction("android.intent.action.SEND");
            shareIntent.putExtra("android.intent.extra.STREAM", data.getData());
            shareIntent.setType("*/*");
            activity.startActivity(shareIntent);
        }

    }

    /**
     * Wraps one file in a list so single-file and multi-file sharing both go through shareFiles.
     */
    public final void shareFile(Activity activity, File file) {
        List<File> files = new ArrayList<>();
        files.add(file);
        this.shareFiles(activity, files);
    }

    /**
     * Null or empty lists are ignored. One Uri produces ACTION_SEND with EXTRA_STREAM; two or more
     * produce ACTION_SEND_MULTIPLE with the whole Uri list.
     */
    public final void shareFiles(Activity activity, List<File> files) {
        if (files != null && !files.isEmpty()) {
            try {
                ArrayList<Uri> uriList = new ArrayList<>();

                for (File file : files) {
                    Uri uri = FileUriHelper.INSTANCE.getFileUri(activity, file);
                    uriList.add(uri);
                }

                Intent shareIntent;
                if (uriList.size() == 1) {
                    shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("*/*");
                    shareIntent.putExtra("android.intent.extra.STREAM", uriList.get(0));
                } else {
                    shareIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                    shareIntent.setType("*/*");
                    shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uriList);
                }

                // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the
                // content Uris.
                shareIntent.addFlags(1);
                Intent chooser = Intent.createChooser(shareIntent, activity.getString(R.string.share));
                activity.startActivity(chooser);
            } catch (Exception e) {
                Log.e("ChooseFileSharingUtil", "Failed to share files", e);
                if (files.size() == 1) {
                    this.showAccessDenied(activity, files.get(0).getAbsolutePath());
                }
            }

        }
    }

    public final void showEmptyFolderDialog(Activity activity, String folderPath) {
        String msg = activity.getString(R.string.flight_record_list_empty) + "\n\n" + folderPath;
        (new MaterialDialog.Builder(activity)).title(activity.getString(R.string.flight_record_empty_title)).content(msg).positiveText(dji.ux.R.string.ok).show();
    }

    public final void showFolderPicker(final Activity activity, File folder) {
        // listFiles returns null when the folder cannot be listed, so both null and an empty array
        // lead to the empty-folder dialog instead of the selection dialog.
        File[] allFiles = folder.listFiles();
        if (allFiles != null && allFiles.length != 0) {
            FolderFileListDialog dialog = new FolderFileListDialog(activity, folder, new FolderFileListDialog.OnFilesSelectedListener() {
                @Override
                public void onFilesSelected(List selectedFiles) {
                    // Selections arrive as a raw List and are passed straight to shareFiles; an
                    // empty selection shares nothing.
                    if (selectedFiles != null && !selectedFiles.isEmpty()) {
                        FileSharingUtil.this.shareFiles(activity, selectedFiles);
                    }

                }
            });
            dialog.show();
        } else {
            this.showEmptyFolderDialog(activity, folder.getAbsolutePath());
        }

    }

    public final void showAccessDenied(Activity activity, String paths) {
        // The given path text is shown verbatim under the localized message, separated by a blank
        // line.
        String msg = activity.getString(R.string.cannot_access_path) + "\n\n" + paths;
        (new MaterialDialog.Builder(activity)).title(activity.getString(R.string.access_denied)).content(msg).positiveText(dji.ux.R.string.ok).show();
    }
}
