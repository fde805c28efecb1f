/*
 * Builds a video from a directory of still images and provides related file helpers: clearing work
 * directories, detecting an earlier unfinished task, picking a background image, reading a video
 * thumbnail and finding the newest file. produceVideoByPictures hands off to encodeVideo.
 * encodeVideo sorts the source files oldest first and skips those before startPosition. It then
 * runs the encoder synchronously and reports start, progress, success or failure to the listener.
 * The Observable-returning helpers do their file work only when subscribed. The single instance is
 * reached through getInstance.
 */
package mobi.selrorex.drone.data.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import dji.thirdparty.rx.functions.Action0;
import dji.thirdparty.rx.functions.Action1;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.codec.EncodeConfig;
import mobi.selrorex.drone.codec.EncodeManager;
import mobi.selrorex.drone.ui.home.Progress;

public final class VideoProducer {

    private static final String TAG = VideoProducer.class.getSimpleName();

    //region Constructor
    private VideoProducer(Context context) {
    }

    /**
     * Holder class: the instance is created the first time getInstance runs, when the JVM loads
     * this class, and class loading makes that creation thread-safe.
     */
    private static class VideoProducerHolder {
        private static final VideoProducer mInstance = new VideoProducer(HelperApp.getApplication());
    }

    public static VideoProducer getInstance() {
        return VideoProducerHolder.mInstance;
    }
    //endregion

    private void encodeVideo(final String srcPicDir, final Video video, EncodeConfig config,int startPosition, final VideoProduceListener videoProduceListener) {
        // Every outcome of encodeVideo reaches the caller only through videoProduceListener. Any
        // exception thrown while listing, sorting or encoding is turned into onFailure by the
        // catch at the end.
        File fileTmp1 = null;
        try {
            fileTmp1 = new File(srcPicDir);
            // listFiles returns null when the path is not a readable directory; the length check
            // then throws, and the catch below reports it as onFailure.
            final File[] fileTmp = fileTmp1.listFiles();
            if (fileTmp.length < 1) {
                videoProduceListener.onFailure("not have picture");
                return;
            }
            // Sorts oldest first by modification time so frames are encoded in capture order.
            // Arrays.sort on objects is stable, so files with equal timestamps keep their listing
            // order.
            Arrays.sort(fileTmp, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) // 由小到大
                {
                    if (o1.lastModified() > o2.lastModified()) {
                        return 1;
                    } else if (o1.lastModified() < o2.lastModified()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });

            String workPath = video.getPath();
            File workFile = new File(workPath);
            // The output directory must exist before the encoder writes the destination file into
            // it.
            if (!workFile.exists()) {
                workFile.mkdirs();
            }

            // onStart fires only once a non-empty listing has been sorted, so an empty directory
            // yields onFailure without any onStart.
            videoProduceListener.onStart();
            List<String> files = new ArrayList<>();
            for (int i = 0; i < fileTmp.length; i++) {
                // startPosition indexes the sorted array, directories included; for example, 3
                // skips the three oldest entries.
                if (fileTmp[i].exists() && i >= startPosition && !fileTmp[i].isDirectory()) {
                    // The extension test only decides whether a log line is written; any
                    // non-directory file past startPosition is still added below.
                    if (fileTmp[i].getName().endsWith("png") || fileTmp[i].getName().endsWith("jpg")){
                        Log.d(TAG, "code " + i + " name = "+fileTmp[i].getName());
                    }

                    files.add(fileTmp[i].getAbsolutePath());
                }
            }

            String dst = video.getPath() + File.separator + video.getName();
            File dstFile = new File(dst);
            // The file count is captured once so that progress percentages can be converted into
            // frame counts.
            final int size = files.size();
            // toBlocking makes this call wait until the encoder emits its last progress value and
            // then completes or fails, so the listener receives its final callback before the
            // method returns.
            new EncodeManager.Builder(null).srcpictures(files).dst(dstFile)
                    .encodeConfig(config).fps(video.getFrameRate()).build()
                    .toBlocking().subscribe(new Action1<Progress>() {
                @Override
                public void call(Progress progress) {
                    Log.d(TAG, "onNext: " + progress.getProgress());
                    // Scales a percentage to frames: with 200 files and progress 50, it reports
                    // onProgress(200, 100).
                    videoProduceListener.onProgress(size, progress.getProgress()*size/100);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Log.e(TAG, "onError: " + throwable);
                    videoProduceListener.onFailure(throwable.getMessage());
                }
            }, new Action0() {
                @Override
                public void call() {
                    Log.d(TAG, "onComplete");
                    // Passes the full output path, which is the video directory joined with the
                    // video name.
                    videoProduceListener.onSuccess(dst);
                }
            });
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
            e.printStackTrace();
            videoProduceListener.onFailure(e.getMessage());
        }
    }

