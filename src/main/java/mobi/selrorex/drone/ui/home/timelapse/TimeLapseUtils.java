/*
 * Turns camera frames into numbered JPEG files for a time-lapse and restarts encoding of leftover
 * pictures. screenShot is the static entry point: it rejects null frames and frames that
 * isBlackFrame finds mostly dark, writes the rest as JPEGs, and updates the shared static
 * counters. The instance part holds a Handler. checkPreviousTask asks VideoProducer about leftover
 * pictures off the main thread. If the user confirms in a dialog, startCodecDownloadVideo
 * describes a Video and posts it to that Handler as a CODEC_VIDEO message.
 */
package mobi.selrorex.drone.ui.home.timelapse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.data.media.Video;
import mobi.selrorex.drone.data.media.VideoProducer;
import mobi.selrorex.drone.log.LogUtil;
import mobi.selrorex.drone.util.EventUtil;
import mobi.selrorex.drone.util.FileUtil;
import mobi.selrorex.drone.util.TimeFormatUtil;

public class TimeLapseUtils {
    private static final String TAG = TimeLapseMode.class.getSimpleName();
    private static final float BLACK_THRESHOLD = 0.1f;
    /**
     * shotIndex numbers the saved screenshots and blackFrameCount counts rejected frames. Both are
     * shared by all callers and are only increased in this class.
     */
    public static int shotIndex = 0;
    public static int blackFrameCount = 0;
    /**
     * Receives the encode request built in startCodecDownloadVideo.
     */
    private Handler mDataHandler;

    TimeLapseUtils(Handler handler) {
        this.mDataHandler = handler;
    }

    /**
     * Samples 1000 random pixels of an NV21 frame and treats the frame as black
     * when at least 800 of them have every rgb channel at or below 32.
     */

    public static boolean isBlackFrame(byte[] nv21, int width, int height) {
        // NV21 stores width*height luma bytes first, then one interleaved V,U pair for each 2x2
        // block, so nv21 needs at least width*height*3/2 bytes. width and height must be at least
        // 2, because nextInt needs a positive bound.
        final int frameSize = width * height;
        // A new unseeded Random on each call picks different pixels each time, so a borderline
        // frame can be judged differently on repeated calls; the samples may also repeat a pixel.
        Random random = new Random();
        int isBlackPixelCount = 0;
        for (int j = 0; j < 1000; j++) {
            //random pixel, then compare with 32 threshold
            int x = random.nextInt(width-1);
            int y = random.nextInt(height-1);

            int grey = nv21[y * width + x] & 0xff;
            // (y >> 1) * width picks the chroma row shared by two luma rows, and (x & ~1) picks
            // the even byte of the pair, which holds V first and then U. Example: x=5, y=3 reads V
            // at frameSize+width+4 and U at frameSize+width+5.
            int v = nv21[frameSize + (y >> 1) * width + (x & ~1) + 0] & 0xff;
            int u = nv21[frameSize + (y >> 1) * width + (x & ~1) + 1] & 0xff;
            // Luma is clamped to 16, the video-range black level, before the BT.601 conversion
            // below. With neutral chroma (U=V=128), r=g=b=round(1.164*(Y-16)), so Y=43 gives 31
            // and counts as black, while Y=44 gives 33 and does not.
            grey = grey < 16 ? 16 : grey;
            int r = Math.round(1.164f * (grey - 16) + 1.596f * (v - 128));
            int g = Math.round(1.164f * (grey - 16) - 0.813f * (v - 128) - 0.391f * (u - 128));
            int b = Math.round(1.164f * (grey - 16) + 2.018f * (u - 128));
            // Strong colours can fall outside 0..255, so each channel is clamped before the test.
            r = r < 0 ? 0 : (r > 255 ? 255 : r);
            g = g < 0 ? 0 : (g > 255 ? 255 : g);
            b = b < 0 ? 0 : (b > 255 ? 255 : b);
            if (r <= 32 && g <= 32 && b <= 32) {
                isBlackPixelCount++;
            }
        }
        float rate = (float)isBlackPixelCount / 1000;
        //if it reaches 80%, then set is black frame
        boolean ret = isBlackPixelCount >= 800;
        LogUtil.INSTANCE.saveLog("frame rate " + rate+" ret="+ret, TAG);
        return ret;
    }

