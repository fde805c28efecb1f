/*
 * Holds typed references to the download-progress dialog's views. inflate never lets the inflater
 * attach the view and adds the root to parent itself only when asked. bind then looks up each
 * required child by id and throws on the first one missing, naming it. The root must be a
 * LinearLayout, and the order of the ids array must match the casts and constructor arguments in
 * bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

/** Binding for the dialog layout: the download progress of DownloadProgressDialog. */
public final class DialogBinding implements ViewBinding {
    /**
     * This is the layout's top view, which getRoot returns.
     */
    public final LinearLayout rootView;
    public final TextView messageView;
    public final TextView progressCountView;
    public final ProgressBar progressBar;
    public final TextView sizeView;
    public final TextView speedView;
    public final LinearLayout runningLayout;
    public final LinearLayout finishedLayout;

    public DialogBinding(LinearLayout rootView, TextView messageView, TextView progressCountView,
            ProgressBar progressBar, TextView sizeView, TextView speedView, LinearLayout runningLayout,
            LinearLayout finishedLayout) {
        this.rootView = rootView;
        this.messageView = messageView;
        this.progressCountView = progressCountView;
        this.progressBar = progressBar;
        this.sizeView = sizeView;
        this.speedView = speedView;
        this.runningLayout = runningLayout;
        this.finishedLayout = finishedLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so the addView below is the only place
        // the root gets attached.
        View root = inflater.inflate(R.layout.dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogBinding bind(View rootView) {
        // Index order here is the constructor's argument order: views[0] is the message, views[6]
        // the finished layout. A new view must be added both here and in the cast list below.
        int[] ids = {R.id.message_view, R.id.progress_count_view, R.id.progress_bar, R.id.size_view,
                R.id.speed_view, R.id.running_layout, R.id.finished_layout};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // getResourceName gives the full package:type/entry name, so the exception says
                // which view the layout lacks.
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // Each cast throws ClassCastException if the layout's view at that id changes type.
        return new DialogBinding((LinearLayout) rootView, (TextView) views[0], (TextView) views[1],
                (ProgressBar) views[2], (TextView) views[3], (TextView) views[4], (LinearLayout) views[5],
                (LinearLayout) views[6]);
    }
}
