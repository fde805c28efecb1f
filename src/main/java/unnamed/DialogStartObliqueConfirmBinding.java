/*
 * Binds the views of the dialog_start_oblique_confirm layout to typed fields: inflate creates the
 * layout, bind looks up each required child by ID, and the constructor stores them. It holds
 * references only, with no listeners or state of its own. The five chooseObliqueLine buttons are
 * separate fields rather than an array. The cancel and start controls are typed as LinearLayout,
 * so callers work with those layouts directly.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

public final class DialogStartObliqueConfirmBinding
implements ViewBinding {
    public final TextView cameraName;
    public final LinearLayout cancelButton;
    public final TextView chooseLineText;
    public final ImageButton chooseObliqueLine1;
    public final ImageButton chooseObliqueLine2;
    public final ImageButton chooseObliqueLine3;
    public final ImageButton chooseObliqueLine4;
    public final ImageButton chooseObliqueLine5;
    public final ImageButton closeButton;
    public final LinearLayout startButton;
    public final LinearLayout rootView;

    /**
     * The root comes first, followed by the children in lookup order. The six ImageButton
     * arguments are told apart only by position: the five line buttons come first and the close
     * button last.
     */
    public DialogStartObliqueConfirmBinding(LinearLayout linearLayout, TextView textView, LinearLayout linearLayout2, TextView textView2, ImageButton imageButton, ImageButton imageButton2, ImageButton imageButton3, ImageButton imageButton4, ImageButton imageButton5, ImageButton imageButton6, LinearLayout linearLayout3) {
        this.rootView = linearLayout;
        this.cameraName = textView;
        this.cancelButton = linearLayout2;
        this.chooseLineText = textView2;
        this.chooseObliqueLine1 = imageButton;
        this.chooseObliqueLine2 = imageButton2;
        this.chooseObliqueLine3 = imageButton3;
        this.chooseObliqueLine4 = imageButton4;
        this.chooseObliqueLine5 = imageButton5;
        this.closeButton = imageButton6;
        this.startButton = linearLayout3;
    }

    public static DialogStartObliqueConfirmBinding bind(View view) {
        // Before each lookup, n is set to the ID being sought. If any required child is absent,
        // the exception below reports the first missing one and later lookups are skipped.
        int n = R.id.camera_name;
        TextView textView = ViewBindings.findChildViewById(view, R.id.camera_name);
        if (textView != null) {
            n = R.id.cancel_button;
            LinearLayout linearLayout = ViewBindings.findChildViewById(view, R.id.cancel_button);
            if (linearLayout != null) {
                n = R.id.choose_line_text;
                TextView textView2 = ViewBindings.findChildViewById(view, R.id.choose_line_text);
                if (textView2 != null) {
                    n = R.id.choose_oblique_line_1;
                    ImageButton imageButton = ViewBindings.findChildViewById(view, R.id.choose_oblique_line_1);
                    if (imageButton != null) {
                        n = R.id.choose_oblique_line_2;
                        ImageButton imageButton2 = ViewBindings.findChildViewById(view, R.id.choose_oblique_line_2);
                        if (imageButton2 != null) {
                            n = R.id.choose_oblique_line_3;
                            ImageButton imageButton3 = ViewBindings.findChildViewById(view, R.id.choose_oblique_line_3);
                            if (imageButton3 != null) {
                                n = R.id.choose_oblique_line_4;
                                ImageButton imageButton4 = ViewBindings.findChildViewById(view, R.id.choose_oblique_line_4);
                                if (imageButton4 != null) {
                                    n = R.id.choose_oblique_line_5;
                                    ImageButton imageButton5 = ViewBindings.findChildViewById(view, R.id.choose_oblique_line_5);
                                    if (imageButton5 != null) {
                                        n = R.id.close;
                                        ImageButton imageButton6 = ViewBindings.findChildViewById(view, R.id.close);
                                        if (imageButton6 != null) {
                                            n = R.id.start_button;
                                            LinearLayout linearLayout2 = ViewBindings.findChildViewById(view, R.id.start_button);
                                            if (linearLayout2 != null) {
                                                // Reached only when all ten children exist; the root
                                                // view is cast to LinearLayout and must be one.
                                                return new DialogStartObliqueConfirmBinding((LinearLayout) view, textView, linearLayout, textView2, imageButton, imageButton2, imageButton3, imageButton4, imageButton5, imageButton6, linearLayout2);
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
        // Builds the message from the resource name of n. For example, a layout lacking
        // start_button fails with a NullPointerException naming start_button.
        String resourceName = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static DialogStartObliqueConfirmBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean bl) {
        // Inflates detached and then attaches manually when bl is true, which needs a non-null
        // viewGroup. With bl false the caller adds the root itself.
        View view = layoutInflater.inflate(R.layout.dialog_start_oblique_confirm, viewGroup, false);
        if (bl) {
            viewGroup.addView(view);
        }
        return DialogStartObliqueConfirmBinding.bind(view);
    }

    /**
     * Returns the same LinearLayout that bind received.
     */
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
