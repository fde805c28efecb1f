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

  private AreaWaypointMissionConfig getMissionConfig() {
    return (AreaWaypointMissionConfig) areaPathMissionConfig;
  }

  @Override
  public void refreshSeekBars() {
    super.refreshSeekBars();
    finishActionContainer.setVisibility(View.VISIBLE);
    lengthContainer.setVisibility(View.VISIBLE);
    startPointSeekBarContainer.setVisibility(View.GONE);
    startPointAddButton.setVisibility(View.GONE);
    altitudeContainer.setVisibility(View.GONE);
    // Gimbal pitch is limited to between -85 and -40. Before API 26 the minimum cannot be set, so
    // the bar keeps its default lower bound.
    gimbalPitchProgressBar.setMax(gimbalPitchToProgress(-40));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      gimbalPitchProgressBar.setMin(gimbalPitchToProgress(-85));
    }
  }

  @Override
  public void bindRepeatListeners() {
    super.bindRepeatListeners();
    clearVertexButton.setOnRepeatListener(this);
    sideOverlapRepeatButton.setOnRepeatListener(this);
    flightAltitudeSubtractButton.setOnRepeatListener(this);
    flightAltitudeAddButton.setOnRepeatListener(this);
    // Coordinates cannot be edited in orbit mode.
    disableCoordinateEdit();
  }

  @Override
  public void bindSeekBarListeners() {
    super.bindSeekBarListeners();
    startPointSeekBarView.setOnSeekBarChangeListener(this);
    overlapRatioSeekBar.setOnSeekBarChangeListener(this);
  }

  private void onPointCountAddClick() {
    startPointSeekBarView.setProgress(startPointSeekBarView.getProgress() + 1);
  }

  private void onPointCountSubtractClick() {
    startPointSeekBarView.setProgress(startPointSeekBarView.getProgress() - 1);
  }

  private void onOverlapRatioAddClick() {
    overlapRatioSeekBar.setProgress(overlapRatioSeekBar.getProgress() + 1);
  }

  private void onOverlapRatioSubtractClick() {
    overlapRatioSeekBar.setProgress(overlapRatioSeekBar.getProgress() - 1);
  }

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

  private void updateOrbitFields(View view) {
    switch (view.getId()) {
      case R.id.orbit_point_count_add:
      case R.id.orbit_point_count_subtract:
        latitudeLabelView.setText(String.valueOf(startPointSeekBarView.getProgress()));
        getMissionConfig().setSegmentCount(startPointSeekBarView.getProgress());
        break;
      case R.id.orbit_overlap_ratio_add:
      case R.id.orbit_overlap_ratio_subtract:
        // Progress is a percentage. For example, 70 shows as "70 %" and is stored as 0.70.
        sideOverlapContainerLabel.setText(overlapRatioSeekBar.getProgress() + " %");
        getMissionConfig().setOverlapRatioAndApply(overlapRatioSeekBar.getProgress() / 100.0);
        break;
      default:
        break;
    }
  }

  @Override
  public double getDistance() {
    // Here the distance reported to the base class is the config's angular step.
    return getMissionConfig().getAngularStep();
  }

  @Override
  public void onStepButtonClick(View view) {
    super.onStepButtonClick(view);
    onOrbitStepButtonClick(view);
    updateOrbitFields(view);
    missionCallback.onMissionChanged();
  }

  @Override
  public void onRcButtonClick(View v) {
  }

  @Override
  public void updateSeekBarLabel(SeekBar seekBar, int progress) {
    super.updateSeekBarLabel(seekBar, progress);
    if (seekBar == startPointSeekBarView) {
      latitudeLabelView.setText(String.valueOf(startPointSeekBarView.getProgress()));
      return;
    }
    if (seekBar == overlapRatioSeekBar) {
      sideOverlapContainerLabel.setText(overlapRatioSeekBar.getProgress() + " %");
    }
  }

  @Override
  public void applySeekBarValue(SeekBar seekBar) {
    super.applySeekBarValue(seekBar);
    if (seekBar == startPointSeekBarView) {
      getMissionConfig().setSegmentCount(startPointSeekBarView.getProgress());
    } else if (seekBar == overlapRatioSeekBar) {
      getMissionConfig().setOverlapRatioAndApply(overlapRatioSeekBar.getProgress() / 100.0);
    }
    // The callback fires even when the bar is neither orbit bar.
    missionCallback.onMissionChanged();
  }

  @Override
  public void initContent() {
    super.initContent();
  }

  @Override
  public void setAllSettingEditStatus(boolean enable) {
    super.setAllSettingEditStatus(enable);
    startPointSeekBarView.setEnabled(enable);
    clearVertexButton.setEnabled(enable);
    sideOverlapRepeatButton.setEnabled(enable);
    overlapRatioSeekBar.setEnabled(enable);
    flightAltitudeSubtractButton.setEnabled(enable);
    flightAltitudeAddButton.setEnabled(enable);
  }

  @Override
  public void bindClickListeners() {
    super.bindClickListeners();
    clearVertexButton.setOnClickListener(this::onStepButtonClick);
    sideOverlapRepeatButton.setOnClickListener(this::onStepButtonClick);
    flightAltitudeSubtractButton.setOnClickListener(this::onStepButtonClick);
    flightAltitudeAddButton.setOnClickListener(this::onStepButtonClick);
  }

  @Override
  public void refreshAllViews() {
    super.refreshAllViews();
    startPointSeekBarView.setProgress(getMissionConfig().getSegmentCount());
    // Conversion back to a percentage truncates. For example, a ratio of 0.699 shows as 69.
    overlapRatioSeekBar.setProgress((int) (getMissionConfig().getOverlapRatio() * 100.0));
  }
}
