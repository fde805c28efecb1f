/*
 * Checks that two frame sources let go of an encoder thread blocked in encodeFrame: the stream
 * source through stop, the picture source through an interrupt. Each test starts the encoder on
 * its own thread, polls until it has reached the wait, ends it, and fails if the thread is still
 * alive after a five-second join.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A screen recording's frames: the encoder takes each pushed frame, and stop ends the video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FrameStreamSourceTest {

    @Test
    public void stopEndsAnEncoderThatWaitsForAFrame() throws Exception {
        FrameStreamSource source = new FrameStreamSource("video.mp4");
        // One frame goes in before prepare, so the first encodeFrame call has a frame to hand over
        // and the loop counts it.
        source.pushFrame(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        source.prepare();
        AtomicInteger frames = new AtomicInteger();
        Thread encoder = new Thread(() -> {
            int[] pixels = new int[16];
            try {
                while (source.encodeFrame(pixels, 4, 4, 4)) {
                    frames.incrementAndGet();
                }
            } catch (Exception ignored) {
            }
        });
        encoder.start();
        // Stop comes only after one frame is counted, so it reaches an encoder already waiting for
        // the next frame.
        while (frames.get() == 0) {
            Thread.sleep(10);
        }
        source.stop();
        encoder.join(5000);

        assertFalse("the encoder still waits for a frame", encoder.isAlive());
    }

    @Test
    public void interruptEndsAPictureEncoderThatWaitsForAPath() throws Exception {
        BitmapFrameSource source = new BitmapFrameSource(24);
        source.setFrameCount(2);
        Thread encoder = new Thread(() -> source.encodeFrame(new int[16], 4, 4, 4));
        encoder.start();
        // WAITING shows the thread is parked, so the interrupt lands inside the wait.
        while (encoder.getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }
        encoder.interrupt();
        encoder.join(5000);

        assertFalse("the encoder still waits for a path", encoder.isAlive());
    }
}
