/*
 * Adds an orbit segment count and an overlap percentage to the shared area path editor and keeps
 * them in the mission config. A step button click goes through onStepButtonClick: the base class
 * acts, the matching bar moves by one step, the label and config are updated, and then the
 * listener is notified. Released bars write to the config through applySeekBarValue, and the
 * labels follow updateSeekBarLabel. refreshAllViews reloads both bars from the config. The layout
 * also narrows the gimbal pitch range and hides the side overlap, front overlap and camera
 * orientation rows.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.SeekBar;

import cn.rainbow.drone.R;

/**
 * Orbit variant. The start-point bar holds the segment count, and the overlap bar holds a
 * percentage. areaPathMissionConfig must be an AreaWaypointMissionConfig.
 */
public class OrbitSettingView extends AreaPathPlanView {

  public OrbitSettingView(Context context) {
    super(context);
  }

  /**
   * Every config access in this view goes through this cast, so a config of any other type throws
   * ClassCastException here.
   */
  private AreaWaypointMissionConfig getMissionConfig() {
    return (AreaWaypointMissionConfig) areaPathMissionConfig;
  }

  @Override
  public void refreshSeekBars() {
    super.refreshSeekBars();
    orbitPointCountView.setVisibility(View.VISIBLE);
    orbitOverlapRatioView.setVisibility(View.VISIBLE);
    sideOverlapRatioView.setVisibility(View.GONE);
    frontOverlapRatioView.setVisibility(View.GONE);
    cameraOrientationView.setVisibility(View.GONE);
    gimbalPitchSeekBar.setMax(gimbalPitchToProgress(-40));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      gimbalPitchSeekBar.setMin(gimbalPitchToProgress(-85));
    }
  }

  @Override
  public void bindRepeatListeners() {
    super.bindRepeatListeners();
    orbitPointCountAddButton.setOnRepeatListener(this);
    orbitPointCountSubtractButton.setOnRepeatListener(this);
    orbitOverlapRatioAddButton.setOnRepeatListener(this);
    orbitOverlapRatioSubtractButton.setOnRepeatListener(this);
    disableCoordinateEdit();
  }

  @Override
  public void bindSeekBarListeners() {
    super.bindSeekBarListeners();
    orbitPointCountSeekBar.setOnSeekBarChangeListener(this);
    orbitOverlapRatioSeekBar.setOnSeekBarChangeListener(this);
  }

  /**
   * Each of these steps moves its bar by one, and setProgress clamps the result to the bar's
   * range.
   */
  private void onPointCountAddClick() {
    orbitPointCountSeekBar.setProgress(orbitPointCountSeekBar.getProgress() + 1);
  }

  private void onPointCountSubtractClick() {
    orbitPointCountSeekBar.setProgress(orbitPointCountSeekBar.getProgress() - 1);
  }

  private void onOverlapRatioAddClick() {
    orbitOverlapRatioSeekBar.setProgress(orbitOverlapRatioSeekBar.getProgress() + 1);
  }

  private void onOverlapRatioSubtractClick() {
    orbitOverlapRatioSeekBar.setProgress(orbitOverlapRatioSeekBar.getProgress() - 1);
  }

  /**
   * Only the four orbit button ids are handled; all other ids are left to the base class.
   */
  private void onOrbitStepButtonClick(View view) {
    switch (view.getId()) {
      case R.id.orbit_point_count_add:
        onPointCountAddClick();
        break;
      case R.id.orbit_point_count_subtract:
        onPointCountSubtractClick();
        break;
      case R.id.orbit_overlap_ratio_add:
        onOverlapRatioAddClick();
        break;
      case R.id.orbit_overlap_ratio_subtract:
        onOverlapRatioSubtractClick();
        break;
      default:
        break;
    }
  }

  /**
   * Reads the progress that was just set. The count goes to the label and to setSegmentCount
   * unchanged. The overlap is shown with a percent sign and passed on as a fraction, so 70 shows
   * as "70 %" and is sent as 0.7.
   */
  private void updateOrbitFields(View view) {
    switch (view.getId()) {
      case R.id.orbit_point_count_add:
      case R.id.orbit_point_count_subtract:
        orbitPointCountText.setText(String.valueOf(orbitPointCountSeekBar.getProgress()));
        getMissionConfig().setSegmentCount(orbitPointCountSeekBar.getProgress());
        break;
      case R.id.orbit_overlap_ratio_add:
      case R.id.orbit_overlap_ratio_subtract:
        orbitOverlapRatioText.setText(orbitOverlapRatioSeekBar.getProgress() + " %");
        getMissionConfig().setOverlapRatioAndApply(orbitOverlapRatioSeekBar.getProgress() / 100.0);
        break;
      default:
        break;
    }
  }

  @Override
  public double getDistance() {
    return getMissionConfig().getAngularStep();
  }

  @Override
  public void onStepButtonClick(View view) {
    super.onStepButtonClick(view);
    onOrbitStepButtonClick(view);
    updateOrbitFields(view);
    listener.onConfigChanged();
  }

  @Override
  public void onRcButtonClick(View v) {
  }

  @Override
  public void updateSeekBarLabel(SeekBar seekBar, int progress) {
    super.updateSeekBarLabel(seekBar, progress);
    if (seekBar == orbitPointCountSeekBar) {
      orbitPointCountText.setText(String.valueOf(orbitPointCountSeekBar.getProgress()));
      return;
    }
    if (seekBar == orbitOverlapRatioSeekBar) {
      orbitOverlapRatioText.setText(orbitOverlapRatioSeekBar.getProgress() + " %");
    }
  }

  @Override
  public void applySeekBarValue(SeekBar seekBar) {
    super.applySeekBarValue(seekBar);
    if (seekBar == orbitPointCountSeekBar) {
      getMissionConfig().setSegmentCount(orbitPointCountSeekBar.getProgress());
    } else if (seekBar == orbitOverlapRatioSeekBar) {
      getMissionConfig().setOverlapRatioAndApply(orbitOverlapRatioSeekBar.getProgress() / 100.0);
    }
    listener.onConfigChanged();
  }

  @Override
  public void initContent() {
    super.initContent();
  }

  @Override
  public void setAllSettingEditStatus(boolean enable) {
    super.setAllSettingEditStatus(enable);
    orbitPointCountSeekBar.setEnabled(enable);
    orbitPointCountAddButton.setEnabled(enable);
    orbitPointCountSubtractButton.setEnabled(enable);
    orbitOverlapRatioSeekBar.setEnabled(enable);
    orbitOverlapRatioAddButton.setEnabled(enable);
    orbitOverlapRatioSubtractButton.setEnabled(enable);
  }

  @Override
  public void bindClickListeners() {
    super.bindClickListeners();
    orbitPointCountAddButton.setOnClickListener(this::onStepButtonClick);
    orbitPointCountSubtractButton.setOnClickListener(this::onStepButtonClick);
    orbitOverlapRatioAddButton.setOnClickListener(this::onStepButtonClick);
    orbitOverlapRatioSubtractButton.setOnClickListener(this::onStepButtonClick);
  }

  @Override
  public void refreshAllViews() {
    super.refreshAllViews();
    orbitPointCountSeekBar.setProgress(getMissionConfig().getSegmentCount());
    // Conversion back to a percentage rounds to the nearest whole percent. For example, a ratio of 0.699 shows as 70.
    orbitOverlapRatioSeekBar.setProgress((int) Math.round(getMissionConfig().getOverlapRatio() * 100.0));
  }
}