    /**
     * 通过图片生成视频
     *
     * @param path   合成视频源文件路径
     * @param video  生成视频的配置
     * @param config 编码配置
     */
    public void produceVideoByPictures(String path, Video video, EncodeConfig config, int startPosition, VideoProduceListener videoProduceListener) {
        // Hands the work to encodeVideo, which blocks the calling thread until encoding ends.
        encodeVideo(path, video, config, startPosition, videoProduceListener);
    }

    /**
     * 删除多个文件夹路径下的原始图片和已经生成的视频
     *
     * @param path 依赖的路径
     * @return 是否成功删除原始图片和视频
     */
    public Observable<Boolean> deletePicture(final String[] path) {
        // Nothing is touched until the Observable is subscribed, and the work then runs on the
        // subscribing thread.
        return Observable.just(path).map(new Function<String[], Boolean>() {
            @Override
            public Boolean apply(String[] s) throws Exception {
                try {
                    // Loops over the captured path array, which is the same array that just
                    // emitted as s.
                    for (String tmp : path) {
                        File file = new File(tmp);
                        // A missing directory is created empty, while an existing one has each
                        // direct child deleted. File.delete returns false for a non-empty
                        // subdirectory, and the loop simply continues.
                        if (!file.exists()) {
                            file.mkdirs();
                        } else {
                            File[] fileTmp = file.listFiles();
                            for (File file1 : fileTmp) {
                                file1.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // false comes only from an exception; files that failed to delete still give
                    // true.
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * 检查下是否有之前的任务（目录下文件多于5个）
     */
    public Observable<Boolean> checkPreviousTask(final String dir) {
        // Deferred like deletePicture: the directory is read only on subscription.
        return Observable.just(dir).map(new Function<String, Boolean>() {
            @Override
            public Boolean apply(String s) throws Exception {
                File file = new File(dir);
                if (file.exists()) {
                    int size = file.listFiles().length;
                    // Counts every entry, subdirectories included: 6 entries give true, 5 or fewer
                    // give false, and a missing directory gives false.
                    if (size > 5) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 获取视频生成的背景图
     *
     * @return Bitmap 要生成视频路径下第一张大于100KB的图片
     */
    public Bitmap getVideoBg(String path) {
        File file = new File(path);
        if (!file.exists()) {
        } else {
            File[] fileTmp = file.listFiles();
            // The listing is unsorted, so "first" means the first entry in whatever order the file
            // system returns.
            if (fileTmp != null && fileTmp.length > 0) {
                for (File file1 : fileTmp) {
                    // The threshold is 100 * 1024 = 102400 bytes; smaller files are skipped, and
                    // null is returned when no entry qualifies.
                    if (file1.length() > 100 * 1024) {
                        // BitmapFactory.decodeFile returns null when the file cannot be decoded as
                        // an image.
                        return BitmapFactory.decodeFile(file1.getAbsolutePath());
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取相册视频封面
     *
     * @param videoPath 要获取封面的视频的路径
     * @return Bitmap
     */
    public Bitmap getVideoCover(String videoPath) {
        // MINI_KIND asks for a reduced-size frame; createVideoThumbnail can return null when no
        // frame can be read.
        Bitmap dra = ThumbnailUtils.createVideoThumbnail(videoPath,
                MediaStore.Images.Thumbnails.MINI_KIND);
        return dra;
    }

    /**
     * @return 最新视频的路径
     */
    public String getLatestVideo(String dir) {
        File file = new File(dir);
        if (file.exists()) {
            File[] fileTmp = file.listFiles();
            if (fileTmp.length > 0) {
                // Sorts newest first, which is the reverse of the comparator in encodeVideo, so
                // index 0 is the most recently modified entry.
                Arrays.sort(fileTmp, new Comparator<File>() {
                    @Override
                    public int compare(File v1, File v2) {
                        if (v1.lastModified() > v2.lastModified()) {
                            return -1;
                        } else if (v1.lastModified() < v2.lastModified()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });

                return fileTmp[0].getAbsolutePath();
            }
        }

        // An empty string, rather than null, signals a missing or empty directory.
        return "";
    }
}
