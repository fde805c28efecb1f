/*
 * Binds the dialog_preview layout to typed fields for its LinearLayout root and two image views.
 * inflate never lets the inflater attach the view; it adds the view to the parent itself only when
 * asked, then passes the root to bind. bind looks up each required child by id and throws a
 * NullPointerException naming the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

public final class PreviewDialogBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final ImageView playLayout;

    public final ImageView playVideo;

    public PreviewDialogBinding(LinearLayout rootView, ImageView playLayout, ImageView playVideo) {
        this.rootView = rootView;
        this.playLayout = playLayout;
        this.playVideo = playVideo;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PreviewDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PreviewDialogBinding bind(View rootView) {
        int id;
        // The labelled block lets either failed lookup jump to the error while id still holds the
        // id that was not found.
        missingId: {
            id = R.id.play_layout;
            ImageView playLayout = ViewBindings.findChildViewById(rootView, id);
            if (playLayout == null) {
                break missingId;
            }

            id = R.id.play_video;
            ImageView playVideo = ViewBindings.findChildViewById(rootView, id);
            if (playVideo == null) {
                break missingId;
            }

            return new PreviewDialogBinding((LinearLayout) rootView, playLayout, playVideo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
