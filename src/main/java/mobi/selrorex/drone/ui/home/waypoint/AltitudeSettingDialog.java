/*
 * Overlay dialog that lets the user choose a numeric value (shown in the distance text) and a
 * flight altitude for waypoints generated along a drawn path, then hands both to a callback.
 * initContent inflates the layout, binds the views, wires the listeners and seeds both seek bars
 * from the value and altitude fields. Every button, whether by click or by repeat start, goes
 * through onClick, which acts by view id. Altitude changes from the step buttons, or from the end
 * of a drag, pass through confirmAltitude, and within this class only setAltitudeProgress writes
 * the altitude field. OK gives value and altitude to the callback before dismiss clears it.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.rainbow.drone.R;

import mobi.selrorex.drone.ui.dialog.OverlayDialogView;
import mobi.selrorex.drone.ui.home.view.RepeatButton;

import unnamed.AltitudeSettingCallback;
import unnamed.DialogDrawPathBinding;
import unnamed.RepeatButtonListener;
import unnamed.UnitConverter;

public class AltitudeSettingDialog extends OverlayDialogView implements RepeatButtonListener {
  /**
   * Kept to resolve the unit strings and to pass to the safety-height check.
   */
  public Context context;

  /**
   * valueText and valueSeekBar come from the binding's distance views, and unitText shows the
   * altitude with its unit. All of them are null until bindViews runs.
   */
  public TextView valueText;
  public SeekBar valueSeekBar;
  public TextView unitText;
  public SeekBar altitudeSeekBar;
  public RepeatButton addRepeatButton;
  public RepeatButton subtractRepeatButton;
  /**
   * Receives either a cancel or the chosen value and altitude. dismiss clears it, so it must be
   * set again before the dialog is shown again.
   */
  public AltitudeSettingCallback callback;
  public RepeatButton addAltitudeRepeatButton;
  public RepeatButton subtractAltitudeRepeatButton;
  /**
   * Last value recorded by the valueSeekBar listener. It stays 0 until that bar's progress changes
   * after the listener is attached, and OK sends it as it is.
   */
  public int value = 0;
  /**
   * Altitude in the metre units that updateUnitText expects. It starts at 40 and changes only
   * through setAltitudeProgress.
   */
  public int altitude = 40;
  public Toast toast = null;

  public AltitudeSettingDialog(Context context) {
    this(context, null);
  }

  public AltitudeSettingDialog(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  /**
   * Both shorter constructors chain here with a style attribute of -1. The context is stored after
   * the superclass constructor returns.
   */
  public AltitudeSettingDialog(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
  }

  /**
   * Copies the view references out of the binding. It must run before bindClickListeners and the
   * rest of initContent, which use these views without null checks.
   */
  public final void bindViews(DialogDrawPathBinding binding) {
    valueText = binding.distanceText;
    valueSeekBar = binding.seekDistance;
    unitText = binding.altitudeText;
    altitudeSeekBar = binding.seekAltitude;
    addRepeatButton = binding.addButton;
    subtractRepeatButton = binding.subtractButton;
    addAltitudeRepeatButton = binding.addAltitudeButton;
    subtractAltitudeRepeatButton = binding.subtractAltitudeButton;
  }

  /**
   * Close and OK are looked up by id and wired only if they are found. The four step buttons are
   * dereferenced directly, so they must already be bound.
   */
  private void bindClickListeners() {
    View closeView = findViewById(R.id.close);
    View okButtonView = findViewById(R.id.ok_button);
    if (closeView != null) {
      closeView.setOnClickListener(view -> onCloseClick(view));
    }
    if (okButtonView != null) {
      okButtonView.setOnClickListener(view -> onOkClick(view));
    }
    addRepeatButton.setOnClickListener(view -> onAddClick(view));
    subtractRepeatButton.setOnClickListener(view -> onSubtractClick(view));
    addAltitudeRepeatButton.setOnClickListener(view -> onAddAltitudeClick(view));
    subtractAltitudeRepeatButton.setOnClickListener(view -> onSubtractAltitudeClick(view));
  }

  /**
   * These six handlers all forward to onClick, which picks the action by view id.
   */
  private void onCloseClick(View view) {
    onClick(view);
  }

  private void onOkClick(View view) {
    onClick(view);
  }

  private void onAddClick(View view) {
    onClick(view);
  }

  private void onSubtractClick(View view) {
    onClick(view);
  }

  private void onAddAltitudeClick(View view) {
    onClick(view);
  }

  private void onSubtractAltitudeClick(View view) {
    onClick(view);
  }

  /**
   * In imperial mode the altitude is converted to feet and the int cast truncates it toward zero.
   * Otherwise the metre value is shown unchanged.
   */
  private void updateUnitText(int altitude) {
    UnitConverter converter = UnitConverter.instance;
    if (converter.isImperialUnit()) {
      int displayFt = (int) converter.mToFt(altitude);
      unitText.setText(displayFt + context.getResources().getString(R.string.ft_unit));
    } else {
      unitText.setText(altitude + context.getResources().getString(R.string.meter_unit));
    }
  }

  /**
   * Clamps to the bar's range before storing. A value above max becomes max. A value below min
   * becomes min on API 26 and up, where SeekBar.getMin exists, and becomes 1 on older releases, so
   * 0 becomes 1 there.
   */
  private void setAltitudeProgress(int altitude) {
    if (altitude > altitudeSeekBar.getMax()) {
      altitude = altitudeSeekBar.getMax();
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (altitude < altitudeSeekBar.getMin()) {
        altitude = altitudeSeekBar.getMin();
      }
    } else {
      if (altitude < 1) {
        altitude = 1;
      }
    }
    this.altitude = altitude;
    altitudeSeekBar.setProgress(altitude);
  }

  public final void applyAltitude(int altitude) {
    setAltitudeProgress(altitude);
  }

  /**
   * Re-applies the stored altitude, not a proposed one, capped at 119. For example, a stored 150
   * becomes 119 and a stored 40 stays 40.
   */
  public final void clampAltitude() {
    setAltitudeProgress(Math.min(119, altitude));
  }

  /**
   * Passes the proposed height to WaypointMode.checkSafetyHeight together with two actions. One
   * applies the proposed value and the other re-clamps the stored altitude; the check decides
   * which of them runs.
   */
  private void confirmAltitude(int altitude) {
    WaypointMode.checkSafetyHeight(
        context,
        altitude,
        () -> applyAltitude(altitude),
        () -> clampAltitude());
  }

  @Override
  public void onRepeatStart(RepeatButton repeatButton) {
    onClick(repeatButton);
  }

  @Override
  public void onRepeatTick(RepeatButton repeatButton) {
  }

  @Override
  public void onRepeatStop(RepeatButton repeatButton) {
  }

  @Override
  public void dismiss() {
    super.dismiss();
    if (callback != null) {
      callback = null;
    }
  }

  /**
   * The altitude buttons step the bar's current progress by one and send the result through the
   * safety check. The value buttons only move valueSeekBar, and its listener updates value.
   */
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.add_altitude:
        confirmAltitude(altitudeSeekBar.getProgress() + 1);
        break;
      case R.id.subtract_altitude:
        confirmAltitude(altitudeSeekBar.getProgress() - 1);
        break;
      // Add jumps from anything under 3 straight to 3 and otherwise steps up one. For example, 0
      // becomes 3 and 5 becomes 6.
      case dji.ux.R.id.add:
        if (valueSeekBar.getProgress() < 3) {
          valueSeekBar.setProgress(3);
        } else {
          valueSeekBar.setProgress(valueSeekBar.getProgress() + 1);
        }
        break;
      case R.id.subtract:
        // Subtract steps down while progress is above 3. At 3 it sets 0, the bar listener pushes
        // that back to 3, and value stays 3.
        if (valueSeekBar.getProgress() > 3) {
          valueSeekBar.setProgress(valueSeekBar.getProgress() - 1);
        } else {
          valueSeekBar.setProgress(0);
        }
        break;
      case R.id.close:
        if (callback != null) {
          callback.onCancel();
        }
        dismiss();
        break;
      case R.id.ok_button:
        // Sends the stored fields, which hold only the changes already accepted by the bar
        // listener and by the safety check.
        if (callback != null) {
          callback.addWaypointsFromPath(value, altitude);
        }
        dismiss();
        break;
      default:
        break;
    }
  }

  @Override
  public void initContent() {
    // Labels and bars are seeded before the change listeners are attached, so seeding triggers no
    // listener and updateUnitText has to be called directly.
    DialogDrawPathBinding binding =
        DialogDrawPathBinding.inflate(LayoutInflater.from(context), this, true);
    bindViews(binding);
    bindClickListeners();
    valueText.setText(String.valueOf(value));
    valueSeekBar.setProgress(value);
    updateUnitText(altitude);
    altitudeSeekBar.setProgress(altitude);
    addRepeatButton.setOnRepeatListener(this);
    subtractRepeatButton.setOnRepeatListener(this);
    addAltitudeRepeatButton.setOnRepeatListener(this);
    subtractAltitudeRepeatButton.setOnRepeatListener(this);
    valueSeekBar.setOnSeekBarChangeListener(
        new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // This also fires on programmatic changes. Progress under 3 is forced to 3, which
            // re-enters here and records 3, so on this path value is never below 3.
            if (progress < 3) {
              valueSeekBar.setProgress(3);
            } else {
              value = progress;
              valueText.setText(String.valueOf(value));
            }
          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {
            // No action needed.
          }

          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {
            // No action needed.
          }
        });
    altitudeSeekBar.setOnSeekBarChangeListener(
        new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // During a drag only the label follows the bar. The altitude field changes only after
            // the touch ends and the safety check has run.
            updateUnitText(seekBar.getProgress());
          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {
            // No action needed.
          }

          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {
            confirmAltitude(seekBar.getProgress());
          }
        });
  }

  public void setCallback(AltitudeSettingCallback callback) {
    this.callback = callback;
  }
}
