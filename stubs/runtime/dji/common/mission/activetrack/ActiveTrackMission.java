/* Run-time stand-in for the SDK's active-track mission: the target box (fractions of the view) or index, and the mode. */
package dji.common.mission.activetrack;

import android.graphics.RectF;

public class ActiveTrackMission {
    private RectF targetRect;
    private int targetIndex = -1;
    private ActiveTrackMode mode = ActiveTrackMode.TRACE;
    private QuickShotMode quickShotMode;

    public ActiveTrackMission() {
    }

    public ActiveTrackMission(RectF targetRect, ActiveTrackMode mode) {
        this.targetRect = targetRect;
        this.mode = mode;
    }

    public RectF getTargetRect() {
        return targetRect;
    }

    public void setTargetRect(RectF targetRect) {
        this.targetRect = targetRect;
    }

    public int getTargetIndex() {
        return targetIndex;
    }

    public void setTargetIndex(int targetIndex) {
        this.targetIndex = targetIndex;
    }

    public ActiveTrackMode getMode() {
        return mode;
    }

    public void setMode(ActiveTrackMode mode) {
        this.mode = mode;
    }

    public QuickShotMode getQuickShotMode() {
        return quickShotMode;
    }

    public void setQuickShotMode(QuickShotMode quickShotMode) {
        this.quickShotMode = quickShotMode;
    }

    /** A box inside the view with some width and height. */
    public boolean isValid() {
        RectF r = targetRect;
        return r != null && r.left >= 0 && r.top >= 0 && r.right <= 1 && r.bottom <= 1 && r.left < r.right && r.top < r.bottom;
    }
}
