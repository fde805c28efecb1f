/*
 * Adds two extension offsets to the shared area path editor and keeps them in step with its
 * mission config. A step button click goes through onStepButtonClick: the base class acts first,
 * then the matching seek bar moves by one, then the new progress is copied into its label and
 * offset, and finally the listener is notified. Seek bar changes reach the labels through
 * updateSeekBarLabel and the config through applySeekBarValue. refreshAllViews copies the stored
 * offsets back into the bars and labels. The base class decides when each hook runs.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import cn.rainbow.drone.R;

import unnamed.LinearAreaPathMissionConfig;

/**
 * Linear-path variant. leftExtendSeekBar holds offset A and rightExtendSeekBar holds offset B. areaPathMissionConfig
 * must be a LinearAreaPathMissionConfig, or every cast here throws ClassCastException.
 */
public class ExtendDistanceSettingView extends AreaPathPlanView {

  public ExtendDistanceSettingView(Context context) {
    super(context);
  }

  /**
   * Each of these four steps moves its bar by one. SeekBar.setProgress clamps to the bar's range,
   * so a step past either end leaves progress unchanged.
   */
  private void onLeftExtendDistanceAddClick() {
    leftExtendSeekBar.setProgress(leftExtendSeekBar.getProgress() + 1);
  }

  private void onLeftExtendDistanceSubtractClick() {
    leftExtendSeekBar.setProgress(leftExtendSeekBar.getProgress() - 1);
  }

  private void onRightExtendDistanceAddClick() {
    rightExtendSeekBar.setProgress(rightExtendSeekBar.getProgress() + 1);
  }

  private void onRightExtendDistanceSubtractClick() {
    rightExtendSeekBar.setProgress(rightExtendSeekBar.getProgress() - 1);
  }

  /**
   * Only the four extension button ids are handled here. Any other id is left to the base class.
   */
  private void onLinearStepButtonClick(View view) {
    switch (view.getId()) {
      case R.id.left_extend_distance_add:
        onLeftExtendDistanceAddClick();
        break;
      case R.id.left_extend_distance_subtract:
        onLeftExtendDistanceSubtractClick();
        break;
      case R.id.right_extend_distance_add:
        onRightExtendDistanceAddClick();
        break;
      case R.id.right_extend_distance_subtract:
        onRightExtendDistanceSubtractClick();
        break;
      default:
        break;
    }
  }

  /**
   * Must run after onLinearStepButtonClick, because it reads the progress that step has just set.
   * For example, left progress 10 plus add becomes 11, and both the left label and offset A become
   * 11.
   */
  private void updateLinearDistanceFields(View view) {
    switch (view.getId()) {
      case R.id.left_extend_distance_add:
      case R.id.left_extend_distance_subtract:
        setLeftExtendDistanceViewText(leftExtendSeekBar.getProgress());
        ((LinearAreaPathMissionConfig) areaPathMissionConfig).setOffsetA(leftExtendSeekBar.getProgress());
        break;
      case R.id.right_extend_distance_add:
      case R.id.right_extend_distance_subtract:
        setRightExtendDistanceViewText(rightExtendSeekBar.getProgress());
        ((LinearAreaPathMissionConfig) areaPathMissionConfig).setOffsetB(rightExtendSeekBar.getProgress());
        break;
      default:
        break;
    }
  }

  @Override
  public void refreshSeekBars() {
    super.refreshSeekBars();
    leftExtendDistanceView.setVisibility(View.VISIBLE);
    rightExtendDistanceView.setVisibility(View.VISIBLE);
    mainCourseAngleView.setVisibility(View.GONE);
    hideVertexView.setVisibility(View.GONE);
  }

  @Override
  public void bindRepeatListeners() {
    super.bindRepeatListeners();
    leftExtendAddButton.setOnRepeatListener(this);
    rightExtendAddButton.setOnRepeatListener(this);
    leftExtendSubtractButton.setOnRepeatListener(this);
    rightExtendSubtractButton.setOnRepeatListener(this);
  }

  @Override
  public void bindSeekBarListeners() {
    super.bindSeekBarListeners();
    leftExtendSeekBar.setOnSeekBarChangeListener(this);
    rightExtendSeekBar.setOnSeekBarChangeListener(this);
  }

  @Override
  public void onStepButtonClick(View view) {
    super.onStepButtonClick(view);
    onLinearStepButtonClick(view);
    updateLinearDistanceFields(view);
    listener.onConfigChanged();
  }

  @Override
  public void updateSeekBarLabel(SeekBar seekBar, int progress) {
    super.updateSeekBarLabel(seekBar, progress);
    if (seekBar == leftExtendSeekBar) {
      setLeftExtendDistanceViewText(progress);
    } else if (seekBar == rightExtendSeekBar) {
      setRightExtendDistanceViewText(progress);
    }
  }

  @Override
  public void applySeekBarValue(SeekBar seekBar) {
    super.applySeekBarValue(seekBar);
    if (seekBar == leftExtendSeekBar) {
      ((LinearAreaPathMissionConfig) areaPathMissionConfig).setOffsetA(leftExtendSeekBar.getProgress());
    } else if (seekBar == rightExtendSeekBar) {
      ((LinearAreaPathMissionConfig) areaPathMissionConfig).setOffsetB(rightExtendSeekBar.getProgress());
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
    leftExtendSeekBar.setEnabled(enable);
    rightExtendSeekBar.setEnabled(enable);
    leftExtendAddButton.setEnabled(enable);
    rightExtendAddButton.setEnabled(enable);
    leftExtendSubtractButton.setEnabled(enable);
    rightExtendSubtractButton.setEnabled(enable);
  }

  @Override
  public void bindClickListeners() {
    super.bindClickListeners();
    if (leftExtendAddButton != null) {
      leftExtendAddButton.setOnClickListener(this::onStepButtonClick);
    }
    if (leftExtendSubtractButton != null) {
      leftExtendSubtractButton.setOnClickListener(this::onStepButtonClick);
    }
    if (rightExtendAddButton != null) {
      rightExtendAddButton.setOnClickListener(this::onStepButtonClick);
    }
    if (rightExtendSubtractButton != null) {
      rightExtendSubtractButton.setOnClickListener(this::onStepButtonClick);
    }
  }

  @Override
  public void selectVertexByName(String position) {
    if (position == null) {
      return;
    }
    selectWayPointAreaLatLng = ((LinearAreaPathMissionConfig) areaPathMissionConfig).getVertexMarkers().get(position);
    updateCoordinateFields();
  }

  @Override
  public void refreshAllViews() {
    super.refreshAllViews();
    int extendDistanceA = ((LinearAreaPathMissionConfig) areaPathMissionConfig).getOffsetA();
    int extendDistanceB = ((LinearAreaPathMissionConfig) areaPathMissionConfig).getOffsetB();

    leftExtendSeekBar.setProgress(extendDistanceA);
    rightExtendSeekBar.setProgress(extendDistanceB);
    setLeftExtendDistanceViewText(extendDistanceA);
    setRightExtendDistanceViewText(extendDistanceB);
  }
}
