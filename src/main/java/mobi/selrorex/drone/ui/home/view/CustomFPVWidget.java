package mobi.selrorex.drone.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.example.sdk.ux.RainbowFPVWidget;

import unnamed.DataCallback;

/**
 * The main screen's live camera view: grabs frames of the feed for recording to the phone and
 * keeps its layout in step with the container it is moved into.
 */
public class CustomFPVWidget extends RainbowFPVWidget {

    public CustomFPVWidget(Context context) {
        super(context);
    }

    public CustomFPVWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFPVWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The current frame at the view's size. */
    public void captureBitmap(DataCallback callback) {
        getBitmapAsync(callback);
    }

    /** The current frame scaled to width x height. */
    public void captureBitmap(int width, int height, DataCallback callback) {
        getSizedBitmapAsync(width, height, callback);
    }

    public void snapshot(int width, int height, DataCallback callback) {
        getSizedBitmapAsync(width, height, callback);
    }

    /** Fills the parent again after the view was moved between the big and the small container. */
    public void updateViewLp() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(lp);
        }
    }

    public void refreshLayout() {
        updateViewLp();
        requestLayout();
    }
}
