/*
 * Finds the ten required children of the kml_import_settings layout once and keeps them in final
 * fields. inflate builds the layout and hands it to bind, and bind looks up each id and throws on
 * the first one that is absent. It then passes the found views to the constructor in a fixed
 * order.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Typed references to the children of the kml_import_settings layout (how imported KML/SHP shapes are drawn). */
public final class KmlImportSettingsBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView close;

  public final SwitchCompat coordinateConversionSwitch;

  public final SwitchCompat fillSwitch;

  public final Spinner fillColorSpinner;

  public final Spinner strokeColorSpinner;

  public final Spinner completeFillColorSpinner;

  public final Spinner transparencySpinner;

  public final Spinner strokeWidthSpinner;

  public final Button closeButton;

  public final Button confirm;

  /**
   * views must follow the order of bind's id array, because each index is cast to the type of its
   * field; another order or another widget type throws ClassCastException.
   */
  public KmlImportSettingsBinding(LinearLayout rootView, View[] views) {
    this.rootView = rootView;
    this.close = (ImageView) views[0];
    this.coordinateConversionSwitch = (SwitchCompat) views[1];
    this.fillSwitch = (SwitchCompat) views[2];
    this.fillColorSpinner = (Spinner) views[3];
    this.strokeColorSpinner = (Spinner) views[4];
    this.completeFillColorSpinner = (Spinner) views[5];
    this.transparencySpinner = (Spinner) views[6];
    this.strokeWidthSpinner = (Spinner) views[7];
    this.closeButton = (Button) views[8];
    this.confirm = (Button) views[9];
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static KmlImportSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters; the view is added
    // by hand below, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(cn.rainbow.drone.R.layout.kml_import_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static KmlImportSettingsBinding bind(View rootView) {
    int[] ids = {cn.rainbow.drone.R.id.close, cn.rainbow.drone.R.id.coordinate_conversion_switch,
        cn.rainbow.drone.R.id.fill_switch, cn.rainbow.drone.R.id.fill_color_spinner,
        cn.rainbow.drone.R.id.stroke_color_spinner, cn.rainbow.drone.R.id.complete_fill_color_spinner,
        cn.rainbow.drone.R.id.transparency_spinner, cn.rainbow.drone.R.id.stroke_width_spinner,
        cn.rainbow.drone.R.id.close_button, cn.rainbow.drone.R.id.confirm};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // Stops at the first id with no matching child and names it through its resource name,
      // before any cast runs.
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    // The root itself must be a LinearLayout, or this cast throws.
    return new KmlImportSettingsBinding((LinearLayout) rootView, views);
  }
}
