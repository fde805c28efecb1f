package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import cn.rainbow.drone.R;

import unnamed.LinearAreaPathMissionConfig;

/**
 * Linear-path variant. rcDownButton holds offset A and rcLeftButton holds offset B. areaPathMissionConfig
 * must be a LinearAreaPathMissionConfig, or every cast here throws ClassCastException.
 */
public class ExtendDistanceSettingView extends AreaPathPlanView {

  public ExtendDistanceSettingView(Context context) {
    super(context);
  }

  /**
   * SeekBar.setProgress clamps to the bar's range, so a step past either end has no effect.
   */
  private void onLeftExtendDistanceAddClick() {
    rcDownButton.setProgress(rcDownButton.getProgress() + 1);
  }

  private void onLeftExtendDistanceSubtractClick() {
    rcDownButton.setProgress(rcDownButton.getProgress() - 1);
  }

  private void onRightExtendDistanceAddClick() {
    rcLeftButton.setProgress(rcLeftButton.getProgress() + 1);
  }

  private void onRightExtendDistanceSubtractClick() {
    rcLeftButton.setProgress(rcLeftButton.getProgress() - 1);
  }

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
   * Runs after the step, so it reads the progress the step has already changed. It then copies
   * that progress to the label and to the config offset.
   */
  private void updateLinearDistanceFields(View view) {
    switch (view.getId()) {
      case R.id.left_extend_distance_add:
      case R.id.left_extend_distance_subtract:
        setLeftExtendDistanceViewText(rcDownButton.getProgress());
        ((LinearAreaPathMissionConfig) areaPathMissionConfig).setOffsetA(rcDownButton.getProgress());
        break;
      case R.id.right_extend_distance_add:
      case R.id.right_extend_distance_subtract:
        setRightExtendDistanceViewText(rcLeftButton.getProgress());
        ((LinearAreaPathMissionConfig) areaPathMissionConfig).setOffsetB(rcLeftButton.getProgress());
        break;
      default:
        break;
    }
  }

  @Override
  public void refreshSeekBars() {
    super.refreshSeekBars();
    // Linear mode shows the rc controls and hides the waypoint and capture sections that the base
    // class may have shown.
    startPointValueLabel.setVisibility(View.VISIBLE);
    rcContainer.setVisibility(View.VISIBLE);
    waypointModeContainer.setVisibility(View.GONE);
    captureModeContainer.setVisibility(View.GONE);
  }

  @Override
  public void bindRepeatListeners() {
    super.bindRepeatListeners();
    extendDistanceSubtractButton.setOnRepeatListener(this);
    rcRightButton.setOnRepeatListener(this);
    extendDistanceAddButton.setOnRepeatListener(this);
    rcUpButton.setOnRepeatListener(this);
  }

  @Override
  public void bindSeekBarListeners() {
    super.bindSeekBarListeners();
    rcDownButton.setOnSeekBarChangeListener(this);
    rcLeftButton.setOnSeekBarChangeListener(this);
  }

  /**
   * Order matters: the base handling runs first, then the step, then the field sync. The callback
   * fires once, after the config is updated.
   */
  @Override
  public void onStepButtonClick(View view) {
    super.onStepButtonClick(view);
    onLinearStepButtonClick(view);
    updateLinearDistanceFields(view);
    missionCallback.onMissionChanged();
  }

  @Override
  public void updateSeekBarLabel(SeekBar seekBar, int progress) {
    super.updateSeekBarLabel(seekBar, progress);
    if (seekBar == rcDownButton) {
      setLeftExtendDistanceViewText(progress);
    } else if (seekBar == rcLeftButton) {
      setRightExtendDistanceViewText(progress);
    }
  }

  @Override
  public void applySeekBarValue(SeekBar seekBar) {
    super.applySeekBarValue(seekBar);
    // The callback fires even when the bar is neither offset bar.
    if (seekBar == rcDownButton) {
      ((LinearAreaPathMissionConfig) areaPathMissionConfig).setOffsetA(rcDownButton.getProgress());
    } else if (seekBar == rcLeftButton) {
      ((LinearAreaPathMissionConfig) areaPathMissionConfig).setOffsetB(rcLeftButton.getProgress());
    }
    missionCallback.onMissionChanged();
  }

  @Override
  public void initContent() {
    super.initContent();
  }

  @Override
  public void setAllSettingEditStatus(boolean enable) {
    super.setAllSettingEditStatus(enable);
    rcDownButton.setEnabled(enable);
    rcLeftButton.setEnabled(enable);
    extendDistanceSubtractButton.setEnabled(enable);
    rcRightButton.setEnabled(enable);
    extendDistanceAddButton.setEnabled(enable);
    rcUpButton.setEnabled(enable);
  }

  @Override
  public void bindClickListeners() {
    super.bindClickListeners();
    if (extendDistanceSubtractButton != null) {
      extendDistanceSubtractButton.setOnClickListener(this::onStepButtonClick);
    }
    if (extendDistanceAddButton != null) {
      extendDistanceAddButton.setOnClickListener(this::onStepButtonClick);
    }
    if (rcRightButton != null) {
      rcRightButton.setOnClickListener(this::onStepButtonClick);
    }
    if (rcUpButton != null) {
      rcUpButton.setOnClickListener(this::onStepButtonClick);
    }
  }

  @Override
  public void selectVertexByName(String position) {
    // A null position leaves the current selection unchanged.
    if (position == null) {
      return;
    }
    selectedVertex = ((LinearAreaPathMissionConfig) areaPathMissionConfig).getVertexMarkers().get(position);
    updateCoordinateFields();
  }

  @Override
  public void refreshAllViews() {
    super.refreshAllViews();
    int extendDistanceA = ((LinearAreaPathMissionConfig) areaPathMissionConfig).getOffsetA();
    int extendDistanceB = ((LinearAreaPathMissionConfig) areaPathMissionConfig).getOffsetB();

    // The bars may clamp these values, but the labels show the config values unchanged.
    rcDownButton.setProgress(extendDistanceA);
    rcLeftButton.setProgress(extendDistanceB);
    setLeftExtendDistanceViewText(extendDistanceA);
    setRightExtendDistanceViewText(extendDistanceB);
  }
}
