/*
 * File helpers for importing a zip archive picked through a content URI. extractKmlFiles opens the
 * URI as a zip stream and stops when it meets a waylines.wpml entry. Otherwise it copies each .kml
 * entry into a kmz_temp cache folder using writeStreamToFile and reports the list through
 * ExtractListener. In every case it finally wipes the folder with deleteRecursively. getFileName
 * resolves a display name for a URI on its own, apart from extraction.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class FileUtils {

    /**
     * Receives one of two outcomes from extractKmlFiles: a waylines entry was seen, or at least
     * one KML file was written.
     */
    public interface ExtractListener {
        void onWaylinesFound();

        void onKmlFilesExtracted(List<File> kmlFiles);
    }

    /**
     * Deletes depth-first, children before the file itself, because a non-empty directory cannot
     * be removed. A null or missing file is ignored, and failed deletes are not reported.
     */
    public static void deleteRecursively(File file) {
        if (file != null && file.exists()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    if (child.isDirectory()) {
                        deleteRecursively(child);
                    } else {
                        child.delete();
                    }
                }
            }
            file.delete();
        }
    }

    /**
     * Copies only the current zip entry, reading until read returns no more bytes. The caller's
     * stream stays open, so later entries can still be read.
     */
    public static void writeStreamToFile(ZipInputStream zipInputStream, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = zipInputStream.read(buffer)) > 0) {
                out.write(buffer, 0, bytesRead);
            }
        }
    }

    public static String getFileName(Context context, Uri uri) {
        String result = null;
        // A URI with no scheme makes this throw NullPointerException. For content URIs, the
        // DISPLAY_NAME column of the first row is used when present.
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (index != -1) {
                            result = cursor.getString(index);
                        }
                    }
                } catch (Throwable th) {
                    try {
                        cursor.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
            }
            if (cursor != null) cursor.close();
        }
        // Falls back to the last path segment: /storage/docs/route.kml gives route.kml, and a path
        // with no slash is returned whole.
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    public static void extractKmlFiles(Context context, Uri uri, ExtractListener listener) throws IOException {
        // The extraction target lives under the app cache and is deleted in the finally block
        // whether or not extraction succeeds. A listener must therefore use the files during its
        // callback.
        File cacheDir = new File(context.getCacheDir(), "kmz_temp");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        boolean isWaylines = false;
        List<File> kmlFiles = new ArrayList<>();

        try {
            try (ZipInputStream zipInputStream = new ZipInputStream(context.getContentResolver().openInputStream(uri))) {
                ZipEntry zipEntry;
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    String name = zipEntry.getName();
                    // Only an exact root-level name matches. It ends the scan, so the rest of the
                    // archive is not read and KML files already written are not reported.
                    if (name.equals("waylines.wpml")) {
                        isWaylines = true;
                        if (listener != null) {
                            listener.onWaylinesFound();
                        }
                        break;
                    }
                    // The match ignores case, so ROUTE.KML is extracted too.
                    if (name.toLowerCase().endsWith(".kml")) {
                        File outFile = new File(cacheDir, name);
                        // Skip entries whose path would lead outside the temp directory
                        if (outFile.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
                            // Entry names may include folders, such as docs/a.kml, so parent
                            // directories are created first.
                            outFile.getParentFile().mkdirs();
                            writeStreamToFile(zipInputStream, outFile);
                            kmlFiles.add(outFile);
                        }
                    }
                    zipInputStream.closeEntry();
                }
            }
            // The list is reported only when no waylines entry was found and at least one file was
            // written.
            if (!isWaylines && !kmlFiles.isEmpty() && listener != null) {
                listener.onKmlFilesExtracted(kmlFiles);
            }
        } finally {
            deleteRecursively(cacheDir);
        }
    }
}