    /**
     * Reads the whole file into an array sized by File.length(), and returns null when the file
     * cannot be opened or read.
     */
    private byte[] getByteFromFile(String file) {
        File f = new File(file);
        byte[] data = new byte[(int) f.length()];
        try {
            FileInputStream fi = new FileInputStream(f);
            try {
                fi.read(data, 0, (int) f.length());
            } finally {
                fi.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * Looks for leftover work in two places in turn: the picture preview folder first and, only
     * when that has none, the raw picture folder. Each check runs on an io thread and reports on
     * the main thread, where the dialogs are built.
     */
    private void checkPreviousTask(final Context context) {
        VideoProducer.getInstance().checkPreviousTask(FileUtil.Companion.getRainbowPicturePreviewDir())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean hasTasks) throws Exception {
                        // Leftover preview pictures bring up a dialog whose buttons start nothing.
                        if (hasTasks) {
                            MaterialDialog dialog = new MaterialDialog.Builder(context)
                                    .title(R.string.dialog_title_check_task)
                                    .content(R.string.dialog_content_check_task)
                                    .positiveText(R.string.ok)
                                    .negativeText(R.string.cancel)
                                    .onAny(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            switch (which) {
                                                case POSITIVE:
                                                    break;
                                                case NEGATIVE:
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    })
                                    .build();
                            dialog.show();
                        } else {
                            VideoProducer.getInstance().checkPreviousTask(FileUtil.Companion.getRainbowPictureRawDir())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean hasRawTasks) throws Exception {
                                            // For leftover raw pictures, OK starts encoding them
                                            // through startCodecDownloadVideo and Cancel leaves
                                            // them as they are.
                                            if (hasRawTasks) {
                                                MaterialDialog dialog = new MaterialDialog.Builder(context)
                                                        .title(R.string.dialog_title_check_task)
                                                        .content(R.string.dialog_content_check_task)
                                                        .positiveText(R.string.ok)
                                                        .negativeText(R.string.cancel)
                                                        .onAny(new MaterialDialog.SingleButtonCallback() {
                                                            @Override
                                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                                switch (which) {
                                                                    case POSITIVE:
                                                                        startCodecDownloadVideo();
                                                                        break;
                                                                    case NEGATIVE:
                                                                        break;
                                                                    default:
                                                                        break;
                                                                }
                                                            }
                                                        })
                                                        .build();
                                                dialog.show();

                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        // Errors from the raw-folder check are consumed with no
                                        // message.
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {

                                        }
                                    });

                        }
                    }
                }, new Consumer<Throwable>() {
                    // An error in the preview check also ends the chain without a message, so the
                    // raw folder is not checked.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Describes the video to build from the raw picture folder and posts it to mDataHandler; the
     * encoding runs wherever that message is handled.
     */
    private void startCodecDownloadVideo() {
        Video video = new Video();
        video.setName("video-" + TimeFormatUtil.getDateFormatByTime(System.currentTimeMillis()) + ".mp4");
        video.setFormat("mp4");
        video.setFrameRate(24);
        // The bitrate is the first QUALITY_TABLE entry at a fixed 24 frames per second, and the
        // file name includes the current time.
        video.setBitrate(TimeLapseMode.QUALITY_TABLE[0]);
        //find first picture to get the picture size
        File file = new File(FileUtil.Companion.getRainbowPictureRawDir());
        // Returns without posting anything when the raw folder is missing or empty.
        if (!file.exists()) return;
        File[] files = file.listFiles();
        if (files.length == 0) return;
        // The first listed file sets the picture size; listFiles returns files in no set order, so
        // this can be any file in the folder.
        Bitmap bitmap = BitmapFactory.decodeFile(files[0].getAbsolutePath());
        int picWidth = bitmap.getWidth();
        int picHeight = bitmap.getHeight();
        int videoWidth = 1920;
        int videoHeight = 1080;
        // Integer division compares how many whole 1920- and 1080-pixel spans the picture covers,
        // and the other side is then scaled to keep the picture's aspect ratio. Example: 4000x3000
        // gives 2 < 2, false, so width becomes 4000*1080/3000 = 1440 and the video is 1440x1080;
        // 1280x720 gives 0 < 0, false, and 1280*1080/720 = 1920, so 1920x1080.
        if (picWidth / videoWidth < picHeight / videoHeight) {
            videoHeight = picHeight * videoWidth / picWidth;
        } else {
            videoWidth = picWidth * videoHeight / picHeight;
        }
        video.setWidth(videoWidth);
        video.setHeight(videoHeight);
        video.setPath(FileUtil.Companion.getRainbowVideoRawDir());

        Message msg = new Message();
        Bundle bundle = new Bundle();
        // The handler receives the source folder, the Video, a starting picture index of 0 and
        // preview_video false under these bundle keys.
        bundle.putString("picture_path", FileUtil.Companion.getRainbowPictureRawDir());
        bundle.putParcelable("video", video);
        bundle.putInt("start_picture", 0);
        bundle.putBoolean("preview_video", false);
        msg.setData(bundle);
        msg.what = TimeLapseMode.CODEC_VIDEO;
        mDataHandler.sendMessage(msg);

        EventUtil.INSTANCE.logAtEvent("Encode video", null);
    }


    /**
     * Saves one NV21 frame as a quality-100 JPEG named ScreenShot_<shotIndex>.jpg in dirPath,
     * creating the folder when needed. Null or black frames are not written and are counted in
     * blackFrameCount. Returns true only when the file was written.
     */
    public static boolean screenShot(byte[] data, String dirPath, int width, int height) {
        // If the folder cannot be created, opening the output file below throws and the method
        // returns false.
        File file = new File(dirPath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        boolean success;
        // The null test runs first, so isBlackFrame never receives a null array.
        if (data == null || TimeLapseUtils.isBlackFrame(data, width, height)) {
            blackFrameCount++;
            LogUtil.INSTANCE.saveLog("black frame, buf empty " + (data==null) + " bf " + blackFrameCount, TAG);
            success = false;
        } else {
            YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
            // Names follow shotIndex, e.g. shotIndex 5 writes ScreenShot_5.jpg; an existing file
            // with that name is overwritten.
            String fileName = file + "/" + "ScreenShot_" + shotIndex + ".jpg";

            try {
                OutputStream outStream = new FileOutputStream(new File(fileName));
                try {
                    success = yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, outStream);
                    // shotIndex advances only for frames that were actually compressed, so rejected frames
                    // leave no gaps in the file numbering.
                    if (success) {
                        shotIndex++;
                    }
                    outStream.flush();
                } finally {
                    // close runs even when compression throws, and an IOException from close is
                    // caught below.
                    outStream.close();
                }
                if (success) {
                    // Logged after the increment, so saving ScreenShot_5.jpg logs screenShot 6.
                    LogUtil.INSTANCE.saveLog("screenShot "+ shotIndex, TAG);
                }
            } catch (IOException ioe) {
                // Covers failure to open, flush or close the file; if only flush or close failed,
                // shotIndex has already advanced.
                success = false;
            }
        }
        return success;
    }
}
