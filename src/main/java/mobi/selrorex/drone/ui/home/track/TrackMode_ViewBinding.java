/*
 * Binds TrackMode's return-home widget and mission info text to views in source by id, and unbind
 * clears both fields. It registers no listeners.
 */
package mobi.selrorex.drone.ui.home.track;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

import com.example.sdk.ux.RainbowReturnHomeWidget;

public final class TrackMode_ViewBinding implements Unbinder {
  private TrackMode target;

  @UiThread
  public TrackMode_ViewBinding(TrackMode target, View source) {
    this.target = target;

    // Both ids are required. A missing one, or a view of another type, makes the lookup throw an
    // IllegalStateException.
    target.mReturnHomeWidget = Utils.findRequiredViewAsType(source, R.id.track_return_home_widget, "field 'mReturnHomeWidget'", RainbowReturnHomeWidget.class);
    target.mMissionInfo = Utils.findRequiredViewAsType(source, R.id.mission_info, "field 'mMissionInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    TrackMode target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReturnHomeWidget = null;
    target.mMissionInfo = null;
  }
}
