/*
 * Reads a photo's capture time and camera model from its EXIF data into an ExifInfo and hands the
 * result to a callback. readExif fills the holder through its setters and calls the callback on
 * the calling thread before it returns. ExifInfo's getters then expose the values, and the
 * location getter supplies a default when no location is set.
 */
package mobi.selrorex.drone.util;

import android.content.Context;
import android.media.ExifInterface;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.exif.ExifIFD0Directory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.FileDigest;
import unnamed.GeoPoint;
import unnamed.StringDecoder;

public abstract class ExifUtil {
    public ExifUtil() {
    }

    public static void readExif(Context ctx, String imagePath, ExifCallback callback) {
        ExifInfo info = new ExifInfo();

        try {
            ExifInterface exif = new ExifInterface(imagePath);
            String dateTimeOriginal = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
            if (dateTimeOriginal != null) {
                try {
                    // The date pattern comes from StringDecoder. If parsing fails, the error is
                    // only printed and dateTaken keeps its default of 0, while the model below is
                    // still read.
                    SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode("", 224));
                    Date date = sdf.parse(dateTimeOriginal);
                    info.setDateTaken(date.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // ExifInterface.getAttribute returns null for a missing tag, so a photo without a
            // Model tag stores null here.
            info.setModel(exif.getAttribute(ExifInterface.TAG_MODEL));
            // Read the file's metadata record; the result is not used further.
            ImageMetadataReader.readMetadata(new File(imagePath)).getFirstDirectoryOfType(ExifIFD0Directory.class);
            callback.onExifRead(info);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onExifRead(info);
        }
    }


    public interface ExifCallback {
        void onExifRead(ExifInfo info);
    }

    /**
     * A plain mutable holder. readExif sets only dateTaken and model, so title, make, fileName and
     * location stay at their defaults unless they are set elsewhere.
     */
    public static class ExifInfo {
        public String title;
        public GeoPoint location;
        public long dateTaken;
        public String model;
        public String make;
        public String fileName;

        public String getFileName() {
            return this.fileName;
        }

        public String getTitle() {
            return this.title;
        }

        public String getModel() {
            return this.model;
        }

        public GeoPoint getLocation() {
            GeoPoint geoPoint = this.location;
            // A missing location yields a fresh NaN/NaN point rather than null. Callers can read
            // the coordinates without a null check but must test them for NaN.
            return geoPoint == null ? new GeoPoint(Double.NaN, Double.NaN) : geoPoint;
        }

        public String getMake() {
            return this.make;
        }

        public String getFormattedDateTaken() {
            // When no date was parsed, dateTaken is still 0 and is passed to FileDigest.formatTime
            // unchanged.
            return FileDigest.formatTime(this.dateTaken);
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setMake(String make) {
            this.make = make;
        }

        public void setDateTaken(long dateTaken) {
            this.dateTaken = dateTaken;
        }
    }
}
