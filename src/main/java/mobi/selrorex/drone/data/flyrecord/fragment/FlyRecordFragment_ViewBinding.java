/*
 * Connects a FlyRecordFragment to its inflated layout: the constructor looks up each required view
 * by id, stores it in the fragment's fields, and routes clicks on the play and close views to
 * onPlay and onClose. unbind reverses this by nulling those fields and detaching both click
 * listeners. The constructor runs once per layout, and unbind may run only once after it, since it
 * clears target and rejects a second call.
 */
package mobi.selrorex.drone.data.flyrecord.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;

public class FlyRecordFragment_ViewBinding implements Unbinder {
  private FlyRecordFragment target;

  /**
   * Kept only so unbind can remove the play listener; the fragment's own mPlayButton field is
   * cleared separately.
   */
  private View playView;

  private View closeView;

  public FlyRecordFragment_ViewBinding(final FlyRecordFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws when the id is absent, so a layout without R.id.play
    // fails here rather than at the first click.
    view = Utils.findRequiredView(source, R.id.play, "field 'mPlayButton' and method 'onPlay'");
    target.mPlayButton = Utils.castView(view, R.id.play, "field 'mPlayButton'", ImageButton.class);
    playView = view;
    // Clicks go through ButterKnife's debouncing listener, so rapid repeated taps are dropped
    // rather than each calling onPlay.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPlay(clicked);
      }
    });
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek, "field 'mSeekBar'", SeekBar.class);
    target.mCurrentTv = Utils.findRequiredViewAsType(source, R.id.current, "field 'mCurrentTv'", TextView.class);
    target.mTotalTv = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotalTv'", TextView.class);
    target.mVSpeedTv = Utils.findRequiredViewAsType(source, R.id.vs_speed, "field 'mVSpeedTv'", TextView.class);
    target.mHSpeedTv = Utils.findRequiredViewAsType(source, R.id.hs_speed, "field 'mHSpeedTv'", TextView.class);
    target.mAltitudeTv = Utils.findRequiredViewAsType(source, R.id.altitude, "field 'mAltitudeTv'", TextView.class);
    target.mDistanceTv = Utils.findRequiredViewAsType(source, R.id.distance, "field 'mDistanceTv'", TextView.class);
    target.mModeName = Utils.findRequiredViewAsType(source, R.id.mode_mane, "field 'mModeName'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeTv'", TextView.class);
    // The close view is bound to a method only, so closeView is the sole reference to it and must
    // be kept for unbind.
    view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    FlyRecordFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayButton = null;
    target.mSeekBar = null;
    target.mCurrentTv = null;
    target.mTotalTv = null;
    target.mVSpeedTv = null;
    target.mHSpeedTv = null;
    target.mAltitudeTv = null;
    target.mDistanceTv = null;
    target.mModeName = null;
    target.mTimeTv = null;

    // Listener removal drops the views' references to the anonymous listeners, which hold the
    // fragment.
    playView.setOnClickListener(null);
    playView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
