/*
 * Connects ObliqueChooseRouteDialog to its inflated layout: it looks up each required view, stores
 * the five route buttons and the label in the dialog's fields, and installs click listeners. The
 * five route buttons call onObliqueLineClick, while close, cancel and start call onButtonClick;
 * each forwards the clicked view so the dialog can tell them apart by id. unbind clears the
 * dialog's fields and every listener, and a second call throws.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class ObliqueChooseRouteDialog_ViewBinding implements Unbinder {
    /**
     * Dialog being bound; set to null in unbind, which marks the bindings as cleared.
     */
    private ObliqueChooseRouteDialog target;
    /**
     * Views kept only so unbind can detach their listeners; close, cancel and start have no field
     * on the dialog.
     */
    private View obliqueLine1View;
    private View obliqueLine2View;
    private View obliqueLine3View;
    private View obliqueLine4View;
    private View obliqueLine5View;
    private View closeView;
    private View cancelButtonView;
    private View startButtonView;

    @UiThread
    public ObliqueChooseRouteDialog_ViewBinding(ObliqueChooseRouteDialog target, View source) {
        this.target = target;
        // findRequiredView fails when the id is absent from source; the description names the
        // field and method for that error message.
        View view = Utils.findRequiredView(source, R.id.choose_oblique_line_1, "field 'mObliqueLine1' and method 'onObliqueLineClick'");
        // castView checks that the found view is an ImageButton before it is stored in the dialog
        // field.
        target.mObliqueLine1 = (ImageButton) Utils.castView(view, R.id.choose_oblique_line_1, "field 'mObliqueLine1'", ImageButton.class);
        this.obliqueLine1View = view;
        // Forwards the clicked view; onObliqueLineClick matches it by id, so one handler serves
        // all five buttons.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onObliqueLineClick(p0);
            }
        });
        // Same lookup, cast and listener pattern as route 1, repeated for routes 2 to 5 below.
        View view2 = Utils.findRequiredView(source, R.id.choose_oblique_line_2, "field 'mObliqueLine2' and method 'onObliqueLineClick'");
        target.mObliqueLine2 = (ImageButton) Utils.castView(view2, R.id.choose_oblique_line_2, "field 'mObliqueLine2'", ImageButton.class);
        this.obliqueLine2View = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onObliqueLineClick(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.choose_oblique_line_3, "field 'mObliqueLine3' and method 'onObliqueLineClick'");
        target.mObliqueLine3 = (ImageButton) Utils.castView(view3, R.id.choose_oblique_line_3, "field 'mObliqueLine3'", ImageButton.class);
        this.obliqueLine3View = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onObliqueLineClick(p0);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.choose_oblique_line_4, "field 'mObliqueLine4' and method 'onObliqueLineClick'");
        target.mObliqueLine4 = (ImageButton) Utils.castView(view4, R.id.choose_oblique_line_4, "field 'mObliqueLine4'", ImageButton.class);
        this.obliqueLine4View = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onObliqueLineClick(p0);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.choose_oblique_line_5, "field 'mObliqueLine5' and method 'onObliqueLineClick'");
        target.mObliqueLine5 = (ImageButton) Utils.castView(view5, R.id.choose_oblique_line_5, "field 'mObliqueLine5'", ImageButton.class);
        this.obliqueLine5View = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onObliqueLineClick(p0);
            }
        });
        // The label is bound as a field only; it gets no click listener.
        target.mChooseLineText = (TextView) Utils.findRequiredViewAsType(source, R.id.choose_line_text, "field 'mChooseLineText'", TextView.class);
        // Close is bound for its click only; onButtonClick dismisses for it without reporting
        // routes.
        View view6 = Utils.findRequiredView(source, R.id.close, "method 'onButtonClick'");
        this.closeView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onButtonClick(p0);
            }
        });
        // Cancel also only dismisses in onButtonClick, with no field on the dialog.
        View view7 = Utils.findRequiredView(source, com.example.sdk.R.id.cancel_button, "method 'onButtonClick'");
        this.cancelButtonView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onButtonClick(p0);
            }
        });
        // Start is the one button for which onButtonClick sends the selection to the callback.
        View view8 = Utils.findRequiredView(source, R.id.start_button, "method 'onButtonClick'");
        this.startButtonView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onButtonClick(p0);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Works on a local copy so the target field can be nulled before the dialog's fields are
        // cleared.
        ObliqueChooseRouteDialog target2 = this.target;
        if (target2 != null) {
            // Nulling target first makes any later unbind reach the exception below.
            this.target = null;
            target2.mObliqueLine1 = null;
            target2.mObliqueLine2 = null;
            target2.mObliqueLine3 = null;
            target2.mObliqueLine4 = null;
            target2.mObliqueLine5 = null;
            target2.mChooseLineText = null;
            // Detaching listeners stops the views from calling back into the dialog after unbind.
            this.obliqueLine1View.setOnClickListener(null);
            this.obliqueLine1View = null;
            this.obliqueLine2View.setOnClickListener(null);
            this.obliqueLine2View = null;
            this.obliqueLine3View.setOnClickListener(null);
            this.obliqueLine3View = null;
            this.obliqueLine4View.setOnClickListener(null);
            this.obliqueLine4View = null;
            this.obliqueLine5View.setOnClickListener(null);
            this.obliqueLine5View = null;
            this.closeView.setOnClickListener(null);
            this.closeView = null;
            this.cancelButtonView.setOnClickListener(null);
            this.cancelButtonView = null;
            this.startButtonView.setOnClickListener(null);
            this.startButtonView = null;
            return;
        }
        // Reached only on a repeated unbind, when target is already null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
