/*
 * Collects settings through chained setters and turns them into an RxJava Observable that runs a
 * VideoEncodeTask. createObservable picks a frame source and applies the target size. It then
 * creates the task bound to the calling Activity and returns a stream subscribed on the IO
 * scheduler and sampled every 200 ms.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ImageRequestBuilder {

    public ImageView.ScaleType  scaleType;
    public int threads;
    public int columns = 1;
    public int quality = 24;
    public int width;
    public int height;
    public NameValue  loader;
    public Uri uri;
    public FrameSource       resizer;
    public List images;
    public List files;
    public VideoEncodeTask loadTask;

    public io.reactivex.rxjava3.core.Observable createObservable(Context context) {
        FrameSource resource = null;
        // When files or uri is set, no source is picked here. When both are null, a non-null
        // images list is wrapped using the current columns and quality. Failing that, resizer is
        // used and must be non-null, or an IllegalArgumentException is thrown.
        if ((files == null && uri != null) || files != null) {
        } else if (images != null) {
            resource = new FrameSequenceSource(images, columns, quality);
        } else {
            resource = resizer;

            if (resource == null) {
                throw new IllegalArgumentException(StringDecoder.decode("", 165));
            }
        }

        // Resizing applies only when both dimensions are positive, so a width or height of 0 skips
        // it.
        if (width > 0 && height > 0) {
            resource.setTargetSize(width, height, scaleType);
        }

        loadTask = new VideoEncodeTask(resource, loader, threads);
        // The context must be an Activity, or this cast throws ClassCastException.
        loadTask.setActivity((Activity) context);

        // sample keeps only the newest item in each 200 ms window. A task emitting every 50 ms
        // therefore reaches subscribers at most five times per second.
        return io.reactivex.rxjava3.core.Observable.create(loadTask)
                .subscribeOn(Schedulers.io())
                .sample(200L, TimeUnit.MILLISECONDS);
    }

    /**
     * Copies columns, threads and target size from options. Quality and the other inputs keep
     * their current values.
     */
    public ImageRequestBuilder applyOptions(ImageLoadOptions options) {
        return setColumns(options.columns)
            .setThreads(options.threads)
            .setTargetSize(options.width, options.height, options.scaleType);
    }

    public ImageRequestBuilder setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageRequestBuilder setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    public ImageRequestBuilder setTargetSize(int width, int height, ImageView.ScaleType scaleType) {
        this.width = width;
        this.height = height;
        this.scaleType = scaleType;
        return this;
    }

    public ImageRequestBuilder setResizer(final FrameSource resizer) {
        this.resizer = resizer;
        return this;
    }

    public ImageRequestBuilder setImages(final List images) {
        this.images = images;
        return this;
    }

    public ImageRequestBuilder setThreads(final int threads) {
        this.threads = threads;
        return this;
    }

    public ImageRequestBuilder setLoader(final NameValue loader) {
        this.loader = loader;
        return this;
    }
}
