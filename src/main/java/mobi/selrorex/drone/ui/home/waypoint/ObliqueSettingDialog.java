/*
 * Adapts the area plan settings dialog to an oblique mission of five routes by overriding its
 * hooks. The base config is cast to ObliqueMissionConfig, which holds one config per route plus a
 * current route and a start route. Route buttons choose the current route: the pressed one is
 * highlighted, the config and callback learn the index, and the gimbal pitch range is switched to
 * fit it. The start slider's percentage is mapped across all routes' points to a route and a
 * point; the start point and the approach speed are written across every route.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import butterknife.OnClick;

import cn.rainbow.drone.R;

import java.util.Iterator;

import mobi.selrorex.drone.logging.Logger;

public class ObliqueSettingDialog extends AreaPlanSettingDialog {
    /**
     * Position in this array is the route index used by the config and the callback.
     */
    private int[] mObliqueLineArr = new int[]{R.id.oblique_line_1, R.id.oblique_line_2, R.id.oblique_line_3, R.id.oblique_line_4, R.id.oblique_line_5};

    public ObliqueSettingDialog(Context context) {
        super(context);
    }

    public ObliqueSettingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObliqueSettingDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Maps a progress percentage over all routes' points to {route index, point index within that route}
    @Override // mobi.selrorex.drone.ui.home.waypoint.AreaPlanSettingDialog
    protected int[] calculateStartPosition(int progress) {
        // Sums waypoints over all five routes so the percentage spans the whole mission.
        int totalPoint = 0;
        for (int i = 0; i < 5; i++) {
            totalPoint += getObliqueMissionConfig().getRouteConfig(i).getWaypoints().size();
        }
        // Example: five routes of 10 points and progress 30 give total 50 and floor(15) + 1 = 16.
        int startPointIndex = ((int) Math.floor(((double) (totalPoint * progress)) * 0.01)) + 1;
        // Clamps to the last point, e.g. progress 100 gives 51, clamped to 50.
        startPointIndex = Math.min(startPointIndex, Math.max(1, totalPoint));
        int lineIndex = -1;
        int currentLineCount = 0;
        // Subtracts whole routes until the remainder is zero or below; for 16 that is 16 - 10 = 6,
        // then 6 - 10 = -4 at route 1.
        while (startPointIndex > 0) {
            lineIndex++;
            currentLineCount = getObliqueMissionConfig().getRouteConfig(lineIndex).getWaypoints().size();
            startPointIndex -= currentLineCount;
        }
        // Adding back the last route's size gives a 1-based point within it, e.g. -4 + 10 = 6,
        // returning {1, 6}; 50 returns {4, 10}.
        return new int[]{lineIndex, startPointIndex + currentLineCount};
    }

    @OnClick({R.id.oblique_line_1, R.id.oblique_line_2, R.id.oblique_line_3, R.id.oblique_line_4, R.id.oblique_line_5})
    public void onObliqueLineClick(View view) {
        for (int i = 0; i < this.mObliqueLineArr.length; i++) {
            if (view.getId() == this.mObliqueLineArr[i]) {
                findViewById(this.mObliqueLineArr[i]).setBackgroundColor(this.mContext.getResources().getColor(R.color.btn_bg_pressed));
                getObliqueMissionConfig().setCurrentRoute(i);
                this.mCallback.onRouteChanged(i);
                updateGimbalSeekBar();
            } else {
                findViewById(this.mObliqueLineArr[i]).setBackgroundColor(this.mContext.getResources().getColor(R.color.btn_bg_default));
            }
        }
    }

    @Override // mobi.selrorex.drone.ui.home.waypoint.AreaPlanSettingDialog
    public AreaPathMissionConfig getCurrentMissionConfig() {
        // Base dialog settings then read and write the current route's config only.
        return getObliqueMissionConfig().getCurrentRouteConfig();
    }

    private ObliqueMissionConfig getObliqueMissionConfig() {
        return (ObliqueMissionConfig) this.mAreaPathMissionConfig;
    }

    @Override // mobi.selrorex.drone.ui.home.waypoint.AreaPlanSettingDialog
    protected void updateSettingOptionDisplay() {
        // 0 is View.VISIBLE; the route buttons are always shown for oblique missions.
        this.mObliqueLine1.setVisibility(0);
        this.mObliqueLine2.setVisibility(0);
        this.mObliqueLine3.setVisibility(0);
        this.mObliqueLine4.setVisibility(0);
        this.mObliqueLine5.setVisibility(0);
    }

    @Override // mobi.selrorex.drone.ui.home.waypoint.AreaPlanSettingDialog
    protected void updateStartRoute(int value) {
        // While isNeedToggleRoute is true the start route also becomes the current route, e.g.
        // value 2 clicks oblique_line_3; setting it back to true means a cleared flag skips just
        // one such call.
        if (this.isNeedToggleRoute) {
            onObliqueLineClick(findViewById(this.mObliqueLineArr[value]));
        }
        this.isNeedToggleRoute = true;
        // Stored after any toggle; value must be 0 to 4 to index mObliqueLineArr.
        getObliqueMissionConfig().setStartRoute(value);
    }

    @Override // mobi.selrorex.drone.ui.home.waypoint.AreaPlanSettingDialog
    public void updateData() {
        // After the base refresh, repaints the buttons so only the config's current route looks
        // pressed.
        super.updateData();
        for (int i = 0; i < this.mObliqueLineArr.length; i++) {
            findViewById(this.mObliqueLineArr[i]).setBackgroundColor(this.mContext.getResources().getColor(getObliqueMissionConfig().getCurrentRoute() == i ? R.color.btn_bg_pressed : R.color.btn_bg_default));
        }
        updateGimbalSeekBar();
    }

    @Override // mobi.selrorex.drone.ui.home.waypoint.AreaPlanSettingDialog
    protected void updateStartPoint(int value) {
        // Resets all routes to point 1 so only the current route keeps a later start point.
        for (int i = 0; i < 5; i++) {
            getObliqueMissionConfig().getRouteConfig(i).startPointIndex = 1;
        }
        getObliqueMissionConfig().getCurrentRouteConfig().startPointIndex = value;
        Logger.INSTANCE.log("updateStartPoint " + value + " route " + getObliqueMissionConfig().getCurrentRoute(), "log");
        // The chosen point is shown in parentheses.
        this.mStartPointIndex.setText("(" + value + ")");
    }

    @Override // mobi.selrorex.drone.ui.home.waypoint.AreaPlanSettingDialog
    protected void updateToStartPointSpeed(float value) {
        // Besides the base handling, copies the speed to every route config so all routes share
        // it.
        super.updateToStartPointSpeed(value);
        Iterator<AreaPathMissionConfig> it = getObliqueMissionConfig().getRouteConfigs().iterator();
        while (it.hasNext()) {
            it.next().toStartPointSpeed = value;
        }
    }

    private void updateGimbalSeekBar() {
        // Route 0 uses pitch range -90 to 0 from routeParams[0]; every other route uses -85 to -40
        // from routeParams[1].
        if (getObliqueMissionConfig().getCurrentRoute() == 0) {
            this.mGimbalPitchSeekBar.setMax(gimbalPitchAngleToSeekbar(0));
            if (Build.VERSION.SDK_INT >= 26) {
                // setMin exists only from API 26, so older devices get just the max updated.
                this.mGimbalPitchSeekBar.setMin(gimbalPitchAngleToSeekbar(-90));
            }
            this.mGimbalPitchSeekBar.setProgress(gimbalPitchAngleToSeekbar((int) getObliqueMissionConfig().routeParams.get(0).getGimbalPitch()));
            return;
        }
        this.mGimbalPitchSeekBar.setMax(gimbalPitchAngleToSeekbar(-40));
        if (Build.VERSION.SDK_INT >= 26) {
            this.mGimbalPitchSeekBar.setMin(gimbalPitchAngleToSeekbar(-85));
        }
        this.mGimbalPitchSeekBar.setProgress(gimbalPitchAngleToSeekbar((int) getObliqueMissionConfig().routeParams.get(1).getGimbalPitch()));
    }

    @Override // mobi.selrorex.drone.ui.home.waypoint.AreaPlanSettingDialog
    public void clear() {
        super.clear();
        // Clearing re-enables every edit control, including the route buttons.
        setAllSettingEditStatus(true);
    }

    @Override // mobi.selrorex.drone.ui.home.waypoint.AreaPlanSettingDialog
    protected void resetStartRouteAndPoint() {
        super.resetStartRouteAndPoint();
        // After the base reset, route 0 becomes the start route and, if isNeedToggleRoute is set,
        // also the current route.
        updateStartRoute(0);
    }

    @Override
    public void setAllSettingEditStatus(boolean enable) {
        // Route buttons follow the same enabled state as the base dialog's settings.
        super.setAllSettingEditStatus(enable);
        this.mObliqueLine1.setClickable(enable);
        this.mObliqueLine2.setClickable(enable);
        this.mObliqueLine3.setClickable(enable);
        this.mObliqueLine4.setClickable(enable);
        this.mObliqueLine5.setClickable(enable);
    }
}
