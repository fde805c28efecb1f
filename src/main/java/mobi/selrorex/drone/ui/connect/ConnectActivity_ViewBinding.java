/*
 * Binds the connect screen's views into fields of a ConnectActivity and routes clicks from six of
 * them to the activity's single onClick method. The constructor looks up each view by id under the
 * given root and casts the ones that need a specific widget type. It keeps the six clickable views
 * in its own fields so unbind can later detach their listeners. The expected order is bind, then
 * exactly one unbind. A second unbind throws, because the first one clears target.
 */
package mobi.selrorex.drone.ui.connect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;

/**
 * Package:mobi.selrorex.drone.ui.connect
 */

public final class ConnectActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the binding has already been
   * released.
   */
  private ConnectActivity target;

  /**
   * Kept only so unbind can remove the click listener; the typed TextView reference lives on the
   * target as mDroneType.
   */
  private View droneTypeView;
  private View enterCameraView;
  private View privacyPolicyView;
  private View userView;
  private View menuView;
  private View selectDroneView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs, or the required lookups below fail.
   */
  public ConnectActivity_ViewBinding(ConnectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConnectActivity_ViewBinding(final ConnectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the quoted text names the
    // field and method that needed it, for that error message.
    view = Utils.findRequiredView(source, R.id.drone_type, "field 'mDroneType' and method 'onClick'");
    // castView checks that the found view is a TextView, so a different widget under drone_type
    // fails here at bind time rather than later at use.
    target.mDroneType = Utils.castView(view, R.id.drone_type, "field 'mDroneType'", TextView.class);
    droneTypeView = view;
    // The debouncing listener filters out rapid repeat clicks, so a fast double tap reaches the
    // activity's onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same onClick, so the activity must tell the sources apart by
        // the clicked view's id.
        target.onClick(p0);
      }
    });
    target.mDroneImage = Utils.findRequiredViewAsType(source, R.id.drone_image, "field 'mDroneImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.enter_camera_view, "field 'mEnterView' and method 'onClick'");
    // Stored as a plain View with no cast, so any widget type may sit under enter_camera_view.
    target.mEnterView = view;
    enterCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEnterText = Utils.findRequiredViewAsType(source, R.id.enter_camera_text, "field 'mEnterText'", TextView.class);
    target.mEnterIcon = Utils.findRequiredViewAsType(source, R.id.enter_camera_icon, "field 'mEnterIcon'", ImageView.class);
    target.mConnectIcon = Utils.findRequiredViewAsType(source, R.id.connect_icon, "field 'mConnectIcon'", ImageView.class);
    target.mConnectTitle = Utils.findRequiredViewAsType(source, R.id.connect_title, "field 'mConnectTitle'", TextView.class);
    target.mConnectText = Utils.findRequiredViewAsType(source, R.id.connect_text, "field 'mConnectText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.privacy_policy, "field 'mPrivacyText' and method 'onClick'");
    target.mPrivacyText = Utils.castView(view, R.id.privacy_policy, "field 'mPrivacyText'", TextView.class);
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user, "field 'mUserText' and method 'onClick'");
    target.mUserText = Utils.castView(view, R.id.user, "field 'mUserText'", TextView.class);
    userView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPrivacyLayout = Utils.findRequiredView(source, R.id.privacy_layout, "field 'mPrivacyLayout'");
    // menu and select_drone are bound only for clicks; the activity gets no field for either of
    // them.
    view = Utils.findRequiredView(source, R.id.menu, "method 'onClick'");
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_drone, "method 'onClick'");
    selectDroneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the resets below still have the activity
    // to write into.
    ConnectActivity target = this.target;
    // unbind is one-shot: the first call nulls target, so any later call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDroneType = null;
    target.mDroneImage = null;
    target.mEnterView = null;
    target.mEnterText = null;
    target.mEnterIcon = null;
    target.mConnectIcon = null;
    target.mConnectTitle = null;
    target.mConnectText = null;
    target.mPrivacyText = null;
    target.mUserText = null;
    target.mPrivacyLayout = null;

    // Removing each listener also drops the activity reference that the anonymous listener
    // captured through the final target parameter.
    droneTypeView.setOnClickListener(null);
    droneTypeView = null;
    enterCameraView.setOnClickListener(null);
    enterCameraView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    userView.setOnClickListener(null);
    userView = null;
    menuView.setOnClickListener(null);
    menuView = null;
    selectDroneView.setOnClickListener(null);
    selectDroneView = null;
  }
}
