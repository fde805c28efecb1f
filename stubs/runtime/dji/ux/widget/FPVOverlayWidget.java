/*
 * Run-time stand-in for the UX SDK's overlay over the live camera view (grid lines and touch
 * focus/metering of the camera device; the served class fails JVM bytecode verification). It keeps
 * the grid settings it is given and draws nothing.
 */
package dji.ux.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import dji.keysdk.DJIKey;

public class FPVOverlayWidget extends FrameLayout implements View.OnTouchListener {
    public enum GridOverlayType {
        NONE, PARALLEL, PARALLEL_DIAGONAL, UNKNOWN
    }

    private boolean gridOverlayEnabled;
    private GridOverlayType currentGridOverlayType = GridOverlayType.NONE;
    private FPVWidget.VideoSource overlayVideoSource = FPVWidget.VideoSource.AUTO;

    public FPVOverlayWidget(Context context) {
        this(context, null);
    }

    public FPVOverlayWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FPVOverlayWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    public void updateWidget(DJIKey key) {
    }

    public void setGridOverlayEnabled(boolean enabled) {
        gridOverlayEnabled = enabled;
    }

    public boolean isGridOverlayEnabled() {
        return gridOverlayEnabled;
    }

    public void setCurrentGridOverlayType(GridOverlayType type) {
        currentGridOverlayType = type;
    }

    public GridOverlayType getCurrentGridOverlayType() {
        return currentGridOverlayType;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
