/*
 * Binds the views of the dialog_draw_path layout to typed fields: inflate creates the layout and
 * hands it to bind, which finds each required child by ID and passes them all to the constructor.
 * The binding holds only references and keeps no other state. It adds no listeners, so callers
 * wire behaviour through the public fields. The root of the layout must be a LinearLayout, since
 * bind casts the view it is given to that type.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dji.ux.R;

import mobi.selrorex.drone.ui.home.view.RepeatButton;

public final class DialogDrawPathBinding
implements ViewBinding {
    public final RepeatButton addButton;
    public final RepeatButton addAltitudeButton;
    public final ImageButton closeButton;
    public final Button okButton;
    public final AppCompatSeekBar seekAltitude;
    public final AppCompatSeekBar seekDistance;
    public final RepeatButton subtractButton;
    public final RepeatButton subtractAltitudeButton;
    public final TextView altitudeText;
    public final TextView distanceText;
    public final LinearLayout rootView;

    /**
     * Takes the root first and then the children in the order bind looks them up, which differs
     * from the field order above. Swapping the two RepeatButton or TextView arguments would still
     * compile but would bind the wrong views.
     */
    public DialogDrawPathBinding(LinearLayout linearLayout, RepeatButton repeatButton, RepeatButton repeatButton2, ImageButton imageButton, Button button, AppCompatSeekBar appCompatSeekBar, AppCompatSeekBar appCompatSeekBar2, RepeatButton repeatButton3, RepeatButton repeatButton4, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.addButton = repeatButton;
        this.addAltitudeButton = repeatButton2;
        this.closeButton = imageButton;
        this.okButton = button;
        this.seekAltitude = appCompatSeekBar;
        this.seekDistance = appCompatSeekBar2;
        this.subtractButton = repeatButton3;
        this.subtractAltitudeButton = repeatButton4;
        this.altitudeText = textView;
        this.distanceText = textView2;
    }

    public static DialogDrawPathBinding bind(View view) {
        // Before each lookup, n is set to the ID about to be sought. When a lookup returns null,
        // the exception below names that view, and the nested checks skip every later lookup.
        int n = R.id.add;
        // This lookup takes its ID from dji.ux.R, while every later lookup uses
        // cn.rainbow.drone.R.
        RepeatButton repeatButton = ViewBindings.findChildViewById(view, R.id.add);
        if (repeatButton != null) {
            n = cn.rainbow.drone.R.id.add_altitude;
            RepeatButton repeatButton2 = ViewBindings.findChildViewById(view, cn.rainbow.drone.R.id.add_altitude);
            if (repeatButton2 != null) {
                n = cn.rainbow.drone.R.id.close;
                ImageButton imageButton = ViewBindings.findChildViewById(view, cn.rainbow.drone.R.id.close);
                if (imageButton != null) {
                    n = cn.rainbow.drone.R.id.ok_button;
                    Button button = ViewBindings.findChildViewById(view, cn.rainbow.drone.R.id.ok_button);
                    if (button != null) {
                        n = cn.rainbow.drone.R.id.seek_altitude;
                        AppCompatSeekBar appCompatSeekBar = ViewBindings.findChildViewById(view, cn.rainbow.drone.R.id.seek_altitude);
                        if (appCompatSeekBar != null) {
                            n = cn.rainbow.drone.R.id.seek_distance;
                            AppCompatSeekBar appCompatSeekBar2 = ViewBindings.findChildViewById(view, cn.rainbow.drone.R.id.seek_distance);
                            if (appCompatSeekBar2 != null) {
                                n = cn.rainbow.drone.R.id.subtract;
                                RepeatButton repeatButton3 = ViewBindings.findChildViewById(view, cn.rainbow.drone.R.id.subtract);
                                if (repeatButton3 != null) {
                                    n = cn.rainbow.drone.R.id.subtract_altitude;
                                    RepeatButton repeatButton4 = ViewBindings.findChildViewById(view, cn.rainbow.drone.R.id.subtract_altitude);
                                    if (repeatButton4 != null) {
                                        n = cn.rainbow.drone.R.id.tv_altitude;
                                        TextView textView = ViewBindings.findChildViewById(view, cn.rainbow.drone.R.id.tv_altitude);
                                        if (textView != null) {
                                            n = cn.rainbow.drone.R.id.tv_distance;
                                            TextView textView3 = ViewBindings.findChildViewById(view, cn.rainbow.drone.R.id.tv_distance);
                                            if (textView3 != null) {
                                                // Reached only when all ten children were found; the
                                                // cast requires the root to be a LinearLayout.
                                                return new DialogDrawPathBinding((LinearLayout) view, repeatButton, repeatButton2, imageButton, button, appCompatSeekBar, appCompatSeekBar2, repeatButton3, repeatButton4, textView, textView3);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the ID left in n into its resource name. For example, a layout without tv_distance
        // fails with a message naming tv_distance rather than a bare number.
        String resourceName = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static DialogDrawPathBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean bl) {
        // Inflates with attachToRoot false so the layout params of viewGroup still apply, then
        // attaches by hand when bl is true. With bl true viewGroup must not be null; with bl false
        // it only supplies layout params.
        View view = layoutInflater.inflate(cn.rainbow.drone.R.layout.dialog_draw_path, viewGroup, false);
        if (bl) {
            viewGroup.addView(view);
        }
        return DialogDrawPathBinding.bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
