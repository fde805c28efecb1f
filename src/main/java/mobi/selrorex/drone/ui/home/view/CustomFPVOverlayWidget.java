/*
 * Adds two helpers to the overlay. updateViewLp sets a given width and height on its current
 * layout params, and refreshOverlay posts the inherited dimensions event and redraws.
 */
package mobi.selrorex.drone.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.example.sdk.ux.RainbowFPVOverlayWidget;

/**
 * The grid and touch overlay over the live camera view; it follows the camera view's size.
 */
public class CustomFPVOverlayWidget extends RainbowFPVOverlayWidget {

    public CustomFPVOverlayWidget(Context context) {
        super(context);
    }

    public CustomFPVOverlayWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFPVOverlayWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing while the view has no layout params. Setting the params again is what makes the
     * new size take effect in layout.
     */
    public void updateViewLp(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    public void refreshOverlay() {
        // Posts the dimensions event first, then invalidate schedules a redraw.
        postDimensionsEvent();
        invalidate();
    }
}
