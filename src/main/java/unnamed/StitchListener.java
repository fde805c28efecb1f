package unnamed;

import android.graphics.Bitmap;

/**
 * Receives the result of ImageStitcher.stitch: the stitched bitmap, or a code and message.
 */
public interface StitchListener {
    void onSuccess(Bitmap bitmap);

    void onFailure(int code, String message);
}
