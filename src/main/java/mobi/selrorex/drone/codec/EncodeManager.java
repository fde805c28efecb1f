/*
 * Builds and runs a video encoding job as an Rx Observable of Progress. Builder collects the
 * output file, bitrate, frame rate, output ratio and either a list of picture paths or a ready
 * StreamSource; build picks the source and wraps it in EncodeOnSubscribe. On subscription,
 * EncodeOnSubscribe prepares the source, opens an Encoder on a temporary file with the source's
 * size, fps and bitrate, and passes itself to the Encoder. It serves frame requests in onFillFrame
 * from the source, emitting one progress value per frame, then renames the temporary file to the
 * destination.
 */
package mobi.selrorex.drone.codec;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import dji.thirdparty.rx.Observable;
import dji.thirdparty.rx.Subscriber;
import dji.thirdparty.rx.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mobi.selrorex.drone.ui.home.Progress;

public class EncodeManager {
    public static class Builder {
        private final Context context;

        private Uri src;
        private List<String> pictures;
        private File dst;
        private List<String> pieces;
        private int vbitrate;
        private int repetition = 1; /// the number of loops of the source file
        private int ratioWidth;
        private int ratioHeight;
        private ImageView.ScaleType scaleType;
        /**
         * Only PicturesStreamSource receives this rate; a source given directly keeps its own.
         */
        private int fps = 24;

        private boolean asyncStream;
        private StreamSource source;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder src(Uri src) {
            this.src = src;
            return this;
        }

        public Builder srcpictures(List<String> srcs) {
            this.pictures = srcs;
            return this;
        }

        public Builder add(Uri piece, int offset) {
            return this;
        }

        public Builder src(boolean async) {
            this.asyncStream = async;
            return this;
        }

        public Builder src(StreamSource source) {
            this.source = source;
            return this;
        }

        public Builder dst(final File dst) {
            this.dst = dst;
            return this;
        }

        public Builder repetition(int repetition) {
            this.repetition = repetition;
            return this;
        }

        public Builder fps(int fps) {
            this.fps = fps;
            return this;
        }

        public Builder vbitrate(int vbitrate) {
            this.vbitrate = vbitrate;
            return this;
        }

        public Builder setRatio(int width, int height, ImageView.ScaleType scaleType) {
            ratioWidth = width;
            ratioHeight = height;
            this.scaleType = scaleType;
            return this;
        }

        public Observable<Progress> build() {
            if (this.dst == null) {
                throw new IllegalArgumentException("illegal argument, dst should not be null");
            }
            StreamSource stream = null;
            if (this.pieces == null && this.src == null) {
                // A picture list takes precedence over a StreamSource given through
                // src(StreamSource).
                if (this.pictures != null) {
                    stream = new PicturesStreamSource(context, pictures, repetition, fps);
                } else {
                    stream = this.source;
                    if (stream == null) {
                        throw new IllegalArgumentException("expect gif sources");
                    }
                }
            }
            // Applied only when both sides are positive; otherwise the source keeps its own
            // sizing.
            if (ratioWidth > 0 && ratioHeight > 0) {
                stream.setRatio(ratioWidth, ratioHeight, scaleType);
            }
            // Work runs on the io scheduler, and sample forwards only the latest progress in each
            // 200 ms window.
            return Observable.create(new EncodeOnSubscribe(stream, dst, vbitrate))
                    .subscribeOn(Schedulers.io())
                    .sample(200L, TimeUnit.MILLISECONDS);
        }

        /**
         * setRatio is called last, so it replaces any ratio set earlier on this builder; fps and
         * the source are left unchanged.
         */
        public Builder encodeConfig(EncodeConfig config) {
            return repetition(config.repetition).
                    vbitrate(config.vBitrate).
                    setRatio(config.ratioWidth, config.ratioHeight, config.scaleType);
        }
    }

    private static class EncodeOnSubscribe implements Observable.OnSubscribe<Progress>, OnFillFrameCallback {
        private final StreamSource src;
        private final File dst;
        private final int vbitrate;
        /**
         * Used when the given bitrate is zero or negative: 512*1024 = 524288.
         */
        private static final int DEFAULT_VBITRATE = 512 * 1024;

        private Subscriber<? super Progress> subscriber;

        /**
         * onFillFrame cannot throw, so a source failure is stored here and rethrown by run after
         * the encoder returns.
         */
        private EncodeException fillError;

        public EncodeOnSubscribe(StreamSource src, File dst, int vbitrate) {
            this.src = src;
            this.dst = dst;
            this.vbitrate = vbitrate > 0 ? vbitrate : DEFAULT_VBITRATE;
        }

        @Override
        public void call(Subscriber<? super Progress> subscriber) {
            this.subscriber = subscriber;
            // Any exception from run, including a stored source failure or a failed rename, goes
            // to onError; an early return for an unsubscribed subscriber still ends in
            // onCompleted.
            try {
                run(subscriber);
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }

        private void run(Subscriber<? super Progress> subscriber) throws EncodeException, IOException {
            if (subscriber.isUnsubscribed()) {
                return;
            }

            // Output goes to a .tmp file next to dst, so dst is replaced only after a complete
            // encode.
            File temp = new File(dst.getParent(), dst.getName() + ".tmp");
            // prepare must come first because it fixes the width, height and fps the encoder is
            // opened with.
            src.prepare();
            Encoder encoder = new Encoder(this);
            try {
                encoder.open(temp.getAbsolutePath(), src.getWidth(), src.getHeight(), src.getFps(), vbitrate);
                encoder.run();
                if (fillError != null) {
                    throw fillError;
                }
            } finally {
                // Runs even on failure, closing the encoder and releasing the source's buffers.
                encoder.close();
                src.recycle();
            }

            // If the subscriber left during encoding, the temporary file stays and dst is not
            // touched.
            if (subscriber.isUnsubscribed()) {
                return;
            }

            rename(temp, dst);
        }


        public static void rename(File from, File to) throws IOException {
            // The existing target is deleted first without checking the result; a failed renameTo
            // becomes an IOException.
            to.delete();
            if (!from.renameTo(to)) {
                throw new IOException("Failed to rename '" + from + "' to '" + to + "'");
            }
        }

        @Override
        public boolean onFillFrame(int[] pixels, int stride, int stopX, int stopY) {
            // Returning false ends encoding in three cases: the subscriber left, the source threw,
            // or the source has no more frames.
            if (subscriber.isUnsubscribed()) {
                return false;
            }

            boolean next = false;
            try {
                next = src.onFillFrame(pixels, stride, stopX, stopY);
            } catch (EncodeException e) {
                fillError = e;
                return false;
            }
            if (next == false) {
                return false;
            }

            // A new Progress instance is filled for every frame.
            subscriber.onNext(src.getProgress(new Progress()));
            return true;
        }
    }
}
