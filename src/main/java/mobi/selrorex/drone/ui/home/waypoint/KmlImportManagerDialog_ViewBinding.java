/*
 * Connects KmlImportManagerDialog to its layout. The constructor looks up each required view by id
 * and stores it in the dialog's field, and wires the close, back and import buttons to the
 * dialog's onButtonClick. unbind reverses this by clearing those fields and listeners, and it may
 * run only once.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class KmlImportManagerDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private KmlImportManagerDialog target;

  /**
   * The three clickable views are kept so unbind can detach their listeners after the dialog's
   * fields are cleared.
   */
  private View closeDialogButtonView;

  private View backKmlFileButtonView;

  private View kmlImportButtonView;

  @UiThread
  public KmlImportManagerDialog_ViewBinding(KmlImportManagerDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks the id, and castView
    // fails if the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.close_kml_import_dialog, "field 'mCloseDialogButton' and method 'onButtonClick'");
    target.mCloseDialogButton = Utils.castView(view, R.id.close_kml_import_dialog, "field 'mCloseDialogButton'", ImageButton.class);
    closeDialogButtonView = view;
    // The debouncing listener drops a click that follows another too closely, so one quick double
    // tap does not run onButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_kml_file_button, "field 'mBackKmlFileButton' and method 'onButtonClick'");
    target.mBackKmlFileButton = Utils.castView(view, R.id.back_kml_file_button, "field 'mBackKmlFileButton'", ImageButton.class);
    backKmlFileButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kml_import_button, "field 'mKmlImportButton' and method 'onButtonClick'");
    target.mKmlImportButton = Utils.castView(view, R.id.kml_import_button, "field 'mKmlImportButton'", TextView.class);
    kmlImportButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    // These four views need only a lookup and a type check; no click handlers are attached to
    // them.
    target.mKmlShowRecyclerView = Utils.findRequiredViewAsType(source, R.id.kml_show_list, "field 'mKmlShowRecyclerView'", RecyclerView.class);
    target.mKmlImportDialogTitleTextView = Utils.findRequiredViewAsType(source, R.id.kml_import_dialog_title, "field 'mKmlImportDialogTitleTextView'", TextView.class);
    target.mLinearLayoutSwitch = Utils.findRequiredViewAsType(source, R.id.kml_linearlayout_switch, "field 'mLinearLayoutSwitch'", LinearLayout.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.kml_switch_coordinate, "field 'mSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets the field be cleared first, so a second unbind throws instead
    // of running again.
    KmlImportManagerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseDialogButton = null;
    target.mBackKmlFileButton = null;
    target.mKmlImportButton = null;
    target.mKmlShowRecyclerView = null;
    target.mKmlImportDialogTitleTextView = null;
    target.mLinearLayoutSwitch = null;
    target.mSwitch = null;

    // Listeners are removed so the buttons stop calling into the dialog after unbind.
    closeDialogButtonView.setOnClickListener(null);
    closeDialogButtonView = null;
    backKmlFileButtonView.setOnClickListener(null);
    backKmlFileButtonView = null;
    kmlImportButtonView.setOnClickListener(null);
    kmlImportButtonView = null;
  }
}
