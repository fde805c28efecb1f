/*
 * Binds the mini login dialog layout to typed fields for its description, two buttons and title.
 * inflate creates the layout, and bind looks up each child in order, throwing with the resource
 * name of the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

public final class MiniLoginDialogBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView descriptionText;
    public final Button loginButton;
    public final Button skipButton;
    public final TextView titleText;

    public MiniLoginDialogBinding(LinearLayout rootView, TextView descriptionText, Button loginButton, Button skipButton, TextView titleText) {
        this.rootView = rootView;
        this.descriptionText = descriptionText;
        this.loginButton = loginButton;
        this.skipButton = skipButton;
        this.titleText = titleText;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static MiniLoginDialogBinding inflate(LayoutInflater inflater) {
        // Passes no parent, so the view is never attached and gets no parent layout params.
        return inflate(inflater, null, false);
    }

    public static MiniLoginDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_mini_login, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static MiniLoginDialogBinding bind(View rootView) {
        // Tracks the id being looked up so the exception below reports exactly the view that was
        // not found.
        int id = R.id.desc;
        TextView desc = ViewBindings.findChildViewById(rootView, R.id.desc);
        if (desc != null) {
            id = R.id.login_button;
            Button loginButton = ViewBindings.findChildViewById(rootView, R.id.login_button);
            if (loginButton != null) {
                id = R.id.skip_button;
                Button skipButton = ViewBindings.findChildViewById(rootView, R.id.skip_button);
                if (skipButton != null) {
                    // The title id is taken from a library's R class rather than the app's own.
                    id = dji.ux.R.id.title;
                    TextView title = ViewBindings.findChildViewById(rootView, dji.ux.R.id.title);
                    if (title != null) {
                        // The root must be a LinearLayout or this cast throws.
                        return new MiniLoginDialogBinding((LinearLayout) rootView, desc, loginButton, skipButton, title);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view raises NullPointerException with "Missing required view with ID: "
        // followed by the full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
